/*
 * Draws the score in the top-right corner, left of the score icon, letting the shown number climb
 * toward the real score rather than jump.
 */
package shooter.ui;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

import shooter.content.Fonts;
import shooter.content.Sprites;

/**
 * Affichage du score.
 */

public class ScoreDisplay{
	private int displayedScore;
	
	public void update(int score, int dt){
		// A score of 0 snaps the display to 0; otherwise the value only rises and never moves down
		// toward a lower score.
		if(score == 0) displayedScore = 0;
		if(displayedScore < score){
			// Rises by half the frame time in milliseconds, e.g. dt 16 adds 8, and is clamped so
			// it never passes score.
			displayedScore += dt / 2;
			if(displayedScore > score) displayedScore = score;
		}
	}
	
	public void render(Graphics gfx, GameContainer gc){
		gfx.setColor(Color.yellow);
		String scoreString = ""+displayedScore;
		gfx.setFont(Fonts.global64AddBlend);
		// Right-aligns the text: the icon sits 16 pixels from the right edge and the text ends 16
		// pixels left of the icon.
		int x = gc.getWidth() - 16 - Sprites.scoreBonus.getWidth() - 16;
		x -= gfx.getFont().getWidth(scoreString);
		gfx.setDrawMode(Graphics.MODE_ADD);
		gfx.drawString(scoreString, x, 16);
		gfx.setDrawMode(Graphics.MODE_NORMAL);
		
		gfx.drawImage(Sprites.scoreBonus, gc.getWidth()-Sprites.scoreBonus.getWidth()-16, 16);
	}
}
