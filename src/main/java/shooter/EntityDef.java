package shooter;

import shooter.entities.Entity;

/**
 * An abstract class that defines a spawn point and builds the entity when
 * requested.
 */
public abstract class EntityDef
{
	public float x;
	public float y;
	
	/** Called when the entity is to be created. */
	public abstract Entity createInstance(Level level);
	
	/** A dummy definition that creates no entity. */
	public static class Dummy extends EntityDef
	{
		@Override
		public Entity createInstance(Level level) { return null; }
	}
}
