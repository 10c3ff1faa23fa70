/*
 * Runs a loaded level: it draws the world through a PlayerView, overlays HUD widgets and labels,
 * and advances the level, HUD and timers each frame. The level is static and must be set with
 * setLevel before the state is entered. enter binds the level to this view and to the tutorial
 * listener, respawns the player and starts paused behind the level start window. Pause, retry and
 * abort buttons call back into setPause, respawn and the abort flag, which update turns into a
 * return to MAIN_MENU. Once the level is finished, a five-second counter tints the background and
 * then enters LEVEL_COMPLETE.
 */
package shooter.gamestates;

import backend.Counter;
import backend.KeySequenceDetector;
import backend.MathHelper;
import backend.PerformanceGraph;
import backend.ScreenShooter;
import backend.audio.MusicPlayer;
import backend.ui.IActionListener;
import backend.ui.Panel;
import backend.ui.PushButton;
import backend.ui.RootPane;
import backend.ui.UIBasicGameState;
import backend.ui.UIRenderer;
import backend.ui.Widget;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Cheats;
import shooter.Game;
import shooter.Level;
import shooter.Player;
import shooter.PlayerView;
import shooter.TutorialMessages;
import shooter.content.Fonts;
import shooter.content.Sounds;
import shooter.content.Sprites;
import shooter.content.Strings;
import shooter.entities.Entity;
import shooter.render.RenderTimer;
import shooter.ui.AnimatedLabel;
import shooter.ui.EvolutionPanel;
import shooter.ui.HealthBar;
import shooter.ui.HurtFlashOverlay;
import shooter.ui.LevelProgress;
import shooter.ui.LevelStartWindow;
import shooter.ui.ScoreDisplay;

public class GamePlay extends UIBasicGameState {
	/**
	 * Milliseconds between the level finishing and the switch to LEVEL_COMPLETE.
	 */
	private static final int DELAY_ON_LEVEL_END = 5000;
	private int stateID;
	/**
	 * Static slot filled by GameLoading; enter, render, update and keyPressed all dereference it,
	 * so it must be set while this state is active.
	 */
	private static Level level;
	private PlayerView view;
	/**
	 * Set by the abort button; the switch to MAIN_MENU is made at the start of the next update.
	 */
	private boolean abort;
	private HealthBar healthBar;
	private ScoreDisplay scoreDisplay;
	private EvolutionPanel evolutionPanel;
	private LevelProgress progressDisplay;
	private HurtFlashOverlay hurtFlash;
	private Panel pausePanel;
	private LevelStartWindow startWindow;
	private Counter levelEndCounter;
	private Counter musicStartCounter;
	private AnimatedLabel gameOverLabel;
	private AnimatedLabel timeoutLabel;
	private AnimatedLabel levelCompleteLabel;
	private AnimatedLabel pausedLabel;
	private TutorialMessages tutorialMessages;
	private Color bgColor;
	private ScreenShooter screenShooter;
	/**
	 * Set by F2 and consumed at the end of render, so the capture includes everything drawn in
	 * that frame, and one press gives one shot.
	 */
	private boolean takeScreen;
	private KeySequenceDetector kDetector;
	private PerformanceGraph renderTimeGraph;
	private PerformanceGraph updateTimeGraph;
	private long renderTime;
	private long updateTime;
	private boolean showDebugInfo;

	public GamePlay(int stateID) {
		this.stateID = stateID;
		screenShooter = new ScreenShooter();
		// Watches key presses for the Konami sequence; keyPressed sets Cheats.konami on a match.
		kDetector = new KeySequenceDetector(KeySequenceDetector.KONAMI_CODE);
	}

	@Override
	protected void createUI(GameContainer container, StateBasedGame game) throws SlickException {
		ui = new RootPane(container.getWidth(), container.getHeight());

		renderTimeGraph = new PerformanceGraph(0, 10);
		updateTimeGraph = new PerformanceGraph(0, 10);

		healthBar = new HealthBar();
		hurtFlash = new HurtFlashOverlay();

		evolutionPanel = new EvolutionPanel(ui);
		evolutionPanel.setAlign(Widget.ALIGN_LEFT, Widget.ALIGN_TOP, 10, 96);
		ui.add(evolutionPanel);

		progressDisplay = new LevelProgress(ui);
		progressDisplay.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_BOTTOM, 0, 32);
		ui.add(progressDisplay);

		scoreDisplay = new ScoreDisplay();

		gameOverLabel = new AnimatedLabel(ui, 0, 0, Strings.get().gameOverKilled);
		gameOverLabel.alignToCenter();
		gameOverLabel.setAnimation(new Color(255, 0, 0), new Color(255, 255, 0), 16);
		gameOverLabel.setVisible(false);
		ui.add(gameOverLabel);

		timeoutLabel = new AnimatedLabel(ui, 0, 0, Strings.get().gameOverTimeout);
		timeoutLabel.alignToCenter();
		timeoutLabel.setAnimation(new Color(255, 0, 0), new Color(255, 255, 0), 16);
		timeoutLabel.setVisible(false);
		ui.add(timeoutLabel);

		levelCompleteLabel = new AnimatedLabel(ui, 0, 0, Strings.get().levelEnd);
		levelCompleteLabel.alignToCenter();
		levelCompleteLabel.setAnimation(new Color(0, 255, 0), new Color(255, 255, 255), 16);
		levelCompleteLabel.setVisible(false);
		ui.add(levelCompleteLabel);

		pausedLabel = new AnimatedLabel(ui, 0, 0, "Pause");
		pausedLabel.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_TOP, 0, 160);
		pausedLabel.setAnimation(new Color(0, 255, 0), new Color(255, 255, 255), 16);
		pausedLabel.setVisible(false);
		ui.add(pausedLabel);

		tutorialMessages = new TutorialMessages(ui);

		pausePanel = new Panel(ui, 0, 0, 500, 280);
		pausePanel.alignToCenter();
		pausePanel.setVisible(false);

		PushButton resumeBtn = new PushButton(pausePanel, 0, 16, 400, 64, Strings.get().resume);
		resumeBtn.addActionListener(new SetPauseAction(false));
		resumeBtn.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_NONE, 0, 0);
		pausePanel.add(resumeBtn);

		PushButton retryBtn = new PushButton(pausePanel, 0, 96, 400, 64, Strings.get().retry);
		retryBtn.addActionListener(new RetryAction());
		retryBtn.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_NONE, 0, 0);
		pausePanel.add(retryBtn);

		PushButton abortBtn = new PushButton(pausePanel, 0, 176, 400, 64, Strings.get().abort);
		abortBtn.addActionListener(new AbortAction());
		abortBtn.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_NONE, 0, 0);
		pausePanel.add(abortBtn);

        // The start window gets the unpause action, which clears the pause that enter sets.
        startWindow = new LevelStartWindow(ui, new SetPauseAction(false));
        ui.add(startWindow);
		
		// Added after startWindow, so the pause panel is the last child of the root pane.
		ui.add(pausePanel);
	}

	public static void setLevel(Level lvl) {
		level = lvl;
	}

	public static Level getLevel() {
		return level;
	}

	@Override
	public int getID() {
		return stateID;
	}

	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {
		view = new PlayerView(gc);
	}

	@Override
	public void enter(GameContainer container, StateBasedGame game) throws SlickException {
		super.enter(container, game);
		abort = false;
		level.viewRef = view;
		level.setListener(tutorialMessages);
		level.respawnPlayer();
		Player.get().score.reset();
		levelEndCounter = null;
		bgColor = new Color(0, 0, 0);
		Sounds.background.loop(1, .25f);
		// Music is delayed two seconds; update starts the loop when this counter fires, unless the
		// level is already finished.
		musicStartCounter = new Counter(2000);
		// Play begins paused; only the start window's unpause action starts it.
		level.setPaused(true);
		startWindow.updateInfos(level.getMetadata());
		startWindow.setVisible(true);
		
		if (level.getMetadata().isTutorial()) tutorialMessages.uncheckAll();
		
		// The cheat flag is cleared on every entry and again on leave, so the code must be entered
		// anew for each level.
		Cheats.konami = false;
	}

	@Override
	public void leave(GameContainer container, StateBasedGame game) throws SlickException {
		Sounds.background.stop();
		super.leave(container, game);
		Cheats.konami = false;
		// Both flags are cleared whenever play ends, whichever state follows.
		MainMenu.won = false;
	}

	public void respawn() {
		level.reload();
		level.respawnPlayer();
		Player.get().score.reset();
		if (level.getMetadata().isTutorial()) tutorialMessages.uncheckAll();
		// The delay is restarted only when the music has stopped, so a retry while the track is
		// playing leaves it running.
		if (!Sounds.ingameMusic.playing()) musicStartCounter = new Counter(2000);
	}

	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException {
		long timeBefore = System.currentTimeMillis();

		if (level.isFinished()) view.shake();
		if (!level.player.isDisposed())
			view.update(gc, level.player.getX(), level.player.getY());
		else
			view.update(gc);

		gfx.setBackground(bgColor);
		gfx.setAntiAlias(true);

		gfx.pushTransform();
		view.look(gfx, gc);
		level.render(gc, game, gfx);
		gfx.popTransform();

		gfx.drawImage(Sprites.lightOverlay, 0, 0, gc.getWidth(), gc.getHeight(), 0, 0,
		    			  Sprites.lightOverlay.getWidth(), Sprites.lightOverlay.getHeight());

		hurtFlash.render(gfx, gc);

		if (!level.isFinished()) {
			gfx.setFont(Fonts.global48);
			healthBar.render(gc, gfx);
			// A dead player with the timer at zero shows the timeout label; with time left, it
			// shows the killed label.
			timeoutLabel.setVisible((level.player.isDisposed()) && (level.getTimeSeconds() == 0));
			gameOverLabel.setVisible((level.player.isDisposed()) && (level.getTimeSeconds() > 0));
			scoreDisplay.render(gfx, gc);
			progressDisplay.setProgressRatio(level.getProgress());
			if (!level.player.isDisposed()) {
				if (level.player.getHost() != null && level.player.getHost().hasShootDevice()) {
					final int infectionStepRatio = 500;
					// With the step of 500, d = 0 gives r = 64, d = 250 gives r = 32, and d of 500
					// or more makes r non-positive, so nothing is drawn.
					int d = level.player.getInfectionDuration();
					// shrinking circle around the cursor while the infection is charging
					float r = 64 * (1 - d / (float) infectionStepRatio);
					if (r > 0) {
						gfx.setLineWidth(4);
						gfx.setColor(Color.green);
						gfx.drawOval(gc.getInput().getMouseX() - r, gc.getInput().getMouseY() - r, 2 * r, 2 * r);
					}
				}
			}
		}
		else {
			if (levelEndCounter != null) {
				// Blends bgColor between black and dark green by one minus the counter's progress
				// ratio, so the tint changes over the five-second delay.
				MathHelper.interpolateColor(bgColor, Color.black,
				                            new Color(0x20, 0x60, 0x10),
				                            1 - levelEndCounter.getProgressRatio());
			}
		}
		pausedLabel.setVisible(level.isPaused());
		levelCompleteLabel.setVisible(level.isFinished());
		RenderTimer.draw(gc, gfx, level.getTimeSeconds());

		evolutionPanel.setVisible(!level.isFinished());
		progressDisplay.setVisible(!level.isFinished());

		// Render time covers the level and HUD drawing, but not the debug overlay drawn after it.
		renderTime = System.currentTimeMillis() - timeBefore;
		renderTimeGraph.pushNextValue(renderTime);
		gc.setShowFPS(showDebugInfo);
		if (showDebugInfo) renderDebugInfo(gc, game, gfx);

		if (takeScreen) {
			screenShooter.shoot(gfx, gc);
			takeScreen = false;
		}
	}

	/**
	 * obCount sums entities and effects; the position is omitted once the player is disposed.
	 */
	public void renderDebugInfo(GameContainer gc, StateBasedGame game, Graphics gfx) {
		gfx.setFont(gc.getDefaultFont());
		String debugInfo = "";
		if (!level.player.isDisposed()) {
			debugInfo = ((int) level.player.getX()) + ", " + ((int) level.player.getY());
		}
		debugInfo += "  obCount = " + (level.getEntityCount() + level.getEffectCount());
		gfx.setColor(Color.white);
		gfx.drawString(debugInfo, 100, 10);
		gfx.pushTransform();
		// Places the render graph near the right edge, then steps 102 pixels left for the update
		// graph.
		gfx.translate(gc.getWidth() - 100 - 10, 10);
		renderTimeGraph.render(gfx, 0, 0, 50);
		gfx.translate(-102, 0);
		updateTimeGraph.render(gfx, 0, 0, 50);
		gfx.popTransform();
	}

	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta) throws SlickException {
		if (abort) game.enterState(Game.MAIN_MENU);

		if (musicStartCounter != null) {
			if (musicStartCounter.update(delta)) {
				// If the level is finished when the delay elapses, the counter is kept rather than
				// cleared, and the music is not started.
				if (!level.isFinished()) {
					if (!Sounds.ingameMusic.playing())
						MusicPlayer.get().loop(Sounds.ingameMusic, 0.1f);
					musicStartCounter = null;
				}
			}
		}

		hurtFlash.update(delta);
		if (level.player != null && !level.player.isDisposed()) {
			if (level.player.beenHurt())
				hurtFlash.flash();
			else {
				if (level.player.getHost() != null)
					if (level.player.getHost().beenHurt()) hurtFlash.flash();
			}

			Entity e = level.player.getHost();
			if (e != null) {
				// Target cursor while the host can shoot; arrow otherwise or when there is no
				// host.
				if (e.hasShootDevice())
					UIRenderer.setCursor(Sprites.cursorTarget);
				else
					UIRenderer.setCursor(Sprites.cursorArrow);
			}
			else
				UIRenderer.setCursor(Sprites.cursorArrow);
		}

		// Created on the first finished frame; the null check stops it from being restarted every
		// frame.
		if (level.isFinished() && levelEndCounter == null)
			levelEndCounter = new Counter(DELAY_ON_LEVEL_END);

		if (levelEndCounter != null)
			if (levelEndCounter.update(delta))
				game.enterState(Game.LEVEL_COMPLETE);

		long timeBefore = System.currentTimeMillis();

		// if the level load time is high, the latest update delta will be high ;
		// checking for a too high delta to avoid big lag right after level load
		if (delta > 50) delta = 50;
		// E.g. a 400 ms delta reaches the level as 50, while the hurt flash and the music and
		// level-end counters above still received the unclamped value.
		level.update(gc, game, delta);
		tutorialMessages.update(level, delta);

		if (level.boss != null && level.boss.beenHurt()) progressDisplay.blink();
		// Also receives the host, which may be null when the player has none.
		healthBar.update(delta, level.player, level.player.getHost());
		evolutionPanel.update(level.player.getADNLevel(), delta);
		scoreDisplay.update(Player.get().score.getTotal(), delta);

		gameOverLabel.update(delta);
		timeoutLabel.update(delta);
		levelCompleteLabel.update(delta);
		pausedLabel.update(delta);

		// Measured around the level and HUD updates only, after the clamp.
		updateTime = System.currentTimeMillis() - timeBefore;
		updateTimeGraph.pushNextValue(updateTime);
	}

	@Override
	public void keyPressed(int key, char c) {
		// Respawning by key is allowed only once the player is dead and the level is still
		// running.
		if (key == Input.KEY_R && level.player.isDisposed() && !level.isFinished()) respawn();
		if (key == Input.KEY_F3) showDebugInfo = !showDebugInfo;
		if (key == Input.KEY_F2) takeScreen = true;
		// Pausing is refused after the level ends or while the player is dead, so pause cannot be
		// toggled on the end or game-over screens.
		if ((key == Input.KEY_P || key == Input.KEY_PAUSE || key == Input.KEY_ESCAPE) && !level.isFinished() && !level.player.isDisposed())
			setPause(!level.isPaused());
		// Konami code cheat
		if (kDetector.keyPressMatch(key)) Cheats.konami = true;
	}

	private void setPause(boolean p) {
		level.setPaused(p);
		// Visibility follows level.isPaused() after the change, so the panel and the level's pause
		// state stay in step.
		pausePanel.setVisible(level.isPaused());		
	}
	
	/**
	 * Shared by the resume button and the start window; the target pause value is fixed at
	 * construction.
	 */
	private class SetPauseAction implements IActionListener {
		private boolean pause;
		
		public SetPauseAction(boolean p) {
			pause = p;
		}
		
		@Override
		public void actionPerformed(Widget sender) {
			setPause(pause);			
		}
	}
	
	private class RetryAction implements IActionListener {
		@Override
		public void actionPerformed(Widget sender) {
			// Unpauses before respawn, so the reloaded level starts running with the pause panel
			// hidden.
			setPause(false);
			respawn();			
		}
	}

	private class AbortAction implements IActionListener {
		@Override
		public void actionPerformed(Widget sender) {
			abort = true;
		}
	}
}
