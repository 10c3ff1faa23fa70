/*
 * Shows the title menu over a live background Level and turns button presses into a pending action
 * that update consumes. createUI builds the widget tree once. enter recreates the background
 * level, starts menu music if none is playing, reloads the score table and re-enables the buttons.
 * Start fades the screen, then enters the cinematic state with loading of the first level queued;
 * Quit exits the container; the developer button enters the level editor. leave clears the pending
 * action so that a later visit starts idle.
 */
package shooter.gamestates;

import backend.audio.MusicPlayer;
import backend.ui.Button;
import backend.ui.IActionListener;
import backend.ui.Label;
import backend.ui.PushButton;
import backend.ui.RootPane;
import backend.ui.UIBasicGameState;
import backend.ui.UIRenderer;
import backend.ui.Widget;
import backend.ui.WidgetContainer;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Game;
import shooter.Level;
import shooter.Player;
import shooter.PlayerView;
import shooter.ScoreTable;
import shooter.content.Fonts;
import shooter.content.Sounds;
import shooter.content.Sprites;
import shooter.content.Strings;
import shooter.ui.CreditsWindow;
import shooter.ui.ScoreTableWindow;
import shooter.ui.ScreenFader;

/**
 * The super main menu sssshhhhooot
 */
public class MainMenu extends UIBasicGameState
{
	private int stateID;
	/**
	 * Public and static, and replaced with a new Level on every enter.
	 */
	public static Level sampleLevel;
	private PlayerView sampleLevelView;
	
	// current menu action (one of the ACTION_ values)
	private int action;
	
	private static final int ACTION_NONE = 0;
	private static final int ACTION_START = 1;
	private static final int ACTION_QUIT = 2;
	private static final int ACTION_LD = 3;
	
	private ScreenFader fadeOut;
	/**
	 * Selects the looping track in enter: the credits music when true, otherwise the main menu
	 * music.
	 */
	public static boolean won = false;
	
	// UI
	private ScoreTableWindow scoresWindow;
	/**
	 * Kept so that enter and the Action listener can enable or disable all the buttons together.
	 */
	private ArrayList<Button> menuButtons;
	
	public MainMenu(int stateID)
	{
		menuButtons = new ArrayList<Button>();
		this.stateID = stateID;
	}
	
	@Override
	public int getID()
	{
		return stateID;
	}
	
	@Override
	public void init(GameContainer gc, StateBasedGame game) throws SlickException
	{		
		// nothing here : all in createUI
	}
	
	@Override
	protected void createUI(GameContainer container, StateBasedGame game) throws SlickException
	{
		int y, spacing;
		
		// create root pane
		this.ui = new RootPane(container.getWidth(), container.getHeight());
		
		// create fade-out screen fader
		fadeOut = new ScreenFader(this.ui, 1000);
		ui.add(fadeOut);
		
		// create credits window
		CreditsWindow creditsWindow = new CreditsWindow(ui);
		creditsWindow.setVisible(false);
		ui.add(creditsWindow);

		// create scores window
		scoresWindow = new ScoreTableWindow(ui);
		scoresWindow.setVisible(false);
		ui.add(scoresWindow);
		
		// create menu container
		spacing = 8;
		// The container height is 3 * (64 + 8) = 216; the buttons are 64 tall at y 0, 72, 144 and
		// 216, with the dev button at 288.
		WidgetContainer menu = new WidgetContainer(ui, 0, 0, 600, 3 * (64 + spacing));
		menu.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_TOP, 0, 300);
		
		// button 'start'
		PushButton startButton = new PushButton(menu, 0, 0, menu.getWidth(), 64, Strings.get().play);
		startButton.addActionListener(new Action(ACTION_START));
		menu.add(startButton);
		menuButtons.add(startButton);
		y = 64 + spacing;
		
		// button 'scores'
		PushButton scoresButton = new PushButton(menu, 0, y, menu.getWidth(), 64, Strings.get().scores);
		scoresButton.addActionListener(new IActionListener() {
			public void actionPerformed(Widget sender) {
				scoresWindow.setVisible(true);
			}
		});
		menu.add(scoresButton);
		menuButtons.add(scoresButton);
		y = 2*(64 + spacing);
		
		// button 'credits'
		PushButton creditsButton = new PushButton(menu, 0, y, menu.getWidth(), 64, Strings.get().credits);
		// creditsWindow.new Open() builds an inner-class listener bound to this credits window.
		creditsButton.addActionListener(creditsWindow.new Open());
		menu.add(creditsButton);
		menuButtons.add(creditsButton);
		y = 3*(64 + spacing);
		
		// button 'quit'
		PushButton quitButton = new PushButton(menu, 0, y, menu.getWidth(), 64, Strings.get().quit);
		quitButton.addActionListener(new Action(ACTION_QUIT));
		menu.add(quitButton);
		menuButtons.add(quitButton);
		y = 4*(64 + spacing);
		
		// add the dev button
		if( Game.settings.isDevMode() )
		{
			PushButton ldButton = new PushButton(menu, 0, y, menu.getWidth(), 64, "LD (dev)");
			ldButton.addActionListener(new Action(ACTION_LD));
			menu.add(ldButton);
			menuButtons.add(ldButton);
		}
		
		// menu is good to go
		ui.add(menu);

		// corner label
		Label tgsLabel = new Label(ui, 0, 0, Sprites.scoreBonus);
		tgsLabel.setAlign(Widget.ALIGN_RIGHT, Widget.ALIGN_BOTTOM, 16, 16);
		ui.add(tgsLabel);
		
		// add splash image
		Label splashLabel = new Label(ui, Sprites.splash);
		splashLabel.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_TOP, 0, 64);
		ui.add(splashLabel);
	}
	
	@Override
	public void enter(GameContainer gc, StateBasedGame game) throws SlickException
	{
		sampleLevel = new Level();
		sampleLevelView = new PlayerView(gc);
		sampleLevelView.setZoom(1.0f);
		sampleLevel.viewRef = sampleLevelView;
		
		super.enter(gc, game);
		
		// Music only starts when neither track is already playing, so re-entering while a track
		// still plays leaves it running.
		if( !Sounds.mainMenuMusic.playing() && !Sounds.creditsMusic.playing() )
		{
			if( won )
			{
				MusicPlayer.get().loop(Sounds.creditsMusic, 0.25f);
			}
			else
			{
				MusicPlayer.get().loop(Sounds.mainMenuMusic, 0.15f);
			}
		}
		
		UIRenderer.setCursor(Sprites.cursorArrow);
		
		ScoreTable table = ScoreTable.load();
		// If no table loads, the window keeps whatever it showed before.
		if( table != null )
		{
			scoresWindow.updateInfos(table);
		}
		
		// Re-enables the buttons that Action disabled before the state was left.
		for(Button btn : menuButtons)
		{
			btn.setEnabled(true);
		}
		fadeOut.reset();
	}

	@Override
	public void leave(GameContainer container, StateBasedGame game) throws SlickException
	{
		action = ACTION_NONE;
	}
	
	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException
	{		
		gfx.setBackground(Color.black);
		gfx.setAntiAlias(true);
		gfx.setFont(Fonts.global48);
		
		gfx.pushTransform();
		sampleLevelView.look(gfx, gc);
		sampleLevel.render(gc, game, gfx);
		gfx.popTransform();
		
		// version
		gfx.pushTransform();
		gfx.translate(16, gc.getHeight() - gfx.getFont().getLineHeight());
		gfx.scale(0.7f, 0.7f);
		gfx.setColor(Color.white);
		gfx.drawString("Alpha 1.4.5", 0, 0);
		gfx.popTransform();
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta)
			throws SlickException
	{
		// The background view stays fixed at (0, 40), the point LevelDesigner marks as the player
		// start.
		sampleLevelView.update(gc, 0, 40.0f);
		sampleLevel.update(gc, game, delta);
		
		if( action == ACTION_START )
		{
			// load first level
			GameLoading.setLevelFileName("level1.xml");
			
			// init new game
			Player.get().newGame();
			
			// The two calls above repeat on every update while the fade runs. Only when
			// fadeOut.update reports completion does the state move to cinematic 0, with
			// GAME_LOADING queued after it.
			if( fadeOut.update(delta) )
			{
				CinematicPlaying.setNextState(Game.GAME_LOADING);
				CinematicPlaying.setCinematicID(0);
				game.enterState(Game.CINEMATIC_PLAYING);
			}
		}
		else if( action == ACTION_QUIT )
		{
			// Quit exits at once, without waiting for the music fade that Action started.
			gc.exit();
		}
		else if( action == ACTION_LD )
		{
			game.enterState(Game.LEVEL_EDITOR);
		}
	}
	
	@Override
	public void keyPressed(int key, char c)
	{
		if( key == Input.KEY_ESCAPE )
		{
			// Escape quits directly without going through Action, so the music is not faded and
			// the buttons stay enabled.
			action = ACTION_QUIT;
		}
	}
	
	/**
	 * Shared listener for the start, quit and dev buttons; it stores its action ID for update to
	 * act on.
	 */
	private class Action implements IActionListener
	{
		private int actionId;
		
		public Action(int actionId)
		{
			this.actionId = actionId;
		}
		
		public void actionPerformed(Widget sender)
		{
			action = actionId;
			MusicPlayer.get().fade(1000);
			
			// Start returns early and leaves the buttons enabled during its fade; quit and the dev
			// button disable them all.
			if( action == ACTION_START )
				return;
			
			for(Button btn : menuButtons)
			{
				btn.setEnabled(false);
			}
		}
	}

}
