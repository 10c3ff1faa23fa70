/*
 * An expanding ring drawn with additive blending, optionally with a glow sprite, that can start
 * after a delay. While delay is nonzero, isVisible returns false and update counts the delay down.
 * When it runs out, startTime records the lifetime so the expansion is timed from that moment. The
 * ring grows from maxR/8 to maxR and fades to black over DURATION, after which the effect disposes
 * itself.
 */
package shooter.effects;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Effect;
import shooter.content.Sprites;

public class Shockwave extends Effect 
{
	private final static int DURATION = 200;
	private float maxRadius, baseRadius, radius; // rendering
	private Color baseColor,color,glowColor;
	private int delay,startTime;
	private boolean flash;
	
	public Shockwave(float x, float y, float maxR, Color tint)
	{
		super(x, y);
		maxRadius = maxR;
		baseRadius = maxR/8f;
		// Keeps the caller's Color object, while color is a separate copy that render overwrites.
		baseColor = tint;
		color = new Color(baseColor);
		glowColor = new Color(255,255,255);
		flash = true;
	}
	
	public void setFlash(boolean on)
	{
		flash = on;
	}
	
	public void setDelay(int delay)
	{
		this.delay = delay;
	}

	@Override
	public boolean isVisible() 
	{
		if (delay == 0)
			return true;
		else
			return false;
	}
	
	@Override
	protected void renderEffect(GameContainer gc, StateBasedGame game, Graphics gfx) 
	{
		// k is expansion progress from 0 to 1. For example, with maxR 16, halfway gives radius 2 +
		// 14×0.5 = 9.
		float k = (getLifeTime()-startTime) / (float)DURATION;
		radius = baseRadius + (maxRadius-baseRadius)*k;
		
		k = 1-k;
		color.r = k*baseColor.r;
		color.g = k*baseColor.g;
		color.b = k*baseColor.b;
		
		gfx.setColor(color);
		gfx.setLineWidth(16f);
		
		gfx.setDrawMode(Graphics.MODE_ADD);
			// radius is used as the ring's diameter, centered on the origin.
			gfx.drawOval(-radius/2, -radius/2, radius, radius);
			if (flash)
			{
				// The glow color lies halfway between the tint and white, dimmed by the same k as
				// the ring.
				glowColor.r = k*0.5f*(baseColor.r+1);
				glowColor.g = k*0.5f*(baseColor.g+1);
				glowColor.b = k*0.5f*(baseColor.b+1);
				final float gr = 2.5f*maxRadius;
				gfx.drawImage(Sprites.glow, -gr, -gr, gr, gr, 0, 0, Sprites.glow.getWidth(), Sprites.glow.getHeight(), glowColor);
			}
		gfx.setDrawMode(Graphics.MODE_NORMAL);
	}

	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta) 
	{
		super.update(gc, game, delta);
		
		if (delay > 0)
		{
			delay -= delta;
			if (delay > 0)
				return;
			
			// Any overshoot below zero is dropped, and the expansion is timed from this update's
			// lifetime.
			delay = 0;
			startTime = getLifeTime();
		}
		
		if (getLifeTime()-startTime > DURATION)
			dispose();
	}

	@Override
	public float getLength() 
	{
		// Zero until the first render computes radius.
		return radius;
	}
}
