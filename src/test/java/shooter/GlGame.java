package shooter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.XMLTools;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.function.Executable;
import org.lwjgl.input.Mouse;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.state.GameState;

/**
 * Test harness: the real Game in an AppGameContainer whose frames the tests step themselves. One
 * display per JVM, shared by every GL test class; created on the test thread, which keeps the GL
 * context.
 */
public final class GlGame extends AppGameContainer
{
	private static GlGame instance;
	private static AssertionError failure;
	private static Settings settings;
	public final Game game;
	/** State the game was in right after its init (Slick enters the first added state). */
	public final int firstState;

	private GlGame(Game game) throws Exception
	{
		super(game, Game.windowWidth, Game.windowHeight, false);
		this.game = game;
		setForceExit(false);
		setAlwaysRender(true); // Xvfb has no window manager to give the window focus
		setMaximumLogicUpdateInterval(100); // as Game.main
		setup();
		assertTrue(running(), "game.init failed");
		firstState = game.getCurrentStateID();
		while (state() == firstState)
			step(20); // the intro loads the fonts, sprites and sounds as it leaves
	}

	/**
	 * The shared game, past its intro, with Game.settings back to data/settings.xml. Skips the
	 * test where LWJGL 2 has no natives.
	 */
	public static GlGame get() throws Exception
	{
		String arch = System.getProperty("os.arch");
		Assumptions.assumeTrue(arch.matches("x86|i[3-6]86|amd64|x86_64"), "no LWJGL 2.9.3 natives for " + arch);
		if (settings == null)
		{
			settings = (Settings) XMLTools.decodeFromFile("data/settings.xml");
			settings.check();
		}
		Game.settings = settings;
		if (failure != null)
			throw failure;
		if (instance == null)
			try
			{
				instance = new GlGame(new Game(Game.title + " - " + Game.version));
			}
			catch (Throwable t)
			{
				throw failure = new AssertionError("the game did not start (no X display? see README)", t);
			}
		instance.running = true;
		return instance;
	}

	/** Settings decoded from XML, since dev has no setter. */
	public static Settings settings(boolean dev) throws Exception
	{
		java.io.File f = java.io.File.createTempFile("settings", ".xml");
		try
		{
			java.nio.file.Files.writeString(f.toPath(), "<shooter.Settings><dev>" + dev
					+ "</dev><framerate>60</framerate></shooter.Settings>");
			return (Settings) XMLTools.decodeFromFile(f.getPath());
		}
		finally
		{
			f.delete();
		}
	}

	/** Runs the body, then puts data/scores.xml back as it was, or removes it. */
	public static void keepingScores(Executable body) throws Throwable
	{
		Path file = Path.of("data/scores.xml");
		byte[] kept = Files.exists(file) ? Files.readAllBytes(file) : null;
		try
		{
			body.execute();
		}
		finally
		{
			if (kept != null)
				Files.write(file, kept);
			else
				Files.deleteIfExists(file);
		}
	}

	/** Runs frames of 20 ms (update then render) for the given time. */
	public void step(int ms) throws Exception
	{
		step(ms, 20);
	}

	/** Runs frames of the given length (at most 100 ms, one update each) for the given time. */
	public void step(int ms, int frame) throws Exception
	{
		for (int t = 0; t < ms; t += frame)
			updateAndRender(Math.min(frame, ms - t));
	}

	/** Asks for a state and runs the frame that enters it. */
	public GameState enter(int id) throws Exception
	{
		game.enterState(id);
		step(20);
		return game.getCurrentState();
	}

	/** Runs 100 ms frames until the state is no longer the given one (for 10 s at most); returns the new one. */
	public int leave(int id) throws Exception
	{
		for (long end = System.currentTimeMillis() + 10000; state() == id && System.currentTimeMillis() < end;)
			step(100, 100);
		return state();
	}

	/** Loads the level file as GameLoading does and waits for the state it leads to. */
	public int load(String file) throws Exception
	{
		shooter.gamestates.GameLoading.setLevelFileName(file);
		enter(Game.GAME_LOADING);
		return leave(Game.GAME_LOADING);
	}

	public void key(int key, char c)
	{
		game.keyPressed(key, c);
	}

	public int state()
	{
		return game.getCurrentStateID();
	}

	public boolean isRunning()
	{
		return running();
	}

	/** Puts the OS mouse at a window point (y down), as Slick's Input reads it. */
	public void mouseTo(int x, int y)
	{
		Mouse.setCursorPosition(x, getHeight() - 1 - y);
	}
}
