/*
 * Implements the player's virus: a small free-moving circle that infects living entities it
 * touches and then acts through them. A contact only records the host. On the next update, infect
 * hands the virus's controller to the host, destroys the virus's own body, and from then on the
 * position and velocity getters read from the host. leaveHost reverses this. It rebuilds the body
 * where the host is, or where the host was last seen if the host has died, then heals or hurts the
 * virus depending on how long the infection lasted, and makes a surviving host self-destruct.
 * While the virus is free, its body is also rebuilt every 300 level updates, and optional
 * regeneration heals both the virus and its host.
 */
package shooter.entities.organisms;

import backend.Counter;
import backend.MathHelper;
import backend.audio.MusicPlayer;

import java.util.ArrayList;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Filter;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.util.Log;

import shooter.ADNLevel;
import shooter.Collisions;
import shooter.Level;
import shooter.TutorialMessages;
import shooter.content.Sounds;
import shooter.controllers.PlayerController;
import shooter.effects.Particle;
import shooter.entities.Entity;
import shooter.entities.IVirus;
import shooter.entities.LivingEntity;
import shooter.entities.items.ADN;
import shooter.render.RenderVirus;

public class Virus extends LivingEntity implements IVirus {

	private static final int BREED_DURATION 	= 5000;
	private static final int REGENERATION_TIME 	= 10000;
	public static final float RADIUS 			= 0.5f;

	private RenderVirus renderer;
	private final float radius;
	/**
	 * Set by onContactBegin before infect runs; stays non-null until leaveHost.
	 */
	private LivingEntity host;
	// Where the host was at the last update, since a killed host loses its body in the flush.
	private float hostX, hostY;
	/**
	 * The virus's lifetime when the current infection began; infection duration is measured from
	 * here.
	 */
	private int lastInfectionTime;

	private ADNLevel adn;

	private Counter regenerationCounter;

	public Virus(Level level, float x, float y) {
		super(level, x, y);
		radius = RADIUS;

		createBody(x, y);

		renderer = new RenderVirus();
		setController(new PlayerController());

		setMaxHealth(6);

		adn = new ADNLevel(this);
	}

	@Override
	public ADNLevel getADNLevel() {
		return adn;
	}

	@Override
	public void autodestruct() {

	}

	private void createBody(float x, float y) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.position = new Vec2(x, y);
		bodyDef.linearDamping = 4f;
		bodyDef.allowSleep = false;
		// The body must be set before any fixture is added, because the code below reaches it
		// through getBody.
		setBody(levelRef.physics.createBody(bodyDef));

		// Create Circle

       CircleShape shape = new CircleShape();
       shape.m_radius = radius;

       FixtureDef fixtureDef = new FixtureDef();

       fixtureDef.shape = shape;
       fixtureDef.friction = 2f;
       fixtureDef.density = 1f;
       Fixture f = getBody().createFixture(fixtureDef);
       f.setUserData(this);

       Filter filter = getBody().getFixtureList().getFilterData();
       // The category is chosen from who controls the virus at the moment the body is built.
       if (isControlledByPlayer())
    	   filter.categoryBits = Collisions.CAT_PLAYER;
       else
    	   filter.categoryBits = Collisions.CAT_COMMON;
	}

	@Override
	protected void renderLiving(GameContainer gc, StateBasedGame sb, Graphics g) {
		renderer.render(this, g, sb, gc);
	}

	@Override
	public boolean isControlledByPlayer() {
		if (host != null && host.isControlledByPlayer())
			return true;
		return super.isControlledByPlayer();
	}

	@Override
	public void updateLiving(GameContainer gc, StateBasedGame sb, int dt) {
		// The chance of shedding particles rises with speed; for example, speed 8 gives 0.2. Each
		// time, n is 0, 1 or 2.
		if (Math.random() < 0.1f+getSpeed()/80f) {
			int n = (int)((Math.random())*3f);
			for (int i = 0; i < n; ++i) {
				Particle p = new Particle(getX()+MathHelper.randS(2f), getY()+MathHelper.randS(2f));
				p.setFadeOut(true);
				levelRef.spawn(p);
			}
		}

		// A host whose death happened while the player controlled it is abandoned. A host recorded
		// by a contact but not yet taken over still leaves the controller on the virus, so a
		// non-null controller triggers infect. Infect then clears it, so the takeover happens only
		// once.
		if (host != null) {
			if (!host.isAlive()) {
				if (host.isControlledByPlayer())
					leaveHost();
			}
			else if (getController() != null) {
				infect(host);
			}
		}
		// The cache is refreshed only while the host lives, so leaveHost can still place the virus
		// after the host's body is gone.
		if (host != null && host.isAlive()) {
			hostX = host.getX();
			hostY = host.getY();
		}

		// Only a free virus has a body. It is destroyed and rebuilt in place with the same
		// velocity, which also refreshes its collision category.
		if (getLevel().getUpdates()%300 == 0 && getBody() != null) {
			Log.debug("Unstucking "+this);

			final float x = getX();
			final float y = getY();
			final float vx = getVelocityX();
			final float vy = getVelocityY();

			getLevel().physics.destroyBody(getBody());
			createBody(x, y);
			getBody().setLinearVelocity(new Vec2(vx, vy));
		}

		// Update Regeneration
		if (regenerationCounter != null && regenerationCounter.update(dt)) {
			// Every 10000, the virus and any host each regain 1 health.
			heal(1);
			if (host != null) host.heal(1);
			regenerationCounter.reset();
		}
	}

	@Override
	protected void spawnDrops() { }

	public void enableAutoRegeneration(boolean e) {
		if (e)
			regenerationCounter = new Counter(REGENERATION_TIME);
		else
			regenerationCounter = null;
	}

	public int getLastInfectionTime() {
		return lastInfectionTime;
	}

	@Override
	public int getInfectionDuration() {
		// This is 0 while the virus is free, so a free virus never counts as having bred.
		if (host != null)
			return getLifeTime() - lastInfectionTime;
		return 0;
	}

	protected void infect(LivingEntity host) {
		if (isControlledByPlayer())
			getLevel().checkTutorialMessage(TutorialMessages.TOUCH_TO_INFECT);
		lastInfectionTime = getLifeTime();
		this.host = host;
		// The controller moves to the host before the virus clears its own. Otherwise the
		// reference would be lost.
		host.setController(getController());
		setController(null);
		// Destroying the body here in update, not in onContactBegin, keeps body removal out of the
		// physics contact callback.
		levelRef.physics.destroyBody(getBody());
		setBody(null);
		host.setVirus(this);
		Sounds.infectionBegin.play();

		// Any remaining shield time moves to the host.
		if (hasShield()) {
			host.enableShield(getShield().getRemainingTime());
			disableShield();
		}

		// Only a HEALTH step of exactly 2 gives the host 2 more maximum health and heals it by the
		// same amount.
		if (getADNLevel().getStep(ADN.HEALTH) == 2) {
			host.setMaxHealth(host.getMaxHealth()+2);
			host.heal(2);
		}
	}

	@Override
	public void leaveHost() {
		if (host == null) return;
		final float x = host.isAlive() ? host.getX() : hostX;
		final float y = host.isAlive() ? host.getY() : hostY;
		// Take a breed duration of 5000. A stay of at least 5000 heals the virus by 1, or by 2 at
		// HEALTH step 2 or more; a shorter stay costs 1 health. This runs while host is still set,
		// so the duration is not 0.
		if (getInfectionDuration() >= getBreedDuration())
			heal(1+(getADNLevel().getStep(ADN.HEALTH) >= 2 ? 1 : 0));
		else hurt(1);

		if (host.hasShield()) {
			enableShield(host.getShieldRemainingTime());
		}

		host.setVirus(null);
		// A host that survives the virus leaving destroys itself.
		if (host.isAlive())
			host.autodestruct();
		host.setController(null);
		// The body is rebuilt only if it is missing, and the new body is always given a fresh
		// PlayerController.
		if (getBody() == null) {
			createBody(x, y);
			setController(new PlayerController());
		}
		host = null;
	}

	@Override
	public float getX() {
		// Inside a host, the virus has no body, so every motion getter here reads from the host
		// instead.
		if (host != null)
			return host.getX();
		return super.getX();
	}

	@Override
	public float getY() {
		if (host != null)
			return host.getY();
		return super.getY();
	}

	@Override
	public float getSpeedAngle() {
		if (host != null)
			return host.getSpeedAngle();
		return super.getSpeedAngle();
	}

	@Override
	public float getSpeed() {
		if (host != null)
			return host.getSpeed();
		return super.getSpeed();
	}

	@Override
	public float getVelocityX() {
		if (host != null)
			return host.getVelocityX();
		return super.getVelocityX();
	}

	@Override
	public float getVelocityY() {
		if (host != null)
			return host.getVelocityY();
		return super.getVelocityY();
	}

	@Override
	public float getBodyAngle() {
		if (host != null)
			return host.getBodyAngle();
		return super.getBodyAngle();
	}

	@Override
	public LivingEntity getHost() {
		return host;
	}

	@Override
	public void onContactBegin(Entity e, float x, float y) {
		for (int i = 0; i < 15; ++i) {
			Particle p = new Particle(getX()+MathHelper.randS(2f), getY()+MathHelper.randS(2f));
			p.setFadeOut(true);
			p.setActivity(0.5f);
			levelRef.spawn(p);
		}
		if (LivingEntity.class.isInstance(e)) {
			LivingEntity living = (LivingEntity)e;
			// Only the candidate is remembered; the actual takeover waits for the next
			// updateLiving.
			if (living.canBeInfected(this) && living.isAlive()) {
				host = living;
			}
		}
	}

	public LivingEntity getNearestInfectable() {
		float searchRadius = 10;
		ArrayList<Entity> entities = getLevel().getEntitiesInCenteredRect(getX(), getY(), searchRadius, searchRadius);
		if (entities.isEmpty())
			return null;
		LivingEntity elected = null;
		// The start distance of 20 exceeds anything inside the 10 by 10 rectangle, so the first
		// visible infectable entity always counts as the nearest so far.
		float d = 2*searchRadius;
		for (Entity e : entities)
			if (!e.isDisposed() && e != host && e != this && LivingEntity.class.isInstance(e) && canSee(e)) {
				LivingEntity living = (LivingEntity)e;
				if (living.canBeInfected(this)) {
					float d2 = getDistanceTo(e);
					if (d2 < d) {
						d = d2;
						elected = living;
					}
				}
			}
		return elected;
	}

	public void attackNearestInfectable(float dt) {
		LivingEntity target = getNearestInfectable();
		if (target == null || !canSee(target))
			return;
		Vector2f v = getVectorTo(target);
		accelerate(v.x, v.y, 8000*getBodyMass()*dt);
	}

	@Override public void onContactEnd(Entity e, float x, float y) { }

	@Override
	public float getBodyLength() {
		return radius*2f;
	}

	@Override
	protected void onDeath() {
		if (isControlledByPlayer()) {
			Sounds.cellDeath1.play();
			Sounds.loose.play(1, 0.5f);
			if (Sounds.bossMusic.playing())
				MusicPlayer.get().fade(2000);
		}
		else
			Sounds.cellDeath1.play(0.1f);
		// Leaving the host first means the explosion and any rebuilt body take the host's
		// position.
		leaveHost();
		explode(new Color(255,0,0));
		dispose();
	}

	@Override
	public int getBreedDuration() {
		return BREED_DURATION;
	}

	@Override
	public IVirus getVirus() {
		return this;
	}
}
