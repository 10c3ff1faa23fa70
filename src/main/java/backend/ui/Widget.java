package backend.ui;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

/**
 * Base of every UI element. The position is relative to the parent, and render draws in screen
 * coordinates (use getAbsoluteX/Y). The parent container skips hidden widgets and their subtree.
 */
public abstract class Widget
{
	// Alignment codes for setAlign
	public static final byte ALIGN_NONE = 0;
	public static final byte ALIGN_LEFT = 1;
	public static final byte ALIGN_RIGHT = 2;
	public static final byte ALIGN_TOP = 3;
	public static final byte ALIGN_BOTTOM = 4;
	public static final byte ALIGN_CENTER = 5;
	
	private Widget parent;
	private int x, y, width, height;
	private boolean visible = true;
	
	private byte alignH, alignV;
	private int alignDX, alignDY;
	
	protected Widget(Widget parent, int x, int y, int width, int height)
	{
		this.parent = parent;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public abstract void render(GameContainer gc, Graphics gfx);
	
	public int getAbsoluteX()
	{
		if(parent == null)
			return x;
		return parent.getAbsoluteX() + x;
	}
	
	public int getAbsoluteY()
	{
		if(parent == null)
			return y;
		return parent.getAbsoluteY() + y;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	/**
	 * Changes the size and re-applies the stored alignment.
	 */
	protected void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
		applyAlign();
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	/**
	 * Places the widget inside its parent. Codes: 0 none (keep the coordinate), 1 left, 2 right,
	 * 3 top, 4 bottom, 5 centre. dx and dy are the margins from the chosen side (an offset for
	 * centre). Kept and re-applied when the size changes.
	 */
	public void setAlign(byte h, byte v, int dx, int dy)
	{
		alignH = h;
		alignV = v;
		alignDX = dx;
		alignDY = dy;
		applyAlign();
	}
	
	public void alignToCenter()
	{
		setAlign(ALIGN_CENTER, ALIGN_CENTER, 0, 0);
	}
	
	private void applyAlign()
	{
		if(parent == null)
			return;
		
		int pw = parent.getWidth();
		int ph = parent.getHeight();
		
		if(alignH == ALIGN_LEFT)
			x = alignDX;
		else if(alignH == ALIGN_RIGHT)
			x = pw - width - alignDX;
		else if(alignH == ALIGN_CENTER)
			x = (pw - width) / 2 + alignDX;
		
		if(alignV == ALIGN_TOP)
			y = alignDY;
		else if(alignV == ALIGN_BOTTOM)
			y = ph - height - alignDY;
		else if(alignV == ALIGN_CENTER)
			y = (ph - height) / 2 + alignDY;
	}
	
	/**
	 * True if the screen point lies inside this widget's own bounds.
	 */
	boolean contains(int mx, int my)
	{
		int ax = getAbsoluteX();
		int ay = getAbsoluteY();
		return mx >= ax && mx < ax + width && my >= ay && my < ay + height;
	}
	
	/**
	 * Topmost widget of this subtree that takes the click at the screen point, or null.
	 * Only called on visible widgets; plain widgets let clicks through.
	 */
	Widget getWidgetAt(int mx, int my)
	{
		return null;
	}
	
	/**
	 * Key press, delivered to every visible widget of the tree.
	 */
	void handleKey(int key, char c)
	{
	}
	
	/**
	 * Drops the keyboard focus in this subtree.
	 */
	void clearFocus()
	{
	}
}
