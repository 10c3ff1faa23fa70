/*
 * A bullet entity. The constructor builds a dynamic circular physics body whose radius grows with
 * damage, gives it half the firer's velocity, and sets collision masks: player shots touch the
 * enemy category and blocks, all other shots touch the player category and blocks. onContactBegin
 * marks the shot as hit, plays a sound on the first contact and hurts living targets. The next
 * update spawns a shockwave and disposes the shot, which also happens once its lifetime reaches
 * DURATION.
 */
package shooter.entities;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Collisions;
import shooter.Level;
import shooter.content.Sounds;
import shooter.effects.Particle;
import shooter.effects.Shockwave;

/**
 * Bullet entity
 */
public class BallShot extends Entity {
	/**
	 * Lifetime limit in milliseconds; update disposes the shot once getLifeTime reaches it.
	 */
	public final static int DURATION = 5000;

	private final float radius;
	private Color color;
	private boolean isPlayerShot;
	/**
	 * Set by onContactBegin and read by update, which reacts with a shockwave and disposal.
	 */
	private boolean hit;
	private int damage;
	
	/**
	 * Create player or enemy bullet based on parameter
	 * @param level
	 * @param firer firing entity
	 * @param x world x position
	 * @param y world y position
	 * @param damage hp removed from target upon hit
	 */
	public BallShot(Level level, Entity firer, float x, float y, int damage) {
		super(level, x, y);
		
		// The side is fixed from the firer's controller at construction, so a later controller
		// change does not affect shots already fired.
		this.isPlayerShot = firer.isControlledByPlayer();
		this.damage = damage;
		
		radius = getRadiusFromDamage(damage);
		
		// Create body
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.position = new Vec2(x, y);
		setBody(levelRef.physics.createBody(bodyDef));
		
		// Set velocity from firer
		getBody().setLinearVelocity(new Vec2(0.5f * firer.getVelocityX(), 0.5f * firer.getVelocityY()));
		
		// Create physics shape
		CircleShape shape = new CircleShape();
		shape.m_radius = radius;
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.friction = 2f;
		fixtureDef.density = 1f;
		fixtureDef.filter.categoryBits = Collisions.CAT_SHOT;
		if(isPlayerShot())
			fixtureDef.filter.maskBits = Collisions.CAT_ENNEMY;
		else
			fixtureDef.filter.maskBits = Collisions.CAT_PLAYER;
		// Both sides also collide with blocks, in addition to their target category.
		fixtureDef.filter.maskBits |= Collisions.CAT_BLOCK;

		Fixture fixture = getBody().createFixture(fixtureDef);
		// The user data lets code holding the fixture get back to this shot.
		fixture.setUserData(this);
		
		// Set color
		if(isPlayerShot)
			color = new Color(32, 255, 32);
		else
			color = new Color(255, 128, 0);
	}
	
	/**
	 * Damage 1, 2 and 3 give radii 0.3, 0.45 and 0.6; any other value, including 0 or a negative
	 * one, gives 0.75.
	 */
	public float getRadiusFromDamage(int dmg) {
		switch(dmg) {
			case 1:
				return 0.3f;
			case 2:
				return 0.45f;
			case 3:
				return 0.6f;
		}
		return 0.75f;
	}

	public boolean isPlayerShot() {
		return isPlayerShot;
	}

	@Override
	public float getBodyLength() {
		return 2f * radius;
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta) {
		super.update(gc, game, delta);
		
		// Handle hitting something
		if(hit) {
			levelRef.spawn(new Shockwave(getX(), getY(), 1f, new Color(255, 64, 255)));
		}
		
		// Shot expires after a certain duration
		if(getLifeTime() >= DURATION || hit) {
			dispose();
		}
		
		// Smoke
		if(Math.random() < 0.3 && getLevel().getEffectCount() < 2000) {
			Particle particle = new Particle(getX(), getY());
			particle.setFadeOut(true);
			particle.setColor(color.r, color.g, color.b);
			getLevel().spawn(particle);
		}
	}

	@Override
	protected void renderEntity(GameContainer gc, StateBasedGame game, Graphics gfx) {
		// Blink between color and black
		boolean blink = (getLifeTime()/50) % 2 == 0;

		// Additive mode, so the black phase adds nothing and leaves that part of the oval
		// invisible.
		gfx.setDrawMode(Graphics.MODE_ADD);
		if(blink)
			gfx.setColor(color);
		else
			gfx.setColor(Color.black);
		// Lifetime divided by 50 with integer division alternates fill and outline colors; at 120
		// ms, 120/50 = 2 is even, so the fill is colored and the outline black. The last argument
		// draws the oval with 6 segments.
		gfx.fillOval(-radius, -radius, 2f*radius, 2f*radius, 6);
		if(!blink)
			gfx.setColor(color);
		else
			gfx.setColor(Color.black);
		gfx.setLineWidth(0.3f);
		gfx.drawOval(-radius, -radius, 2f*radius, 2f*radius, 6);
		gfx.setDrawMode(Graphics.MODE_NORMAL);
	}

	@Override
	public void onContactBegin(Entity other, float x, float y) {
		// The sound plays only on the first contact, but every later contact still hurts a living
		// target.
		if(!hit)
			Sounds.shotHit.play(1f, 0.5f);
		hit = true;
		if(LivingEntity.class.isInstance(other)) {
			LivingEntity living = (LivingEntity)other;
			living.hurt(damage);
		}
	}

	@Override
	public void onContactEnd(Entity other, float x, float y) {}
}
