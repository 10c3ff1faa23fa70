package backend;

import org.newdawn.slick.Color;

/** Static math helpers. */
public class MathHelper
{
	/** Random value in [-a, a]. */
	public static float randS(float a)
	{
		return (float)(Math.random() * 2 - 1) * a;
	}
	
	/** Random value in [min, max). */
	public static float randFloat(float min, float max)
	{
		return min + (float)Math.random() * (max - min);
	}
	
	/** Random integer in [min, max], max included. */
	public static int randInt(int min, int max)
	{
		return min + (int)(Math.random() * (max - min + 1));
	}
	
	public static float distance(float x1, float y1, float x2, float y2)
	{
		float dx = x2 - x1, dy = y2 - y1;
		return (float)Math.sqrt(dx * dx + dy * dy);
	}
	
	public static float deg2rad(float deg)
	{
		return deg * (float)Math.PI / 180f;
	}
	
	public static float rad2deg(float rad)
	{
		return rad * 180f / (float)Math.PI;
	}
	
	/** Modulo that is never negative: the result is in [0, b[ for a positive b. */
	public static float fmod(float a, float b)
	{
		float r = a % b;
		if (r < 0) r += b;
		return r;
	}
	
	/** Fractional part, x - floor(x). */
	public static float frac(float x)
	{
		return x - (float)Math.floor(x);
	}
	
	public static float sq(float x)
	{
		return x * x;
	}
	
	/** Writes from + (to - from) * t into out, alpha included. */
	public static void interpolateColor(Color out, Color from, Color to, float t)
	{
		out.r = from.r + (to.r - from.r) * t;
		out.g = from.g + (to.g - from.g) * t;
		out.b = from.b + (to.b - from.b) * t;
		out.a = from.a + (to.a - from.a) * t;
	}
}
