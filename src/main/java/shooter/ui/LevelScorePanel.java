/*
 * Shows the score breakdown after a level in a centered 600x400 panel: time, bonus and enemy lines
 * plus a total. Each line has a name label and a number label that counts toward a target.
 * updateInfos sets the targets from a Score, and update, fed milliseconds, moves each shown number
 * toward its target. The button text depends on lastLevel, listeners passed to addActionListener
 * go to that button, and actionPerformed hides the panel when it is called.
 */
package shooter.ui;

import backend.ui.IActionListener;
import backend.ui.Label;
import backend.ui.Panel;
import backend.ui.PushButton;
import backend.ui.Widget;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;

import shooter.Score;
import shooter.content.Fonts;
import shooter.content.Strings;

/**
 * Scores apres un niveau.
 */

public class LevelScorePanel extends Panel implements IActionListener{
	
	private PushButton nextLevelBtn;
	
	private Entry byTime;
	private Entry byBonus;
	private Entry byEnemies;
	private Entry total;
	
	public LevelScorePanel(Widget parent){
		super(parent, 0,0,600,400);
		alignToCenter();
		
		Label title = new Label(this, "Score");
		title.setFont(Fonts.global48);
		title.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_TOP, 0, 16);
		add(title);
		
		// Rows sit 32 pixels apart starting at y 100 (100, 132, 164, 196); the total row uses the
		// larger font.
		byTime = new Entry(this, Strings.get().time + " : ", 100, Fonts.global32);
		byBonus = new Entry(this, Strings.get().bonuses + " : ", 132, Fonts.global32);
		byEnemies = new Entry(this, Strings.get().enemies + " : ", 164, Fonts.global32);
		total = new Entry(this, "Total : ", 196, Fonts.global48);
		
		nextLevelBtn = new PushButton(this, 0,0, 450, 64, Strings.get().nextHuman);
		nextLevelBtn.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_BOTTOM, 0, 32);
		add(nextLevelBtn);
	}
	
	/**
	 * Can be called again at any time: true shows the last-level text and false restores the
	 * next-level text.
	 */
	public void lastLevel(boolean flag){
		if(flag){
			nextLevelBtn.setText(Strings.get().lastHuman);
		}else{
			nextLevelBtn.setText(Strings.get().nextHuman);
		}
	}
	
	public void update(int dt){
		// Milliseconds become seconds, e.g. dt 16 gives 0.016, so each entry closes 8% of its gap
		// on that frame.
		float deltaS = (float)dt/1000;
		
		total.update(deltaS);
		byBonus.update(deltaS);
		byTime.update(deltaS);
		byEnemies.update(deltaS);
	}
	
	/**
	 * Only the targets change here; the labels catch up over later update calls.
	 */
	public void updateInfos(Score score){
		byBonus.number = score.getByBonusTaken();
		byTime.number = score.getByTimeLeft();
		byEnemies.number = score.getByEnemiesKilled();
		total.number = score.getTotal();
	}
	
	public void addActionListener(IActionListener listener){
		nextLevelBtn.addActionListener(listener);
	}
	
	public void actionPerformed(Widget sender){
		setVisible(false);
	}
	
	/**
	 * One row of the table, where number is the target and displayedNumber the animated value,
	 * which starts at 0 so a first score counts up from zero.
	 */
	private class Entry{
		public Label nameLabel;
		public Label numberLabel;
		public float displayedNumber;
		public int number;
		
		public Entry(LevelScorePanel p, String name, int y, Font font){
			nameLabel = new Label(p, 16, y, name);
			nameLabel.setFont(font);
			nameLabel.setTextColor(Color.white);
			p.add(nameLabel);
			
			// x 316 keeps the numbers in a column to the right of the names at x 16; "---" stays
			// until the first update.
			numberLabel = new Label(p, 316, y, "---");
			numberLabel.setFont(font);
			numberLabel.setTextColor(Color.yellow);
			p.add(numberLabel);
		}
		
		public void update(float deltaS){
			// Closes 5*deltaS of the gap each update, from below or above; the shown value is
			// rounded, so it ends on the exact number.
			displayedNumber += deltaS * 5f * (number-displayedNumber);
			numberLabel.setText(""+Math.round(displayedNumber));
		}
	}
}
