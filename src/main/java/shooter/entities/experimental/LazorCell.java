/*
 * An enemy cell that spins at a constant rate and periodically spawns a Lazor from its centre
 * along its current body angle, so successive beams point in different directions. It starts with
 * a maximum health of 4. It hurts player-controlled living entities it touches by 1. Its
 * definition holds only its position.
 */
package shooter.entities.experimental;

import backend.Counter;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Collisions;
import shooter.EntityDef;
import shooter.Level;
import shooter.entities.Entity;
import shooter.entities.LivingEntity;
import shooter.render.RenderCell;

public class LazorCell extends LivingEntity {

    private float RADIUS = 2.0f;

    private Counter shootCounter;

    private RenderCell renderer = new RenderCell (new Color (255, 0, 0), new Color (128, 0, 0));

    public LazorCell (Level level, float x, float y) {
	super (level, x, y);

	setMaxHealth (4);
	setBody (createCircularBody (x, y, RADIUS, Collisions.CAT_ENNEMY));

	// The period between shots. It is reset after each shot in updateLiving.
	this.shootCounter = new Counter (1100);
    }

    @Override public void onContactBegin (Entity entity, float nx, float ny) {
	// Only player-controlled entities take contact damage, so other enemies touching the cell are
	// unharmed.
	if (entity.isControlledByPlayer () && LivingEntity.class.isInstance (entity)) {
	    LivingEntity living = (LivingEntity) entity;
	    living.hurt (1);
	}
    }

    @Override public void onContactEnd (Entity entity, float nx, float ny) {
    }

    @Override protected void updateLiving (GameContainer container, StateBasedGame game, int delta) {

	// Resetting right after firing makes the next shot wait a full counter period.
	if (this.shootCounter.update (delta)) {
	    getLevel ().spawn (new Lazor (getLevel (), this, getX (), getY (), getBodyAngle (), 0));
	    shootCounter.reset ();
	}

	// Set on every update, so the spin stays at 1.57075 radians per second (about a quarter turn)
	// whatever else touched the body.
	getBody ().setAngularVelocity (1.57075f);
    }

    @Override public float getBodyLength () {
	return RADIUS * 2;
    }

    @Override protected void renderLiving (GameContainer container, StateBasedGame game, Graphics g) {
	this.renderer.render (this, g, game, container);
    }

    @Override public EntityDef getDef () {
	Def d = new Def ();
	d.x = getX ();
	d.y = getY ();
	return d;
    }

    public static class Def extends EntityDef {
	@Override public Entity createInstance (Level lvl) {
	    return new LazorCell (lvl, x, y);
	}
    }
}
