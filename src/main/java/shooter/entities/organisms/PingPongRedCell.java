/*
 * A kinematic red cell that moves back and forth at speed 16 along one axis between `min` and
 * `max`. `orientation` selects the axis and `ping` the current direction. Each update sets the
 * velocity for the current direction and flips `ping` once the position reaches a bound. Touching
 * a player-controlled living entity hurts it by 1. The cell is given a shield of
 * `Integer.MAX_VALUE` duration. In the level editor its range is drawn as a line. Its `Def` saves
 * range, axis and direction so the patrol resumes as it was.
 */
package shooter.entities.organisms;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyType;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Collisions;
import shooter.EntityDef;
import shooter.Game;
import shooter.Level;
import shooter.entities.Entity;
import shooter.entities.LivingEntity;
import shooter.render.IEntityRenderer;
import shooter.render.RenderCell;

public class PingPongRedCell extends LivingEntity {

	public static final byte HORIZONTAL = 0;
	public static final byte VERTICAL = 1;
	private static final float RADIUS = 1.3f;
	private static final float SPEED = 16;

	private static final float DEFAULT_HALF_DISTANCE = 10;

	private IEntityRenderer renderer = new RenderCell(new Color(255, 0, 0), new Color(160, 0, 0));
	private byte orientation;
	private float min, max;
	private boolean ping;
	public PingPongRedCell(Level level, float x, float y, byte orientation, boolean ping) {
		super(level, x, y);
		Body body = createCircularBody(x, y, RADIUS, Collisions.CAT_ENNEMY);
		// Kinematic bodies follow the velocity set here and are not pushed by collisions or
		// forces.
		body.setType(BodyType.KINEMATIC);
		setBody(body);

		this.ping = ping;
		this.orientation = orientation;
		// The default range is ±10 around the spawn point on the chosen axis. For example, x = 50
		// gives 40 to 60.
		if (orientation == HORIZONTAL) {
			min = x - DEFAULT_HALF_DISTANCE;
			max = x + DEFAULT_HALF_DISTANCE;
		} else {
			min = y - DEFAULT_HALF_DISTANCE;
			max = y + DEFAULT_HALF_DISTANCE;
		}

		setMaxHealth(2);
		// A shield of `Integer.MAX_VALUE` duration, on top of the 2 max health.
		super.enableShield(Integer.MAX_VALUE);
	}
	public void setMinMax(float min, float max) {
		// A range with `max` not above `min` is ignored, and the constructor's default range stays
		// in place.
		if (max > min) {
			this.min = min;
			this.max = max;
		}
	}
	@Override
	public void onContactBegin(Entity other, float x, float y) {
		if (other.isControlledByPlayer() && LivingEntity.class.isInstance(other))
			((LivingEntity) other).hurt(1);
	}
	// Moves back and forth between min and max along its axis
	@Override
	public void updateLiving(GameContainer gc, StateBasedGame game, int delta) {
		if (orientation == HORIZONTAL) {
			if (ping) {
				// The velocity is set on every update. The direction flips only after passing a
				// bound, so the cell may overshoot by one step's travel.
				getBody().setLinearVelocity(new Vec2(SPEED, 0));
				if (getX() >= max)
					ping = false;
			} else {
				getBody().setLinearVelocity(new Vec2(-SPEED, 0));
				if (getX() <= min)
					ping = true;
			}
		} else {
			if (ping) {
				getBody().setLinearVelocity(new Vec2(0, SPEED));
				if (getY() >= max)
					ping = false;
			} else {
				getBody().setLinearVelocity(new Vec2(0, -SPEED));
				if (getY() <= min)
					ping = true;
			}
		}
	}

	@Override
	public void onContactEnd(Entity other, float x, float y) {
	}
	@Override
	public float getBodyLength() {
		return RADIUS * 2;
	}
	@Override
	protected void renderLiving(GameContainer gc, StateBasedGame game, Graphics gfx) {
		// Show the movement range in the editor state
		if (game.getCurrentStateID() == Game.LEVEL_EDITOR) {
			gfx.setLineWidth(2);
			gfx.setColor(new Color(255, 255, 255, 128));
			if (orientation == HORIZONTAL)
				gfx.drawLine(min - getX(), 0, max - getX(), 0);
			else
				gfx.drawLine(0, min - getY(), 0, max - getY());
		}
		renderer.render(this, gfx, game, gc);
	}

	@Override
	public EntityDef getDef() {
		Def d = new Def();
		d.x = getX();
		d.y = getY();
		d.min = min;
		d.max = max;
		d.orientation = orientation;
		// The direction is saved so that a reloaded cell keeps moving the same way.
		d.ping = ping;
		return d;
	}

	public static class Def extends EntityDef {
		public float min, max;
		public byte orientation;
		public boolean ping;

		@Override
		public Entity createInstance(Level lvl) {
			PingPongRedCell entity = new PingPongRedCell(lvl, x, y, orientation, ping);
			// The saved range replaces the default ±10 unless it is empty or inverted.
			entity.setMinMax(min, max);
			return entity;
		}
	}
}
