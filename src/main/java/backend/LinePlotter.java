package backend;

import org.newdawn.slick.Graphics;

/** Draws a polyline one point at a time, with the current color and line width. */
public class LinePlotter
{
	private boolean hasPrevious;
	private float prevX, prevY;
	
	public LinePlotter()
	{
	}
	
	/** Forgets the previous point, so the next one begins a new, unconnected line. */
	public void start()
	{
		hasPrevious = false;
	}
	
	/** Draws a line from the previous point to (x, y), which becomes the previous point. */
	public void plot(Graphics g, float x, float y)
	{
		if (hasPrevious) g.drawLine(prevX, prevY, x, y);
		prevX = x;
		prevY = y;
		hasPrevious = true;
	}
}
