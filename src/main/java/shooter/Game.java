/*
 * Starts the game: main decodes the settings file into the static settings, builds the state list,
 * then opens either a fullscreen container at the desktop resolution or a fixed-size window and
 * runs it until it closes. Once the container runs, initStatesList loads the minimal sprites and
 * sounds, applies the cursor and UI theme, then initializes every registered state, so states can
 * rely on those assets and on settings being set. Any Slick, LWJGL or file error is printed and
 * main returns.
 */
package shooter;

import backend.MouseCursor;
import backend.XMLTools;
import backend.ui.UIRenderer;
import backend.ui.UIStateBasedGame;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.util.Log;

import shooter.content.Sounds;
import shooter.content.Sprites;
import shooter.gamestates.CinematicPlaying;
import shooter.gamestates.ControlsNoticeScreen;
import shooter.gamestates.GameLoading;
import shooter.gamestates.GamePlay;
import shooter.gamestates.LevelComplete;
import shooter.gamestates.LevelDesigner;
import shooter.gamestates.LogoIntro;
import shooter.gamestates.MainMenu;
import shooter.gamestates.ScoreEnter;
import shooter.ui.Theme;

public class Game extends UIStateBasedGame
{
	public static final String title = "TEVAH";
	public static final String version = "Alpha 1.4.5";
	public static final int windowWidth = 1200, windowHeight = 750;
	
	// States
	public static final int INTRO_LOGO = 1;
	public static final int MAIN_MENU = 2;
	public static final int GAME_LOADING = 3;
	public static final int CONTROLS_NOTICE = 4;
	public static final int CINEMATIC_PLAYING = 5;
	public static final int GAME_PLAY = 6;
	public static final int LEVEL_COMPLETE = 7;
	public static final int LEVEL_EDITOR = 8;
	public static final int SCORE_ENTER = 9;
	
	public static Settings settings;
	
	public static void main(String[] args)
	{
		try
		{
			// settings must be assigned before start, because initStatesList reads it; check runs
			// before any setting is read.
			settings = (Settings) XMLTools.decodeFromFile("data/settings.xml");
			settings.check();
			
			Game game = new Game(Game.title + " - " + Game.version);
			AppGameContainer gameContainer;
			
			// Fullscreen.
			if( settings.isFullscreen() )
			{
				Log.info("Starting the game in fullscreen mode");
				// Fullscreen takes the desktop mode's size instead of windowWidth and
				// windowHeight.
				DisplayMode displayMode = findBetterDisplayMode();
				gameContainer = new AppGameContainer(game,
					displayMode.getWidth(), displayMode.getHeight(), true);
			}
			// Windowed.
			else
			{
				Log.info("Starting the game in windowed mode");
				
				gameContainer = new AppGameContainer(game,
					Game.windowWidth, Game.windowHeight, false);
			}
			
			gameContainer.setTargetFrameRate(settings.getFramerate());
			// Caps each logic step at 100 ms so a long frame does not feed update one huge delta.
			gameContainer.setMaximumLogicUpdateInterval(100);
			gameContainer.setShowFPS(settings.isDevMode());
			gameContainer.setSmoothDeltas(settings.isSmoothDeltas());
			gameContainer.setVSync(settings.isVsync());
			
			gameContainer.setIcon("assets/gfx/bonus-health.png");
			// start blocks while the game loop runs, so the sound unload below happens only after
			// the window closes.
			gameContainer.start();
			
			Sounds.unload();
		}
		catch(SlickException e)
		{
			e.printStackTrace();
		}
		catch(LWJGLException e)
		{
			e.printStackTrace();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/** Log the available display modes and return the desktop one for fullscreen. */
	public static DisplayMode findBetterDisplayMode() throws LWJGLException
	{
		// Only the desktop mode is returned; the list of available modes is only logged.
		DisplayMode[] dispModes = Display.getAvailableDisplayModes();
		Log.info("Available display modes :");
		
		for( DisplayMode dm : dispModes )
			Log.info(dm.toString());
		
		Log.info("Desktop display mode : " + Display.getDesktopDisplayMode());
		return Display.getDesktopDisplayMode();
	}
	
	public Game(String title)
	{
		super(title);
		
		// Ids match the constants above, and getState in initStatesList looks states up by them;
		// LogoIntro is added first, which Slick makes the starting state.
		addState(new LogoIntro(INTRO_LOGO));
		addState(new MainMenu(MAIN_MENU));
		addState(new GameLoading(GAME_LOADING));
		addState(new ControlsNoticeScreen(CONTROLS_NOTICE));
		addState(new CinematicPlaying(CINEMATIC_PLAYING));
		addState(new GamePlay(GAME_PLAY));
		addState(new LevelComplete(LEVEL_COMPLETE));
		addState(new LevelDesigner(LEVEL_EDITOR));
		addState(new ScoreEnter(SCORE_ENTER));
	}
	
	@Override
	public void initStatesList(GameContainer gc) throws SlickException
	{
		long timeBefore = System.currentTimeMillis();
		
		// Load minimal assets
		Log.info("Loading minimal assets...");
		// Loaded before the UI setup below, which takes Sprites.cursorArrow.
		Sprites.loadMinimal("assets/");
		Sounds.loadMinimal("assets/");
		
		// Create a hidden cursor if the settings want a hidden one.
		if( settings.isHideCursor() )
		{
			// A blank image as the native cursor hides the system pointer, leaving only the cursor
			// the UI paints.
			MouseCursor blankCursor = new MouseCursor(new Image("assets/gfx/blank.png"), 0, 0);
			blankCursor.use(gc);
		}
		
		// Create the main theme for the whole UI.
		UIRenderer.setTheme(new Theme());
		// Use a customized cursor (will be painted for all UI).
		UIRenderer.setCursor(Sprites.cursorArrow);
		
		// Milliseconds to seconds, e.g. 1500 ms gives 1.5s.
		float loadTime = (System.currentTimeMillis() - timeBefore) / 1000.f;
		Log.info("Loading time = " + loadTime + "s");
		
		// Initialise states.
		getState(INTRO_LOGO).init(gc, this);
		getState(MAIN_MENU).init(gc, this);
		getState(GAME_LOADING).init(gc, this);
		getState(CONTROLS_NOTICE).init(gc, this);
		getState(CINEMATIC_PLAYING).init(gc, this);
		getState(GAME_PLAY).init(gc, this);
		getState(LEVEL_COMPLETE).init(gc, this);
		getState(LEVEL_EDITOR).init(gc, this);
		getState(SCORE_ENTER).init(gc, this);
	}
}
