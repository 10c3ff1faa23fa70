/*
 * Plain level settings beyond its entities: time limit, name, next level file and tutorial flag,
 * copied field by field by the copy constructor when definitions and levels exchange them.
 */
package shooter;

//holds the additional information about a level
//that is not visibly inserted into it
public class LevelMeta
{
	private static final float DEFAULT_BASE_TIME = 60;
	
	private float baseTime;
	private String name, nextLevelFile;
	
	private boolean tutorial;
	
	public LevelMeta()
	{
		baseTime = DEFAULT_BASE_TIME;
		
		name = "Level";
	}
	
	//copy constructor
	public LevelMeta(LevelMeta other)
	{
		baseTime = other.baseTime;
		name = other.name;
		nextLevelFile = other.nextLevelFile;
		tutorial = other.tutorial;
	}
	
	public float getBaseTime() { return baseTime; }
	public void setBaseTime(float baseTime)
	{
		// Negative limits become 0, and a LevelTime built from 0 reports a time-out at once, which
		// Level turns into killing the player.
		if (baseTime < 0) baseTime = 0;
		this.baseTime = baseTime;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	
	public String getNextLevelFile() { return nextLevelFile; }
	public void setNextLevelFile(String file) { this.nextLevelFile = file; }

	public boolean isTutorial() { return tutorial; }
	public void setTutorial(boolean tutorial) { this.tutorial = tutorial; }
	
}
