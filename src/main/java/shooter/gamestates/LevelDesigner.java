/*
 * Runs a level editor as a game state: a view scrolled with keys over a Level, a mouse-driven edit
 * position, three edit modes that take turns receiving input and rendering, and a toggleable
 * console whose typed commands arrive in onCommand. init builds the view, modes and console once;
 * enter then gives each visit a new Level wired to that view. Each update scrolls and clamps the
 * view, recomputes editPos from the mouse, then updates the active mode and the level. Commands
 * this state does not handle are offered to the active mode before being reported as unrecognized.
 */
package shooter.gamestates;

import backend.Counter;
import backend.ui.UIBasicGameState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

import shooter.EntityDef;
import shooter.Game;
import shooter.Level;
import shooter.PlayerView;
import shooter.designer.Console;
import shooter.designer.LDBlockMode;
import shooter.designer.LDEntityMode;
import shooter.designer.LDMode;
import shooter.designer.LDTubeMode;

/**
 * The level designer.
 */
public class LevelDesigner extends UIBasicGameState implements Console.ICommandListener
{
	private int stateID;
	
	/**
	 * These constants double as indices into modes, so they must stay within 0 to MODE_COUNT - 1.
	 */
	public static final int MODE_ENTITY	= 0;
	public static final int MODE_BLOCK	= 1;
	public static final int MODE_TUBE	= 2;
	
	private Level level;
	private PlayerView view;
	private Vector2f viewPos;
	private Vector2f editPos;
	
	private int mode;
	private static final int MODE_COUNT = 3;
	private LDMode[] modes;
	
	private Console console;
	
	private boolean exitRequested;
	/**
	 * Timer for the Escape confirmation; see keyPressed.
	 */
	private Counter exitCounter;
	
	public LevelDesigner(int stateID)
	{
		this.stateID = stateID;
		mode = MODE_ENTITY;
		exitCounter = new Counter(200);
	}
	
	public void initModes()
	{
		modes = new LDMode[MODE_COUNT];
		modes[MODE_ENTITY] = new LDEntityMode(this);
		modes[MODE_BLOCK] = new LDBlockMode(this);
		modes[MODE_TUBE] = new LDTubeMode(this);
	}
	
	/**
	 * There is no range check: a value outside 0 to MODE_COUNT - 1 makes the next modes[mode]
	 * access throw.
	 */
	public void setMode(int newMode)
	{
		mode = newMode;
	}
	
	public Level getLevel()
	{
		return level;
	}
	
	public Vector2f getEditPos()
	{
		return editPos;
	}
	
	/**
	 * Gets the entity definition used by the Entity-designer mode.
	 * @return the active def
	 */
	public EntityDef getEntityModeDef()
	{
		// The cast holds because initModes always stores an LDEntityMode at MODE_ENTITY.
		return ((LDEntityMode)modes[MODE_ENTITY]).getEntityDef();
	}
	
	@Override
	public void leave(GameContainer container, StateBasedGame game) throws SlickException
	{
		// Cleared so that coming back to the designer does not immediately switch to the main menu
		// again.
		exitRequested = false;
	}
	
	@Override
	public void init(GameContainer gc, StateBasedGame game) throws SlickException
	{		
		view = new PlayerView(gc);
		viewPos = new Vector2f();
		editPos = new Vector2f();
		
		this.initModes();
		
		// init the console
		console = new Console();
		console.setFont(gc.getDefaultFont());
		console.setPosition(10, gc.getHeight() - console.getHeight() - 10);
		console.setCommandListener(this);
	}
	
	@Override
	public void enter(GameContainer container, StateBasedGame game) throws SlickException
	{
		super.enter(container, game);
		
		// Each visit edits a new Level; this state does not carry work from a previous visit over.
		level = new Level();
		level.viewRef = view;
		
		// Starts the view at the same height as the player-start marker drawn in render.
		viewPos.y = 40;
	}
	
	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException
	{			
		gfx.setAntiAlias(true);
		gfx.setBackground(Color.black);
		gfx.pushTransform();
		view.look(gfx, gc);
		
		level.render(gc, game, gfx);
		
		// if there's a block at the 'edit pos',
		// then display a red circle, otherwise a green one
		gfx.setLineWidth(2.0f);
		
		// A radius of 0.5 level units gives a marker one unit across, centred on editPos.
		float r = 0.5f;
		if( level.isBlockAt(editPos.x, editPos.y) )
		{
			gfx.setColor(Color.red);
		}
		else
		{
			gfx.setColor(Color.green);
		}
		
		gfx.drawOval(editPos.x - r, editPos.y - r, 2 * r, 2 * r);
		
		// now render mode specifics
		modes[mode].renderInLevel(gc, game, gfx);
		
		// display player start
		gfx.setLineWidth(2.0f);
		// The player start marker is a vertical line at x 0 spanning the level height, plus a 2 by
		// 2 square from (-1, 39) to (1, 41), centred on (0, 40).
		gfx.setColor(Color.white);
		gfx.drawLine(0, 0, 0, Level.HEIGHT);
		gfx.drawRect(-1, 39, 2, 2);
		// Everything drawn after popTransform is in screen pixels, so the mode HUD, the console
		// and the labels do not scroll with the view.
		gfx.popTransform();

		// now render mode HUD
		modes[mode].renderHUD(gc, game, gfx);
		
		// now render console
		console.render(gfx, gc);
		
		
		gfx.setColor(Color.white);
		gfx.drawString(modes[mode].getName(), 100, 10);
		
		if( level.isPaused() )
		{
			gfx.drawString("Level paused", 300, 10);
		}
	}
	
	@Override
	public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException
	{
		if( exitRequested )
		{
			// The rest of this update still runs for the current frame after this call.
			game.enterState(Game.MAIN_MENU);
		}
		
		Input input = container.getInput();
		
		// While the console is open, keys go to it, so the scroll keys are ignored.
		if( !console.isVisible() )
		{
			float viewMoveSpeed = 100;
			// Scrolling runs at 100 level units per second, scaled by frame time; at delta 16 each
			// held key moves the view 1.6 units.
			float moveStep = viewMoveSpeed * (delta/1000.0f);
			
			if( input.isKeyDown(Input.KEY_Q) )
			{
				viewPos.x -= moveStep;
			}
			if( input.isKeyDown(Input.KEY_D) )
			{
				viewPos.x += moveStep;
			}
			if( input.isKeyDown(Input.KEY_Z) )
			{
				viewPos.y -= moveStep;
			}
			if( input.isKeyDown(Input.KEY_S) )
			{
				viewPos.y += moveStep;				
			}
		}
		exitCounter.update(delta);
		
		// view pos clamps
		if( viewPos.x < 0 )
			viewPos.x = 0;
		// Only x has a lower bound, so the view can scroll right without limit, while y is kept
		// between 0 and Level.HEIGHT.
		if( viewPos.y < 0 )
			viewPos.y = 0;
		if( viewPos.y > Level.HEIGHT )
			viewPos.y = Level.HEIGHT;
		
		view.update(container, viewPos.x, viewPos.y);
		// editPos is recomputed after the view update, so the mouse is mapped through this frame's
		// view before the mode reads it.
		editPos = view.convertCoords(container, input.getMouseX(), input.getMouseY());
		
		// update current mode
		modes[mode].update(container, game, delta);
		
		// update level
		level.update(container, game, delta);
	}
	
	@Override
	public void mousePressed(int button, int x, int y)
	{
		// Mouse events reach the active mode even while the console is open.
		modes[mode].mousePressed(button, x, y);		
	}
	
	@Override
	public void mouseDragged(int oldx, int oldy, int newx, int newy)
	{
		modes[mode].mouseDragged(oldx, oldy, newx, newy);		
	}
	
	@Override
	public void mouseReleased(int button, int x, int y)
	{
		modes[mode].mouseReleased(button, x, y);
	}
	
	public void keyPressed(int key, char c)
	{
		// The toggle happens before the visibility test below. The same Tab is then passed to the
		// console when it opens, or to the active mode when the console closes.
		if( key == Input.KEY_TAB )
		{
			console.setVisible(!console.isVisible());
		}

		if( !console.isVisible() )
		{
			if( key == Input.KEY_1 )
			{
				setMode(MODE_ENTITY);
			}
			else if( key == Input.KEY_2 )
			{
				setMode(MODE_BLOCK);
			}
			else if( key == Input.KEY_3 )
			{
				setMode(MODE_TUBE);
			}
			else if( key == Input.KEY_ESCAPE )
			{
				// ask for confirmation
				if( exitCounter.isEnd() )
				{
					exitCounter.reset();
				}
				else
				{
					exitRequested = true;
				}
			}
			// dev stuff
			else if( key == Input.KEY_PAUSE )
			{
				level.setPaused(!level.isPaused());
			}
			else
			{
				modes[mode].keyPressed(key, c);
			}
		}
		else
		{
			// With the console open, Escape closes it instead of starting the exit confirmation.
			if( key == Input.KEY_ESCAPE )
			{
				console.setVisible(false);
			}
			else
			{
				console.onKeyPressed(key, c);
			}
		}
	}
	
	private void saveLevel(String filename)
	{
		try
		{
			console.print("Saving level...");
			// On failure the console says so, as it does for a failed load.
			level.saveToFile(filename);
			console.print("Done.");
		}
		catch (FileNotFoundException e)
		{
			console.print("Failed : file not found");
			e.printStackTrace();
		}
		catch (IOException e)
		{
			console.print("Failed : IOException");
			e.printStackTrace();
		}
	}
	
	private void loadLevel(String filename)
	{
		File file = new File(filename);
		// Checking that the file exists first means a missing file is reported by name and
		// loadFromFile is not called.
		if( !file.exists() )
		{
			console.print("The file '" + filename + "' doesn't exist.");
			return;
		}
		
		try
		{
			console.print("Loading level...");
			level.loadFromFile(filename);
			console.print("Done.");
		}
		catch (FileNotFoundException e)
		{
			console.print("Failed : file not found");
			e.printStackTrace();
		}
		catch (IOException e)
		{
			console.print("Failed : IOException");
			e.printStackTrace();
		}
	}
	
	private void listLevels()
	{
		console.print("No implemented yet.");
	}

	@Override
	public int getID()
	{
		return stateID;
	}
	
	@Override
	protected void createUI(GameContainer container, StateBasedGame game) throws SlickException
	{
		
	}

	public void onCommand(Console console, String in)
	{
		// split into tokens
		String[] args = in.split(" ");
		
		// a bunch of empty spaces was input
		if( args == null || args.length == 0 )
		{
			// split never returns null. Input of only spaces gives an empty array, while an empty
			// string gives one empty token that ends up at the active mode.
			return;
		}
		
		// get the command and the args
		String cmd = args[0];
		// Drops the command word, so args holds only the parameters: for "save a.xml", cmd is
		// "save" and args is ["a.xml"]. A double space adds an empty token, which changes
		// args.length.
		args = Arrays.copyOfRange(args, 1, args.length);
		
		// commands
		if( cmd.equals("clear") && args.length == 1 )
		{
			// A clear with an argument other than level or console, or a set with an unknown key,
			// matches no branch here and falls through to the active mode.
			if( args[0].equals("level") )
			{
				level.clear();
				console.print("Level cleared.");
				return;
			}
			else if( args[0].equals("console") )
			{
				console.clearHistory();
				return;
			}
		}
		else if( cmd.equals("echo") )
		{
			String line = "";
			for(int i = 0; i < args.length; i++)
			{
				// Each word is followed by one space, including the last word, so the printed line
				// ends with a space.
				line += args[i] + " ";
			}
			
			console.print(line);
			return;
		}
		else if( cmd.equals("save") && args.length == 1 )
		{
			saveLevel(args[0]);
			return;
		}
		else if( cmd.equals("load") && args.length == 1 )
		{
			loadLevel(args[0]);
			return;
		}
		else if( cmd.equals("list") && args.length == 1 && args[0].equals("levels") )
		{
			listLevels();
			return;
		}
		else if( cmd.equals("set") && args.length >= 2 )
		{
			if( args[0].equals("time") )
			{
				float time;
				try
				{
					// On a parse failure the metadata is left unchanged; "set time abc" only
					// prints the failure message.
					time = Float.parseFloat(args[1]);
				}
				catch (NumberFormatException e)
				{
					console.print("Failed : '" + args[1] + "' is not a number");
					return;
				}
				level.getMetadata().setBaseTime(time);
				console.print("Level time set to " + time);
				return;
			}
			else if( args[0].equals("name") )
			{
				level.getMetadata().setName(args[1]);
				console.print("Level name is now '" + args[1] + "'");
				return;
			}
			else if( args[0].equals("next") )
			{
				level.getMetadata().setNextLevelFile(args[1]);
				console.print("Next level file is now " + args[1]);
				return;
			}
			else if( args[0].equals("tuto") )
			{
				boolean flag;
				try
				{
					// Any non-zero integer enables the flag: "set tuto 2" enables it, "set tuto 0"
					// disables it, and "set tuto yes" fails to parse.
					flag = Integer.parseInt(args[1]) != 0;
				}
				catch (NumberFormatException e)
				{
					console.print("Failed : '" + args[1] + "' is not an integer");
					return;
				}
				level.getMetadata().setTutorial(flag);
				console.print("Tutorial-level flag is now " + (flag?"enabled":"disabled"));
				return;
			}
		}
		else if (cmd.equals("meta"))
		{
			console.print("--- Level metadata ---");
			console.print("name : " + level.getMetadata().getName());
			console.print("time : " + level.getMetadata().getBaseTime());
			console.print("next : " + level.getMetadata().getNextLevelFile());
			// Prints the flag as 1 or 0, the same form that set tuto accepts.
			console.print("tuto : " + (level.getMetadata().isTutorial()?1:0));
			console.print("---");
			return;
		}
		
		// if all else failed, it means the command is in fact not recognized
		// let's ask the current mode - and if not taken into account, say it's unrecognized
		if( !modes[mode].commandEntered(console, cmd, args) )
		{
			console.print("Unrecognized command.");
		}
	}
}
