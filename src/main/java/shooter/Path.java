package shooter;

import java.util.ArrayList;

import org.newdawn.slick.geom.Vector2f;

/** A polyline of points, such as the path of a tube. Points handed out are copies. */
public class Path
{
	private ArrayList<Vector2f> points;
	
	public Path(ArrayList<Vector2f> points)
	{
		this.points = copy(points);
	}
	
	public Path(Path other)
	{
		this(other.points);
	}
	
	private static ArrayList<Vector2f> copy(ArrayList<Vector2f> list)
	{
		ArrayList<Vector2f> c = new ArrayList<Vector2f>();
		for (Vector2f p : list)
			c.add(p.copy());
		return c;
	}
	
	public int getPointCount() { return points.size(); }
	public Vector2f getPoint(int i) { return points.get(i).copy(); }
	public Vector2f getLastPoint() { return getPoint(points.size()-1); }
	public float getX(int i) { return points.get(i).x; }
	public float getY(int i) { return points.get(i).y; }
	public ArrayList<Vector2f> getPointsAsList() { return copy(points); }
	
	/** Sum of the segment lengths. */
	public float getLength()
	{
		float length = 0;
		for (int i = 1; i < points.size(); i++)
			length += points.get(i).distance(points.get(i-1));
		return length;
	}
	
	/**
	 * Point at the given fraction of the length, clamped to [0,1].
	 * A path with one point or zero length gives its first point.
	 */
	public Vector2f getPointInterpolated(float ratio)
	{
		float length = getLength();
		if (!(length > 0))
			return getPoint(0);
		float left = Math.max(0, Math.min(1, ratio))*length;
		for (int i = 1; i < points.size(); i++)
		{
			Vector2f a = points.get(i-1), b = points.get(i);
			float seg = b.distance(a);
			if (left <= seg && seg > 0)
			{
				float t = left/seg;
				return new Vector2f(a.x + (b.x-a.x)*t, a.y + (b.y-a.y)*t);
			}
			left -= seg;
		}
		return getLastPoint();
	}
}
