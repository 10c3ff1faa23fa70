/*
 * Lists up to eight best scores as numbered rows of owner and score labels in a centered 800x600
 * window. The rows are built once and start hidden. updateInfos fills and shows as many rows as
 * the table has, capped at eight, and hides the rest, so it can be called again after the table
 * changes. The back button is wired to the window itself, whose actionPerformed hides it.
 */
package shooter.ui;

import backend.ui.IActionListener;
import backend.ui.Label;
import backend.ui.Panel;
import backend.ui.PushButton;
import backend.ui.Widget;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;

import shooter.ScoreTable;
import shooter.content.Fonts;

public class ScoreTableWindow extends Panel implements IActionListener{
	private static final int MAX_ENTRIES = 8;
	private Entry[] entries;
	
	public ScoreTableWindow(Widget parent){
		super(parent, 800, 600);
		alignToCenter();
		
		Label title = new Label(this, 150, 16, "Meilleurs scores");
		title.setTextColor(Color.white);
		title.setFont(Fonts.global64);
		title.updateSize();
		add(title);
		
		entries = new Entry[MAX_ENTRIES];
		for(int i=0; i<entries.length; i++){
			// Rows start hidden and only appear once updateInfos fills them.
			entries[i] = new Entry(this, "--- : ", 0, i);
		}
		
		PushButton backButton = new PushButton(this, 0,0, 400, 64, "Retour");
		backButton.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_BOTTOM, 0, 32);
		backButton.addActionListener(this);
		add(backButton);
	}
	
	public void updateInfos(ScoreTable table){
		int i=0;
		// A table with 3 entries shows rows 0 to 2 here and the next loop hides rows 3 to 7; with
		// 12 entries only the first 8 are shown.
		for(; i<table.getEntryCount() && i<MAX_ENTRIES; i++){
			entries[i].setVisible(true);
			entries[i].set(table.getEntry(i).getOwner(), table.getEntry(i).getScore());
		}
		for(; i<MAX_ENTRIES; i++){
			entries[i].setVisible(false);
		}
	}
	
	public void actionPerformed(Widget sender){
		setVisible(false);
	}
	
	private class Entry{
		public Label ownerLabel;
		public Label scoreLabel;
		public int index;
		
		public Entry(ScoreTableWindow win, String owner, int score, int i){
			// Rows are 40 pixels apart from y 128, so row 7 sits at y 408.
			int y = 128 + i*40;
			Font font = Fonts.global32;
			
			ownerLabel = new Label(win, 96, y, "---");
			ownerLabel.setTextColor(Color.white);
			ownerLabel.setFont(font);
			win.add(ownerLabel);
			
			scoreLabel = new Label(win, 600, y, ""+score);
			scoreLabel.setTextColor(Color.yellow);
			scoreLabel.setFont(font);
			win.add(scoreLabel);
			
			index = i;
			setVisible(false);
		}
		
		public void set(String owner, int score){
			// The rank is index plus one, so row 0 reads "1 - " followed by the owner.
			ownerLabel.setText((index+1)+" - "+owner+" : ");
			scoreLabel.setText(""+score);
		}
		
		/**
		 * Keeps the two labels of a row shown or hidden together.
		 */
		public void setVisible(boolean b){
			ownerLabel.setVisible(b);
			scoreLabel.setVisible(b);
		}
	}
}
