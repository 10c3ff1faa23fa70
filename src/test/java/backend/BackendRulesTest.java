/*
 * Checks backend rules through their public calls: a Counter that counts down to an end that stays
 * reached, a GameComponentMap that stages and destroys components at flushes, two MathHelper
 * functions, Rectangle edge inclusion, and a KeySequenceDetector. Components come from a headless
 * Level, so their physics bodies can be counted.
 */
package backend;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.newdawn.slick.Input;

import backend.geom.Rectangle;
import shooter.Headless;
import shooter.Level;
import shooter.entities.organisms.RedCell;

class BackendRulesTest
{
	@Test
	void counterRunsFromFullToEndAndStaysEnded()
	{
		Counter c = new Counter(100);
		assertEquals(1f, c.getProgressRatio());
		assertFalse(c.update(60));
		// 100 minus 60 leaves 40, so the ratio is 40/100.
		assertEquals(0.4f, c.getProgressRatio(), 1e-6);
		assertTrue(c.update(60));
		assertTrue(c.update(0), "the end is a state, not an edge");
		// The second 60 ms step goes past the end, yet the value stops at 0 rather than going to
		// -20.
		assertEquals(0, c.getValue());
		c.reset();
		assertFalse(c.isEnd());

		// A zero duration is ended from the start and reports no progress left.
		Counter zero = new Counter(0);
		assertTrue(zero.isEnd());
		assertEquals(0f, zero.getProgressRatio());

		Counter forever = new Counter(Integer.MAX_VALUE);
		// This step leaves 1; the next step is far larger than what is left, and the counter must
		// still end.
		assertFalse(forever.update(Integer.MAX_VALUE - 1));
		assertTrue(forever.update(Integer.MAX_VALUE), "no overflow past the end");
	}

	@Test
	void mapStagesUntilFlushAndDestroysDisposedComponents()
	{
		Level l = Headless.level();
		GameComponentMap m = new GameComponentMap();
		RedCell a = new RedCell(l, 0, 0), b = new RedCell(l, 10, 0);
		m.stageComponent(a);
		m.stageComponent(b);
		assertEquals(0, m.size());
		// Neither staged cell is counted until updateAll flushes them in.
		m.updateAll(Headless.gc, Headless.game, 16);
		assertEquals(2, m.size());
		assertEquals(16, a.getLifeTime(), "staged components join at the flush before the updates");

		a.dispose();
		assertSame(a, m.get(a.getID()), "removal waits for the next flush");
		m.updateAll(Headless.gc, Headless.game, 16);
		assertNull(m.get(a.getID()));
		assertEquals(16, a.getLifeTime(), "disposed components are not updated");
		assertEquals(32, b.getLifeTime());
		assertEquals(1, l.physics.getBodyCount(), "onDestruction removed the body");

		m.stageComponent(new RedCell(l, 20, 0));
		m.clear();
		assertEquals(0, m.size());
		assertEquals(0, l.physics.getBodyCount(), "clear destroys staged and flushed bodies");
	}

	@Test
	void mathHelpers()
	{
		// The result is kept in [0, 5): -1 gives 4, not -1.
		assertEquals(4f, MathHelper.fmod(-1, 5));
		assertEquals(1f, MathHelper.fmod(6, 5));
		boolean sawMax = false;
		// With 200 draws, a randInt that never returned its max would fail the check below.
		for (int i = 0; i < 200; i++)
		{
			int r = MathHelper.randInt(0, 1);
			assertTrue(r == 0 || r == 1);
			sawMax |= r == 1;
		}
		assertTrue(sawMax, "max is included");
	}

	@Test
	void rectangleContainsAndIntersectsWithEdges()
	{
		Rectangle r = new Rectangle(), o = new Rectangle();
		// Centre 5,5 and size 10 span 0 to 10 on both axes, so the corner 0,10 counts as inside.
		r.setCenterAndSize(5, 5, 10, 10);
		assertTrue(r.contains(0, 10));
		assertFalse(r.contains(-0.1f, 5));
		// This square starts at the corner 10,10 and touches r at one point; moved 0.1 to the
		// right, it no longer touches, checked from both sides.
		o.setOriginAndSize(10, 10, 5, 5);
		assertTrue(r.intersects(o));
		o.move(0.1f, 0);
		assertFalse(r.intersects(o));
		assertFalse(o.intersects(r));
	}

	@Test
	void konamiCodeMatchesOnlyWhenComplete()
	{
		KeySequenceDetector d = new KeySequenceDetector(KeySequenceDetector.KONAMI_CODE);
		// An extra KEY_UP before the full sequence must not stop the nine first entries and KEY_A
		// that follow from matching.
		assertFalse(d.keyPressMatch(Input.KEY_UP), "a wrong start keeps the valid prefix");
		for (int i = 0; i < 9; i++)
			assertFalse(d.keyPressMatch(KeySequenceDetector.KONAMI_CODE[i]));
		assertTrue(d.keyPressMatch(Input.KEY_A));
		assertFalse(d.keyPressMatch(Input.KEY_A), "starts over after a match");

		// These four keys lead into the sequence but end in X, so pressing entries 4 to 9 next
		// must not complete a match.
		for (int k : new int[] { Input.KEY_UP, Input.KEY_UP, Input.KEY_DOWN, Input.KEY_X })
			d.keyPressMatch(k);
		boolean matched = false;
		for (int i = 4; i < 10; i++)
			matched |= d.keyPressMatch(KeySequenceDetector.KONAMI_CODE[i]);
		assertFalse(matched, "a wrong key in the middle breaks the sequence");
	}
}
