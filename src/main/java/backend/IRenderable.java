package backend;

import backend.geom.Rectangle;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

/** An object that can be rendered onscreen. */
public interface IRenderable {
	/** Renders the object on screen. */
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx);
	
	/** Checks whether the object is on screen and should be rendered.
	 * Returning false helps to optimize the rendering. */
	public boolean isVisible();
	
	/** Returns the draworder: higher values will be drawn last. */
	public int getDrawOrder();
	
	/** Gives a rectangle containing the object. */
	public void getRenderBounds(Rectangle bounds);
}
