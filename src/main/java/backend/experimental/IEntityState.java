package backend.experimental;

import shooter.entities.Entity;

/** State of an entity. */
public interface IEntityState {
	/**
	 * On a state change, the old state's onLeave and then the new state's onEnter run before tick.
	 */
	public void onEnter(Entity e);
	public void onLeave(Entity e);
	public void tick(Entity e);
}
