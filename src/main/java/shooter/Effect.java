package shooter;

import backend.GameComponent;
import backend.geom.Rectangle;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

/** A bodiless visual effect living in the level, moved by its own velocity. */
public abstract class Effect extends GameComponent
{
	private float x, y;
	private int lifeTime;
	/** World units per second. */
	protected Vector2f velocity = new Vector2f();
	
	public Effect(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public float getX() { return x; }
	public float getY() { return y; }
	
	/** Milliseconds since the effect was created. */
	public int getLifeTime() { return lifeTime; }
	
	public float getSpeed() { return velocity.length(); }
	
	/**
	 * @param dt seconds since the last update
	 */
	public void accelerate(float ax, float ay, float dt)
	{
		velocity.x += ax*dt;
		velocity.y += ay*dt;
	}
	
	/** Size of the effect, used for its render bounds. */
	public abstract float getLength();
	
	/** Renders the effect around the local origin. */
	protected abstract void renderEffect(GameContainer gc, StateBasedGame game, Graphics gfx);
	
	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta)
	{
		lifeTime += delta;
		x += velocity.x*delta/1000f;
		y += velocity.y*delta/1000f;
	}
	
	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx)
	{
		gfx.pushTransform();
		gfx.translate(x, y);
		renderEffect(gc, game, gfx);
		gfx.popTransform();
	}
	
	@Override
	public boolean isVisible() { return true; }
	
	@Override
	public int getDrawOrder() { return 0; }
	
	@Override
	public void getRenderBounds(Rectangle bounds)
	{
		bounds.setCenterAndSize(x, y, getLength(), getLength());
	}
}
