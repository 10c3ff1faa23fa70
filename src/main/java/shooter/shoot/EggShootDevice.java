/*
 * Shoot device that launches an egg built from the given entity definition instead of a ball shot;
 * the ADN delay upgrade still applies, the damage upgrade does not.
 */
package shooter.shoot;

import org.newdawn.slick.geom.Vector2f;

import shooter.EntityDef;
import shooter.entities.Egg;
import shooter.entities.Entity;

public class EggShootDevice extends BasicShootDevice
{
	private EntityDef spawnDef;
	
	public EggShootDevice(int delayTime, EntityDef spawnDef)
	{
		super(delayTime);
		this.spawnDef = spawnDef;
	}
	
	protected Entity createShot(Entity shooter, Vector2f spawnPos)
	{
		return new Egg(
			shooter.getLevel(),
			spawnPos.x, spawnPos.y,
			spawnDef);
	}
	
}
