/*
 * An effect that wanders by random walk. Each update nudges its heading by a small random amount
 * and sets the velocity to length 25 along that heading. It disposes itself once its lifetime
 * passes 6000. RenderVirus draws it with the heading converted to degrees.
 */
package shooter.effects;

import backend.MathHelper;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Effect;
import shooter.render.RenderVirus;

public class DisplayVirus extends Effect 
{
	private RenderVirus renderer;
	private float angle;
	
	public DisplayVirus(float x, float y) 
	{
		super(x, y);
		renderer = new RenderVirus();
		// Random starting heading over roughly the full circle.
		angle = MathHelper.randFloat(-3.1415f, 3.1415f);
	}

	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta) 
	{
		super.update(gc, game, delta);
		angle += MathHelper.randS(0.1f);
		velocity.x = 25f*(float)Math.cos(angle);
		velocity.y = 25f*(float)Math.sin(angle);
		
		if (getLifeTime() > 6000f) // 6 Sekunden anzeigen
		{
			dispose();
		}
	}
	
	
	@Override
	public float getLength() 
	{
		return 1.0f;
	}
	
	@Override
	protected void renderEffect(GameContainer gc, StateBasedGame game, Graphics gfx) 
	{
		renderer.render(gfx, MathHelper.rad2deg(angle), getLength(), getSpeed(), getLifeTime());
	}

}
