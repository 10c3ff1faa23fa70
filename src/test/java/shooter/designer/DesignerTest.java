/*
 * Drives the level designer game state without a display. Commands go straight to onCommand with a
 * console that records each printed line. Mouse and key handlers are called directly after the
 * shared mouse position is set. open() runs before each test: it resets the Headless state,
 * installs a font with fixed sizes, then runs init and enter. The tests cover metadata commands,
 * saving and loading, error messages, blocks and spawner tubes built from clicked points, and
 * dropping a point in the path editor.
 */
package shooter.designer;

import static org.junit.jupiter.api.Assertions.*;
import static shooter.Headless.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;

import shooter.Level;
import shooter.LevelMeta;
import shooter.entities.Block;
import shooter.entities.SpawnerTube;
import shooter.entities.organisms.OrangeCell;
import shooter.entities.organisms.RedCell;
import shooter.gamestates.LevelDesigner;

/** The level designer's console and path modes, driven without a display. */
class DesignerTest
{
	private final LevelDesigner ld = new LevelDesigner(8);
	private final List<String> out = new ArrayList<String>();
	/**
	 * Records every line the designer prints, so a test can compare the exact messages.
	 */
	private final Console console = new Console()
	{
		@Override public void print(String line) { out.add(line); }
	};

	@BeforeEach
	void open() throws SlickException
	{
		level();
		// Gives the container a font that measures 8 pixels per character and 16 per line and
		// draws nothing.
		gc.setDefaultFont(new Font()
		{
			public int getWidth(String s) { return 8 * s.length(); }
			public int getHeight(String s) { return 16; }
			public int getLineHeight() { return 16; }
			public void drawString(float x, float y, String s) { }
			public void drawString(float x, float y, String s, Color c) { }
			public void drawString(float x, float y, String s, Color c, int a, int b) { }
		});
		ld.init(gc, game);
		ld.enter(gc, game);
	}

	private void cmd(String... lines)
	{
		for (String line : lines)
			ld.onCommand(console, line);
	}

	/** Moves the mouse to a screen pixel and clicks there; returns the level position. */
	private Vector2f click(int x, int y) throws SlickException
	{
		mouseX = x;
		mouseY = y;
		// Updates once before the press, so the designer sees the new mouse position when the
		// click arrives.
		ld.update(gc, game, 20);
		ld.mousePressed(Input.MOUSE_LEFT_BUTTON, x, y);
		// Returns a copy, so later changes to the edit position do not alter the returned vector.
		return ld.getEditPos().copy();
	}

	private void enter() throws SlickException
	{
		// The update after Enter gives the designer a frame to act on the key.
		ld.keyPressed(Input.KEY_ENTER, '\n');
		ld.update(gc, game, 20);
	}

	@Test
	void consoleCommandsEditSaveAndLoadTheLevel(@TempDir Path tmp) throws SlickException
	{
		// A time of -5 is expected to end up as 0, and only the first word of "my level" is
		// expected to become the name.
		cmd("set time -5", "set name my level", "set next level2.xml", "set tuto 1");
		LevelMeta m = ld.getLevel().getMetadata();
		assertEquals(0f, m.getBaseTime());
		assertEquals("my", m.getName());
		assertEquals("level2.xml", m.getNextLevelFile());
		assertTrue(m.isTutorial());

		Level l = ld.getLevel();
		l.spawn(new RedCell(l, 30, 40));
		ld.update(gc, game, 20);
		String file = tmp.resolve("l.xml").toString();
		// The level is cleared and renamed before loading, so the checks show the values came back
		// from the saved file.
		cmd("save " + file, "clear level", "set name other", "load " + file);
		ld.update(gc, game, 20);
		assertEquals("my", l.getMetadata().getName());
		assertEquals(1, all(l, RedCell.class).size());

		// No file was ever written at none.xml.
		cmd("load " + tmp.resolve("none.xml"));
		ld.update(gc, game, 20);
		assertEquals(1, all(l, RedCell.class).size(), "a missing file leaves the level as it is");

		out.clear();
		// The empty line, the unknown word and save with no path each print "Unrecognized
		// command."; the bad numbers print a failure and leave the earlier time and tutorial flag
		// unchanged.
		cmd("", "bogus", "save", "set shield 1", "set time abc", "set tuto x", "set shield y");
		assertEquals(List.of("Unrecognized command.", "Unrecognized command.", "Unrecognized command.", "Cell shields enabled.",
				"Failed : 'abc' is not a number", "Failed : 'x' is not an integer", "Failed : 'y' is not an integer"), out);
		assertEquals(0f, l.getMetadata().getBaseTime());
		assertTrue(l.getMetadata().isTutorial());
	}

	@Test
	void blockModeBuildsABlockFromThreePointsOrMore() throws SlickException
	{
		// Key 2 chooses block mode.
		ld.keyPressed(Input.KEY_2, '2');
		Vector2f a = click(500, 300), b = click(700, 300);
		// Two points are not enough for a block, so this Enter builds nothing.
		enter();
		assertTrue(all(ld.getLevel(), Block.class).isEmpty());
		Vector2f c = click(600, 500);
		enter();
		assertEquals(1, all(ld.getLevel(), Block.class).size());
		// The centroid of the three clicked points must lie inside the new block.
		assertTrue(ld.getLevel().isBlockAt((a.x + b.x + c.x) / 3, (a.y + b.y + c.y) / 3));

		PathEditor path = new PathEditor();
		for (int x : new int[] { 0, 10, 20, 20 }) // the second press at 20 selects the last point
			path.mousePressed(Input.MOUSE_LEFT_BUTTON, new Vector2f(x, 0));
		path.keyPressed(Input.KEY_BACK, '\b');
		path.keyPressed(Input.KEY_P, 'p');
		assertEquals(List.of(new Vector2f(0, 0), new Vector2f(10, 0)), path.points, "the dropped point is no longer selected");
	}

	@Test
	void tubeModeSpawnsATubeThatHatchesTheEntityModeFactory() throws SlickException
	{
		// Key 3 chooses tube mode; with two points, Enter builds a tube whose spawn definition is
		// expected to be an orange cell.
		ld.keyPressed(Input.KEY_3, '3');
		Vector2f a = click(500, 300), b = click(700, 300);
		enter();
		SpawnerTube t = all(ld.getLevel(), SpawnerTube.class).get(0);
		assertEquals(List.of(a, b), t.getPointsAsList());
		assertTrue(((SpawnerTube.Def)t.getDef()).spawnDef instanceof OrangeCell.Def);
	}
}
