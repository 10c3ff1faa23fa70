/*
 * Each update pushes the half vertically, up at -8 or down at 8, while a sine or cosine of the
 * lifetime sways it sideways. It also spawns one white Particle that only fades out, at a random x
 * across its width, into the level. It disposes after a lifetime of 20000.
 */
package shooter.effects;

import backend.MathHelper;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Effect;
import shooter.Level;
import shooter.render.RenderPill;

/** 
 * Eine Haelfte einer Pille, die je nach Haelfte nach oben oder unten treibt
 * und dabei laufend Partikel abgibt. */
public class PillPart extends Effect 
{
	private Level level;
	private float size;
	private boolean up;
	
	public PillPart(Level level, float x, float y, float size, boolean up) 
	{
		super(x, y);
		this.up = up;
		this.size = size;
		this.level = level;
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta) 
	{
		super.update(gc, game, delta);
		
		// Delta divided by 1000 before it is passed to accelerate.
		final float ds = (float)delta/1000;
		if (up)
			accelerate(4.0f*(float)Math.sin(getLifeTime()/500), -8.0f, ds);
		else
			accelerate(4.0f*(float)Math.cos(getLifeTime()/500), 8.0f, ds);
		
		final float r = size/2;
		// One particle per update, so the emission rate follows the update rate.
		Particle p = new Particle(MathHelper.randFloat(getX()-r, getX()+r), getY());
		p.setFadeOut(true);
		p.setColor(1, 1, 1);
		level.spawn(p);
		
		if (getLifeTime() > 20000)
			dispose();
	}

	@Override
	public float getLength() 
	{
		return size;
	}
	
	@Override
	protected void renderEffect(GameContainer gc, StateBasedGame game, Graphics gfx) 
	{
		RenderPill.draw(gfx, up, size, 0.0f);
	}

}
