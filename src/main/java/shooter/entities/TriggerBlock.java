package shooter.entities;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

import shooter.EntityDef;
import shooter.Game;
import shooter.Level;
import shooter.content.Sounds;
import shooter.designer.PolygonPoints;
import shooter.effects.Shockwave;

/**
 * A trigger that closes the way with a block once the player has passed it.
 * 
 * 
 */
public class TriggerBlock extends BodylessStaticEntity
{
	/** Trigger distance from the player */
	private static final float TRIGGER_DISTANCE = 10.0f;

	/** Center of the trigger */
	private Vector2f midPos;
	
	public TriggerBlock(Level level, float x, float y)
	{
		super(level, x, y);
		midPos = new Vector2f(x, y);
	}

	/**
	 * Close the way with a block between the walls above and below
	 */
	protected void close()
	{
		// Casts up to 50 units at −π/2 and +π/2 to find the walls. The shockwave loop assumes p1.y
		// < p2.y.
		Vector2f p1 = getRaycastToNextBlock(-1.57075f, 50);
		Vector2f p2 = getRaycastToNextBlock(1.57075f, 50);
		
		// Create the path
		ArrayList<Vector2f> points = new ArrayList<Vector2f>();
		
		// A quad 2 units wide, spanning the gap from p1 to p2.
		points.add(new Vector2f(p1.x-1, p1.y));
		points.add(new Vector2f(p1.x+1, p1.y));
		points.add(new Vector2f(p2.x+1, p2.y));
		points.add(new Vector2f(p2.x-1, p2.y));
		
		// Find the origin
		Vector2f origin = new Vector2f(points.get(0));
		// The minimum x and y become the origin, so polygon points are relative. For p1=(10,−20)
		// and p2=(10,30), the origin is (9,−20) and the points are (0,0), (2,0), (2,50), (0,50).
		for(Vector2f p : points)
		{
			if(p.x < origin.x)
				origin.x = p.x;
			if(p.y < origin.y)
				origin.y = p.y;
		}
		// Create the poly
		Polygon poly = new Polygon();
		for(Vector2f p : points)
			poly.addPoint(p.x - origin.x, p.y - origin.y);
		
		
		Block b = new Block(getLevel(), p1.x, p1.y, poly);
		b.setFillColor(new Color(64, 128, 64));
		getLevel().spawn(b);

		// Sound
		Sounds.pop.play(1, 0.2f);
		Sounds.divide.play(0.5f);

		// Shockwaves along the block
		for(float y = p1.y; y < p2.y; y += 2.0f)
		{
			// One small shockwave every 2 units along the new block. None are spawned if p2.y ≤
			// p1.y.
			getLevel().spawn(new Shockwave(midPos.x, y, 4.0f, Color.pink));
		}
		
		// Disposing keeps close() from running again on later updates.
		dispose();
	}
	

	
	@Override
	public float getX()
	{
		return midPos.x;
	}
	
	@Override
	public float getY()
	{
		return midPos.y;
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta)
	{
		super.update(gc, game, delta);
		
		// Check player reach trigger
		if(getLevel().player != null && getLevel().player.isDisposed() == false)
		{
			// From left to right ONLY!
			if(((getLevel().player.getX()-getX()) >= TRIGGER_DISTANCE))
			{
				// Reach!
				close();
			}
		}
	}
	

	@Override
	public void onContactBegin(Entity other, float x, float y)
	{
	}
	
	@Override
	public void onContactEnd(Entity other, float x, float y)
	{
	}

	@Override
	public float getBodyLength()
	{
		return 2;
	}

	
	@Override
	protected void renderEntity(GameContainer gc, StateBasedGame game, Graphics gfx)
	{
		// Only rectangle in designer
		if(game.getCurrentStateID() == Game.LEVEL_EDITOR)
		{
			gfx.setLineWidth(2);
			gfx.setColor(Color.white);
			float w = 2;
			float h = 2;
			gfx.drawRect(midPos.x-0.5f*w, midPos.y-0.5f*h, w, h);
		}
	}
	
	
	//
	// Def
	//
	@Override
	public EntityDef getDef()
	{
		// Only the centre is saved; the block's shape is recomputed by raycasts when it closes.
		Def d = new Def();
		d.x = midPos.x;
		d.y = midPos.y;
		return d;
	}
	public static class Def extends EntityDef
	{
		public PolygonPoints points;

		@Override
		public Entity createInstance(Level lvl)
		{
			return new TriggerBlock(lvl, x, y);
		}
		
	}
}
