/*
 * Checks the XML data files against the running code: settings decoding and its framerate floor,
 * the chain of levels from the tutorial onward, a save and load round trip of a level with mixed
 * entity definitions, and Path interpolation and copying. Custom files are written to a JUnit
 * temporary directory that is fresh for each test.
 */
package shooter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.newdawn.slick.geom.Vector2f;

import backend.XMLTools;
import shooter.entities.SpawnerTube;
import shooter.entities.organisms.OrangeCell;
import shooter.entities.organisms.RunCell;

class DataFilesTest
{
	@TempDir
	Path tmp;

	private String write(String name, String xml) throws IOException
	{
		// Writes the XML and returns the file's path as a string, the form the decoders take.
		return Files.writeString(tmp.resolve(name), xml).toString();
	}

	@Test
	void settingsDecodeAndRaiseLowFramerate() throws IOException
	{
		Settings s = (Settings)XMLTools.decodeFromFile("data/settings.xml");
		s.check();
		assertTrue(s.getFramerate() >= 25);

		s = (Settings)XMLTools.decodeFromFile(write("low.xml", "<shooter.Settings><framerate>10</framerate></shooter.Settings>"));
		// check raises a framerate below 25 to 25, as this file's value of 10 shows.
		s.check();
		assertEquals(25, s.getFramerate());

		// A missing file, a truncated document and one whose root names java.lang.ProcessBuilder
		// must each fail with an IOException or a subclass of it, rather than return an object.
		assertThrows(FileNotFoundException.class, () -> XMLTools.decodeFromFile(tmp + "/missing.xml"));
		assertThrows(IOException.class, () -> XMLTools.decodeFromFile(write("broken.xml", "<shooter.Settings><framerate>")));
		assertThrows(IOException.class, () -> XMLTools.decodeFromFile(write("forbidden.xml", "<java.lang.ProcessBuilder/>")));
	}

	@Test
	void devFlagIsReadFromTheFile() throws IOException
	{
		Settings s = (Settings)XMLTools.decodeFromFile(write("dev.xml", "<shooter.Settings><dev>true</dev></shooter.Settings>"));
		assertTrue(s.isDevMode());
	}

	/**
	 * Runs the loader on its own thread and joins it, so succeed and level are read only after the
	 * load has finished.
	 */
	private static LevelLoaderThread load(String file) throws InterruptedException
	{
		LevelLoaderThread t = new LevelLoaderThread();
		t.fileName = file;
		t.start();
		t.join();
		return t;
	}

	@Test
	void levelsLoadAsAChainFromTheTutorial() throws Exception
	{
		ArrayList<String> chain = new ArrayList<String>();
		// Follows each level's next file until it is null; only the first level in the chain may
		// be a tutorial.
		for (String f = "level1.xml"; f != null; )
		{
			LevelLoaderThread t = load(f);
			assertTrue(t.succeed, f);
			Headless.flush(t.level);
			assertTrue(t.level.getEntityCount() > 0, f);
			assertEquals(chain.isEmpty(), t.level.getMetadata().isTutorial(), f);
			chain.add(f);
			f = t.level.getMetadata().getNextLevelFile();
		}
		assertEquals(Arrays.asList("level1.xml", "level2.xml", "level3.xml", "level4.xml", "level5.xml"), chain);

		assertFalse(load("missing.xml").succeed);
		String bad = write("bad.xml", "<shooter.LevelDef><entities>");
		// The bad file's path is made relative to the data directory, the same form as level1.xml.
		assertFalse(load(Paths.get("data").toAbsolutePath().relativize(Paths.get(bad)).toString()).succeed);
	}

	@Test
	void levelRoundTripKeepsPolymorphicDefsAndPrivateFields() throws IOException
	{
		Level l = Headless.level();
		l.getMetadata().setName("Test");
		l.getMetadata().setNextLevelFile("next.xml");
		l.getMetadata().setTutorial(true);
		RunCell run = new RunCell(l, 30, 40);
		run.enableShield(Integer.MAX_VALUE);
		l.spawn(run);
		l.spawn(new OrangeCell(l, 20, 40, true));
		ArrayList<Vector2f> points = new ArrayList<Vector2f>(Arrays.asList(new Vector2f(0, 0), new Vector2f(3, 4)));
		l.spawn(new SpawnerTube(l, points, new OrangeCell.Def()));
		Headless.flush(l);
		// The sub directory does not exist yet, so the save must create it before the load can
		// read the file.
		String file = tmp + "/sub/level.xml";
		l.saveToFile(file);

		Level loaded = Headless.level();
		loaded.loadFromFile(file);
		Headless.flush(loaded);
		assertEquals("Test", loaded.getMetadata().getName());
		assertEquals("next.xml", loaded.getMetadata().getNextLevelFile());
		assertTrue(loaded.getMetadata().isTutorial());
		assertTrue(Headless.all(loaded, RunCell.class).get(0).hasShield());
		// The true passed to this OrangeCell must come back as a body length of 10.
		assertEquals(10f, Headless.all(loaded, OrangeCell.class).get(0).getBodyLength(), "the big one");
		SpawnerTube tube = Headless.all(loaded, SpawnerTube.class).get(0);
		assertEquals(points, tube.getPointsAsList());
		// The tube's nested spawn definition must come back as an OrangeCell.Def, not as a base
		// type.
		assertTrue(((SpawnerTube.Def)tube.getDef()).spawnDef instanceof OrangeCell.Def);
	}

	@Test
	void pathInterpolatesAlongItsLengthAndCopiesPoints()
	{
		// Segments of 5 and 6 give a length of 11. Ratio 5.5/11 puts the point 5.5 along the path,
		// which is 0.5 past the first segment, so t is 0.5/6 on the second segment and y is 4 +
		// 6·t = 4.5.
		ArrayList<Vector2f> pts = new ArrayList<Vector2f>(Arrays.asList(new Vector2f(0, 0), new Vector2f(3, 4), new Vector2f(3, 10)));
		shooter.Path p = new shooter.Path(pts);
		assertEquals(11f, p.getLength(), 1e-5);
		assertEquals(new Vector2f(3, 4.5f), p.getPointInterpolated(5.5f / 11));
		// Ratio 2 is clamped to 1 and ratio -1 to 0, giving the last and the first point.
		assertEquals(new Vector2f(3, 10), p.getPointInterpolated(2));
		assertEquals(new Vector2f(0, 0), p.getPointInterpolated(-1));

		// Changing the source list or a returned point leaves the path's own points as they were.
		pts.get(0).set(9, 9);
		p.getPoint(1).set(9, 9);
		assertEquals(new Vector2f(0, 0), p.getPoint(0));
		assertEquals(new Vector2f(3, 4), new shooter.Path(p).getPoint(1));
		// A one-point path has zero length, so any ratio gives that point.
		assertEquals(new Vector2f(3, 4), new shooter.Path(new ArrayList<Vector2f>(pts.subList(1, 2))).getPointInterpolated(0.5f));
	}
}
