/*
 * Plays out entity rules in a headless level, with the player virus spawned as each test starts.
 * Tests script keys and the mouse through Headless, step the level with run, and check health,
 * velocities, hosts, body types and entity counts. near spawns a cell beside the player and waits
 * 200 ms for the contact. press runs one controller update of the current host with a key down, so
 * its effect can be checked before anything else updates. Timed rules are checked with two runs,
 * one just short of the threshold and one just past it.
 */
package shooter.entities;

import static org.junit.jupiter.api.Assertions.*;
import static shooter.Headless.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.geom.Vector2f;

import shooter.ADNLevel;
import shooter.Game;
import shooter.GlGame;
import shooter.Level;
import shooter.Player;
import shooter.PlayerView;
import shooter.Settings;
import shooter.entities.experimental.Lazor;
import shooter.entities.experimental.LazorCell;
import shooter.entities.items.ADN;
import shooter.entities.items.HealthBonus;
import shooter.entities.organisms.*;
import shooter.shoot.BasicShootDevice;
import shooter.shoot.ShootSequence;

/** The player's moves and the entities' rules, played in a headless level. */
class PlayTest
{
	private final Level l = level();
	/**
	 * Field initializers run in order, so the player spawns into the level built on the line
	 * above.
	 */
	private final Virus v = l.respawnPlayer();

	/** Spawns the cell next to the player and lets the contact happen. */
	private <T extends LivingEntity> T near(T cell)
	{
		l.spawn(cell);
		run(l, 200);
		return cell;
	}

	/** One controller update of the host with the key down, so nothing else runs before the checks. */
	private void press(int key)
	{
		held.add(key);
		// Needs a host: without an infection getHost() returns null and this call throws a
		// NullPointerException.
		v.getHost().getController().update(gc, v.getHost(), 20);
		held.remove(key);
	}

	@Test
	void movementKeysAccelerateInsideTheLevelBounds()
	{
		held.add(Input.KEY_RIGHT);
		run(l, 200);
		assertTrue(v.getVelocityX() > 0);

		Virus out = new Virus(l, -1, -1);
		l.spawn(out);
		held.clear();
		// This virus starts at (-1,-1), outside the bounds on both axes, while Q and Z push it
		// further out; the checks expect the outward push to be cancelled.
		held.add(Input.KEY_Q);
		held.add(Input.KEY_Z);
		run(l, 40);
		assertEquals(0f, out.getVelocityX(), "no push further left of x=0");
		assertTrue(out.getVelocityY() > 0, "pushed back down into the level");
	}

	@Test
	void touchingACellInfectsItAndMovesTheShield()
	{
		// A long shield, so it is still up when the virus takes the cell and can move to the host.
		v.enableShield(10000);
		OrangeCell c = near(new OrangeCell(l, 12, 40));
		assertSame(c, v.getHost());
		assertSame(v, c.getVirus());
		assertTrue(c.isControlledByPlayer());
		assertTrue(c.hasShield());
		assertFalse(v.hasShield());
		// One body is left because the host keeps its body and the virus body is removed.
		assertEquals(1, l.physics.getBodyCount(), "the virus body is gone");
		assertTrue(checked.contains(0));
	}

	@Test
	void aShieldedOrangeCellCannotBeInfected()
	{
		OrangeCell c = new OrangeCell(l, 12, 40);
		// Integer.MAX_VALUE keeps the shield up for the whole test.
		c.enableShield(Integer.MAX_VALUE);
		near(c);
		assertNull(v.getHost());
		assertFalse(c.isControlledByPlayer());
	}

	@Test
	void clickingInAHostFiresPlayerShotsTowardTheCursor()
	{
		near(new OrangeCell(l, 12, 40));
		mouseX = 1000;
		mouseY = 40;
		// The cursor is far to the right at the host's height, so every player shot should have a
		// positive x velocity.
		click = true;
		run(l, 40);
		assertFalse(all(l, BallShot.class).isEmpty());
		for (BallShot s : all(l, BallShot.class))
		{
			assertTrue(s.isPlayerShot());
			assertTrue(s.getVelocityX() > 0);
		}
		assertTrue(checked.contains(1));
	}

	@Test
	void spaceLeavesTheHostOnlyAfterTheBreedDuration()
	{
		v.hurt(2, false);
		OrangeCell c = near(new OrangeCell(l, 12, 40));
		run(l, 1000);
		// The two presses fall on either side of the breed duration: space 1 s after infection is
		// too early, and right control about 5 s after infection is late enough.
		press(Input.KEY_SPACE);
		run(l, 20);
		assertSame(c, v.getHost());

		run(l, 4000);
		press(Input.KEY_RCONTROL);
		assertNull(v.getHost());
		assertFalse(c.isAlive());
		assertEquals(5, v.getHealth());
		run(l, 20);
		// At least 32 shots must exist within one 20 ms step after the host dies.
		assertTrue(all(l, BallShot.class).size() >= 32, "the orange host bursts into a ring of shots");
		assertTrue(checked.contains(2));
	}

	@Test
	void aHostKilledEarlyReleasesTheVirusWhereItDiedWithLosses()
	{
		// Four SHOOT levels before infection; losing one on an early death leaves three.
		v.getADNLevel().increaseLevel(ADN.SHOOT, 4);
		OrangeCell c = near(new OrangeCell(l, 12, 40));
		run(l, 1000);
		c.kill();
		run(l, 40);
		assertNull(v.getHost());
		assertEquals(5, v.getHealth());
		assertEquals(3, v.getADNLevel().getLevel(ADN.SHOOT), "an early death costs the virus one level of the host's ADN");
		// A tolerance of 1 around the host's spawn point at (12,40).
		assertEquals(12, v.getX(), 1);
		assertEquals(40, v.getY(), 1);
	}

	@Test
	void aRunCellHostRamsForOnePlusTheForceStep()
	{
		v.getADNLevel().increaseLevel(ADN.SHOOT, 4);
		near(new RunCell(l, 12, 40));
		// A wall with health 10 just to the right of the host; dropping to 8 means the ram dealt 2
		// in total.
		Plax wall = new Plax(l, 20, 40, 2, true);
		wall.setMaxHealth(10);
		l.spawn(wall);
		held.add(Input.KEY_RIGHT);
		run(l, 1000);
		assertEquals(8, wall.getHealth());
		assertTrue(checked.contains(3));
	}

	@Test
	void orangeCellsShootAtAVisiblePlayerButNotWhileInfected()
	{
		l.spawn(new OrangeCell(l, 30, 40));
		run(l, 3000);
		assertTrue(v.getHealth() < 6);

		// Spawned 2 units to the right of the player, so the infection happens during near().
		OrangeCell host = near(new OrangeCell(l, v.getX() + 2, v.getY()));
		assertSame(host, v.getHost());
		// Twenty-one checks, one after each 100 ms, so a player shot cannot appear and vanish
		// between checks.
		for (int t = 0; t < 2100; t += 100)
		{
			run(l, 100);
			for (BallShot s : all(l, BallShot.class))
				assertFalse(s.isPlayerShot(), "the host's own sequence is off");
		}
	}

	@Test
	void forceStepsShortenTheCooldownAndRaiseTheDamage()
	{
		OrangeCell c = near(new OrangeCell(l, 12, 40));
		v.getADNLevel().increaseLevel(ADN.SHOOT, 8);
		Plax wall = new Plax(l, 20, 40, 2, true);
		wall.setMaxHealth(10);
		l.spawn(wall);
		// update(149) then update(1) pins the ready time to exactly 150 ms after the shot, with
		// SHOOT raised by 8.
		BasicShootDevice d = new BasicShootDevice(200, 1);
		d.shoot(c, 0f);
		d.update(149);
		assertFalse(d.canShoot());
		d.update(1);
		assertTrue(d.canShoot());
		run(l, 500);
		// The wall started at 10.
		assertEquals(8, wall.getHealth());
	}

	@Test
	void aRandomStartPastTheKeysFiresNoneOfThemLate()
	{
		ShootSequence s = new ShootSequence(1000000);
		List<Integer> fired = new ArrayList<Integer>();
		s.addKeyCallback(0, fired::add);
		s.addKeyCallback(1, fired::add);
		s.randomizeTime();
		s.setEnabled(true);
		s.update(null, null, 1);
		// Only a key reached inside the single 1 ms step may fire; a key at 0 or 1 that the random
		// start skipped must not fire late.
		for (int t : fired)
			assertTrue(t <= 2, "a passed key fired in a burst at " + t);
	}

	@Test
	void pingPongCellsCannotBeKilled()
	{
		PingPongRedCell p = new PingPongRedCell(l, 50, 40, PingPongRedCell.HORIZONTAL, true);
		l.spawn(p);
		// Both hurting and killing are tried; neither may end the cell.
		p.hurt(100);
		p.kill();
		run(l, 20);
		assertTrue(p.isAlive());
		assertFalse(p.isDisposed());
	}

	@Test
	void dividerCellsSplitOnDeathUntilTheLastGeneration()
	{
		DividerCell first = new DividerCell(l, 60, 40), last = new DividerCell(l, 60, 20, 3);
		l.spawn(first);
		l.spawn(last);
		flush(l);
		first.kill();
		last.kill();
		// The second flush lets children staged during the first one join the level.
		flush(l);
		flush(l);
		// Only the first-generation cell splits, into two children; the generation-3 cell leaves
		// nothing behind.
		assertEquals(2, all(l, DividerCell.class).size());
		for (DividerCell d : all(l, DividerCell.class))
			assertEquals(5f, d.getBodyLength(), "generation 1");
	}

	@Test
	void onlyPlayerControlledBodiesPickUpItems()
	{
		v.hurt(3, false);
		RedCell cell = new RedCell(l, 50, 40);
		Item atCell = new HealthBonus(l, 50, 40), atPlayer = new HealthBonus(l, 10, 40);
		// Only this drop is set to vanish; it sits on the red cell, which must not pick it up.
		atCell.setDisappearAfterDelay(true);
		l.spawn(cell);
		l.spawn(atCell);
		l.spawn(atPlayer);
		run(l, 100);
		assertTrue(atPlayer.isDisposed());
		assertEquals(5, v.getHealth());
		assertFalse(atCell.isDisposed());
		run(l, Item.DISAPPEAR_TIME);
		assertTrue(atCell.isDisposed(), "drops vanish");
	}

	@Test
	void healthStepsRaiseMaxHealthThenRegenerate()
	{
		ADNLevel adn = v.getADNLevel();
		// Raises HEALTH to ADNLevel.MAX one step at a time; max health is expected to be 12, and
		// one step back down gives 10.
		for (int i = 0; i < ADNLevel.MAX; i++)
			adn.increaseLevel(ADN.HEALTH, 1);
		assertEquals(12, v.getMaxHealth());
		v.hurt(1, false);
		// Just over 10 s, enough for regeneration to restore the lost point.
		run(l, 10020);
		assertEquals(12, v.getHealth());
		adn.decreaseLevel(ADN.HEALTH, 1);
		assertEquals(10, v.getMaxHealth());
	}

	@Test
	void spawnerTubesKeepOneSpawnAtATimeNearThePlayer()
	{
		SpawnerTube t = new SpawnerTube(l, new ArrayList<Vector2f>(Arrays.asList(new Vector2f(30, 40), new Vector2f(40, 40))), new RedCell.Def());
		l.spawn(t);
		run(l, 3000);
		int spawned = 0;
		// Counts every entity tied to this tube by spawner ID, whether egg or hatched cell.
		for (Entity e : all(l, Entity.class))
			if (e.getSpawnerID() == t.getID()) spawned++;
		assertEquals(1, spawned);
		assertEquals(1, all(l, RedCell.class).size(), "the egg hatched");
	}

	@Test
	void aRedCellHurtsThePlayerByOneAndKnocksItBack()
	{
		run(l, 200); // past the 200 ms hurt delay
		// At x=11.5 the cell touches the player at once.
		l.spawn(new RedCell(l, 11.5f, 40));
		run(l, 40);
		assertEquals(5, v.getHealth());
		assertTrue(v.getVelocityX() < -20, "knocked back at speed 30: " + v.getVelocityX());
	}

	@Test
	void runCellsChargeAVisiblePlayerWithinForty()
	{
		// x=45 and x=55 lie on either side of the forty-unit range from the player.
		RunCell near = new RunCell(l, 45, 40), far = new RunCell(l, 55, 40);
		l.spawn(near);
		l.spawn(far);
		run(l, 600);
		assertTrue(near.getX() < 40, "dashes toward the player");
		// The cell out of range does not move at all.
		assertEquals(55, far.getX(), 0.01f);
	}

	@Test
	void armorCellsShootEggsThatHatchFixedPlaxWalls()
	{
		l.spawn(new ArmorCell(l, 35, 40));
		run(l, 3000);
		assertFalse(all(l, Plax.class).isEmpty());
		for (Plax p : all(l, Plax.class))
			assertEquals(BodyType.STATIC, p.getBody().getType());
	}

	@Test
	void aLoosePlaxFreezesAfterFiveSecondsAndDiesAtThreeHits()
	{
		Plax p = new Plax(l, 50, 40, 2, false);
		l.spawn(p);
		// Checked at 4960 ms, still dynamic, and at 5020 ms, static, on either side of five
		// seconds.
		run(l, 4960);
		assertEquals(BodyType.DYNAMIC, p.getBody().getType());
		run(l, 60);
		assertEquals(BodyType.STATIC, p.getBody().getType());
		// Three hits in total: 2 and then 1.
		p.hurt(2, false);
		assertTrue(p.isAlive());
		p.hurt(1, false);
		assertFalse(p.isAlive());
	}

	@Test
	void lazorCellsEmitAHarmlessLazorEveryOnePointOneSeconds()
	{
		l.spawn(new LazorCell(l, 40, 40));
		// 1080 ms and 1120 ms fall on either side of the 1.1 s emission time.
		run(l, 1080);
		assertTrue(all(l, Lazor.class).isEmpty());
		run(l, 40);
		Lazor z = all(l, Lazor.class).get(0);
		// The first vertex of the beam's polygon, in world coordinates, must sit at the lazor's
		// position.
		Vec2 start = z.getBody().getWorldPoint(((PolygonShape) z.getBody().getFixtureList().getShape()).m_vertices[0]);
		assertEquals(z.getX(), start.x, 1e-3f, "the beam's edge starts at the cell");
		assertEquals(z.getY(), start.y, 1e-3f);
		// A direct contact with the player leaves its health at 6.
		z.onContactBegin(v, 0, 0);
		assertEquals(6, v.getHealth());
		run(l, 1100);
		assertEquals(1, all(l, Lazor.class).size(), "the first one is gone after 250 ms, the next is out");
		assertNotSame(z, all(l, Lazor.class).get(0));
	}

	@Test
	void theBossIsInvulnerableInItsPillThenOpensFiveSecondsAfterSeeingThePlayer()
	{
		AntidoteBoss b = new AntidoteBoss(l, 55, 40);
		l.spawn(b);
		run(l, 20);
		b.hurt(100);
		// Health stays at 500 after a 100-point hit while the boss is closed.
		assertEquals(500, b.getHealth());
		run(l, 4960);
		assertNull(l.boss);
		// The boss becomes l.boss somewhere between 4980 ms and 5040 ms of running.
		run(l, 60);
		assertSame(b, l.boss);
		int score = Player.get().score.getTotal();
		b.kill();
		flush(l);
		flush(l);
		// The kill adds 2000 to the total, and a LevelEnd appears at the boss's x.
		assertEquals(score + 2000, Player.get().score.getTotal());
		LevelEnd end = all(l, LevelEnd.class).get(0);
		assertEquals(55, end.getX(), 0.5f);
	}

	@Test
	void aTriggerBlockClosesThePassageOnceThePlayerIsTenUnitsPast()
	{
		// A 100 by 2 rectangle, used for both walls at y=20 and y=60, leaving a passage around
		// y=40.
		Polygon wall = new Polygon(new float[] { 0, 0, 100, 0, 100, 2, 0, 2 });
		l.spawn(new Block(l, 0, 20, wall));
		l.spawn(new Block(l, 0, 60, wall));
		l.spawn(new TriggerBlock(l, 1, 40));
		run(l, 40);
		assertEquals(2, all(l, Block.class).size(), "9 units past");
		held.add(Input.KEY_RIGHT);
		run(l, 500);
		held.clear();
		held.add(Input.KEY_LEFT);
		// Right to get more than ten units past the trigger, then left into the new block, which
		// must stop the player.
		run(l, 1500);
		assertEquals(3, all(l, Block.class).size());
		assertTrue(v.getX() > 2, "the new block stops the way back: " + v.getX());
	}

	@Test
	void numpadPlusAndMinusZoomOnlyInDevMode() throws Exception
	{
		// The global settings are saved here and restored in finally, so later tests keep theirs.
		Settings kept = Game.settings;
		PlayerView view = new PlayerView(gc);
		try
		{
			held.add(Input.KEY_ADD);
			Game.settings = GlGame.settings(false);
			view.update(gc);
			assertEquals(1.4f, view.getZoom());
			Game.settings = GlGame.settings(true);
			view.update(gc);
			// In dev mode each update with KEY_ADD held multiplies the zoom by 1.05: 1.4 becomes
			// 1.47, and KEY_SUBTRACT brings it back to 1.4.
			assertEquals(1.4f * 1.05f, view.getZoom(), 1e-5f);
			held.clear();
			held.add(Input.KEY_SUBTRACT);
			view.update(gc);
			assertEquals(1.4f, view.getZoom(), 1e-5f);
		}
		finally
		{
			Game.settings = kept;
		}
	}
}
