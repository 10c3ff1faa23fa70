package backend.geom;

/**
 * An interface for shape objects. This is the minimum set of methods needed
 * for a shape.
 */
public interface IShape
{
	/** Origin of the shape in X. */
	public abstract float getOriginX();
	/** Origin of the shape in Y. */
	public abstract float getOriginY();
	/** Computed center of the shape in X. */
	public abstract float getCenterX();
	/** Computed center of the shape in Y. */
	public abstract float getCenterY();
	/** Computed encompassing diameter of the shape, used to know if collisions should be tested. */
	public abstract float getLength();
	
	/** Set the X,Y position of the shape. */
	public abstract void setCenter(float x, float y);
	/** Return true if the given shape intersects this shape. */
	public abstract boolean intersects(IShape other); 
	/** Get the bounding rectangle of the shape, the given rectangle is modified. */
	public abstract void getBoundingRect(Rectangle rect);
	/** Translate this shape by X,Y. */
	public abstract void move(float x, float y);
}
