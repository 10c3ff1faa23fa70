/*
 * A short-lived laser beam. The constructor gives it a kinematic physics body at the firing point,
 * with a single edge fixture pointing along the given angle. That fixture only reports contacts
 * with player-category bodies, and each such contact hurts a living entity by the stored damage.
 * update disposes of the beam once its lifetime exceeds DURATION. renderEntity draws a flickering
 * additive red bar in the same direction as the edge. getX and getY return the fixed firing point
 * rather than a value from the body.
 */
package shooter.entities.experimental;

import backend.MathHelper;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Collisions;
import shooter.Level;
import shooter.entities.Entity;
import shooter.entities.LivingEntity;

/** Rayon laser de cellule tueuse
 **/
public class Lazor extends Entity {
    public static final float LENGTH = 80.0f;
    public static final int DURATION = 250;

    /** Damage inflicted to a touched living entity
     **/
    private int damage;

    /**
     * Copy of the spawn position, so getX and getY keep reporting the firing point for the beam's
     * whole life.
     */
    private final Vector2f origin;
    private final float angle;

    public Lazor (Level level, Entity shooter, float x, float y, float angle, int damage) {
	super (level, x, y);
	this.origin = new Vector2f (x, y);
	this.angle = angle;
	this.damage = damage;

	BodyDef bodyDef = new BodyDef ();
	bodyDef.type = BodyType.KINEMATIC;
	bodyDef.position = new Vec2 (x, y);
	setBody (this.levelRef.physics.createBody (bodyDef));

	PolygonShape shape = new PolygonShape ();
	// The edge runs LENGTH units from the body at (x, y) along the angle, in body coordinates. For
	// example, angle 0 gives an edge from (x, y) to (x + 80, y) in the level.
	shape.setAsEdge (new Vec2 (0, 0), new Vec2 (LENGTH * (float) Math.cos (angle), LENGTH * (float) Math.sin (angle)));

	FixtureDef fixtureDef = new FixtureDef ();
	fixtureDef.shape = shape;
	fixtureDef.friction = 0;
	fixtureDef.density = 0;
	// A shot category masked to the player only, so contacts are reported only with bodies in the
	// player category.
	fixtureDef.filter.categoryBits = Collisions.CAT_SHOT;
	fixtureDef.filter.maskBits = Collisions.CAT_PLAYER;

	Fixture fixture = getBody ().createFixture (fixtureDef);
	fixture.setUserData (this);
    }

    @Override public void onContactBegin (Entity entity, float nx, float ny) {
	// Damage is applied once when a contact begins. Staying inside the beam does not hurt again,
	// because onContactEnd does nothing.
	if (LivingEntity.class.isInstance (entity)) {
	    LivingEntity living = (LivingEntity) entity;
	    living.hurt (damage);
	}
    }
    @Override public void onContactEnd (Entity entity, float nx, float ny) {
    }

    @Override public void update (GameContainer container, StateBasedGame game, int delta) {
	super.update (container, game, delta);
	// The comparison is strict, so the beam still exists on the update where its lifetime equals
	// DURATION.
	if (getLifeTime () > DURATION)
	    dispose ();
    }

    @Override public float getBodyLength () {
	return LENGTH;
    }

    @Override public float getX () {
	return this.origin.x;
    }
    @Override public float getY () {
	return this.origin.y;
    }

    @Override public float getBodyMass () {
	return 0;
    }

    @Override protected void renderEntity (GameContainer container, StateBasedGame game, Graphics g) {
	// Additive blending brightens overlapping beams. The mode is set back to normal at the end so
	// later drawing is unaffected.
	g.setDrawMode (Graphics.MODE_ADD);
	g.pushTransform ();
	g.setColor (new Color (128, 0, 0));
	// The angle is stored in radians but rotate takes degrees, hence the conversion. This keeps
	// the drawn bar aligned with the physics edge.
	g.rotate (0, 0, MathHelper.rad2deg (this.angle));
	// s is recomputed every frame, so the bar's height of 2 * s changes from frame to frame and
	// makes the beam flicker.
	float s = 1.0f + MathHelper.randS (0.25f);
	g.fillRect (0, -s, LENGTH, 2 * s);
	g.popTransform ();
	g.setDrawMode (Graphics.MODE_NORMAL);
    }
}
