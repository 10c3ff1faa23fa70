package shooter.entities;

import backend.Counter;
import backend.MathHelper;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Level;
import shooter.Player;
import shooter.Shield;
import shooter.content.Sounds;
import shooter.controllers.IEntityController;
import shooter.effects.RisingText;
import shooter.entities.items.ADN;
import shooter.entities.items.HealthBonus;
import shooter.entities.items.ScoreBonus;
import shooter.entities.items.ShieldBonus;
import shooter.render.RenderFace;

/**
 * Any entity with health points
 * 
 * 
 */
public abstract class LivingEntity extends Entity
{
	/** Current health */
	private int health;
	/** Health last frame */
	private int lastHealth;
	/** Maximum health points on spawn */
	private int maxHealth = 6;
	/** The face of the entity! */
	protected RenderFace face;
	/** Delay between being hurt */
	private Counter hurtDelayer;
	/** Virus in this entity */
	private IVirus virus;
	/** Remaining time before dying of poison */
	private int poisonDeathTime;

	/** Shield in this entity */
	private Shield shield;
	
	
	/**
	 * Spawns at full health, which is 6 unless setMaxHealth is called.
	 */
	public LivingEntity(Level level, float x, float y)
	{
		super(level, x,y);
		health = maxHealth;
	}
	
	protected void renderShield(Graphics gfx) {
		if(shield != null) {
			shield.render(gfx, getBodyLength() * .55f);
		}
	}
	
	/**
	 * Check if poisoned
	 * @return
	 */
	public boolean isPoisoned()
	{
		if(poisonDeathTime > 0)
			return true;
		return false;
	}

	/** Enable the shield */
	public void enableShield(int duration) {
		// Replaces any existing shield.
		shield = new Shield(duration);
	}

	/** Disable the shield */
	public void disableShield() {
		if(shield != null)
			shield = null;
	}

	/** Has a shield ? */
	public boolean hasShield() {
		if(shield != null && shield.isEnabled())
			return true;
		return false;
	}
	
	/**
	 * Poison the entity; it will die after the given number of seconds
	 * @param timeSeconds
	 */
	public void poison(float timeSeconds)
	{
		// The shield must go first. kill() goes through hurt(), and an active shield would absorb
		// the killing damage.
		disableShield();
		// Seconds become milliseconds, e.g. 2.5 becomes 2500. Anything under 0.001 s gives 0,
		// which means not poisoned.
		poisonDeathTime = (int) (timeSeconds*1000);
	}
	
	/** Set the virus in this entity */
	public void setVirus(IVirus v) {
		virus = v;
	}
	
	/**
	 * Get the virus of this entity or null.
	 * @return
	 */
	public IVirus getVirus() {
		return virus;
	}
	
	/** Set the delay between two hurts; 0 disables it */
	public void setHurtDelay(int delay)
	{
		if(delay == 0)
			hurtDelayer = null;
		else
			hurtDelayer = new Counter(delay); 
	}
	
	@Override
	public void onDestruction() {
		if(getHealth() == 0)
			onDeath();
		super.onDestruction();
	}
	
	/**
	 * lastHealth is sampled before poison or any other damage this update, so beenHurt() reports
	 * health lost since the previous update.
	 */
	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta)
	{
		// Has been hurt 
		lastHealth = getHealth();
		
		// Level is finished!
		if(getLevel().isFinished() && isPoisoned() == false)
		{
			Vector2f endPos = getLevel().getLevelEndPos();
			// Poison me baby! I'm too near the finish line
			if(MathHelper.distance(endPos.x, endPos.y, getX(), getY()) < 100)
			{
				// The isPoisoned() guard keeps the 0–3 s random delay from being rerolled every
				// frame. A roll that rounds to 0 ms is retried next update.
				poison(3.0f*(float)Math.random());
			}
		}
		
		// Poison update
		if(poisonDeathTime > 0)
		{
			poisonDeathTime -= delta;
			if(poisonDeathTime <= 0)
			{
				// Pinned to 0 so isPoisoned() turns false once the countdown ends.
				poisonDeathTime = 0;
				// Kill!
				kill();
			}
		}
		
		// Update face
		if(face != null)
			face.update(delta);
		
		if(shield != null)
			shield.update(delta);
		
		// Update delay
		if(hurtDelayer != null)
			hurtDelayer.update(delta);
		
		// Timers advance before the base update, and updateLiving runs last.
		super.update(gc, game, delta);
		
		updateLiving(gc, game, delta);
	}
	
	@Override
	public void setController(IEntityController ctrl)
	{
		super.setController(ctrl);
		
		// Face depends on who controls the entity
		if(face != null)
		{
			if(isControlledByPlayer())
				face.setState(RenderFace.KO);
			else
				face.setState(RenderFace.NORMAL);
		}
		
		if(isControlledByPlayer())
		{
			// Only player-controlled entities get a 200 ms grace period between hits; others take
			// every hit.
			setHurtDelay(200);
			enableShootSequence(false);
		}
		else
			setHurtDelay(0);
	}
	
	/**
	 * Update the living entity each frame.
	 */
	protected abstract void updateLiving(GameContainer gc, StateBasedGame game, int delta);
	
	/**
	 * Set the maximum health on spawn.
	 * Heals at the same time
	 * @param max
	 */
	public void setMaxHealth(int max)
	{
		setMaxHealth(max, true);
	}
	
	/**
	 * Set the maximum health on spawn
	 * @param max
	 */
	public void setMaxHealth(int max, boolean heal)
	{
		// Set
		maxHealth = max;
		// Heal
		if(heal == true)
			health = maxHealth;
		// Adjust
		else if(health > maxHealth)
			health = maxHealth;
	}
	
	/**
	 * Return true if enemy virus can infect this particular entity.
	 * @param v
	 * @return
	 */
	public boolean canBeInfected(IVirus v)
	{
		return false;
	}

	/**
	 * Get the number of time before the enemy virus spread again.
	 * @return
	 */
	public int getTimeForInfection()
	{
		return 0;
	}
	
	/**
	 * Force to set health
	 * @param h
	 */
	private void setHealth(int h)
	{
		health = h;
		// Health is clamped to [0, maxHealth]. onDestruction() calls onDeath() only when health is
		// exactly 0, which is why it is pinned there.
		if(health > maxHealth)
			health = maxHealth;
		// Here I DIE!!!
		if(health <= 0)
		{	
			System.out.println("Health is 0");
			health = 0;
			// Disappear!
			dispose();
		}
	}
	
	
	
	/**
	 * Current entity has been hurt by another entity
	 * @param damage
	 */
	public void hurt(int damage)
	{
		hurt(damage, true);
	}
	
	/**
	 * Current entity has been hurt by another entity, force hurt baby !
	 * 
	 * @param damage
	 * @param applyHurtDelay
	 */
	public void hurt(int damage, boolean applyHurtDelay)
	{
		
		// Zero or negative damage does nothing, so kill() at 0 health is a no-op.
		if(damage <= 0)
			return;
		
		// Player as shield
		if(hasShield())
		{
			// An active shield absorbs the whole hit, and the hurt delay is not restarted.
			System.out.println("Prevented by shield");
			shield.hit(damage);
			return;
		}
		
		// Still delayed
		if(applyHurtDelay && hurtDelayer != null && hurtDelayer.isEnd() == false)
		{
			// kill() passes applyHurtDelay false, so it is never blocked here.
			System.out.println("Prevented by delay");
			return;
		}
		
		// Hurt
		setHealth(getHealth() - damage);
		// Delay to be hurt
		if(applyHurtDelay && hurtDelayer != null)
			hurtDelayer.reset();
		// Entity has been hurt
		onBeenHurt();
		
	}
	
	/**
	 * Heal to full health!
	 */
	public void heal()
	{
		setHealth(getMaxHealth());
	}
	
	/**
	 * Heal... or not!
	 * @param h
	 */
	public void heal(int h)
	{
		// Non-positive amounts are ignored; setHealth caps the result at max health.
		if(h > 0) {
			setHealth(getHealth() + h);
		}
			
	}
	
	/**
	 * Get current health
	 * @return
	 */
	public int getHealth()
	{
		return health;
	}
	
	
	/**
	 * Return true if this entity has been hurt last frame.
	 * @return
	 */
	public boolean beenHurt()
	{
		if(lastHealth > health)
			return true;
		return false;
	}
	
	/**
	 * Called by this entity when it has been hurt.
	 * 
	 */
	protected void onBeenHurt()
	{
		if(isControlledByPlayer())
		{
			// Player gets hurt baby!
			getLevel().viewRef.shake();
			// Hurt buddy
			Sounds.hurt.play();
		}
	}
	
	/**
	 * Spawn some dropped items!
	 */
	protected void spawnDrops()
	{
		Item item = null;
		
		// Bonus time!
		if(Math.random() < 0.1f)
		{
			// About 10% of deaths roll a bonus. Rolls under 4 give score, under 8 give health, the
			// rest give a shield. Otherwise, entities carrying an ADN type drop it 80% of the
			// time, about 72% of all deaths.
			float r = MathHelper.randInt(0, 10);
			if(r < 4)
				item = new ScoreBonus(getLevel(), getX(), getY());
			else if(r < 8)
				item = new HealthBonus(getLevel(), getX(), getY());
			else
				item = new ShieldBonus(getLevel(), getX(), getY());
		}
		// Let's spawn ADN baby !
		else if(Math.random() < 0.8f && getADNType() != ADN.NONE)
		{
			item = new ADN(getLevel(), getX(), getY(), getADNType());
		}
		
		// Spawn item?
		if(item != null)
		{
			// Drops blink and vanish if not picked up.
			item.setDisappearAfterDelay(true);
			getLevel().spawn(item);
		}
	}
	
	protected Color getExplodeColor()
	{
		return new Color(255, 128, 0);
	}
	
	/**
	 * Called when entity dies
	 */
	protected void onDeath() {
		// Buddy's death
		Sounds.cellDeath1.play(getLevel().isFinished() ? 0.3f : 0.8f);
		// Viral illness!
		float viralIllness = getViralIllness();
		
		
		// Explode!
		Color explodeColor;
		// Illness 1.0 means the infection reached its breed duration, and the entity explodes
		// green. Only fully healthy (0) or fully sick (1) deaths spawn drops. In between, the
		// virus loses one ADN level of this entity's type.
		if(viralIllness == 1.0f)
			explodeColor = Color.green;
		else 
			explodeColor = getExplodeColor();
		explode(explodeColor);
		
		// Get some score
		if(getScoreOnDeath() > 0)
			getLevel().spawn(new RisingText(getScoreOnDeath(), getX()-2, getY()-1));
		
		// Simulate "digestion" of a virus!
		if(viralIllness == 0 || viralIllness == 1)
		{
			// Drops
			spawnDrops();
		}
		else if(virus != null && viralIllness != 1.0f)
		{
			// Decrease the virus ADN level
			virus.getADNLevel().decreaseLevel(getADNType(), 1);
		}


		// Increase score
		Player.get().score.increaseForEnnemyKilled(getScoreOnDeath());
	}
	
	/**
	 * Return the type of ADN that this entity is carrying (if it is ever possible)
	 * @return
	 */
	public byte getADNType()
	{
		return ADN.NONE;
	}
	
	/**
	 * Get current health ratio
	 * @return
	 */
	public float getHealthRatio()
	{
		return (float)getHealth()/(float)getMaxHealth();
	}
	
	/**
	 * Get the maximum health in points
	 * @return
	 */
	public int getMaxHealth()
	{
		return maxHealth;
	}
	
	/**
	 * Kill no matter what
	 */
	public void kill()
	{
		// This skips the hurt delay, but not a shield. Callers that must kill disable the shield
		// first.
		if(isAlive())
			hurt(getHealth(), false);
	}
	
	/**
	 * Return true if has health points
	 * @return
	 */
	public boolean isAlive()
	{
		if(getHealth() != 0)
			return true;
		return false;
	}
	
	/**
	 * Return true if is has maximum health points
	 * @return
	 */
	public boolean isFullHealth()
	{
		if(getHealth() == getMaxHealth())
			return true;
		return false;
	}
	
	
	/**
	 * Kill but with sound
	 */
	@Override
	public void autodestruct()
	{
		Sounds.bigExplosion.play(1.0f, 0.5f);
	
		// Pop!
		disableShield();
		// The shield is removed first, so kill() is not absorbed.
		kill();
	}
	protected Shield getShield(){
		return shield;
	}
	
	/**
	 * Return the remaining shield time
	 * @return
	 */
	public int getShieldRemainingTime()
	{
		// Requires a shield to have been enabled.
		return shield.getRemainingTime();
	}
	
	@Override
	protected void renderEntity(GameContainer gc, StateBasedGame game, Graphics gfx)
	{
		// Render entity
		renderLiving(gc, game, gfx);
		
		// Render face
		if(face != null)
			face.render(gfx, this);
		
		// Shield
		if(hasShield())
			renderShield(gfx);
		
	}
	
	protected abstract void renderLiving(GameContainer gc, StateBasedGame game, Graphics gfx);
	
	/**
	 * Return the illness of this entity.
	 * 0 is healthy, 1 is sick.
	 * @return
	 */
	public float getViralIllness()
	{
		// Has a virus
		if(getVirus() != null)
		{
			// Ratio of time infected to breed time, capped at 1. For example, 1500 / 3000 = 0.5.
			float illness = (float)getVirus().getInfectionDuration()/(float)getVirus().getBreedDuration();
			if(illness > 1.0f)
				illness = 1.0f;
			return illness;
		}
		// Fully healthy
		return 0.0f;
	}
	
	
}
