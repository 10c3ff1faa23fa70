/*
 * Drives the full GlGame through the controls pages of the tutorial level and then through level 2
 * in play. The level 2 tests cover the start window, the pause panel, the debug toggle,
 * screenshots and tutorial labels. play loads level 2 and clicks Commencer; readTheControls loads
 * level 1, pages back and forth through the notice and starts it. Buttons are looked up in a given
 * state by their label and clicked through GlUi, so a missing button fails with that label.
 */
package shooter.gamestates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.ui.GlUi;
import backend.ui.UIBasicGameState;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.newdawn.slick.Input;

import shooter.Game;
import shooter.GlGame;
import shooter.Level;
import shooter.LevelTime;
import shooter.Player;
import shooter.TutorialMessages;
import shooter.content.Strings;
import shooter.entities.TutorialTrigger;
import shooter.entities.organisms.OrangeCell;
import shooter.entities.organisms.Virus;

/** Jobs 13, 14, 20, 22, 23, 24 and 26: the controls pages, then a level in play. */
class GamePlayTest
{
	private GlGame g;

	private void click(int state, String text)
	{
		UIBasicGameState s = (UIBasicGameState) g.game.getState(state);
		assertNotNull(GlUi.button(s, text), text);
		GlUi.click(g.game, GlUi.button(s, text));
	}

	private boolean shows(int state, String text)
	{
		// Checks only whether the button exists, without clicking it.
		return GlUi.button((UIBasicGameState) g.game.getState(state), text) != null;
	}

	/** Level 2 in play, its start window closed. */
	private Level play() throws Exception
	{
		g = GlGame.get();
		assertEquals(Game.GAME_PLAY, g.load("level2.xml"));
		click(Game.GAME_PLAY, "Commencer");
		return GamePlay.getLevel();
	}

	/** Pages through the controls of level 1 (a tutorial) and starts it. */
	private void readTheControls() throws Exception
	{
		assertEquals(Game.CONTROLS_NOTICE, g.load("level1.xml"));
		// Page one has a forward button but no back button.
		assertFalse(shows(Game.CONTROLS_NOTICE, "Précédent"), "Précédent on page 1");
		assertTrue(shows(Game.CONTROLS_NOTICE, "Suivant"), "Suivant on page 1");
		click(Game.CONTROLS_NOTICE, "Suivant");
		click(Game.CONTROLS_NOTICE, "Précédent");
		assertFalse(shows(Game.CONTROLS_NOTICE, "Précédent"));
		click(Game.CONTROLS_NOTICE, "Suivant");
		assertTrue(shows(Game.CONTROLS_NOTICE, "Précédent"));
		click(Game.CONTROLS_NOTICE, "Commencer");
		g.step(40);
		assertEquals(Game.GAME_PLAY, g.state());
	}

	@Test
	void theControlsPagesGoForwardAndBackAndCommencerStartsTheLevel() throws Exception
	{
		g = GlGame.get();
		g.game.addState(new ControlsNoticeScreen(Game.CONTROLS_NOTICE)); // never visited
		readTheControls();
	}

	@Test
	void aSecondVisitToTheControlsStartsAgainOnPageOne() throws Exception
	{
		g = GlGame.get();
		g.game.addState(new ControlsNoticeScreen(Game.CONTROLS_NOTICE));
		readTheControls();
		// The second reading repeats the page-one checks, so the notice has to start over on page
		// one.
		readTheControls();
	}

	@Test
	void theStartWindowShowsTheLevelAndCommencerStartsTheClock() throws Exception
	{
		g = GlGame.get();
		g.load("level2.xml");
		Level level = GamePlay.getLevel();
		UIBasicGameState play = (UIBasicGameState) g.game.getCurrentState();
		// The expected start labels: the level name, then its base time written in French.
		String time = "Temps d'infection :\n " + LevelTime.toFrenchText(level.getMetadata().getBaseTime());
		assertTrue(GlUi.labels(play).contains(level.getMetadata().getName() + "|" + time + "|"), GlUi.labels(play));
		float t0 = level.getTimeSeconds();
		// Before Commencer the level stays paused and its clock does not move.
		g.step(500);
		assertTrue(level.isPaused());
		assertEquals(t0, level.getTimeSeconds());

		click(Game.GAME_PLAY, "Commencer");
		g.step(500);
		assertFalse(level.isPaused());
		assertFalse(GlUi.labels(play).contains(time));
		// Once started, the time counts down below its start value.
		assertTrue(level.getTimeSeconds() < t0);
	}

	@Test
	void pTogglesThePausePanelWhoseButtonsResumeRetryAndAbort() throws Exception
	{
		Level level = play();
		// P, Escape and Pause each toggle the pause panel.
		g.key(Input.KEY_P, 'p');
		assertTrue(level.isPaused());
		click(Game.GAME_PLAY, "Reprendre");
		assertFalse(level.isPaused());
		assertFalse(shows(Game.GAME_PLAY, "Reprendre"));
		g.key(Input.KEY_ESCAPE, (char) 27);
		assertTrue(level.isPaused());
		g.key(Input.KEY_PAUSE, (char) 0);
		assertFalse(level.isPaused());

		g.step(500);
		assertTrue(level.getTimeSeconds() < level.getMetadata().getBaseTime());
		Virus before = level.player;
		// Adds 50 kill points, so the retry's reset of the score to 0 shows.
		Player.get().score.increaseForEnnemyKilled(50);
		g.key(Input.KEY_P, 'p');
		click(Game.GAME_PLAY, "Recommencer");
		assertFalse(level.isPaused());
		// A different virus object shows the player was respawned.
		assertNotEquals(before, level.player);
		assertEquals(0, Player.get().score.getTotal());
		assertEquals(level.getMetadata().getBaseTime(), level.getTimeSeconds());

		g.key(Input.KEY_P, 'p');
		click(Game.GAME_PLAY, "Abandonner");
		g.step(40);
		assertEquals(Game.MAIN_MENU, g.state());
	}

	@Test
	void theHudRendersAndF3TogglesTheDebugInfo() throws Exception
	{
		play();
		g.step(500);
		g.key(Input.KEY_F3, (char) 0);
		g.step(100);
		// The first F3 shows the frame rate and the second hides it.
		assertTrue(g.isShowingFPS());
		g.key(Input.KEY_F3, (char) 0);
		g.step(20);
		assertFalse(g.isShowingFPS());
	}

	@Test
	void f2SavesTheFrameAsAPngUnderScreenshots() throws Exception
	{
		play();
		File dir = new File("screenshots");
		boolean existed = dir.exists();
		// Names already in the folder, so only the new screenshot is checked and removed.
		Set<String> before = new HashSet<String>(Arrays.asList(existed ? dir.list() : new String[0]));
		try
		{
			g.key(Input.KEY_F2, (char) 0);
			g.step(20);
			String[] now = dir.list();
			assertNotNull(now);
			assertEquals(before.size() + 1, now.length);
			for (String name : now)
				if (!before.contains(name))
				{
					assertTrue(name.endsWith(".png"), name);
					BufferedImage img = ImageIO.read(new File(dir, name));
					// The saved image has the window's size.
					assertEquals(Game.windowWidth, img.getWidth());
					assertEquals(Game.windowHeight, img.getHeight());
				}
			g.step(20);
			// A further step with no new press adds no file.
			assertEquals(now.length, dir.list().length); // one shot per press
		}
		finally
		{
			// Deletes only the files this test added, and the folder too if it did not exist
			// before.
			for (String name : existed || dir.exists() ? dir.list() : new String[0])
				if (!before.contains(name))
					new File(dir, name).delete();
			if (!existed)
				dir.delete();
		}
	}

	@Test
	void aRaisedTutorialMessageShowsItsLabelAndOnceCheckedIsNotShownAgain() throws Exception
	{
		Level level = play();
		UIBasicGameState s = (UIBasicGameState) g.game.getCurrentState();
		String text = Strings.get().touchToInfect;
		// A trigger at x=0 that raises TOUCH_TO_INFECT.
		level.spawn(new TutorialTrigger(level, 0, 40, TutorialMessages.TOUCH_TO_INFECT));
		g.step(40);
		assertTrue(GlUi.labels(s).contains(text), GlUi.labels(s));
		// Once the message is checked, a visible orange cell near the player must not bring it
		// back.
		level.checkTutorialMessage(TutorialMessages.TOUCH_TO_INFECT);
		level.spawn(new OrangeCell(level, level.player.getX() + 4, level.player.getY() - 2));
		g.step(100);
		assertFalse(GlUi.labels(s).contains(text), "a visible infectable cell raises only an unchecked message");
	}
}
