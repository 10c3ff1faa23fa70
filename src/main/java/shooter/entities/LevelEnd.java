/*
 * Marks a fixed point that ends the level when the player comes near it. Each update advances the
 * renderer, and once the player is closer than CONTACT_RADIUS while the level is unfinished, the
 * player leaves its host, the level finishes and a green shockwave spawns. Def rebuilds the entity
 * from its position alone.
 */
package shooter.entities;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

import shooter.EntityDef;
import shooter.Level;
import shooter.effects.Shockwave;
import shooter.render.RenderLevelEnd;

/**
 * Reaching this entity ends the level.
 * 
 * 
 */
public class LevelEnd extends BodylessStaticEntity
{
	/** Render radius of the end */
	private static final float RADIUS = 24.0f;
	/** Distance to the player that ends the level */
	private static final float CONTACT_RADIUS = 5.0f;
	
	/** Position of the end */
	private Vector2f pos;
	
	/** Renderer of the level end */
	private RenderLevelEnd renderer;
	
	
	public LevelEnd(Level level, float x, float y)
	{
		super(level, x, y);
		pos = new Vector2f(x, y);
		renderer = new RenderLevelEnd();
	}

	@Override
	public float getBodyLength()
	{
		// With RADIUS at 24, the reported body length is 96.
		return RADIUS*4;
	}

	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta)
	{
		super.update(gc, game, delta);
		
		// Update renderer
		renderer.update(getLevel(), getX(), getY());
		
		// Distance to player
		if(getDistanceToPlayer() < CONTACT_RADIUS && getLevel().isFinished() == false)
		{
			// Finish level
			getLevel().player.leaveHost();
			getLevel().finish();
			
			getLevel().spawn(new Shockwave(getX(), getY(), 80, Color.green));
		}
	}
	
	@Override
	public float getX()
	{
		return pos.x;
	}

	@Override
	public float getY()
	{
		return pos.y;
	}
	
	@Override
	protected void renderEntity(GameContainer gc, StateBasedGame game, Graphics gfx)
	{
		gfx.pushTransform();
		gfx.translate(pos.x, pos.y);
		renderer.render(gfx, getLifeTime(), RADIUS);
		// Normal blending is restored before popping the transform, so later drawing starts in
		// normal mode whatever mode the renderer left.
		gfx.setDrawMode(Graphics.MODE_NORMAL);
		gfx.popTransform();
	}
	
	
	@Override
	public EntityDef getDef()
	{
		// Only x and y are saved, so the renderer and lifetime start fresh when the Def is turned
		// back into an entity.
		Def d = new Def();
		d.x = getX();
		d.y = getY();
		return d;
	}
	
	
	
	//
	// Def
	//
	public static class Def extends EntityDef
	{

		@Override
		public Entity createInstance(Level lvl)
		{
			return new LevelEnd(lvl, x, y);
		}
		
	}
	
}
