/*
 * Spawns projectiles from an entity and enforces a cooldown between shots. shoot finds the spawn
 * point at the shooter's edge and recomputes damage and delay from the virus ADN SHOOT step. It
 * then builds the shot through the overridable createShot, pushes and spawns it, and restarts the
 * cooldown. update counts the cooldown down and canShoot reports when it reaches zero; shoot does
 * not check canShoot itself.
 */
package shooter.shoot;

import org.newdawn.slick.geom.Vector2f;

import shooter.entities.BallShot;
import shooter.entities.Entity;
import shooter.entities.IVirus;
import shooter.entities.LivingEntity;
import shooter.entities.items.ADN;

public class BasicShootDevice
{
    private int baseDelayTime;
    private int baseDamage;
    private int improvedDelayTime;
    private int improvedDamage;
    private int remainingDelayTime;
    
    private int lastShootTime;
	
    public BasicShootDevice(int delayTime)
    {
    	this(delayTime, 1);
    }
    
    public BasicShootDevice(int delayTime, int damage)
    {
    	this.baseDelayTime = delayTime;
    	this.baseDamage = damage;
    }
    
    protected void recomputeImprovements(Entity shooter)
    {
		// Starts from the base values on each call so upgrades never stack across shots.
		improvedDelayTime = baseDelayTime;
		improvedDamage = baseDamage;
		
		if(LivingEntity.class.isInstance(shooter))
		{
			IVirus virus = ((LivingEntity)shooter).getVirus();
			if(virus != null)
			{
				// Step of the first ADN type
				int attack_level = virus.getADNLevel().getStep(ADN.SHOOT);
				if(attack_level >= 1)
				{
					// With level 1 or more, a base delay of 400 becomes 300.
					improvedDelayTime = (int)(0.75f * baseDelayTime);
				}
				if(attack_level >= 2)
				{
					// Level 3 with base damage 1 gives 3.
					improvedDamage = baseDamage + attack_level - 1;
				}
			}
		}
    }
    
    public int getBaseDamage()
    {
    	return baseDamage;
    }
    
    public void setBaseDamage(int d)
    {
    	baseDamage = d;
    }

    public void setBaseDelayTime(int d)
    {
    	baseDelayTime = d;
    }
    
    public void update(int delta)
    {
        // Decrement time
        if(remainingDelayTime > 0)
        {
            remainingDelayTime -= delta;
            // Clamped to zero because canShoot tests for exactly zero.
            if(remainingDelayTime < 0)
                remainingDelayTime = 0;
        }
    }
    
    public boolean canShoot()
    {
        if(remainingDelayTime == 0)
            return true;
        return false;
    }
    
    public final void shoot(Entity shooter)
    {
    	shoot(shooter, shooter.getLookAngle());
    }
    
    public final void shoot(Entity shooter, float angle)
    {
    	shoot(shooter, new Vector2f((float)Math.cos(angle), (float)Math.sin(angle)));
    }
    
	protected Entity createShot(Entity shooter, Vector2f spawnPos)
	{
		return new BallShot(
				shooter.getLevel(),
				shooter,
				spawnPos.x,
				spawnPos.y,
				improvedDamage);
	}
    
    public final void shoot(Entity shooter, Vector2f dir)
    {
		
		// The spawn point is dir scaled by half the body length from the shooter's position; this
		// is the body edge when dir has unit length, as the angle overloads give.
		Vector2f pos = new Vector2f(dir);
		pos.scale(shooter.getBodyLength() / 2.0f);
		pos.x += shooter.getX();
		pos.y += shooter.getY();
		
		// Must run before createShot, which reads improvedDamage.
		recomputeImprovements(shooter);
		
		Entity shot = createShot(shooter, pos);
		
		float force = shooter.isControlledByPlayer() ? 2000 : 1500;
		// The push is scaled by the shot's body mass.
		shot.accelerate(dir.x, dir.y, force * shot.getBodyMass());
		
		shooter.getLevel().spawn(shot);
		
		remainingDelayTime = improvedDelayTime;
		
		// Sound plays only when more than 50 lifetime units have passed since the previous shot,
		// so rapid bursts sound once; lastShootTime starts at 0, so a shot at lifetime 50 or less
		// is silent.
		if((shooter.getLifeTime() - lastShootTime) > 50)
			shooter.playShootSound();
		lastShootTime = shooter.getLifeTime();
		
    }
    
}
