package backend.geom;

import org.newdawn.slick.geom.Vector2f;

/**
 * Axis-aligned rectangle: top-left origin plus width and height, with y pointing down.
 */
public class Rectangle implements IShape
{
	private float x, y, w, h;
	
	/** Creates an empty rectangle at (0,0). */
	public Rectangle()
	{
	}
	
	/** Sets the top-left corner and the size. */
	public void setOriginAndSize(float x, float y, float w, float h)
	{
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	/** Sets the center and the size. */
	public void setCenterAndSize(float cx, float cy, float w, float h)
	{
		setOriginAndSize(cx - w / 2, cy - h / 2, w, h);
	}
	
	/** Copies all the values of the other rectangle. */
	public void set(Rectangle other)
	{
		setOriginAndSize(other.x, other.y, other.w, other.h);
	}
	
	public float left() { return x; }
	public float right() { return x + w; }
	public float top() { return y; }
	public float bottom() { return y + h; }
	
	public float getWidth() { return w; }
	public float getHeight() { return h; }
	
	@Override
	public float getOriginX() { return x; }
	@Override
	public float getOriginY() { return y; }
	@Override
	public float getCenterX() { return x + w / 2; }
	@Override
	public float getCenterY() { return y + h / 2; }
	
	/** The diagonal of the rectangle. */
	@Override
	public float getLength()
	{
		return (float)Math.sqrt(w * w + h * h);
	}
	
	@Override
	public void setCenter(float cx, float cy)
	{
		setCenterAndSize(cx, cy, w, h);
	}
	
	@Override
	public void move(float dx, float dy)
	{
		x += dx;
		y += dy;
	}
	
	/** True if the point is inside the rectangle, edges included. */
	public boolean contains(float px, float py)
	{
		return px >= left() && px <= right() && py >= top() && py <= bottom();
	}
	
	/** Grows the rectangle so that it includes the given point. */
	public void expandFromPoint(Vector2f p)
	{
		float l = Math.min(left(), p.x), r = Math.max(right(), p.x);
		float t = Math.min(top(), p.y), b = Math.max(bottom(), p.y);
		setOriginAndSize(l, t, r - l, b - t);
	}
	
	/** Overlap test between two rectangles (touching edges count). */
	public boolean intersects(Rectangle o)
	{
		return left() <= o.right() && o.left() <= right() && top() <= o.bottom() && o.top() <= bottom();
	}
	
	/** Other shapes are tested through their bounding rectangle. */
	@Override
	public boolean intersects(IShape other)
	{
		if (other instanceof Rectangle) return intersects((Rectangle)other);
		
		Rectangle r = new Rectangle();
		other.getBoundingRect(r);
		return intersects(r);
	}
	
	@Override
	public void getBoundingRect(Rectangle rect)
	{
		rect.set(this);
	}
}
