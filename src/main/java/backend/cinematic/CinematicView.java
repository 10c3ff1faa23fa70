package backend.cinematic;

import backend.View;

import org.newdawn.slick.GameContainer;

/** View for the cinematics of the game. */
public class CinematicView extends View {

	/**
	 * Adds nothing to View; it only gives cinematics their own type.
	 */
	public CinematicView(GameContainer gc) {
		super(gc);
	}
}
