/*
 * Per-level score split into bonus, enemy and time parts; the kill and infection counters do not
 * enter getTotal.
 */
package shooter;

//Represents the current score of a game
public class Score
{
	private int enemiesKilled;
	private int infectionsCount;
	
	private int scoreByBonus, scoreByTime, scoreByEnemy;
	
	public int getEnemiesKilled() { return enemiesKilled; }
	
	public int getByBonusTaken() { return scoreByBonus; }
	public int getByEnemiesKilled() { return scoreByEnemy; }
	public int getByTimeLeft() { return scoreByTime; }
	
	public void reset()
	{
		scoreByTime = 0;
		scoreByEnemy = 0;
		scoreByBonus = 0;
		
		enemiesKilled = 0;
		infectionsCount = 0;
	}
	
	public void increaseInfectionsCount() { infectionsCount++; }
	public void increaseForBonusTaken(int s) { scoreByBonus += s; }
	public void increaseForEnnemyKilled(int s) { scoreByEnemy += s; enemiesKilled++; }
	/**
	 * Compound assignment truncates the float sum: with a zero total, 12.5 s left adds 62 points,
	 * not 62.5.
	 */
	public void increaseForTimeLeft(float timeSeconds) { scoreByTime += timeSeconds * LevelTime.POINTS_PER_SECOND; }
	
	public int getTotal() { return scoreByTime + scoreByEnemy + scoreByBonus; }
}
