package shooter.entities;

import backend.MathHelper;

import java.util.ArrayList;

import org.newdawn.slick.geom.Vector2f;

import shooter.EntityDef;
import shooter.Level;
import shooter.Path;

/**
 * A tube which regularly spawns entities.
 * 
 * 
 */
public class SpawnerTube extends Tube
{
	/** Maximum range to spawn */
	private static final int SPAWN_CHECK_RADIUS = 40;
	/** Maximum number of spawns around the corner and in the check radius */
	private static final int MAX_SPAWNS = 1;
	
	/** Entity that spawns inside the tube */
	private EntityDef spawnDef;
	
	
	public SpawnerTube(Level level, ArrayList<Vector2f> points, EntityDef def)
	{
		super(level, points);
		spawnDef = def;
	}

	@Override
	protected void onBallEnd()
	{
		super.onBallEnd();
		
		// Check for spawn
		if(checkSpawnConditions())
		{
			// The egg leaves the exit within ±0.3927 rad of the exit angle. The angle is converted
			// to degrees because that is the unit this Vector2f constructor takes.
			Vector2f p = getExitPos();
			Egg e = new Egg(getLevel(), p.x, p.y, spawnDef);
			// Get outside of the pipe with some random angle
			Vector2f v = new Vector2f(MathHelper.rad2deg(getExitAngle()+MathHelper.randS(0.3926991f)));
			// Speed 20 with a random offset from randS(10).
			v.scale(20+MathHelper.randS(10));
			e.setSpeed(v.x, v.y);
			// Tagging the egg with this tube's ID lets checkSpawnConditions count it.
			e.setSpawnerID(getID());
			getLevel().spawn(e);
		}
	}
	
	/**
	 * Return true if can spawn
	 * @return
	 */
	protected boolean checkSpawnConditions()
	{
		// Must be near the player
		if(getDistanceToPlayer() >= SPAWN_CHECK_RADIUS)
			return false;
		
		// Get the entities around
		Vector2f p = getExitPos();
		// The square is 80 wide (a half-size of 40) and centred on the exit. With MAX_SPAWNS at 1,
		// a new egg appears only when none of this tube's spawns is inside it.
		ArrayList<Entity> entities = getLevel().getEntitiesInCenteredRect(p.x, p.y, SPAWN_CHECK_RADIUS, SPAWN_CHECK_RADIUS);
		
		// Count our spawns around
		int count = 0;
		for(Entity e : entities)
		{
			if(e.getSpawnerID() == getID())
				count++;
		}
		
		// Can spawn!
		if(count < MAX_SPAWNS)
			return true;
		
		// Can't spawn
		return false;
	}
	

	
	@Override
	public float getX()
	{
		// The position reported is the last path point, the exit end.
		return getPath().getX(getPath().getPointCount()-1);
	}
	
	@Override
	public float getY()
	{
		return getPath().getY(getPath().getPointCount()-1);
	}
	
	
	//
	// Def
	//
	@Override
	public EntityDef getDef()
	{
		Def d = new Def();
		// The path is copied; spawnDef is shared with the def.
		d.path = new Path(getPath());
		d.spawnDef = spawnDef;
		return d;
	}
	public static class Def extends EntityDef
	{
		/** Tube path */
		public Path path;
		/** Entity that spawns inside the tube */
		public EntityDef spawnDef;
		
		@Override
		public Entity createInstance(Level lvl)
		{
			return new SpawnerTube(lvl, path.getPointsAsList(), spawnDef);
		}
		
	}
	
	

}
