/*
 * Plays one cinematic and then switches to a destination state, both chosen through static setters
 * before the state is entered. enter fetches the cinematic from Cinematics. update advances it and
 * leaves once it reports finished. A key press shows a fading skip hint, and Escape jumps to the
 * "skip" marker. Smooth deltas are turned off while the state is active and restored from the game
 * settings on leave.
 */
package shooter.gamestates;

import backend.Counter;
import backend.audio.MusicPlayer;
import backend.cinematic.Cinematic;
import backend.ui.UIBasicGameState;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Game;
import shooter.content.Cinematics;
import shooter.content.Fonts;

public class CinematicPlaying extends UIBasicGameState {
	private int stateID;
	/**
	 * Static so the destination can be set before this state is entered. Defaults to MAIN_MENU.
	 */
	private static int nextState = Game.MAIN_MENU;
	/**
	 * Read only by enter, so a new value takes effect on the next entry into this state.
	 */
	private static int cinematicID;
	private Cinematic cinematic;
	private Counter skipIndicationText;

	public CinematicPlaying(int stateID) {
		this.stateID = stateID;
		cinematic = new Cinematic();
		// Replaced by a 1000 ms counter on each key press while a cinematic is loaded; its
		// progress ratio is used as the hint's alpha in render.
		skipIndicationText = new Counter(0);
	}

	@Override
	public int getID() {
		return stateID;
	}

	public static final void setNextState(int sid) {
		nextState = sid;
	}

	public static final void setCinematicID(int id) {
		cinematicID = id;
	}

	public static final int getCinematicID() {
		return cinematicID;
	}

	@Override
	protected void createUI(GameContainer container, StateBasedGame game) throws SlickException {
		// not needed
	}

	@Override
	public void enter(GameContainer container, StateBasedGame game) throws SlickException {
		container.setSmoothDeltas(false);
		cinematic = Cinematics.getCinematic(cinematicID);
		super.enter(container, game);
	}

	@Override
	public void leave(GameContainer container, StateBasedGame game) throws SlickException {
		super.leave(container, game);
		container.setSmoothDeltas(Game.settings.isSmoothDeltas());
	}

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException {}

	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException {
		gfx.setBackground(Color.black);
		if (cinematic != null) cinematic.render(gc, game, gfx);
		if (skipIndicationText != null) {
			gfx.setColor(new Color(255, 255, 255, skipIndicationText.getProgressRatio()));
			gfx.setFont(Fonts.global32);
			gfx.drawString("Passer la cin\u00e9matique : ECHAP", 16, gc.getHeight() - gfx.getFont().getLineHeight() - 16);
		}
	}

	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta) throws SlickException {
		if (cinematic != null) {
			cinematic.update(gc, delta);
			if (cinematic.isFinished()) game.enterState(nextState);
		}
		else {
			// With no cinematic for the ID, the state is left on the first update.
			game.enterState(nextState);
		}

		if (skipIndicationText != null) skipIndicationText.update(delta);
	}

	@Override
	public void keyPressed(int key, char c) {
		super.keyPressed(key, c);
		if (cinematic != null) {
			if (key == Input.KEY_ESCAPE) {
				MusicPlayer.get().fade(500);
				// Escape fades the music over 500 ms and seeks the marker named "skip" instead of
				// leaving directly, so the exit still goes through the isFinished check in update.
				cinematic.seekToMarker("skip");
			}
			skipIndicationText = new Counter(1000);
		}
	}
}
