package backend;

import backend.geom.Rectangle;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

/**
 * A camera: the world rectangle shown on the whole screen.
 */
public class View
{
	private Rectangle bounds = new Rectangle();
	
	/** The bounds start as the screen itself, an identity mapping. */
	public View(GameContainer gc)
	{
		bounds.setOriginAndSize(0, 0, gc.getWidth(), gc.getHeight());
	}
	
	/** The live world rectangle shown on screen; changing it moves the view. */
	public Rectangle getBounds()
	{
		return bounds;
	}
	
	/**
	 * Applies the world-to-screen transform on top of the current one. Callers push and pop
	 * the transform themselves.
	 */
	public void look(Graphics gfx, GameContainer gc)
	{
		gfx.scale(gc.getWidth() / bounds.getWidth(), gc.getHeight() / bounds.getHeight());
		gfx.translate(-bounds.left(), -bounds.top());
	}
	
	/** Converts a screen pixel position to world coordinates. */
	public Vector2f convertCoords(GameContainer gc, int mx, int my)
	{
		return new Vector2f(bounds.left() + mx * bounds.getWidth() / gc.getWidth(),
			bounds.top() + my * bounds.getHeight() / gc.getHeight());
	}
}
