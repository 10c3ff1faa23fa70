package shooter.entities;

import backend.GameComponent;
import backend.MathHelper;
import backend.geom.Rectangle;

import org.jbox2d.callbacks.RayCastCallback;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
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

import shooter.Collisions;
import shooter.EntityDef;
import shooter.Game;
import shooter.ICollidable;
import shooter.Level;
import shooter.content.Sounds;
import shooter.controllers.IEntityController;
import shooter.controllers.PlayerController;
import shooter.effects.Shockwave;
import shooter.shoot.BasicShootDevice;
import shooter.shoot.ShootSequence;

/**
 * A dynamic object in the level's entity system.
 * Entities are known by their level.
 */
public abstract class Entity extends GameComponent implements ICollidable {
	/**
	 * How fast to knock something back
	 */
	private static final float DEFAULT_KNOCKBACK_SPEED = 30f;

	/**
	 * Which level this entity exists in
	 */
	protected Level levelRef;

	/**
	 * How long this entity has existed
	 */
	private int lifeTime;

	/**
	 * Physics body identity
	 */
	private Body body;

	/**
	 * Entity controller
	 */
	private IEntityController controller;

	/**
	 * Entity gun
	 */
	private BasicShootDevice shootDevice;

	/**
	 * Entity shooting sequencer
	 */
	private ShootSequence shootSequence;
	
	/**
	 * Look angle
	 */
	protected float lookAngle;
	
	/**
	 * Trigger ID that spawned this entity; it is 0 until setSpawnerID is called.
	 */
	private int spawnerID;
	
	/**
	 * Create entity in level
	 * @param level game level
	 * @param x world position
	 * @param y world position
	 */
	public Entity(Level level, float x, float y) {
		levelRef = level;
	}
	
	/**
	 * Used by level
	 * @param id trigger used to create this entity
	 */
	public void setSpawnerID(int id) {
		spawnerID = id;
	}
	
	/**
	 * @return trigger ID of entity spawner
	 */
	public int getSpawnerID() {
		return spawnerID;
	}
	
	/**
	 * @return this entity's shooting device if it has one
	 */
	protected BasicShootDevice getShootDevice() {
		return shootDevice;
	}

	/**
	 * Creates a round physics body for this entity
	 * @param x world position
	 * @param y world position
	 * @param radius circle radius
	 * @param categoryBits collision category bits
	 * @return new body
	 */
	protected Body createCircularBody(float x, float y, float radius, int categoryBits) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		// With damping 4, entities slow quickly once force stops. The mask is left at its default,
		// so the other body's mask decides the collision.
		bodyDef.linearDamping = 4.0f;
		bodyDef.angularDamping = 1.0f;
		bodyDef.position = new Vec2(x, y);
		Body b = getLevel().physics.createBody(bodyDef);
		CircleShape shape = new CircleShape();
		shape.m_radius = radius;
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1f;
		fixtureDef.friction = 2f;
		fixtureDef.filter.categoryBits = categoryBits;
		Fixture fixture = b.createFixture(fixtureDef);
		fixture.setUserData(this);
		return b;
	}
	
	/**
	 * Get the datatype of the body simulated in physics engine
	 * @return body
	 */
	protected Body getBody() {
		return body;
	}

	protected void setBody(Body b) {
		body = b;
	}

	/**
	 * Get the level this entity exists in
	 * @return level
	 */
	public Level getLevel() {
		return levelRef;
	}

	/**
	 * Get the duration this entity has existed for
	 * @return duration in milliseconds
	 */
	public int getLifeTime() {
		return lifeTime;
	}

	/**
	 * Give the entity a control method to act on it
	 * @param ctrl controller
	 */
	public void setController(IEntityController ctrl) {
		controller = ctrl;
		// Only the first fixture's category changes: 2 for player-controlled, 1 otherwise. With no
		// body yet nothing changes, so the body must be set before the controller.
		if(body != null) {
			Filter filter = body.getFixtureList().getFilterData();
			if (isControlledByPlayer())
				filter.categoryBits = Collisions.CAT_PLAYER;
			else
				filter.categoryBits = Collisions.CAT_COMMON;
		}
	}

	/**
	 * @return entity's controller
	 */
	public IEntityController getController() {
		return controller;
	}

	/**
	 * @return if player controls entity
	 */
	public boolean isControlledByPlayer() {
		if(controller == null)
			return false;
		// Subclasses of PlayerController also count as player control.
		return PlayerController.class.isInstance(controller);
	}

	/**
	 * Gives the entity a gun!
	 * @param sd shoot device
	 */
	public final void setShootDevice(BasicShootDevice sd) {
		shootDevice = sd;
	}

	public final void setShootSequence(ShootSequence ss) {
		shootSequence = ss;
	}
	public final void enableShootSequence(boolean b) {
		if(shootSequence != null)
			shootSequence.setEnabled(b);
	}
	
	/**
	 * @return world position
	 */
	public float getX() {
		if(body != null)
			return body.getPosition().x;
		return 0;
	}

	/**
	 * @return world position
	 */
	public float getY() {
		if(body != null)
			return body.getPosition().y;
		return 0;
	}

	/**
	 * @return direction of velocity
	 */
	public float getSpeedAngle() {
		// This reads the body directly, so entities without a body must override it.
		Vec2 velocity = body.getLinearVelocity();
		Vector2f vec = new Vector2f(velocity.x, velocity.y);
		return (float)vec.getTheta();
	}

	/**
	 * @return facing angle, independent of velocity
	 */
	public float getLookAngle() {
		return lookAngle;
	}
	
	/**
	 * Turn to angle, independent of movement direction. Just visual.
	 * @param angle in radians
	 */
	public void setLookAngle(float angle) {
		this.lookAngle = angle;
	}

	/**
	 * @return speed in direction of velocity
	 */
	public float getSpeed() {
		if(body != null)
			return body.getLinearVelocity().length();
		else
			return 0;
	}

	/**
	 * Disable physical simulation
	 */
	@Override
	protected void onDispose() {
		super.onDispose();

		// Clearing the mask stops new contacts on the first fixture while the body still exists;
		// the body is only removed in onDestruction.
		if(body != null)
			body.getFixtureList().getFilterData().maskBits = 0;
	}
	
	@Override
	public void onDestruction() {
		if(body != null) {
			// After this, getX and getY return 0.
			levelRef.physics.destroyBody(body);
			setBody(null);
		}
	}

	/**
	 * Get rotation angle of the body
	 * @return 
	 */
	public float getBodyAngle() {
		return body.getAngle();
	}

	public float getBodyMass() {
		return body.getMass();
	}
	
	/**
	 * Apply an acceleration tendency to the current velocity
	 * @param ax acceleration world x direction
	 * @param ay acceleration world y direction
	 * @param dt seconds since last object state update
	 */
	public void accelerate(float ax, float ay, float dt) {
		// The force is ax*dt applied at the body centre, so it adds no spin; the resulting
		// acceleration depends on body mass.
		body.applyForce(new Vec2(ax*dt, ay*dt), body.getPosition()); 
	}

	/**
	 * Accelerate normally, but push back when moving past the top or bottom level bounds
	 * and stop moving past the left bound
	 * @param ax direction x
	 * @param ay direction y
	 * @param dt
	 */
	public void accelerateAndLimitToLevelBounds(float ax, float ay, float dt) {
		// Outside 0 <= y <= 80, acceleration pointing further out is replaced by a push of 1000
		// back; for example y = -1 with ay = -50 becomes ay = 1000. Left of x = 0, leftward
		// acceleration is dropped. There is no right limit.
		float wallAccel = 1000f;
		if(getY() < 0 && ay < 0) {
			ay = wallAccel;
		} else if(getY() > Level.HEIGHT && ay > 0) {
			ay = -wallAccel;
		}
		if(getX() < 0 && ax < 0) {
			ax = 0;
		}
		// Skips the physics call when there is nothing to apply.
		if(ay != 0 || ax != 0) {
			accelerate(ax, ay, dt); // N / kg => m / s^2
		}
	}

	/**
	 * How fast this entity is moving in the left-right direction
	 * @return speed in direction of the x-axis
	 */
	public float getVelocityX() {
		return body.getLinearVelocity().x;
	}

	/**
	 * @see Entity.getVelocityX
	 * @return 
	 */
	public float getVelocityY() {
		return body.getLinearVelocity().y;
	}

	/**
	 * Play sound when shooting
	 */
	public void playShootSound() {
		if(isControlledByPlayer())
			Sounds.shot1.play();
		else
			Sounds.shot2.play(0.5f);
	}

	/**
	 * Shoot hook for subclasses
	 */
	protected void onShoot() {}
	
	public void shoot(Vector2f v) {
		if(shootDevice != null && shootDevice.canShoot()) {
			// Only this overload plays the shoot sound.
			playShootSound();
			shootDevice.shoot(this, v);
		}
	}
	
	public void shoot(float angle, boolean noLimit) {
		// noLimit fires even when the device reports it cannot shoot.
		if(shootDevice != null && (shootDevice.canShoot() || noLimit))
			shootDevice.shoot(this, angle);
	}

	/**
	 * Fire shot from entity as long as the weapon allows firing
	 * @param angle fire angle
	 */
	public void shoot(float angle) {
		shoot(angle, false);
	}

	/**
	 * Just like shoot but for bombs
	 * @param v target
	 */
	public void bomb(Vector2f v) {
		
	}

	/**
	 * Make the entity self destruct
	 */
	public void autodestruct() {
		dispose();
	}

	/**
	 * Length of the physics body used as a bounding box
	 * @return bounding length
	 */
	public abstract float getBodyLength();
	
	/**
	 * Render entity in world coordinates
	 */
	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx) {
		gfx.pushTransform();
		// Moves the origin to the entity so renderEntity draws in local coordinates.
		gfx.translate(getX(), getY());

		// Render myself
		renderEntity(gc, game, gfx);

		// In the LEVEL_EDITOR state the entity ID is drawn at a tenth of the scale.
		if(game.getCurrentStateID() == Game.LEVEL_EDITOR) {
			String strID = "" + getID();
			gfx.setColor(Color.white);
			gfx.scale(0.1f, 0.1f);
			gfx.drawString(strID, 0, 0);
		}
		gfx.popTransform();
	}

	/**
	 * Render entity relative to its position
	 * @param gc
	 * @param game
	 * @param gfx
	 */
	protected abstract void renderEntity(GameContainer gc, StateBasedGame game, Graphics gfx);
	
	/**
	 * Entities are always visible
	 */
	@Override
	public boolean isVisible() {
		return true;
	}
	
	@Override
	public int getDrawOrder() {
		return 0;
	}
	
	/**
	 * How far this entity is from another entity
	 * @param other 
	 * @return distance in level units
	 */
	public float getDistanceTo(Entity other) {
		return MathHelper.distance(getX(), getY(), other.getX(), other.getY());
	}

	/**
	 * Get unit direction vector from this entity to another
	 * @param other target entity
	 * @return vector normalized in level units
	 */
	public Vector2f getVectorTo(Entity other) {
		Vector2f vec = new Vector2f(other.getX() - getX(), other.getY() - getY());
		vec.normalise();
		return vec;
		
	}
	
	/**
	 * Get unit direction vector to where another entity will be after predictTime
	 * @param other
	 * @param predictTime
	 * @return
	 */
	public Vector2f getVectorTo(Entity other, float predictTime) {
		// Linear prediction: another entity at (10, 0) moving at (2, 0), with predictTime 0.5, is
		// aimed at (11, 0).
		float futureX = other.getX() + predictTime * other.getVelocityX();
		float futureY = other.getY() + predictTime * other.getVelocityY();
		Vector2f vec = new Vector2f(futureX - getX(), futureY - getY());
		vec.normalise();
		return vec;
	}

	public int getScoreOnDeath() {
		return 0;
	}
	
	public float getDistanceToPlayer() {
		// Returns 9999999 when there is no live player, so detectsPlayer fails for any smaller
		// sight distance.
		if(getLevel().player != null && !getLevel().player.isDisposed())
			return getLevel().player.getDistanceTo(this);
		else
			return 9999999f;
	}

	@Override
	public void getRenderBounds(Rectangle range) {
		range.setCenterAndSize(getX(), getY(), getBodyLength(), getBodyLength());
	}
	
	/**
	 * Set linear velocity of the body
	 * @param x velocity x
	 * @param y velocity y
	 */
	public void setSpeed(float x, float y) {
		if(body != null)
			body.setLinearVelocity(new Vec2(x, y));
	}
	
	public boolean hasShootDevice() {
		if(shootDevice != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Will NOT play sound
	 * @param other
	 */
	public void knockback(Entity other) {
		Vector2f dir = getVectorTo(other);
		// Replaces the other entity's velocity with speed 30 away from this one, rather than
		// adding to it.
		dir.scale(DEFAULT_KNOCKBACK_SPEED);
		other.setSpeed(dir.x, dir.y);
	}
	
	public float getPlayerAccelerationForce() {
		return 7000f;
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta) {
		// Advance lifetime
		this.lifeTime += delta;

		// Update controller
		if(controller != null) {
			// The controller runs after lifeTime has advanced and before the shoot device updates
			// this frame.
			controller.update(gc, this, delta);
		}

		// Update shoot device
		if(shootDevice != null) {

			// Update shoot sequence
			if(shootSequence != null && !isControlledByPlayer())
				shootSequence.update(shootDevice, this, delta);
			// The device updates every frame, even for player entities, whose shoot sequence is
			// skipped.
			shootDevice.update(delta);
		}
	}
	
	public void explode(Color explosionColor) {
		float r = 0.5f * getBodyLength();
		
		// One wave of size 6r, then six of size 2r at random offsets of up to r. Each is delayed
		// 50*i ms plus or minus 20, so the last starts around 250 ms.
		getLevel().spawn(new Shockwave(getX(), getY(), 6f * r, explosionColor));
		
		for(int i=0;i<6;++i) {
			Shockwave wave = new Shockwave(getX() + MathHelper.randS(r), getY() + MathHelper.randS(r), 2f * r, explosionColor);
			wave.setDelay(50*i + MathHelper.randInt(-20, 20));
			levelRef.spawn(wave);
		}		
	}
	
	public EntityDef getDef() {
		// Null means the entity has no saved definition.
		return null;
	}
	
	/**
	 * This class assumes level has all blocks and fixtures
	 */
	public boolean canSee(Entity other) {		
		Vec2 start = new Vec2(this.getX(), this.getY());
		Vec2 end = new Vec2(other.getX(), other.getY());
		
		CanSeeRayCast callback = new CanSeeRayCast();
		// The ray runs centre to centre; only Block fixtures block it.
		getLevel().physics.raycast(callback, start, end);
		return callback.seen();
	}
	
	/**
	 * Used to limit how far an enemy can see the player
	 * @param sightDistance in level units
	 * @return if it detects player
	 */
	public boolean detectsPlayer(float sightDistance) {
		// The distance check comes first, so distant entities skip the raycast.
		if(getDistanceToPlayer() < sightDistance) {
			return canSee(getLevel().player);			
		}
		
		return false;
	}
	
	/**
	 * Test entity sight to player
	 */
	private class CanSeeRayCast implements RayCastCallback {
		/**
		 * Starts true, so a ray that meets no Block counts as seen.
		 */
		private boolean seen = true;
		
		public boolean seen() {
			return this.seen;
		}
		
		@Override
		public float reportFixture(Fixture fixture, Vec2 point, Vec2 normal, float fraction) {
			if(Block.class.isInstance(fixture.getUserData())) {
				seen = false;
				// Returning 0 ends the raycast at the first Block found; returning 1 lets it pass
				// other fixtures.
				return 0;
			}
			
			return 1f;
		}
	}
	
	public Vector2f getRaycastToNextBlock(float angle, float d) {
		Vec2 a = new Vec2(this.getX(), this.getY());
		Vec2 b = new Vec2(a);
		b.x += d * (float)Math.cos(angle);
		b.y += d * (float)Math.sin(angle);
		BlockRayCast ray = new BlockRayCast();
		getLevel().physics.raycast(ray, a, b);
		// Null when no block lies within d along the angle.
		if(ray.hit) {
			return new Vector2f(ray.point.x, ray.point.y);
		}
		return null;
	}
	
	/**
	 * Find the nearest block along a ray
	 */
	private class BlockRayCast implements RayCastCallback {
		public boolean hit;
		public Vec2 point;
		
		@Override
		public float reportFixture(Fixture fixture, Vec2 point, Vec2 normal, float fraction) {
			Object userData = fixture.getUserData();
			// Fixtures without user data also count as obstacles. Returning -1 ignores any other
			// fixture.
			if(userData == null || Block.class.isInstance(userData)) {
				hit = true;
				this.point = point;
				// Returning the fraction clips the ray, so the last point reported is the nearest
				// hit.
				return fraction;
			}
			return -1f;
		}
	}
}
