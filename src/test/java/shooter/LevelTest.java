/*
 * Checks the level time-out, a retry that rebuilds the level from its definition, tutorial
 * triggers and the level end. Each test runs on a fresh headless level from Headless.level().
 */
package shooter;

import static org.junit.jupiter.api.Assertions.*;
import static shooter.Headless.*;

import org.junit.jupiter.api.Test;

import shooter.entities.LevelEnd;
import shooter.entities.TutorialTrigger;
import shooter.entities.organisms.DividerCell;
import shooter.entities.organisms.OrangeCell;
import shooter.entities.organisms.Virus;

class LevelTest
{
	private final Level l = level();

	@Test
	void timeOutKillsThePlayerAndRetryRebuildsTheLevelFromItsDef()
	{
		LevelMeta meta = new LevelMeta();
		// A base time of 0.1 s, so the 200 ms run that follows surely outlasts it and kills the
		// player.
		meta.setBaseTime(0.1f);
		LevelDef def = new LevelDef(meta);
		OrangeCell.Def cell = new OrangeCell.Def();
		cell.x = 50;
		cell.y = 40;
		def.addEntityDef(cell);
		l.reload(def);
		Virus first = l.respawnPlayer();
		run(l, 200);
		assertFalse(first.isAlive());
		assertEquals(0f, l.getTimeSeconds());

		DividerCell dying = new DividerCell(l, 80, 40);
		l.spawn(dying);
		flush(l);
		// This cell is killed just before reload; the body count afterwards shows that nothing of
		// it survives the rebuild.
		dying.kill();
		l.reload();
		l.respawnPlayer();
		flush(l);
		// Two are expected: the orange cell from the definition and the respawned player.
		assertEquals(2, l.getEntityCount());
		assertEquals(2, l.physics.getBodyCount(), "no body of the first try is left");
		assertEquals(0.1f, l.getTimeSeconds());
	}

	@Test
	void tutorialTriggersRiseTheirMessageOnceThePlayerPasses()
	{
		l.respawnPlayer();
		l.spawn(new TutorialTrigger(l, 30, 40, 2));
		// Message 3 belongs to the trigger at x=5, which the player is already past; the one at
		// x=30 must stay silent.
		l.spawn(new TutorialTrigger(l, 5, 40, 3));
		run(l, 100);
		assertEquals(java.util.List.of(3), risen);
	}

	@Test
	void comingWithinFiveOfTheEndFinishesTheLevel()
	{
		Virus v = l.respawnPlayer();
		// The two end positions, x=16 and x=14, lie on either side of the five-unit reach from the
		// player's spawn.
		l.spawn(new LevelEnd(l, 16, 40));
		run(l, 100);
		assertFalse(l.isFinished());
		l.spawn(new LevelEnd(l, 14, 40));
		run(l, 40);
		assertTrue(l.isFinished());
		assertTrue(v.isDisposed());
	}
}
