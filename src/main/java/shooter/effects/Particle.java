/*
 * A green sprite drawn with additive blending, whose velocity gets random jitter of up to activity
 * on each update and whose brightness follows fadeTime. By default it brightens over DURATION,
 * then switches to fading and dims over another DURATION before disposing. Calling
 * setFadeOut(true) beforehand makes it only dim.
 */
package shooter.effects;

import backend.MathHelper;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Effect;
import shooter.content.Sprites;

/** Ein einfaches Partikel, das in 2 Sekunden aufleuchtet und danach in 2 Sekunden verblasst. */
public class Particle extends Effect 
{
	public static final int DURATION = 2000;
	private Color baseColor;
	private Color color;
	private boolean fadeOut;
	private int fadeTime;
	private float activity;
	private float radius;

	public Particle(float x, float y) 
	{
		super(x, y);
		// Radius between 0.1 and 0.3.
		radius = (float)(0.1f + 0.2f*Math.random());
		baseColor = new Color(0, 1, 0);
		fadeTime = DURATION;
		activity = 0.2f;
		color = new Color(baseColor);
	}

	public void setActivity(float amount)
	{
		activity = amount;
	}
	
	public void setFadeOut(boolean fade)
	{
		fadeOut = fade;
	}

	/**
	 * Takes effect on the next render, because color is recomputed from baseColor every frame.
	 */
	public void setColor(float r, float g, float b)
	{
		baseColor.r = r;
		baseColor.g = g;
		baseColor.b = b;
	}
	
	@Override
	protected void renderEffect(GameContainer gc, StateBasedGame game, Graphics gfx) 
	{
		// k rises from 0 to 1 while fading in and falls from 1 to 0 while fading out, then is
		// scaled to a peak of 0.4. For example, fadeTime 1000 gives 0.5, which becomes 0.2.
		float k = (float)fadeTime/DURATION;
		if (!fadeOut)
			k = 1-k;
		
		k *= 0.4f;
			
		color.r = k*baseColor.r;
		color.g = k*baseColor.g;
		color.b = k*baseColor.b;
		
		gfx.setDrawMode(Graphics.MODE_ADD);
			// The sprite spans -radius to radius around the origin; with additive blending a
			// darker color shows fainter, so scaling color acts as fading.
			gfx.drawImage(Sprites.particle, -radius, -radius, radius, radius, 0, 0, Sprites.particle.getWidth(), Sprites.particle.getHeight(), color);
		gfx.setDrawMode(Graphics.MODE_NORMAL);
	}

	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta) 
	{
		super.update(gc, game, delta);
		
		fadeTime -= delta;
		
		velocity.x += MathHelper.randS(activity);
		velocity.y += MathHelper.randS(activity);
		
		if (fadeTime <= 0)
		{
			if (fadeOut)
			{
				fadeTime = 0;
				dispose();
				
			} else { // alternate : fade in and out over lifetime
				
				// Restarting the timer and setting fadeOut makes the second half of the lifetime
				// the fade-out.
				fadeTime = DURATION;
				fadeOut = true;
			}
		}
	}


	@Override
	public float getLength() 
	{
		return radius;
	}

}
