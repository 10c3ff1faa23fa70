/*
 * Flattens a list of points into an interleaved x,y array, for example (1,2),(3,4) becomes
 * [1,2,3,4], or copies such an array; PolygonEditor passes it to XMLTools for saving.
 */
package shooter.designer;

import java.util.ArrayList;

import org.newdawn.slick.geom.Vector2f;

public class PolygonPoints 
{
	public float[] data;
	public PolygonPoints(ArrayList<Vector2f> pointsList)
	{
		int i=0;
		data = new float[2*pointsList.size()];
		for (Vector2f p : pointsList)
		{	
			data[i] = p.x;
			data[i+1] = p.y;
			i += 2;
		}
	}
	
	public PolygonPoints(float[] d)
	{
		data = new float[d.length];
		for (int i=0; i<data.length; i++)
			data[i] = d[i];
	}
}
