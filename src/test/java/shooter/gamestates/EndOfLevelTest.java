/*
 * Plays levels to their end in the full GlGame. The tests check the score screen, the chain
 * through cinematics to the next level or to the score entry, and saving a named score. finish
 * loads a level, starts it, adds a bonus, ends it, and waits until play gives way to the
 * level-complete screen. Buttons are found by their labels and clicked through GlUi, and the
 * scores come from Player.get(), which newGame resets. The scores-file test runs inside
 * GlGame.keepingScores.
 */
package shooter.gamestates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.XMLTools;
import backend.ui.GlUi;
import backend.ui.UIBasicGameState;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.newdawn.slick.Input;

import shooter.Game;
import shooter.GlGame;
import shooter.LevelDef;
import shooter.Player;
import shooter.Score;
import shooter.ScoreTable;

/** Jobs 41 and 42: the level score, the chain to the next level, and the final score entry. */
class EndOfLevelTest
{
	private GlGame g;

	private void click(String text)
	{
		UIBasicGameState s = (UIBasicGameState) g.game.getCurrentState();
		// Fails with the label as its message if the current state has no such button, before
		// clicking.
		assertNotNull(GlUi.button(s, text), text);
		GlUi.click(g.game, GlUi.button(s, text));
	}

	/** Plays the level file to its end, with the bonus taken on the way, and waits for the score screen. */
	private void finish(String file, int bonus) throws Exception
	{
		g = GlGame.get();
		assertEquals(Game.GAME_PLAY, g.load(file));
		click("Commencer");
		g.step(100);
		Player.get().score.increaseForBonusTaken(bonus);
		// Ends the level from code, so nothing has to be played to its end.
		GamePlay.getLevel().finish();
		// Play is still the state after this wait; leave then expects the level-complete screen to
		// follow.
		g.step(4900, 100);
		assertEquals(Game.GAME_PLAY, g.state());
		GamePlay.getLevel().setPaused(true); // no late kill changes the score after the panel reads it
		assertEquals(Game.LEVEL_COMPLETE, g.leave(Game.GAME_PLAY));
	}

	@Test
	void spaceOnTheScoreScreenPlaysTheNextCinematicThenLoadsTheNextLevel() throws Exception
	{
		// Resets the player's score, so points from an earlier test do not count.
		Player.get().newGame();
		finish("level2.xml", 0);
		UIBasicGameState complete = (UIBasicGameState) g.game.getCurrentState();
		assertTrue(GlUi.labels(complete).startsWith("Score|Temps : |"), GlUi.labels(complete));
		assertNotNull(GlUi.button(complete, "Humain suivant"));
		// Set to 1 before Space; the check for 2 shows the score screen moves on to the next
		// cinematic id.
		CinematicPlaying.setCinematicID(1);
		g.key(Input.KEY_SPACE, ' ');
		g.step(40);
		assertEquals(Game.CINEMATIC_PLAYING, g.state());
		assertEquals(2, CinematicPlaying.getCinematicID());
		assertTrue(Player.get().getTotalScore() > 0, "the time bonus is kept");

		g.key(Input.KEY_ESCAPE, (char) 27);
		// Escape ends the cinematic, then loading, then play with the level named in
		// data/level3.xml.
		assertEquals(Game.GAME_LOADING, g.leave(Game.CINEMATIC_PLAYING));
		assertEquals(Game.GAME_PLAY, g.leave(Game.GAME_LOADING));
		LevelDef level3 = (LevelDef) XMLTools.decodeFromFile("data/level3.xml");
		assertEquals(level3.metadata.getName(), GamePlay.getLevel().getMetadata().getName());
	}

	/** The panel's texts once its numbers show the score exactly. */
	private static String panel(Score s)
	{
		// Labels joined with "|" in the form GlUi.labels gives, compared only as a prefix.
		return "Score|Temps : |" + s.getByTimeLeft() + "|Bonus : |" + s.getByBonusTaken() + "|Ennemis : |"
				+ s.getByEnemiesKilled() + "|Total : |" + s.getTotal() + "|";
	}

	@Test
	void theScorePanelNumbersEndOnTheScoreFromBelowThenFromAbove() throws Exception
	{
		Player.get().newGame();
		finish("level2.xml", 100);
		// 3000 ms lets the animated numbers settle on their final values.
		g.step(3000);
		UIBasicGameState complete = (UIBasicGameState) g.game.getCurrentState();
		assertTrue(GlUi.labels(complete).startsWith(panel(Player.get().score)), GlUi.labels(complete));

		g.enter(Game.LEVEL_COMPLETE); // a fresh score without the bonus: the bonus goes down to 0
		g.step(3000);
		assertEquals(0, Player.get().score.getByBonusTaken());
		assertTrue(GlUi.labels(complete).startsWith(panel(Player.get().score)), GlUi.labels(complete));
	}

	@Test
	void onTheLastLevelAucunSurvivantLeadsThroughTheEndCinematicToTheScoreEntry() throws Exception
	{
		finish("level5.xml", 0);
		// Set to 4 before the click; the check for 5 shows the last cinematic follows.
		CinematicPlaying.setCinematicID(4);
		click("Aucun survivant");
		g.step(40);
		assertEquals(Game.CINEMATIC_PLAYING, g.state());
		assertEquals(5, CinematicPlaying.getCinematicID());
		g.key(Input.KEY_ESCAPE, (char) 27);
		assertEquals(Game.SCORE_ENTER, g.leave(Game.CINEMATIC_PLAYING));
	}

	@Test
	void aSecondVisitToTheScoreEntryShowsTheNewTotal() throws Exception
	{
		g = GlGame.get();
		// Two totals in turn, the second one lower, so a value left over from the first visit
		// would fail.
		for (int total : new int[] { 1973, 1970 })
		{
			Player.get().newGame();
			Player.get().score.increaseForBonusTaken(total);
			Player.get().pushScore();
			UIBasicGameState entry = (UIBasicGameState) g.enter(Game.SCORE_ENTER);
			assertTrue(GlUi.labels(entry).startsWith("Score total : " + total + "|"), GlUi.labels(entry));
			g.enter(Game.MAIN_MENU);
		}
	}

	@Test
	void aNamedScoreIsSavedThenTheMenuComesAfterTheFadeButAnEmptyNameSavesNothing() throws Throwable
	{
		g = GlGame.get();
		GlGame.keepingScores(() ->
		{
			Path file = Path.of("data/scores.xml");
			Files.deleteIfExists(file);
			Player.get().newGame();
			Player.get().score.increaseForBonusTaken(1234);
			Player.get().pushScore();
			g.enter(Game.SCORE_ENTER);
			// Thirty backspaces empty the name field; Return with an empty name must save nothing
			// and keep the state.
			for (int i = 0; i < 30; i++)
				g.key(Input.KEY_BACK, '\b');
			g.key(Input.KEY_RETURN, '\r');
			g.step(1100);
			assertEquals(Game.SCORE_ENTER, g.state());
			assertFalse(Files.exists(file));

			for (char c : "Zoe".toCharArray())
				g.key(0, c);
			click("Enregistrer score");
			click("Enregistrer score"); // again during the fade: saved once
			ScoreTable table = ScoreTable.load();
			assertEquals(1, table.getEntryCount());
			assertEquals("Zoe", table.getEntry(0).getOwner());
			assertEquals(1234, table.getEntry(0).getScore());
			// 980 ms and 1040 ms fall on either side of the end of the fade.
			g.step(980);
			assertEquals(Game.SCORE_ENTER, g.state());
			g.step(60);
			assertEquals(Game.MAIN_MENU, g.state());
			assertTrue(MainMenu.won);
		});
	}
}
