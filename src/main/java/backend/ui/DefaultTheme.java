package backend.ui;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.Graphics;

/**
 * Plain look of the widgets, and their sounds (none here). Subclass it for a game theme and
 * install it with UIRenderer.setTheme. The render methods get the screen transform and draw at
 * the widget's absolute position.
 */
public class DefaultTheme
{
	private static final Color BG_COLOR = new Color(32, 32, 32, 224);
	private static final Color HOVER_BG_COLOR = new Color(80, 80, 80, 224);
	private static final Color BORDER_COLOR = new Color(160, 160, 160);
	
	/**
	 * Default font of the labels and buttons, and of the text fields without a font. Here:
	 * Slick's built-in font.
	 */
	public Font getFont()
	{
		return SlickDefaultFont.get();
	}
	
	/**
	 * Draws the text with the current font of gfx (PushButton sets it to getFont()).
	 */
	public void renderPushButton(Graphics gfx, PushButton button)
	{
		int w = button.getWidth();
		int h = button.getHeight();
		Font f = gfx.getFont();
		
		gfx.pushTransform();
		gfx.translate(button.getAbsoluteX(), button.getAbsoluteY());
		gfx.setColor(button.isMouseOver() ? HOVER_BG_COLOR : BG_COLOR);
		gfx.fillRect(0, 0, w, h);
		gfx.setColor(BORDER_COLOR);
		gfx.setLineWidth(1);
		gfx.drawRect(0, 0, w, h);
		gfx.setColor(Color.white);
		gfx.drawString(button.getText(), (w - f.getWidth(button.getText())) / 2,
				(h - f.getLineHeight()) / 2);
		gfx.popTransform();
	}
	
	public void renderPanel(Graphics gfx, Panel panel)
	{
		gfx.pushTransform();
		gfx.translate(panel.getAbsoluteX(), panel.getAbsoluteY());
		gfx.setColor(BG_COLOR);
		gfx.fillRect(0, 0, panel.getWidth(), panel.getHeight());
		gfx.setColor(BORDER_COLOR);
		gfx.setLineWidth(1);
		gfx.drawRect(0, 0, panel.getWidth(), panel.getHeight());
		gfx.popTransform();
	}
	
	public void renderTextField(Graphics gfx, TextField tf)
	{
		Font f = (tf.getFont() != null) ? tf.getFont() : getFont();
		
		gfx.pushTransform();
		gfx.translate(tf.getAbsoluteX(), tf.getAbsoluteY());
		gfx.setColor(Color.black);
		gfx.fillRect(0, 0, tf.getWidth(), tf.getHeight());
		gfx.setColor(tf.getColor());
		gfx.setLineWidth(1);
		gfx.drawRect(0, 0, tf.getWidth(), tf.getHeight());
		gfx.setFont(f);
		gfx.drawString(tf.getText(), 4, 4);
		// Caret: a vertical bar after the text
		if(tf.isFocused())
		{
			int caretX = 4 + f.getWidth(tf.getText()) + 2;
			gfx.drawLine(caretX, 4, caretX, tf.getHeight() - 4);
		}
		gfx.popTransform();
	}
	
	public void playButtonHoverSound()
	{
	}
	
	public void playButtonPressSound()
	{
	}
	
	/**
	 * Reads Slick's default font, which the GameContainer creates with its Graphics before the
	 * game is initialised. Never instantiated.
	 */
	private static class SlickDefaultFont extends Graphics
	{
		static Font get()
		{
			return DEFAULT_FONT;
		}
	}
}
