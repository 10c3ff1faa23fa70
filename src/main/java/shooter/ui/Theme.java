/*
 * Gives the backend UI the game's look: translucent rounded panels, buttons and text fields,
 * Fonts.global48 as the default font, and sounds for button hover and press. Each render method
 * pushes the transform, translates to the widget's absolute position so it can draw in local
 * coordinates, and pops the transform at the end. Anti-aliasing is switched off for the filled
 * shapes and then restored to its previous setting.
 */
package shooter.ui;

import backend.ui.DefaultTheme;
import backend.ui.Panel;
import backend.ui.PushButton;
import backend.ui.TextField;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.Graphics;

import shooter.content.Fonts;
import shooter.content.Sounds;

/**
 * Thème graphique du jeu.
 */

public class Theme extends DefaultTheme{
	private static final int BUTTON_ROUNDING = 24;
	private static final Color PANEL_BG_COLOR = new Color(32,32,0, 224);
	/**
	 * Index 0 is the normal look and index 1 the hover look, picked in renderPushButton; border 0
	 * is fully transparent, so the border only shows on hover.
	 */
	private static final Color[] buttonBorderColor = new Color[] {new Color(0,0,0,0), new Color(255,255,0)};
	private static final Color[] buttonBgColor = new Color[] {new Color(32,32,0,128), new Color(64,64,0,128)};
	private static final Color[] buttonTextColor = new Color[] {new Color(255,255,255,192), new Color(255,255,255)};
	
	public Font getFont(){
		return Fonts.global48;
	}
	
	public void renderPushButton(Graphics gfx, PushButton button){
		int state = 0;
		if(button.isMouseOver()) state = 1;
		
		gfx.pushTransform();
		gfx.translate(button.getAbsoluteX(), button.getAbsoluteY());
		// Additive blending makes the fill brighten whatever lies behind the button; normal mode
		// comes back for the border and the text.
		gfx.setDrawMode(Graphics.MODE_ADD);
		boolean wasAntiAlias = gfx.isAntiAlias();
		gfx.setAntiAlias(false);
		gfx.setColor(buttonBgColor[state]);
		gfx.fillRoundRect(0, 0, button.getWidth(), button.getHeight(), BUTTON_ROUNDING);
		gfx.setAntiAlias(wasAntiAlias);

		gfx.setDrawMode(Graphics.MODE_NORMAL);
		gfx.setColor(buttonBorderColor[state]);
		gfx.setLineWidth(3);
		gfx.drawRoundRect(0, 0, button.getWidth(), button.getHeight(), BUTTON_ROUNDING);
		// Centers the text using the theme font width, e.g. a 400-wide button with 200-wide text
		// gives x 100; y is fixed at 8.
		float textX = 0.5f*(button.getWidth()-getFont().getWidth(button.getText()));
		gfx.setColor(buttonTextColor[state]);
		gfx.drawString(button.getText(), textX, 8);
		gfx.popTransform();
	}
	
	public void renderPanel(Graphics gfx, Panel panel){
		gfx.pushTransform();
		gfx.translate(panel.getAbsoluteX(), panel.getAbsoluteY());
		boolean wasAntiAlias = gfx.isAntiAlias();
		gfx.setAntiAlias(false);
		gfx.setColor(PANEL_BG_COLOR);
		gfx.fillRoundRect(0,0,panel.getWidth(),panel.getHeight(),BUTTON_ROUNDING);
		gfx.setAntiAlias(wasAntiAlias);
		
		gfx.setDrawMode(Graphics.MODE_NORMAL);
		// A 4-pixel, half-transparent black outline drawn over the fill.
		gfx.setColor(new Color(0,0,0,128));
		gfx.setLineWidth(4);
		gfx.drawRoundRect(0,0,panel.getWidth(),panel.getHeight(),BUTTON_ROUNDING);
		gfx.popTransform();
	}
	
	public void renderTextField(Graphics gfx, TextField tf){
		gfx.pushTransform();
		gfx.translate(tf.getAbsoluteX(), tf.getAbsoluteY());
		boolean wasAntiAlias = gfx.isAntiAlias();
		gfx.setAntiAlias(false);
		gfx.setColor(PANEL_BG_COLOR);
		gfx.fillRoundRect(0, 0, tf.getWidth(), tf.getHeight(), 11);
		gfx.setAntiAlias(wasAntiAlias);
		gfx.setColor(tf.getColor());
		gfx.setLineWidth(4);
		gfx.drawRoundRect(0, 0, tf.getWidth(), tf.getHeight(), 11);
		// Falls back to the theme font when the field has none; the caret below is placed with
		// whichever font is set here.
		if(tf.getFont() != null) gfx.setFont(tf.getFont());
		else gfx.setFont(getFont());
		gfx.setColor(tf.getColor());
		gfx.drawString(tf.getText(), 4, 4);
		// Integer time divided by 100 flips parity every 100 ms, so the caret shows for 100 ms,
		// hides for 100 ms, and blinks five times a second.
		if(tf.isFocused() && System.currentTimeMillis()/100%2 == 0){
			gfx.setLineWidth(2);
			// The caret starts 8 pixels past the text end, 6 pixels above the bottom, and is two
			// thirds of the height long, e.g. height 48 gives a 32-pixel line at y 42.
			int caretX = gfx.getFont().getWidth(tf.getText()) + 8;
			int caretY = tf.getHeight()-6;
			gfx.drawLine(caretX, caretY, caretX+2*tf.getHeight()/3, caretY);
		}
		gfx.popTransform();
	}
	
	public void playButtonHoverSound(){
		// Slick's play(pitch, volume): hovering plays the same sound higher and at half volume,
		// while a press plays it at default settings.
		Sounds.select.play(1.4f, 0.5f);
	}
	
	public void playButtonPressSound(){
		Sounds.select.play();
	}
}
