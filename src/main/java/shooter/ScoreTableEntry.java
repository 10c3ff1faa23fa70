package shooter;

/** One line of the score table; the best score sorts first. */
public class ScoreTableEntry implements Comparable<ScoreTableEntry>
{
	private String owner;
	private int score;
	
	public ScoreTableEntry(String owner, int score)
	{
		this.owner = owner;
		this.score = score;
	}
	
	public String getOwner() { return owner; }
	public int getScore() { return score; }
	
	@Override
	public int compareTo(ScoreTableEntry other)
	{
		return Integer.compare(other.score, score);
	}
}
