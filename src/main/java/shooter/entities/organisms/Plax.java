/*
 * Defines a round obstacle that blocks movement, is drawn as a cell, and has 3 health. A fixed
 * instance is static from the start. A loose one starts as a very dense dynamic body and turns
 * static once its lifetime reaches 5000. Def rebuilds an instance from a saved position, radius
 * and fixed flag.
 */
package shooter.entities.organisms;

import backend.MathHelper;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyType;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Collisions;
import shooter.EntityDef;
import shooter.Level;
import shooter.entities.Block;
import shooter.entities.Entity;
import shooter.entities.LivingEntity;
import shooter.render.RenderCell;

public class Plax extends LivingEntity {

	public static final float AVERAGE_RADIUS 	= 2f;
	/**
	 * With the average radius of 2, this works out to 0.5.
	 */
	public static final float RADIUS_VARIATION 	= AVERAGE_RADIUS*.25f;

	private final float radius;

	private RenderCell renderer;
	private boolean fixed;

	public Plax(Level level, float x, float y, float radius, boolean fixed) {
		super(level, x, y);
		this.radius = radius;

		// The physics circle is only three quarters of the visual radius, while getBodyLength uses
		// the full diameter. For example, radius 2 gives a body radius of 1.5 and a length of 4.
		Body b = createCircularBody(x, y, 0.75f*radius, Collisions.CAT_BLOCK);
		if (fixed) {
			b.setType(BodyType.STATIC);
			// The flag is set only in this branch, so a loose instance keeps false and
			// updateLiving can still freeze it later.
			this.fixed = fixed;
		}
		else {
			// Mass in jbox2d is not recomputed from a changed fixture density until resetMassData
			// runs.
			b.getFixtureList().setDensity(1000);
			b.resetMassData();
		}
		setBody(b);

		setMaxHealth(3);

		renderer = new RenderCell(Block.defaultDrawColor, new Color(224, 64, 64), 0, 5);
		renderer.setAngleOffset(MathHelper.randS(180));
	}

	@Override public void onContactBegin(Entity e, float x, float y) { }
	@Override public void onContactEnd(Entity e, float x, float y) { }

	@Override
	protected void updateLiving(GameContainer gc, StateBasedGame sb, int dt) {
		if (!fixed) {
			// After settling for 5000 of lifetime, the body is frozen in place for good.
			if (getLifeTime() >= 5000) {
				getBody().setType(BodyType.STATIC);
				fixed = true;
			}
		}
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
		e.radius = radius;
		// The current flag is saved, so a loose instance that has already settled reloads as
		// fixed.
		e.fixed = fixed;
		return e;
	}

	public static class Def extends EntityDef {
		public float radius = AVERAGE_RADIUS;
		public boolean fixed = true;
		@Override
		public Entity createInstance(Level lvl) {
			return new Plax(lvl, x, y, radius, fixed);
		}
	}
}
