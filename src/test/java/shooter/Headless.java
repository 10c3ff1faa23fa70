/*
 * Gives tests a shared game environment that needs no display. It provides a GameContainer whose
 * Input answers from the static held, click and mouse fields, a game with no states, and a static
 * block that loads sounds once. level() clears that scripted input and the message lists, then
 * builds a Level with a PlayerView and a listener that records tutorial messages. Tests then step
 * the level with run or flush and read its entities with all. All of this state is static and
 * shared between tests, so each test relies on level() being called first to reset it.
 */
package shooter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.lwjgl.input.Cursor;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.openal.SoundStore;
import org.newdawn.slick.opengl.ImageData;
import org.newdawn.slick.state.StateBasedGame;

import shooter.content.Sounds;

/** Shared headless setup: silent sounds, a container with scripted input, and level stepping. */
public final class Headless
{
	/**
	 * Key codes held down right now. isKeyDown answers from this set, so adding a code holds the
	 * key until a test removes it or level() clears the set.
	 */
	public static final Set<Integer> held = new HashSet<Integer>();
	/** Tutorial message IDs the level checked or raised. */
	public static final List<Integer> checked = new ArrayList<Integer>(), risen = new ArrayList<Integer>();
	/**
	 * Only the left button, index 0, reports down, and only while this is true.
	 */
	public static boolean click;
	public static int mouseX, mouseY;

	public static final GameContainer gc = new GameContainer(null)
	{
		{
			width = 1200;
			height = 750;
			// Input takes the display height, given here as the same 750 as the container.
			input = new Input(750)
			{
				@Override public boolean isKeyDown(int k) { return held.contains(k); }
				@Override public boolean isMouseButtonDown(int b) { return b == 0 && click; }
				@Override public int getMouseX() { return mouseX; }
				@Override public int getMouseY() { return mouseY; }
			};
		}
		@Override public int getScreenWidth() { return width; }
		@Override public int getScreenHeight() { return height; }
		@Override public void setIcon(String r) { }
		@Override public void setIcons(String[] r) { }
		@Override public void setMouseCursor(String r, int x, int y) { }
		@Override public void setMouseCursor(ImageData d, int x, int y) { }
		@Override public void setMouseCursor(Image i, int x, int y) { }
		@Override public void setMouseCursor(Cursor c, int x, int y) { }
		@Override public void setDefaultMouseCursor() { }
		@Override public void setMouseGrabbed(boolean g) { }
		@Override public boolean isMouseGrabbed() { return false; }
		@Override public boolean hasFocus() { return true; }
	};

	public static final StateBasedGame game = new StateBasedGame("test")
	{
		@Override public void initStatesList(GameContainer c) { }
	};

	static
	{
		try
		{
			// Sounds load only while Sounds.start is still null, so a later test class does not
			// set up the SoundStore a second time.
			if (Sounds.start == null)
			{
				SoundStore.get().init();
				Sounds.loadMinimal("assets/");
				Sounds.load("assets/");
			}
		}
		catch (Exception e) { throw new IllegalStateException(e); }
		// Settings are created only when none exist, so settings set earlier are kept.
		if (Game.settings == null) Game.settings = new Settings();
	}

	/** An empty level with a camera, as GamePlay builds it. */
	public static Level level()
	{
		// Clears the shared input and message lists, so keys or messages from an earlier test do
		// not reach the new level.
		held.clear();
		click = false;
		mouseX = mouseY = 0;
		checked.clear();
		risen.clear();
		Level l = new Level();
		l.viewRef = new PlayerView(gc);
		l.setListener(new ILevelListener()
		{
			public void onTutorialMessage(int id) { risen.add(id); }
			public void checkTutorialMessage(int id) { checked.add(id); }
		});
		return l;
	}

	/** Flushes staged and disposed entities without running the level. */
	public static void flush(Level l)
	{
		// The earlier pause flag is put back afterwards, so a running level keeps running after
		// the zero-length update.
		boolean p = l.isPaused();
		l.setPaused(true);
		l.update(gc, game, 0);
		l.setPaused(p);
	}

	/** The live entities of this class, in spawn order. */
	public static <T> List<T> all(Level l, Class<T> c)
	{
		List<T> r = new ArrayList<T>();
		// Results follow the order of the level's entity collection; entities of subclasses of c
		// are included.
		for (Object o : l.entities.asCollection())
			if (c.isInstance(o)) r.add(c.cast(o));
		return r;
	}

	/** Runs the level for about ms milliseconds in 20 ms updates. */
	public static void run(Level l, int ms)
	{
		// Whole 20 ms steps: ms = 50 updates at t = 0, 20 and 40, so 60 ms run, and ms = 0 runs
		// nothing.
		for (int t = 0; t < ms; t += 20)
			l.update(gc, game, 20);
	}
}
