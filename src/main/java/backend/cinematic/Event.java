package backend.cinematic;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

/** Something happening on a cinematic layer, from its begin frame to its end frame (both included). */
public abstract class Event
{
	private int begin;
	private int end;
	
	public Event(int begin, int end)
	{
		this.begin = begin;
		this.end = end;
	}
	
	public int getBegin() { return begin; }
	public int getEnd() { return end; }
	
	/** Progress through the event: 0 at the begin frame, 1 at the end frame, clamped to [0,1]. */
	public float getProgressRatio(int frame)
	{
		if (end == begin) return 1;
		
		float p = (frame - begin) / (float)(end - begin);
		if (p < 0) p = 0;
		if (p > 1) p = 1;
		return p;
	}
	
	/** Called when the event becomes the active one of its layer. */
	public void onEnter()
	{
	}
	
	/** Called when the event stops being the active one of its layer. */
	public void onQuit()
	{
	}
	
	/** Draws or acts for the given frame. */
	public abstract void read(int frame, Graphics gfx, StateBasedGame game, GameContainer gc);
}
