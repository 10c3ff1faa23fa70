/*
 * Tests the intro and the main menu through GlGame. Each test builds a new MainMenu, registers it
 * and enters it, then presses buttons by label through GlUi and steps simulated time to watch the
 * state change. The checks cover the intro's 4 s duration, the 1 s fade after Jouer, and which
 * buttons appear depending on the dev flag in Game.settings. They also cover that Quitter and
 * Escape stop the container, and the labels shown by the Scores and Credits windows. Several tests
 * change global static state: asset fields, settings, the player's score and the stored score
 * table.
 */
package shooter.gamestates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.XMLTools;
import backend.ui.GlUi;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.Input;

import shooter.Game;
import shooter.GlGame;
import shooter.LevelDef;
import shooter.Player;
import shooter.ScoreTable;
import shooter.ScoreTableEntry;
import shooter.content.Fonts;
import shooter.content.Sounds;
import shooter.content.Sprites;

/** Jobs 3 to 9: the intro, then the main menu and its buttons. */
class MenuTest
{
	private GlGame g;
	private MainMenu menu;

	@BeforeEach
	void freshMenu() throws Exception
	{
		g = GlGame.get();
		enterFreshMenu();
	}

	/** A new MainMenu builds its UI on its first enter, from the current settings. */
	private void enterFreshMenu() throws Exception
	{
		menu = new MainMenu(Game.MAIN_MENU);
		g.game.addState(menu);
		g.enter(Game.MAIN_MENU);
	}

	private void click(String text)
	{
		GlUi.click(g.game, GlUi.button(menu, text));
	}

	@Test
	void theIntroIsShownFirstAndEntersTheMenuAfterFourSecondsWithTheAssetsLoaded() throws Exception
	{
		assertEquals(Game.INTRO_LOGO, g.firstState);
		g.game.addState(new LogoIntro(Game.INTRO_LOGO));
		g.enter(Game.INTRO_LOGO);
		// Clearing these asset fields first means the later non-null checks show that the intro
		// loaded them.
		Fonts.global32 = null;
		Sprites.splash = null;
		Sounds.select = null;
		// At 3960 ms the intro is still showing, and 40 ms later, at 4000 ms, the menu is active.
		g.step(3960);
		assertEquals(Game.INTRO_LOGO, g.state());
		g.step(40);
		assertEquals(Game.MAIN_MENU, g.state());
		assertNotNull(Fonts.global32);
		assertNotNull(Sprites.splash);
		assertNotNull(Sounds.select);
	}

	@Test
	void theMenuOffersItsFourButtonsAndTheDesignerOnlyInDevMode() throws Exception
	{
		// Each settings change is followed by a fresh menu, because the buttons come from the
		// settings read on that menu's first enter.
		Game.settings = GlGame.settings(false);
		enterFreshMenu();
		for (String b : new String[] { "Jouer", "Scores", "Crédits", "Quitter" })
			assertNotNull(GlUi.button(menu, b), b);
		assertNull(GlUi.button(menu, "LD (dev)"));

		Game.settings = GlGame.settings(true);
		enterFreshMenu();
		click("LD (dev)");
		g.step(40);
		assertEquals(Game.LEVEL_EDITOR, g.state());
	}

	@Test
	void quitterAndEscapeStopTheContainer() throws Exception
	{
		click("Quitter");
		g.step(20);
		assertFalse(g.isRunning());

		// The previous container was stopped by Quitter, so the game is fetched again and a new
		// menu is entered.
		g = GlGame.get();
		enterFreshMenu();
		g.game.keyPressed(Input.KEY_ESCAPE, (char) 27);
		// The key press alone does not stop the container; it stops on the next frame.
		assertTrue(g.isRunning());
		g.step(20);
		assertFalse(g.isRunning());
	}

	@Test
	void jouerFadesForOneSecondThenPlaysCinematicZeroThenLoadsLevelOne() throws Exception
	{
		// Giving the player a pushed score first makes the later 0 total show that Jouer resets
		// it.
		Player.get().score.increaseForBonusTaken(100);
		Player.get().pushScore();
		click("Jouer");
		// 980 ms into the fade the menu is still active, and by 1020 ms the cinematic is playing.
		g.step(980);
		assertEquals(Game.MAIN_MENU, g.state());
		g.step(40);
		assertEquals(Game.CINEMATIC_PLAYING, g.state());
		assertEquals(0, CinematicPlaying.getCinematicID());
		assertEquals(0, Player.get().getTotalScore());

		g.game.keyPressed(Input.KEY_ESCAPE, (char) 27);
		// Escape skips the cinematic. The loop then steps in 20 ms frames, for up to 10 s, until
		// the controls notice appears.
		for (int t = 0; t < 10000 && g.state() != Game.CONTROLS_NOTICE; t += 20)
			g.step(20);
		assertEquals(Game.CONTROLS_NOTICE, g.state()); // level 1 is the tutorial
		LevelDef level1 = (LevelDef) XMLTools.decodeFromFile("data/level1.xml");
		assertEquals(level1.metadata.getName(), GamePlay.getLevel().getMetadata().getName());
	}

	@Test
	void scoresListsTheStoredEntriesBestFirstAndRetourHidesThem() throws Throwable
	{
		GlGame.keepingScores(() ->
		{
			ScoreTable table = new ScoreTable();
			table.pushEntry(new ScoreTableEntry("Bob", 300));
			table.pushEntry(new ScoreTableEntry("Ann", 900));
			assertTrue(table.save());
			g.enter(Game.MAIN_MENU); // the table is read on enter
			assertFalse(GlUi.labels(menu).contains("Meilleurs scores"));

			click("Scores");
			String shown = GlUi.labels(menu);
			// Labels are joined with '|'. Ann's 900 is listed above Bob's 300 even though Bob was
			// pushed first.
			assertTrue(shown.contains("Meilleurs scores|1 - Ann : |900|2 - Bob : |300|"), shown);
			// No third entry is shown.
			assertFalse(shown.contains("3 - "), shown);
			click("Retour");
			assertFalse(GlUi.labels(menu).contains("Meilleurs scores"));
		});
	}

	@Test
	void creditsOpensTheCreditsWindowAndOkHidesIt() throws Exception
	{
		// The credits text is absent until the Crédits button is clicked.
		assertFalse(GlUi.labels(menu).contains("TEVAH - Alpha 1.4.5"));
		click("Crédits");
		assertTrue(GlUi.labels(menu).contains("TEVAH - Alpha 1.4.5"));
		click("Ok");
		assertFalse(GlUi.labels(menu).contains("TEVAH - Alpha 1.4.5"));
	}
}
