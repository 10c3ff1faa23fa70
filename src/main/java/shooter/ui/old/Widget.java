/*
 * Base of the old UI: each widget holds a parent and a bounding rectangle, with no-op update and
 * layout hooks and an abstract render.
 */
package shooter.ui.old;

import backend.geom.Rectangle;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

public abstract class Widget
{
	private Rectangle bounds = new Rectangle();
	private Widget parent;

	public Widget(Widget parent, float x, float y, float width, float height)
	{
		this.parent = parent;
		this.bounds.setOriginAndSize(x, y, width, height);
		// A Gui holds the widgets made with it as parent.
		if (parent instanceof Gui)
			((Gui) parent).add(this);
	}

	public final boolean contains(float x, float y)
	{
		return this.bounds.contains(x, y);
	}

	public void setSize(float width, float height)
	{
		// Keeps the current origin and replaces only the size.
		bounds.setOriginAndSize(bounds.left(), bounds.top(), width, height);
	}
	
	public final Widget getParent()
	{
		return parent;
	}

	public final float getWidth()
	{
		return bounds.getWidth();
	}

	public final float getHeight()
	{
		return bounds.getHeight();
	}

	public final float getX()
	{
		return bounds.getOriginX();
	}

	public final float getY()
	{
		return bounds.getOriginY();
	}

	public void update(GameContainer gc, int delta)
	{
	}

	/**
	 * Subclasses draw at their own origin; containers such as VMenu translate the graphics first.
	 */
	public abstract void render(Graphics gfx, GameContainer gc);

	/**
	 * Called by Gui after a resize; the default does nothing.
	 */
	public void layout()
	{
	}
}
