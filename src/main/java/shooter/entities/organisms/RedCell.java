/*
 * Defines a red enemy cell with a fixed radius of 1.3 and 2 health, worth 20 score on death. It
 * does nothing on its own each update and harms only player-controlled living entities it touches.
 * Its Def saves and restores only the position.
 */
package shooter.entities.organisms;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Collisions;
import shooter.EntityDef;
import shooter.Level;
import shooter.entities.Entity;
import shooter.entities.LivingEntity;
import shooter.render.IEntityRenderer;
import shooter.render.RenderCell;

public class RedCell extends LivingEntity {

	private final float radius;
	private IEntityRenderer renderer;

	public RedCell(Level level, float x, float y) {
		super(level, x, y);
		radius = 1.3f;

		renderer = new RenderCell(new Color(255,0,0), new Color(160,0,0));

		setMaxHealth(2);
		setBody(createCircularBody(x, y, radius, Collisions.CAT_ENNEMY));
	}

	@Override
	public int getScoreOnDeath() {
		return 20;
	}

	@Override
	public void onContactBegin(Entity e, float x, float y) {
		// Only contact with a living entity controlled by the player matters. That entity loses 1
		// health and is pushed back; every other contact is ignored.
		if (e.isControlledByPlayer() && LivingEntity.class.isInstance(e)) {
			LivingEntity living = (LivingEntity)e;
			living.hurt(1);
			knockback(e);
		}
	}

	@Override public void onContactEnd(Entity e, float x, float y) { }

	@Override
	protected void updateLiving(GameContainer gc, StateBasedGame sb, int dt) {

	}

	@Override
	public float getBodyLength() {
		return radius*2f;
	}

	@Override
	protected void renderLiving(GameContainer gc, StateBasedGame sb, Graphics g) {
		renderer.render(this, g, sb, gc);
	}

	@Override
	public EntityDef getDef() {
		Def e = new Def();
		e.x = getX();
		e.y = getY();
		// Radius and health are constants, so the position alone is enough to rebuild this cell.
		return e;
	}

	public static class Def extends EntityDef {

		@Override
		public Entity createInstance(Level lvl) {
			return new RedCell(lvl, x, y);
		}
	}

}
