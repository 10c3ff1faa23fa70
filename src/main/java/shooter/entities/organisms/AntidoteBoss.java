/*
 * A boss that starts sealed in a pill, where it cannot be hurt, and breaks out to fight once it
 * has detected the player. The `state` byte and `openPillCounter` drive both `updateLiving` and
 * `renderLiving`. While `state` is `IN_PILL` and the counter is null, the boss waits for the
 * player. Once `detectsPlayer(60f)` succeeds, a 5000 countdown shakes the pill. When it expires,
 * `openPill`, `createShootSequence` and the boss music run, and `state` becomes `FIRST_PHASE`. The
 * boss then aims at the player, shoots, and periodically releases rings of enemy eggs. Its death
 * fades the music and spawns a `LevelEnd` where it stood.
 */
package shooter.entities.organisms;

import backend.Counter;
import backend.MathHelper;
import backend.audio.MusicPlayer;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Collisions;
import shooter.EntityDef;
import shooter.Level;
import shooter.content.Sounds;
import shooter.effects.PillPart;
import shooter.effects.Shockwave;
import shooter.entities.Entity;
import shooter.entities.IVirus;
import shooter.entities.LevelEnd;
import shooter.entities.LivingEntity;
import shooter.render.RenderCell;
import shooter.render.RenderFace;
import shooter.render.RenderPill;
import shooter.shoot.BasicShootDevice;
import shooter.shoot.EggShootDevice;
import shooter.shoot.ShootSequence;

public class AntidoteBoss extends LivingEntity {
	private static final float RADIUS = 10;

	public static final byte IN_PILL = 0;
	public static final byte FIRST_PHASE = 1;

	private RenderCell renderer;

	private byte state = IN_PILL;
	private Counter openPillCounter;

	public AntidoteBoss(Level level, float x, float y) {
		super(level, x, y);

		renderer = new RenderCell(new Color(255, 255, 255), new Color(192, 192, 192), 2, 48);
		renderer.setVariationRate(0.25f);

		setMaxHealth(500);

		setBody(createCircularBody(x, y, RADIUS, Collisions.CAT_ENNEMY));

		setShootDevice(new BasicShootDevice(0, 1));
	}
	private void createShootSequence() {
		// The sequence lasts 12000. An egg ring is released at 4000. Then come two aimed bursts,
		// every 100 from 6500 to 7900 and from 9000 to 10400, 15 shots each. It ends with two
		// three-way spreads, at 0 and ±20 degrees, at 11000 and 11500.
		ShootSequence seq = new ShootSequence(12000);
		seq.addKeyCallback(4000, new SpawnEnnemiesCallback());
		for (int t = 6500; t < 8000; t += 100) {
			seq.addKeyLook(t);
		}
		for (int t = 9000; t < 10500; t += 100) {
			seq.addKeyLook(t);
		}
		seq.addKeyAngledLook(11000, 0);
		seq.addKeyAngledLook(11000, MathHelper.deg2rad(20));
		seq.addKeyAngledLook(11000, MathHelper.deg2rad(-20));
		seq.addKeyAngledLook(11500, 0);
		seq.addKeyAngledLook(11500, MathHelper.deg2rad(20));
		seq.addKeyAngledLook(11500, MathHelper.deg2rad(-20));
		setShootSequence(seq);
	}
	// Invulnerable while still inside the pill
	@Override
	public void hurt(int damage) {
		if (state != IN_PILL)
			super.hurt(damage);
	}
	protected void openPill() {
		getLevel().spawn(new PillPart(getLevel(), getX(), getY(), getBodyLength(), false));
		getLevel().spawn(new PillPart(getLevel(), getX(), getY(), getBodyLength(), true));
		// With a body length of 20, r is 10. Shockwaves then start at x-10 and step by 2.5 while
		// below x+10, which gives 8 of them across the pill's width.
		float r = getBodyLength() / 2f;
		for (float x = getX() - r; x < getX() + r; x += 0.25f * r) 
			getLevel().spawn(new Shockwave(x, getY(), 4, Color.pink));
	}
	@Override
	public boolean canBeInfected(IVirus virus) {
		return false;
	}
	@Override
	public int getScoreOnDeath() {
		return 2000;
	}
	@Override
	public void onContactBegin(Entity other, float x, float y) {
		if (isDisposed())
			return;
		// Player-controlled entities are always knocked back, but they only take damage once the
		// pill has opened.
		if (LivingEntity.class.isInstance(other)) {
			LivingEntity living = (LivingEntity) other;
			if (living.isControlledByPlayer()) {
				if (state != IN_PILL)
					living.hurt(1);
				knockback(living);
			}
		}
	}
	@Override
	protected void onDeath() {
		super.onDeath();
		MusicPlayer.get().fade(2000);
		getLevel().spawn(new LevelEnd(getLevel(), getX(), getY()));
	}
	@Override
	public void onContactEnd(Entity other, float x, float y) {
	}

	@Override
	protected void updateLiving(GameContainer gc, StateBasedGame game, int delta) {
		if (state == IN_PILL) {
			// The countdown has not started yet. The music fade is requested on every update while
			// the player is within 300.
			if (openPillCounter == null) {
				if (getDistanceToPlayer() < 300) {
					MusicPlayer.get().fade(3000);
				}
				if (detectsPlayer(60f)) {
					System.out.println("ttt");
					// Once set, the counter is never null again, so detection and the suspense
					// sound happen only once.
					openPillCounter = new Counter(5000);

					Sounds.suspense5s.play(1f, 0.4f);
				}
			} else if (openPillCounter.update(delta)) {
				openPill();
				createShootSequence();
				// `face` is only created here, so the `FIRST_PHASE` branch is the first place that
				// uses it.
				getLevel().boss = this;
				MusicPlayer.get().loop(Sounds.bossMusic, 0.16f);

				face = new RenderFace(new Color(0, 0, 0));
				state = FIRST_PHASE;
			}
		} else if (state == FIRST_PHASE) {
			face.setState(RenderFace.ANGRY);
			enableShootSequence(true);
			// `getTheta` gives degrees, which are converted to radians for the look angle.
			setLookAngle(MathHelper.deg2rad((float) getVectorTo(levelRef.player).getTheta()));
			// Below half health the basic device deals 2 per shot. This is set again on every
			// update, which has no further effect.
			if (getHealthRatio() < .5f) {
				BasicShootDevice d = getShootDevice();
				if (d != null) {
					d.setBaseDamage(2);
				}
			}
		}
	}

	@Override
	protected void renderLiving(GameContainer gc, StateBasedGame game, Graphics gfx) {
		if (state == IN_PILL) {
			// `p` stays 1 until the countdown starts, so the pill is drawn still before then.
			float p = 1;
			if (openPillCounter != null)
				p = openPillCounter.getProgressRatio();
			// Shake the pill during the first half of the opening countdown
			if (p < 0.5f) {
				// The amplitude falls linearly from 0.5 at `p` = 0 to 0 at `p` = 0.5. For example,
				// `p` = 0.25 gives 0.25.
				float s = .5f * (1 - p / 0.5f);
				gfx.translate(MathHelper.randS(s), MathHelper.randS(s));
			}
			RenderPill.draw(gfx, false, 20, 0);
			RenderPill.draw(gfx, true, 20, 0);
		} else if (state == FIRST_PHASE)
			renderer.render(this, gfx, game, gc);
	}

	@Override
	public float getBodyLength() {
		return 20;
	}

	// Shoots a ring of eggs hatching a random kind of enemy
	private class SpawnEnnemiesCallback implements ShootSequence.Callback {
		@Override
		public void sequenceKeyReached(int time) {
			EntityDef def = null;
			// Each case picks an egg type and an angle step. A smaller step gives more eggs in the
			// ring.
			int r = MathHelper.randInt(0, 6);
			// A player without a host gets orange or run cells only
			if (getLevel().player != null && !getLevel().player.isDisposed() && getLevel().player.getHost() == null) {
				// 60% of the time this is case 1 (orange cells, step pi/2), otherwise case 3 (run
				// cells, step pi/2).
				r = Math.random() < 0.6f ? 1 : 3;
			}
			float tstep = 1;
			float pi = (float) Math.PI;
			switch (r) {
			case 0:
				def = new RedCell.Def();
				tstep = pi / 6;
				break;
			case 1:
				def = new OrangeCell.Def();
				tstep = pi / 2;
				break;
			case 2:
				def = new OrangeCell.Def();
				tstep = pi / 3;
				break;
			case 3:
				def = new RunCell.Def();
				tstep = pi / 2;
				break;
			case 4:
				def = new RunCell.Def();
				tstep = pi / 3;
				break;
			case 5:
				def = new Plax.Def();
				tstep = pi / 4;
				break;
			case 6:
				def = new DividerCell.Def();
				tstep = 2 * pi / 3;
				break;
			}
			if (def != null) {
				// The egg device is swapped in only for this ring, then the previous basic device
				// is restored. This keeps any raised base damage.
				BasicShootDevice oldDevice = getShootDevice();

				setShootDevice(new EggShootDevice(0, def));
				// The ring is swept from about -pi to pi. A step of pi/2 yields 4 eggs, pi/6
				// yields 12 and 2pi/3 yields 3.
				for (float t = -3.1415f; t < 3.1415f; t += tstep)
					shoot(t);
				setShootDevice(oldDevice);
			}
		}
	}

	@Override
	public EntityDef getDef() {
		Def d = new Def();
		d.x = getX();
		d.y = getY();
		return d;
	}

	public static class Def extends EntityDef {
		@Override
		public Entity createInstance(Level lvl) {
			return new AntidoteBoss(lvl, x, y);
		}
	}
}
