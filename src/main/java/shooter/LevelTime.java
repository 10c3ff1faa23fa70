/*
 * Counts a level's remaining time down in seconds from millisecond deltas, clamping at zero so
 * timeOut, an exact comparison with 0, can become true.
 */
package shooter;

import shooter.content.Sounds;

//controls all time-related aspects in a level
public class LevelTime
{
	public static final int POINTS_PER_SECOND = 5;
	
	private float time;
	
	public LevelTime(float baseTime) { time = baseTime; }
	
	public void update(int delta)
	{
		if (time > 0)
		{
			int lastSecond = (int)time;
			
			time -= delta / 1000f;
			if (time < 0) time = 0;
			
			int currentSecond = (int)time;
			// A hurry sound plays each time the countdown crosses a whole second below 10: 10.01
			// minus 20 ms gives 9.99, whole second 10 to 9.
			if (currentSecond != lastSecond)
			{
				if (time < 10) Sounds.timeHurry.play(1f, 0.75f);
			}
		}
	}
	
	public boolean timeOut()
	{
		if (time == 0)
			return true;
		else return false;
	}
	
	public float getSeconds() { return time; }
	
	/**
	 * Formats in French words, e.g. 125 gives "2 minutes et 5 secondes"; under one second gives an
	 * empty string.
	 */
	public static String toFrenchText(float time)
	{
		String txt = "";
		int mins = (int)(time / 60);
		int s = (int)time % 60;
		
		if (mins != 0)
		{
			txt += mins + " minute";
			if (mins > 1)
				txt += "s";
			
			if (s != 0)
				txt += " et ";
		}
		
		if (s != 0)
		{
			txt += s + " seconde";
			if (s > 1)
				txt += "s";
		}
		
		return txt;
	}
}
