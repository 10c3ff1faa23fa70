/*
 * Holds an editable chain of points and changes it in response to mouse and key events handed in
 * by a caller, drawing the points as handles joined by lines. A left click either selects the
 * point under the cursor or appends a new one. mouseDragged then moves the selected point in
 * place, so the entry in points itself changes. editPoint and trace are shared between the input
 * handlers and renderEditPolygon. setPoints and setPointsFromPolygon both drop the selection, and
 * setPoints adopts the caller's list itself rather than copying it.
 */
package shooter.designer;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.geom.Vector2f;

public class PathEditor 
{	
	private final static float POINT_HANDLE_RADIUS = 0.8f;
	public ArrayList<Vector2f> points = new ArrayList<Vector2f>();
	/**
	 * Selected point, held as a reference into points so that a drag changes the list entry
	 * directly; null means nothing is selected.
	 */
	private Vector2f editPoint;
	/**
	 * When true, a thin yellow line runs from the last point to the cursor. A left click that adds
	 * a point sets it; selecting a point or a right click clears it.
	 */
	private boolean trace = true;
	
	public void setPoints(ArrayList<Vector2f> points)
	{
		this.points = points;
		this.editPoint = null;
	}
	
	public void render(GameContainer gc, Graphics gfx, Vector2f editPos) throws SlickException
	{	
		gfx.pushTransform();
			renderEditPolygon(gfx, editPos);
		gfx.popTransform();
	}
	
	private void renderEditPolygon(Graphics gfx, Vector2f editPos) 
	{
		gfx.setColor(Color.white);
		gfx.setLineWidth(2.0f);
		Vector2f last = null;
		final float r = POINT_HANDLE_RADIUS;
		for (Vector2f p : points)
		{
			if (p == editPoint)
				gfx.setColor(Color.yellow);
			else
				gfx.setColor(Color.lightGray);
			gfx.fillOval(p.x - r, p.y - r, 2*r, 2*r);
			
			if (last != null)
			{
				gfx.setColor(Color.white);
				gfx.drawLine(last.x, last.y, p.x, p.y);
			}
			
			last = p;
		}
		
		if (trace && last != null)
		{
			gfx.setColor(Color.yellow);
			gfx.setLineWidth(1.0f);
			gfx.drawLine(last.x, last.y, editPos.x, editPos.y);
		}
	}
	
	/**
	 * Scans in list order and returns the first point closer than POINT_HANDLE_RADIUS, so where
	 * handles overlap the earlier point wins; null if none is near.
	 */
	private Vector2f getPoint(Vector2f pos)
	{
		for (Vector2f p : points)
		{
			if (p.distance(pos) < POINT_HANDLE_RADIUS)
				return p;
		}
		
		return null;
	}
	
	public void mousePressed(int button, Vector2f pos)
	{
		if (button == Input.MOUSE_LEFT_BUTTON)
		{
			// A click on empty space appends a copy of pos, so later changes to pos do not move
			// it, and leaves editPoint null, so the new point is not selected.
			editPoint = getPoint(pos);
			if (editPoint == null)
			{
				trace = true;
				points.add(new Vector2f(pos));
			} else {
				trace = false;
			}
			
		} else if (button == Input.MOUSE_RIGHT_BUTTON) {
			
			trace = false;
		}
	}
	
	public void mouseDragged(Vector2f editPos)
	{
		if (editPoint != null)
			editPoint.set(editPos);
	}
		
	public void keyPressed(int key, char c) 
	{
		if (key == Input.KEY_DELETE && editPoint != null)
		{
			points.remove(editPoint);
			editPoint = null;
			
		} else if (key == Input.KEY_P && editPoint != null) {
		
			splitLine(editPoint);
			
		} else if (key == Input.KEY_BACK) {
		
			// A removed point can't stay selected.
			if (!points.isEmpty() && points.remove(points.size()-1) == editPoint)
				editPoint = null;
			
		} else if (key == Input.KEY_X) {
		
			points.clear();
			editPoint = null;
			
		}
	}
	
	/**
	 * Inserts the midpoint of the segment ending at the given point, placing it just before that
	 * point. For example, with points (0,0),(4,2) and at=(4,2), i is 1 and (2,1) is inserted at
	 * index 1. The first point has no segment leading to it, so nothing happens for it.
	 */
	private void splitLine(Vector2f at)
	{
		int i = points.indexOf(at);
		if (i==0)
			return;
		
		if (points.size() < 2)
			return;
		
		Vector2f prevPoint = points.get(i-1);
		Vector2f midPoint = new Vector2f(0.5f*(prevPoint.x+at.x),0.5f*(prevPoint.y+at.y));
		points.add(i, midPoint);
	}
	
	/**
	 * Replaces all points with the polygon's vertices shifted by (x,y). For example, vertex (1,2)
	 * with x=10, y=5 becomes (11,7).
	 */
	public void setPointsFromPolygon(Polygon poly, float x, float y)
	{
		points.clear();
		editPoint = null;
		for (int i=0; i<poly.getPointCount(); i++)
		{
			float[] p = poly.getPoint(i);
			points.add(new Vector2f(p[0]+x,p[1]+y));
		}
	}
}
