/*
 * A Slick game state for drawing polygons in a view one unit tall. Each update converts the mouse
 * position into view coordinates and stores it in editPos, which the input handlers and the
 * renderer then read instead of their own pixel arguments. mode switches between trace (left
 * clicks append points), edit (press near a point and drag it) and circle (press sets a center,
 * release appends OVAL_POINTS points on a circle). Enter turns the current points into a finished
 * Polygon, and S saves the points to polygons.xml through PolygonPoints. Escape switches to state
 * 6.
 */
package shooter.designer;

import backend.View;
import backend.XMLTools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class PolygonEditor extends BasicGameState
{
	private final static byte MODE_FREE_TRACE = 0;
	private final static byte MODE_EDIT = 1;
	private final static byte MODE_TRACE_OVAL = 2;
	
	/**
	 * In view units; with the view one unit tall, 0.01 is a hundredth of the screen height.
	 */
	private final static float POINT_HANDLE_RADIUS = 0.01f;
	private final static int OVAL_POINTS = 16;
	

	private int stateID;
	private ArrayList<Vector2f> points;
	private ArrayList<Polygon> polygons;
	private View view;
	private Vector2f editPos,editPoint;
	private Vector2f ovalCenter;
	/**
	 * Starts at 0, which is MODE_FREE_TRACE, because byte fields default to zero.
	 */
	private byte mode;
	
	public PolygonEditor(int stateID)
	{	
		this.stateID = stateID;
	}
	
	@Override
	public void init(GameContainer gc, StateBasedGame game) throws SlickException 
	{
		points = new ArrayList<Vector2f>();
		editPos = new Vector2f();
		view = new View(gc);
		polygons = new ArrayList<Polygon>();
	}

	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException 
	{
		gfx.setBackground(Color.darkGray);
		gfx.pushTransform();
		
		// AspectRatio setzen
		float ratio = gc.getWidth() / (float)gc.getHeight();
		// Width is the aspect ratio and height is 1, so a unit has the same length on both axes;
		// for example, an 800x600 window gives a view about 1.333 wide and 1 tall.
		view.getBounds().setOriginAndSize(0, 0, ratio, 1);
		view.look(gfx, gc);
		
		// Hintergrund
		gfx.setColor(Color.black);
		// Fills the unit square, the same area the grid covers.
		gfx.fillRect(0,0,1,1);
		
		renderEditPolygon(gfx);
	    renderPolygons(gfx);
		renderGrid(gfx);
		
		gfx.popTransform();
		
		// auf Bildschirm aufmalen
		renderInfos(gfx, gc);
	}

	private void renderInfos(Graphics gfx, GameContainer gc) 
	{
		gfx.pushTransform();
			gfx.translate(gc.getWidth()-250,10);
			String debugText = "x = " + editPos.x + "\ny = " + editPos.y;
			gfx.setColor(Color.white);
			gfx.drawString(debugText,  0, 0);
			gfx.translate(0,50);
			
			String modeStr = "Mode : ";
			if (mode == MODE_EDIT)
				modeStr += "edit";
			else if (mode == MODE_FREE_TRACE)
				modeStr += "trace";
			else if (mode == MODE_TRACE_OVAL)
				modeStr += "circle";
			
			gfx.drawString(modeStr, 0, 0);
			gfx.translate(0,20);
			
			String howto = 
					"----------------------\n" +
					"[Back] : erase last polygon\n" +
					"[T] : trace mode\n" +
					"[E] : edit mode\n" +
					"[C] : circle mode\n"+
					"[X] : erase points\n" +
					"[S] : save";
			gfx.drawString(howto, 0, 0);
		gfx.popTransform();
	}

	private void renderPolygons(Graphics gfx) 
	{
		gfx.setLineWidth(2.0f);
		Color fillColor = new Color(255,255,255,64);
		for (Polygon p : polygons)
		{
			gfx.setColor(Color.white);
			gfx.draw(p);
			gfx.setColor(fillColor);
			gfx.fill(p);
		}
	}

	private void renderEditPolygon(Graphics gfx) 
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
		
		gfx.setColor(Color.yellow);
		gfx.setLineWidth(1.0f);
		// In trace mode a rubber-band line runs to the cursor. In circle mode the preview circle's
		// radius is the distance from the center to the cursor, the same radius mouseReleased
		// uses.
		if (mode == MODE_FREE_TRACE) // free trace
		{
			if (last != null)
				gfx.drawLine(last.x, last.y, editPos.x, editPos.y);
			
		} else if (mode == MODE_TRACE_OVAL) { // trace ellipse
			
			if (ovalCenter != null)
			{
				float d = ovalCenter.distance(editPos);
				gfx.drawOval(ovalCenter.x-d, ovalCenter.y-d, 2*d, 2*d, OVAL_POINTS);
			}
		}
	}

	public void renderGrid(Graphics gfx) 
	{	
		gfx.setLineWidth(1.0f);
		gfx.setColor(new Color(32,32,32));
		
		// Rechteckgitter
		float step = .1f;
		// Grid lines every tenth of a unit across the unit square.
		for (float x = 0; x < 1; x += step)
			gfx.drawLine(x, 0, x, 1);
		for (float y = 0; y < 1; y += step)
			gfx.drawLine(0, y, 1, y);
	}
	
	public void update(GameContainer gc, StateBasedGame game, int delta) throws SlickException 
	{
		Input input = gc.getInput();
		// Refreshed every frame, so the mouse handlers use the position from the latest update.
		editPos = view.convertCoords(gc, input.getMouseX(), input.getMouseY());
		
		if (input.isKeyDown(Input.KEY_ESCAPE))
			game.enterState(6);
	}
	
	public void makePolygonFromPoints()
	{
		// Fewer than three points enclose no area, so nothing is added. The points are not cleared
		// afterwards and stay on screen for further editing.
		if (points.size() < 3)
			return;
		
		Polygon poly = new Polygon();
		
		for (Vector2f p : points)
			poly.addPoint(p.x, p.y);
		
		polygons.add(poly);
	}

	@Override
	public void mousePressed(int button, int x, int y) 
	{
		if (mode == MODE_FREE_TRACE)
		{
			if (button == Input.MOUSE_LEFT_BUTTON)
			{
				points.add(new Vector2f(editPos));
			} else {
				// Any button other than left ends tracing and switches to edit mode.
				mode = MODE_EDIT; 
			}
			
		} else if (mode == MODE_EDIT) {
			
			// The loop does not stop at a hit, so where handles overlap, the last matching point
			// in the list is selected.
			for (Vector2f p : points)
			{
				if (p.distance(editPos) < POINT_HANDLE_RADIUS)
					editPoint = p;
			}
			
		} else if (mode == MODE_TRACE_OVAL) {
			
			if (button == Input.MOUSE_LEFT_BUTTON)
			{
				ovalCenter = new Vector2f(editPos);
				
			} else {
				mode = MODE_EDIT; 
			}
		}
	}
	
	@Override
	public void mouseDragged(int oldx, int oldy, int newx, int newy) 
	{	
		if (mode == MODE_EDIT && editPoint != null)
			editPoint.set(editPos);
	}
	
	@Override
	public void mouseReleased(int button, int x, int y) 
	{
		// Every release ends a drag.
		editPoint = null;
		
		if (ovalCenter != null) // Abschluss für Ellipse
		{
			float d = ovalCenter.distance(editPos);
			// Points are spaced 2π/16 apart, starting at angle 0. For example, center (0.5,0.5)
			// released at (0.6,0.5) gives d=0.1 and a first point at (0.6,0.5). The points are
			// appended after any points already traced.
			final float step = (float)Math.PI*2f / OVAL_POINTS;
			float t = 0;
			
			for (int i=0; i<OVAL_POINTS; i++)
			{
				Vector2f p = new Vector2f(ovalCenter.x + d*(float)Math.cos(t),
										  ovalCenter.y + d*(float)Math.sin(t));
				points.add(p);
				t += step;
			}
			
			ovalCenter = null;
		}
	}
	
	@Override
	public void keyPressed(int key, char c) 
	{
		if (key == Input.KEY_BACK)  // del back last polygon
		{
			if (!polygons.isEmpty())
				polygons.remove(polygons.size()-1);
			
		} else if (key == Input.KEY_E) {
		
			mode = MODE_EDIT;

		} else if (key == Input.KEY_T) {
			
			mode = MODE_FREE_TRACE;
			
		} else if (key == Input.KEY_C) {
			
			mode = MODE_TRACE_OVAL;
			
		} else if (key == Input.KEY_ENTER) { 
		
			makePolygonFromPoints();
			
		} else if (key == Input.KEY_X) { 
			
			// Clears only the unfinished points; finished polygons stay.
			points.clear();
			
		} else if (key == Input.KEY_S) {
			
			try 
			{
				// Saves the current point list, not the finished polygons, to a path relative to
				// the working directory; on failure the stack trace is printed and editing
				// continues.
				XMLTools.encodeToFile(new PolygonPoints(points), "polygons.xml");
				System.out.println("Saved.");
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public int getID() 
	{
		return stateID;
	}
}
