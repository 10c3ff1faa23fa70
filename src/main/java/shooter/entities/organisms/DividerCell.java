/*
 * A cell that splits into two smaller copies of itself. It splits either by chance while the
 * player is within 20, or when it dies. `generation` counts how many splits led to this cell and
 * sets its radius. The `divided` flag ensures each cell splits at most once, so a generation-0
 * cell can lead to at most 2+4+8 = 14 descendants. The cell builds its own physics body so that it
 * can use this radius, low density and damping. Its `Def` keeps the generation, so a saved child
 * reloads at its own size.
 */
package shooter.entities.organisms;

import backend.MathHelper;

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
import shooter.EntityDef;
import shooter.Level;
import shooter.content.Sounds;
import shooter.entities.Entity;
import shooter.entities.Item;
import shooter.entities.LivingEntity;
import shooter.entities.items.ADN;
import shooter.entities.items.HealthBonus;
import shooter.entities.items.ScoreBonus;
import shooter.render.IEntityRenderer;
import shooter.render.RenderCell;

public class DividerCell extends LivingEntity {
	/**
	 * Cells at generation 3 or higher never divide.
	 */
	private int GENERATION_MAX = 3;

	private IEntityRenderer renderer;
	private final float radius;
	private int generation;
	private boolean divided;

	public DividerCell(Level level, float x, float y) {
		this(level, x, y, 0);
	}

	public DividerCell(Level level, float x, float y, int generation) {
		super(level, x, y);

		this.generation = generation;
		setMaxHealth(3);

		// Each generation is smaller, down to a minimum radius
		float r = 3 - 0.5f * generation;
		this.radius = r < .5f ? .5f : r;

		// The outline width scales with the radius: 0.3 at generation 0.
		renderer = new RenderCell(new Color(0, 160, 160), new Color(0, 160, 160, 160), 0.1f * radius);

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.DYNAMIC;
		bodyDef.position = new Vec2(x, y);
		bodyDef.linearDamping = 4.0f;
		bodyDef.angularDamping = 1.0f;

		setBody(levelRef.physics.createBody(bodyDef));

		CircleShape shape = new CircleShape();
		shape.m_radius = radius;

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.friction = 2.0f;
		fixtureDef.density = 0.05f;
		fixtureDef.filter.categoryBits = Collisions.CAT_ENNEMY;

		Fixture fixture = getBody().createFixture(fixtureDef);
		// The fixture stores a reference back to this entity as its user data.
		fixture.setUserData(this);
	}

	@Override
	public void onContactBegin(Entity other, float x, float y) {

	}

	@Override
	public void onContactEnd(Entity other, float x, float y) {

	}

	@Override
	protected void updateLiving(GameContainer gc, StateBasedGame game, int delta) {
		// This is a 3% chance per update, so while the player stays close the split comes after a
		// random number of frames.
		if (getDistanceToPlayer() < 20 && (Math.random() < 0.03f))
			divide(2);
	}

	private void divide(int n) {
		if (generation >= GENERATION_MAX || divided)
			return;
		// The flag is set before spawning, so a proximity split followed by death does not split a
		// second time.
		divided = true;
		for (int i = 0; i < n; i++) {
			getLevel()
					.spawn(new DividerCell(getLevel(), getX() + MathHelper.randS(0.1f), getY() + MathHelper.randS(0.1f),
							generation + 1));
		}
		Sounds.divide.play(.25f);
	}

	@Override
	public byte getADNType() {
		return ADN.HEALTH;
	}
	@Override
	protected void spawnDrops() {
		Item item = null;

		// There is a 20% chance of a score or health bonus, each equally likely. Otherwise there
		// is a 20% chance of DNA, which is 16% of deaths overall.
		if (Math.random() < 0.2f) {
			float r = MathHelper.randInt(0, 1);
			if (r == 0)
				item = new ScoreBonus(getLevel(), getX(), getY());
			else if (r == 1)
				item = new HealthBonus(getLevel(), getX(), getY());
		} else if (getADNType() != ADN.NONE && Math.random() < 0.2f) {
			item = new ADN(getLevel(), getX(), getY(), getADNType());
		}

		if (item != null) {
			item.setDisappearAfterDelay(true);
			getLevel().spawn(item);
		}
	}
	@Override
	protected void onDeath() {
		// The cell divides before the base death handling, while its position is still available
		// for the children.
		divide(2);
		super.onDeath();
	}

	@Override
	public float getBodyLength() {
		return radius * 2;
	}
	@Override
	protected Color getExplodeColor() {
		return new Color(0, 160, 160);
	}
	@Override
	protected void renderLiving(GameContainer gc, StateBasedGame game, Graphics gfx) {
		renderer.render(this, gfx, game, gc);
	}

	@Override
	public EntityDef getDef() {
		Def d = new Def();
		d.x = getX();
		d.y = getY();
		// The generation is saved so that reloading restores the same size and remaining splits.
		d.generation = generation;
		return d;
	}

	public static class Def extends EntityDef {
		public int generation;

		@Override
		public Entity createInstance(Level lvl) {
			return new DividerCell(lvl, x, y, generation);
		}
	}
}
