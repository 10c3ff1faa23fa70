/*
 * Covers the screen with black whose opacity drops from full to none as its Counter advances,
 * fading in from black over the given duration. update returns the result of Counter.update, and
 * reset restarts the fade.
 */
package shooter.ui;

import backend.Counter;
import backend.ui.BasicWidget;
import backend.ui.Widget;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

/**
 * Fondu depuis le noir.
 */

public class ScreenFader extends BasicWidget{
	private Counter counter;
	private Color color = new Color(0,0,0);
	
	public ScreenFader(Widget parent, int duration){
		// The widget is sized 1x1, but render fills the whole container anyway.
		super(parent, 1, 1);
		counter = new Counter(duration);
	}
	
	public boolean update(int dt){
		return counter.update(dt);
	}
	
	public void render(GameContainer gc, Graphics gfx){
		// Alpha is one minus the progress ratio, so a ratio of 0.25 leaves the screen 75% black.
		color.a = 1f-counter.getProgressRatio();
		gfx.setColor(color);
		gfx.fillRect(0,0,gc.getWidth(),gc.getHeight());
	}
	
	public void reset(){
		counter.reset();
	}
}
