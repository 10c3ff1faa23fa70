/*
 * Drives the level designer through the GlGame harness by sending keys, mouse moves and clicks,
 * advancing simulated time in fixed steps, and then checking the Level the designer holds. Each
 * test enters the editor state afresh and runs 300 ms of frames first. The helpers follow each
 * input with a 20 ms step, so the designer handles it before any assertion runs. Console commands
 * also go straight to onCommand with a recording Console, and the lines it printed are compared in
 * order.
 */
package shooter.gamestates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;

import shooter.Game;
import shooter.GlGame;
import shooter.Level;
import shooter.designer.Console;
import shooter.entities.Entity;
import shooter.entities.items.ADN;
import shooter.entities.organisms.OrangeCell;

/**
 * Jobs 43, 44, 45 (meta) and 46: the level designer, its console and its entity mode. The other
 * commands and the block and tube modes are tested headless (shooter.designer.DesignerTest).
 */
class LevelDesignerTest
{
	private GlGame g;
	private LevelDesigner d;
	private final List<String> printed = new ArrayList<String>();
	/**
	 * Keeps every printed line in order instead of showing it. The list builds up across commands
	 * and is emptied only where a test clears it.
	 */
	private final Console console = new Console()
	{
		@Override
		public void print(String line)
		{
			printed.add(line);
		}
	};

	@BeforeEach
	void enterTheDesigner() throws Exception
	{
		g = GlGame.get();
		d = (LevelDesigner) g.enter(Game.LEVEL_EDITOR);
		g.step(300);
	}

	/** Moves the mouse to the screen point and returns the level point under it after a frame. */
	private Vector2f at(int x, int y) throws Exception
	{
		g.mouseTo(x, y);
		g.step(20);
		// Copies the edit position, so later frames that move the mouse cannot change the point
		// the test holds.
		return new Vector2f(d.getEditPos());
	}

	private void press(int button) throws Exception
	{
		// Presses at the mouse's current coordinates, which are where at() last moved it, so the
		// click lands on the point at() returned.
		g.game.mousePressed(button, g.getInput().getMouseX(), g.getInput().getMouseY());
		g.step(20);
	}

	private void key(int key) throws Exception
	{
		g.key(key, (char) 0);
		g.step(20);
	}

	private Level level()
	{
		return d.getLevel();
	}

	@Test
	void escapeTwiceWithin200MsReturnsToTheMenuAndTheNextVisitStartsEmpty() throws Exception
	{
		Level first = level();
		key(Input.KEY_ESCAPE);
		// The 300 ms gap is longer than the 200 ms window, so the next Escape counts as a first
		// press and the state stays LEVEL_EDITOR. The third Escape comes 20 ms after it and
		// returns to the menu.
		g.step(300);
		key(Input.KEY_ESCAPE);
		g.step(20);
		assertEquals(Game.LEVEL_EDITOR, g.state());
		key(Input.KEY_ESCAPE);
		g.step(20);
		assertEquals(Game.MAIN_MENU, g.state());

		// Re-entering gives a different Level object with no entities.
		g.enter(Game.LEVEL_EDITOR);
		assertNotSame(first, level());
		assertEquals(0, level().getEntityCount());
	}

	@Test
	void tabOpensTheConsoleWhoseTypedLineRunsOnEnter() throws Exception
	{
		key(Input.KEY_TAB);
		for (char c : "set name Fooo".toCharArray())
			g.key(0, c);
		// Shift and Right add no text, so the line reads "set name Fooo1". The two Backspaces then
		// leave "set name Foo".
		g.key(Input.KEY_RSHIFT, (char) 0);
		g.key(Input.KEY_RIGHT, (char) 0);
		g.key(Input.KEY_1, '1');
		key(Input.KEY_BACK);
		key(Input.KEY_BACK);
		key(Input.KEY_RETURN);
		assertEquals("Foo", level().getMetadata().getName());

		key(Input.KEY_TAB);
		for (char c : "set name Bar".toCharArray())
			g.key(0, c);
		key(Input.KEY_RETURN);
		assertEquals("Foo", level().getMetadata().getName());
	}

	@Test
	void metaPrintsTheMetadata()
	{
		d.onCommand(console, "set name Deux");
		d.onCommand(console, "set next level9.xml");
		printed.clear();
		d.onCommand(console, "meta");
		// A command the designer does not know prints "Unrecognized command." after the metadata
		// block. The time of 60.0 and tuto of 0 are the values of a level that was never set.
		d.onCommand(console, "clear foo");
		assertEquals(List.of("--- Level metadata ---", "name : Deux", "time : 60.0", "next : level9.xml",
				"tuto : 0", "---", "Unrecognized command."), printed);
	}

	@Test
	void entityModePlacesSelectsAndRemovesTheChosenFactorysEntities() throws Exception
	{
		// Key 1 chooses the factory that places OrangeCell entities.
		key(Input.KEY_1);
		Vector2f p = at(900, 300);
		press(Input.MOUSE_LEFT_BUTTON);
		List<Entity> here = level().getEntities(p.x, p.y);
		assertEquals(1, here.size());
		assertTrue(here.get(0) instanceof OrangeCell);
		press(Input.MOUSE_LEFT_BUTTON); // selects it
		assertEquals(1, level().getEntityCount());
		key(Input.KEY_DELETE);
		assertEquals(0, level().getEntityCount());

		// The shield setting applies when a cell is placed. Turning it off afterwards leaves the
		// placed cell shielded.
		d.onCommand(console, "set shield 1");
		press(Input.MOUSE_LEFT_BUTTON);
		d.onCommand(console, "set shield 0");
		assertTrue(((OrangeCell) level().getEntities(p.x, p.y).get(0)).hasShield());
		// The right button removes the entity under the cursor.
		press(Input.MOUSE_RIGHT_BUTTON);
		assertEquals(0, level().getEntityCount());
		// With the factory from key 2 chosen, "set shield" is no longer a known command. The list
		// therefore ends with the two toggle messages and then "Unrecognized command.".
		key(Input.KEY_2);
		d.onCommand(console, "set shield 1");
		assertEquals(List.of("Cell shields enabled.", "Cell shields disabled.", "Unrecognized command."), printed);

		key(Input.KEY_1);
		// A toggles the chosen OrangeCell def's big flag.
		key(Input.KEY_A);
		assertTrue(((OrangeCell.Def) d.getEntityModeDef()).big);
		key(Input.KEY_E);
		key(Input.KEY_E);
		assertEquals(1, ((ADN.Def) d.getEntityModeDef()).type); // wrapped to the last, Speed ADN
		// Pressing A with an ADN def chosen is only checked not to throw.
		key(Input.KEY_A);
	}
}
