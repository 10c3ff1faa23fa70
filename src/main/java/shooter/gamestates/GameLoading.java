/*
 * Loads a level file on a background LevelLoaderThread and routes to the next state when the
 * thread ends. enter starts the thread with the static file name, and render shows a loading
 * caption. update polls the thread state each frame and hands a loaded level to GamePlay through
 * its static setter before leaving.
 */
package shooter.gamestates;

import backend.ui.UIBasicGameState;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Game;
import shooter.LevelLoaderThread;
import shooter.content.Fonts;
import shooter.content.Sounds;

public class GameLoading extends UIBasicGameState {
	private final int stateID;
	private LevelLoaderThread loader;
	/**
	 * Static so the file can be chosen before this state is entered; it is read once per enter.
	 */
	private static String levelFileName = "level1.xml";

	public GameLoading(int id) {
		stateID = id;
	}

	public static void setLevelFileName(String filename) {
		levelFileName = filename;
	}

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException {}

	@Override
	public void enter(GameContainer container, StateBasedGame game) throws SlickException {
		super.enter(container, game);
		loader = new LevelLoaderThread();
		// Assigned before start so the thread reads the chosen file name.
		loader.fileName = levelFileName;
		loader.start();
	}

	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException {
		gfx.setFont(Fonts.global48);
		gfx.setColor(Color.white);
		gfx.drawString("Loading...", 16, gc.getHeight() - gfx.getFont().getLineHeight() - 16);
	}

	@Override
	public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {
		// Polled rather than joined, so the render loop keeps drawing the caption while loading.
		if (loader.getState() == Thread.State.TERMINATED) {
			if (loader.succeed) {
				// GamePlay.enter dereferences this level, so it must be set before entering either
				// following state.
				GamePlay.setLevel(loader.level);
				int nextState = Game.GAME_PLAY;
				// Tutorial levels go through CONTROLS_NOTICE first. Others go straight to GAME_PLAY.
				if (loader.level.getMetadata().isTutorial()) nextState = Game.CONTROLS_NOTICE;
				
				// dereferencing level from the loader to free resources
				loader.level = null;
				
				game.enterState(nextState);
			}
			else {
				// On a failed load, go back to MAIN_MENU with the hurt sound as feedback.
				game.enterState(Game.MAIN_MENU);
				Sounds.hurt.play();
			}
		}
	}

	@Override
	public int getID() {
		return stateID;
	}

	@Override
	protected void createUI(GameContainer container, StateBasedGame game) throws SlickException {}
}
