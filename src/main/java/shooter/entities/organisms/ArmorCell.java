/*
 * A heavy, slow-to-push cell that fires small fixed `Plax` eggs at the player. When not
 * player-controlled, it checks on each update whether it detects the player within 40. If so, it
 * aims and enables its shoot sequence with a sad face. If not, it disables shooting and returns to
 * a normal face. The `Def` records only position, so a rebuilt cell gets fresh random angle and
 * timing.
 */
package shooter.entities.organisms;

import backend.MathHelper;

import org.jbox2d.dynamics.Body;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Collisions;
import shooter.EntityDef;
import shooter.Level;
import shooter.entities.Entity;
import shooter.entities.IVirus;
import shooter.entities.LivingEntity;
import shooter.entities.items.ADN;
import shooter.render.RenderCell;
import shooter.render.RenderFace;
import shooter.shoot.EggShootDevice;
import shooter.shoot.ShootSequence;

public class ArmorCell extends LivingEntity {

	private static final float SIGHT_DISTANCE = 40;
	private static final float RADIUS = 4;
	private static final Color drawColor = new Color(0, 160, 160);
	private static final Color fillColor = new Color(0, 160, 160, 160);

	private RenderCell renderer;

	public ArmorCell(Level level, float x, float y) {
		super(level, x, y);
		Body body = createCircularBody(x, y, RADIUS, Collisions.CAT_ENNEMY);
		// A density of 10 makes the body much harder to shove than the default.
		body.getFixtureList().setDensity(10.0f);
		setBody(body);

		setMaxHealth(18);

		renderer = new RenderCell(drawColor, fillColor, 0.4f, 5);
		// A random angle offset, so neighbouring armor cells are not drawn identically.
		renderer.setAngleOffset(MathHelper.randS(180));
		face = new RenderFace(drawColor);

		// Shoots small fixed plaxes
		Plax.Def plaxDef = new Plax.Def();
		plaxDef.fixed = true;
		// The eggs hatch into stationary `Plax` with a radius of 1.5.
		plaxDef.radius = 1.5f;

		// The egg device is given 500 as its first argument, compared with 200 or 250 on the
		// `OrangeCell`'s basic devices.
		setShootDevice(new EggShootDevice(500, plaxDef));

		// One aimed egg per 2000 sequence, fired at time 0, with the timing randomized by
		// `randomizeTime`.
		ShootSequence ss = new ShootSequence(2000);
		ss.addKeyLook(0);
		ss.randomizeTime();
		setShootSequence(ss);
	}
	@Override
	protected Color getExplodeColor() {
		return new Color(0, 160, 160);
	}
	@Override
	public byte getADNType() {
		return ADN.HEALTH;
	}
	@Override
	public boolean canBeInfected(IVirus virus) {
		return true;
	}
	@Override
	public float getPlayerAccelerationForce() {
		return 6000;
	}
	@Override
	public void onContactBegin(Entity other, float x, float y) {

	}

	@Override
	public void onContactEnd(Entity other, float x, float y) {

	}

	@Override
	protected void updateLiving(GameContainer gc, StateBasedGame game, int delta) {
		// While player-controlled, this update changes neither the face nor the shoot sequence,
		// and leaves them as they were.
		if (!isControlledByPlayer()) {
			if (detectsPlayer(SIGHT_DISTANCE)) {
				enableShootSequence(true);
				face.setState(RenderFace.SAD);
				// The look angle is converted from the degrees that `getTheta` returns.
				setLookAngle(MathHelper.deg2rad((float) getVectorTo(levelRef.player).getTheta()));
			} else {
				enableShootSequence(false);
				face.setState(RenderFace.NORMAL);
			}
		}
	}
	@Override
	public void autodestruct() {
		super.autodestruct();
	}

	@Override
	public float getBodyLength() {
		// The body length is twice `RADIUS` (4).
		return 8;
	}
	@Override
	protected void renderLiving(GameContainer gc, StateBasedGame game, Graphics gfx) {
		renderer.render(this, gfx, game, gc);
	}

	@Override
	public EntityDef getDef() {
		// Only position is stored, so the shoot timing and angle offset are re-randomized on load.
		Def d = new Def();
		d.x = getX();
		d.y = getY();
		return d;
	}

	public static class Def extends EntityDef {
		@Override
		public Entity createInstance(Level lvl) {
			return new ArmorCell(lvl, x, y);
		}
	}
}
