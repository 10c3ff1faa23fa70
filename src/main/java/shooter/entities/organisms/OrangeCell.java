/*
 * An orange shooter cell that comes in two sizes. Each update, if the player exists, is not
 * disposed, and this cell is not player-controlled, the cell checks range (40) and line of sight.
 * It aims and fires a three-shot burst each 2000 sequence when both hold, and otherwise stops
 * shooting. It can be infected unless shielded. When player-controlled, `autodestruct` turns it
 * into a radial blast. Its `Def` keeps size and shield so that both survive reloading.
 */
package shooter.entities.organisms;

import backend.MathHelper;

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
import shooter.shoot.BasicShootDevice;
import shooter.shoot.ShootSequence;

public class OrangeCell extends LivingEntity {

	private static final float SHOOT_DISTANCE = 40;

	private RenderCell renderer;
	private final float radius;
	private boolean big;

	public OrangeCell(Level level, float x, float y) {
		this(level, x, y, false);
	}
	public OrangeCell(Level level, float x, float y, boolean big) {
		super(level, x, y);

		face = new RenderFace(new Color(255, 128, 0));

		this.big = big;
		// A big cell has radius 5, 14 health and a device with arguments (250, 2). A small cell
		// has a random radius and a device with (200, 1).
		if (big) {
			radius = 5f;
			setMaxHealth(14);
			// `heal` comes after raising the max health, presumably so current health starts at
			// the new max of 14.
			heal();
			setShootDevice(new BasicShootDevice(250, 2));
		} else {
			// `Math.random` lies in [0, 1), so the radius lies in [1.5, 2.5).
			radius = (float) (1.5 + 1.0 * Math.random());
			setShootDevice(new BasicShootDevice(200, 1));
		}

		renderer = new RenderCell(new Color(255, 128, 0), new Color(255, 128, 0, 128), 0.1f * radius);

		setBody(createCircularBody(x, y, radius, Collisions.CAT_ENNEMY));
		ShootSequence ss = new ShootSequence(2000);
		// Three shots, 200 apart, at the start of each 2000 cycle.
		ss.addKeyLook(0);
		ss.addKeyLook(200);
		ss.addKeyLook(400);
		ss.randomizeTime();
		setShootSequence(ss);
	}
	@Override
	public int getScoreOnDeath() {
		return big ? 200 : 50;
	}
	@Override
	public byte getADNType() {
		return ADN.SHOOT;
	}
	@Override
	protected void renderLiving(GameContainer gc, StateBasedGame game, Graphics gfx) {
		renderer.render(this, gfx, game, gc);
	}
	@Override
	public void updateLiving(GameContainer gc, StateBasedGame game, int delta) {

		if (getLevel().player != null && !getLevel().player.isDisposed() && !isControlledByPlayer()) {
			if (getDistanceTo(levelRef.player) < SHOOT_DISTANCE && canSee(levelRef.player)) {
				face.setState(RenderFace.ANGRY);
				enableShootSequence(true);
				setLookAngle(MathHelper.deg2rad((float) getVectorTo(levelRef.player).getTheta()));
			} else {
				face.setState(RenderFace.NORMAL);
				enableShootSequence(false);
			}
		} else {
			// With no live player, or while player-controlled, shooting is turned off.
			enableShootSequence(false);
		}
	}
	@Override
	public float getBodyLength() {
		return 2 * radius;
	}
	@Override
	public boolean canBeInfected(IVirus virus) {
		// A shielded cell cannot be infected.
		return !hasShield();
	}
	@Override
	public void onContactBegin(Entity other, float x, float y) {
	}
	@Override
	public void onContactEnd(Entity other, float x, float y) {
	}
	// When controlled by the player, explodes into a full circle of double-damage shots
	@Override
	public void autodestruct() {
		if (isControlledByPlayer()) {
			BasicShootDevice d = getShootDevice();
			// The base damage is doubled before the blast: 1 becomes 2 for a small cell, and 2
			// becomes 4 for a big one.
			d.setBaseDamage(2 * d.getBaseDamage());
			// The angle step is 2pi/32, so the loop from -pi to pi fires about 32 shots evenly
			// around the cell.
			float step = (float) (2 * Math.PI / 32);
			for (float t = -(float) Math.PI; t < Math.PI; t += step)
				shoot(t, true);
		}
		super.autodestruct();
	}
	@Override
	public EntityDef getDef() {
		Def d = new Def();
		d.x = getX();
		d.y = getY();
		d.big = big;
		// The shield is saved as a flag only. On load it is restored with a duration of
		// `Integer.MAX_VALUE`.
		d.shield = hasShield();
		return d;
	}

	public static class Def extends EntityDef {
		public boolean big, shield;

		@Override
		public Entity createInstance(Level lvl) {
			OrangeCell c = new OrangeCell(lvl, x, y, big);
			if (shield)
				c.enableShield(Integer.MAX_VALUE);
			return c;
		}
	}
}
