/*
 * Process-wide singleton tracking the current level's score and the scores pushed for finished
 * levels; getTotalScore sums only pushed scores, never the current one.
 */
package shooter;

import java.util.ArrayList;

public class Player
{
	//singleton
	private static Player instance;

	public static Player get()
	{
		if (instance == null)
			instance = new Player();
		
		return instance;
	}
	
	private ArrayList<Score> scoreList;
	public Score score = new Score();
	
	private Player()
	{
		scoreList = new ArrayList<Score>();
	}
	
	public void pushScore() { scoreList.add(score); score = new Score(); }
	
	public int getTotalScore()
	{
		int sum = 0;
		
		for (Score s : scoreList)
			sum += s.getTotal();
		
		return sum;
	}
	
	public void newGame()
	{
		score = new Score();
		scoreList = new ArrayList<Score>();
	}
}
