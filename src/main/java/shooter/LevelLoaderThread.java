/*
 * Loads a level on a separate named thread, leaving the new Level and a success flag in public
 * fields for the starting thread to read; IO errors are printed and logged, not thrown.
 */
package shooter;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.newdawn.slick.util.Log;

public class LevelLoaderThread extends Thread
{
	public Level level;
	public String fileName;
	public boolean succeed, finished;
	
	public LevelLoaderThread()
	{
		setName("LevelLoader");
	}
	
	@Override
	public void run()
	{
		Log.info("Level loading...");
		long timeBefore = System.currentTimeMillis();
		succeed = false;
		
		try
		{
			level = new Level();
			// fileName must be set before start(); it is resolved under data/.
			level.loadFromFile("data/" + fileName);
			succeed = true;
		}
		catch (FileNotFoundException e) { e.printStackTrace(); }
		catch (IOException e) { e.printStackTrace(); }
		
		if (!succeed)
			Log.error("Error loading level from file '" + fileName + "'");
		
		long loadTime = System.currentTimeMillis() - timeBefore;
		Log.info("Done (" + loadTime + ".");
	}
}
