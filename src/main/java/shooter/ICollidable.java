package shooter;

import shooter.entities.Entity;

/**
 * An interface implemented by entities that can collide in the level.
 */
public interface ICollidable
{
	/** Called when the given entity has begin contact with this. */
	public void onContactBegin(Entity entity, float x, float y);
	
	/** Called when the given entity has ended contact with this. */
	public void onContactEnd(Entity entity, float x, float y);
}
