/*
 * Draws a horizontal progress bar between two small human icons, tinting the bar's fill and border
 * by the ratio given to setProgressRatio through MathHelper.interpolateColor. A call to blink
 * makes the next render fill the bar with white, and render then clears the flag, so each call
 * lights one frame. update does nothing, so the widget only changes when its setters are called.
 */
package shooter.ui;

import backend.MathHelper;
import backend.ui.BasicWidget;
import backend.ui.Widget;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

import shooter.content.Sprites;
import shooter.render.RenderCursorProgressBar;

/**
 * Affiche la progression du niveau courant.
 */

public class LevelProgress extends BasicWidget{
	private static final int WIDTH = 768;
	private static final int HEIGHT = 24;
	/**
	 * Index 0 and index 1 are the two ends that render blends between by progress; the border
	 * arrays below work the same way.
	 */
	private static final Color[] baseFillColor = {new Color(128,64,0), new Color(0,64,0)};
	private static final Color[] baseBorderColor = {new Color(255,128,0), new Color(0,255,0)};
	private float progress = 0.35f;
	private Color fillColor;
	/**
	 * The widget's own copies are what render passes as the first argument to interpolateColor,
	 * rather than the shared static base colors.
	 */
	private Color borderColor = new Color(baseBorderColor[0]);
	private boolean blink;
	
	public LevelProgress(Widget parent){
		super(parent, WIDTH, HEIGHT);
		this.fillColor = new Color(baseFillColor[0]);
	}
	
	public void setProgressRatio(float r){
		progress = r;
	}
	
	public void blink(){
		blink = true;
	}
	
	public void update(int dt){
		
	}
	
	public void render(GameContainer gc, Graphics gfx){
		gfx.pushTransform();
		gfx.translate(getAbsoluteX(), getAbsoluteY());
		{
			MathHelper.interpolateColor(borderColor, baseBorderColor[0], baseBorderColor[1], progress);
			MathHelper.interpolateColor(fillColor, baseFillColor[0], baseFillColor[1], progress);
			
			gfx.setDrawMode(Graphics.MODE_ADD);
			gfx.drawImage(Sprites.miniHuman.getSprite(0, 0), 0, -32, new Color(128,128,0));
			gfx.setDrawMode(Graphics.MODE_NORMAL);
			
			// The bar starts 72 pixels right of the left icon and is 144 narrower than the widget,
			// leaving 72 at each end, so with WIDTH 768 it is 624 wide.
			gfx.translate(72, 0);
			
			int w = getWidth()-144;
			RenderCursorProgressBar.draw(gfx, w, getHeight(), progress, (blink)?Color.white:fillColor, borderColor);
			// Cleared straight after drawing, so a blink lasts exactly one rendered frame.
			blink = false;
			
			// Moving by the bar width lands on its right end, where the second icon is drawn.
			gfx.translate(w, 0);
			gfx.setDrawMode(Graphics.MODE_ADD);
			gfx.drawImage(Sprites.miniHuman.getSprite(1, 0), 0, -32, new Color(0,160,0));
			gfx.setDrawMode(Graphics.MODE_NORMAL);
		}
		gfx.popTransform();
	}
}
