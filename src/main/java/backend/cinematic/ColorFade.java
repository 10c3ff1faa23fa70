/*
 * Covers the whole screen with a copy of the color whose alpha follows the event's progress ratio,
 * so the scene fades out of or into that color.
 */
package backend.cinematic;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

public class ColorFade extends Event {
	private Color color;
	private boolean in;
	
	public ColorFade(int begin, int end, Color color, boolean in) {
		super(begin, end);
		this.color = new Color(color);
		this.in = in;
	}
	
	@Override
	public void read(int frame, Graphics gfx, StateBasedGame game, GameContainer gc) {
		Color currentColor = new Color(color);
		float p = getProgressRatio(frame);
		
		// With in set, alpha is 1 - p, so the color clears as progress rises; for example, p 0.25
		// gives alpha 0.75, or 0.25 without in.
		currentColor.a = in? 1 - p : p;
		
		gfx.setColor(currentColor);
		gfx.fillRect(0, 0, gc.getWidth(), gc.getHeight());
	}
}
