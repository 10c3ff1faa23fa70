package backend;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/**
 * Debug graph of the last 100 values (for example frame times in ms), one pixel apart.
 * The range [min, max] fills the graph height; values outside it are clamped.
 */
public class PerformanceGraph
{
	private static final int SAMPLES = 100;
	private static final Color BACKGROUND = new Color(0, 0, 0, 128);
	private static final Color LINE = new Color(0, 255, 0);
	
	private float min, max;
	/** Ring buffer; next is the index of the oldest sample. */
	private float[] values = new float[SAMPLES];
	private int next;
	
	public PerformanceGraph(float min, float max)
	{
		this.min = min;
		this.max = max;
	}
	
	/** Appends a value and drops the oldest one. */
	public void pushNextValue(long v)
	{
		values[next] = v;
		next = (next + 1) % SAMPLES;
	}
	
	/** Draws the graph, 100 px wide, with its top-left corner at (x, y). Oldest value on the left. */
	public void render(Graphics g, int x, int y, int height)
	{
		Color oldColor = g.getColor();
		
		g.setColor(BACKGROUND);
		g.fillRect(x, y, SAMPLES, height);
		
		g.setColor(LINE);
		float prevY = 0;
		for (int i = 0; i < SAMPLES; i++)
		{
			float v = values[(next + i) % SAMPLES];
			float k = (max > min) ? (v - min) / (max - min) : 0;
			if (k < 0) k = 0;
			if (k > 1) k = 1;
			float py = y + height - k * height;
			if (i > 0) g.drawLine(x + i - 1, prevY, x + i, py);
			prevY = py;
		}
		
		g.setColor(oldColor);
	}
}
