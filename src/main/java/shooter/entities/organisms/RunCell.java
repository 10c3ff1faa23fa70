/*
 * Defines a yellow enemy cell with 4 health that dashes at the player whenever the player is
 * within 40 and in sight. The dash direction is taken once and held for RUN_TIME before a new dash
 * can start. A virus can infect this cell. When the player then controls it, its contacts deal
 * damage that grows with the virus's SHOOT ADN step, and it carries SPEED ADN. Def saves the
 * position and whether a shield is active.
 */
package shooter.entities.organisms;

import backend.Counter;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Collisions;
import shooter.EntityDef;
import shooter.Level;
import shooter.TutorialMessages;
import shooter.content.Sounds;
import shooter.entities.Entity;
import shooter.entities.IVirus;
import shooter.entities.LivingEntity;
import shooter.entities.items.ADN;
import shooter.render.RenderCell;
import shooter.render.RenderFace;

public class RunCell extends LivingEntity {

	private static final float RADIUS = 2;
	private static final float SIGHT_DISTANCE = 40f;
	private static final int RUN_TIME = 500;
	private static final float ACCELERATION = 8000;

	private RenderCell renderer;
	private Vector2f runVector;
	private Counter runCounter;

	public RunCell(Level level, float x, float y) {
		super(level, x, y);
		setMaxHealth(4);

		setBody(createCircularBody(x, y, RADIUS, Collisions.CAT_ENNEMY));

		renderer = new RenderCell(new Color(255,255,0), new Color(255,255,0,160), 1, 32);

		face = new RenderFace(new Color(255,255,0));

		// The counter ends each dash after RUN_TIME, which is 500 in the same units as dt.
		runCounter = new Counter(RUN_TIME);
	}

	@Override
	protected Color getExplodeColor() {
		return new Color(255,255,0);
	}

	@Override
	public boolean canBeInfected(IVirus v) {
		return true;
	}

	@Override
	public float getPlayerAccelerationForce() {
		return 10000;
	}

	@Override
	public void onContactBegin(Entity e, float x, float y) {
		if (isDisposed()) return;
		if (LivingEntity.class.isInstance(e)) {
			LivingEntity living = (LivingEntity)e;
			// As the player's host, it deals 1 plus the SHOOT step; for example, step 2 deals 3.
			// An AntidoteBoss takes the damage but is never knocked back.
			if (isControlledByPlayer()) {
				int damage = 1;
				damage += getVirus().getADNLevel().getStep(ADN.SHOOT);
				living.hurt(damage);
				if (!AntidoteBoss.class.isInstance(living))
					knockback(living);
				getLevel().checkTutorialMessage(TutorialMessages.HIT_TO_DAMAGE);
			} else if (living.isControlledByPlayer()) {
				// When this cell is an enemy touching the player, each contact has an even chance
				// of dealing 1 damage.
				if (Math.random() < 0.5) {
					living.hurt(1);
				}
				System.out.println("A");
			}
		}
	}

	@Override
	public byte getADNType() {
		return ADN.SPEED;
	}

	@Override
	public int getScoreOnDeath() {
		return 50;
	}

	@Override public void onContactEnd(Entity e, float x, float y) { }

	@Override
	protected void updateLiving(GameContainer gc, StateBasedGame sb, int dt) {
		if (!isControlledByPlayer()) {
			if (getDistanceToPlayer() < SIGHT_DISTANCE && canSee(getLevel().player)) {
				// A new dash starts only when none is running. Because the direction is captured
				// once, the cell runs straight even if the player moves away.
				if (runVector == null) {
					// The sound always plays when the cell first turns angry; while it stays
					// angry, each new dash plays it with a 25% chance.
					if (face.getState() != RenderFace.ANGRY)
						Sounds.runner.play(0.4f);
					else if (Math.random() < 0.25f) {
						Sounds.runner.play(0.4f);
					}
					runVector = getVectorTo(getLevel().player);
					runCounter.reset();
				}
				face.setState(RenderFace.ANGRY);
			} else face.setState(RenderFace.NORMAL);
		}

		// The counter advances even when the player controls the cell. When it reports the period
		// has elapsed, the dash ends and a new one may start.
		if (runCounter.update(dt))
			runVector = null;

		if (runVector != null)
			accelerate(runVector.x, runVector.y, ACCELERATION*getBodyMass()*dt/1000f);
	}

	@Override
	public float getBodyLength() {
		return RADIUS*2f;
	}

	@Override
	protected void renderLiving(GameContainer gc, StateBasedGame sb, Graphics g) {
		renderer.render(this, g, sb, gc);
		face.render(g, this);
	}

	@Override
	public EntityDef getDef() {
		Def e = new Def();
		e.x = getX();
		e.y = getY();
		e.shield = hasShield();
		return e;
	}

	public static class Def extends EntityDef {
		/**
		 * The outer class writes this private field directly through getDef.
		 */
		private boolean shield;
		@Override
		public Entity createInstance(Level lvl) {
			LivingEntity e = new RunCell(lvl, x, y);
			// A saved shield comes back with an effectively unlimited duration rather than its
			// remaining time.
			if (shield) e.enableShield(Integer.MAX_VALUE);
			return e;
		}
	}
}
