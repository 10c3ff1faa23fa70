/*
 * Checks cinematic lookup and playback through the full GlGame. Ids from 0 up to getCount() - 1
 * must exist, and later ids return null. During playback, Escape jumps to one second before the
 * end, after which the state given to setNextState takes over.
 */
package shooter.gamestates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.newdawn.slick.Input;

import shooter.Game;
import shooter.GlGame;
import shooter.content.Cinematics;

/** Jobs 10 and 11: the cinematics and their skip. */
class CinematicTest
{
	@Test
	void cinematicsZeroToFiveExistAndSixDoesNot() throws Exception
	{
		GlGame.get();
		for (int id = 0; id < Cinematics.getCount(); id++)
			assertNotNull(Cinematics.getCinematic(id), "cinematic " + id);
		assertNull(Cinematics.getCinematic(Cinematics.getCount()));
		assertNull(Cinematics.getCinematic(6));
	}

	@Test
	void escapeSeeksOneSecondBeforeTheEndThenTheNextStateComes() throws Exception
	{
		GlGame g = GlGame.get();
		CinematicPlaying.setNextState(Game.MAIN_MENU);
		CinematicPlaying.setCinematicID(1);
		g.enter(Game.CINEMATIC_PLAYING);
		g.step(2000);
		g.key(Input.KEY_SPACE, ' ');
		// Space does not skip: 200 ms later the cinematic is still playing.
		g.step(200);
		assertEquals(Game.CINEMATIC_PLAYING, g.state());
		g.key(Input.KEY_ESCAPE, (char) 27);
		// Escape leaves one second to play: at 960 ms it is still playing, and at 1020 ms the menu
		// has taken over.
		g.step(960);
		assertEquals(Game.CINEMATIC_PLAYING, g.state());
		g.step(60);
		assertEquals(Game.MAIN_MENU, g.state());
	}

	@Test
	void anUnknownIdLeavesAtOnceForTheNextState() throws Exception
	{
		GlGame g = GlGame.get();
		CinematicPlaying.setNextState(Game.MAIN_MENU);
		// Id 6 is past the defined cinematics, so the state leaves on its first step.
		CinematicPlaying.setCinematicID(6);
		g.enter(Game.CINEMATIC_PLAYING);
		g.step(20);
		assertEquals(Game.MAIN_MENU, g.state());
	}
}
