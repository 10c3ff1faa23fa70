package backend.ui;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

/**
 * Button with a text, drawn by the theme. Its size is fixed.
 */
public class PushButton extends Button
{
	private String text;
	
	public PushButton(Widget parent, int x, int y, int width, int height, String text)
	{
		super(parent, x, y, width, height);
		this.text = text;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public String getText()
	{
		return text;
	}
	
	@Override
	public void render(GameContainer gc, Graphics gfx)
	{
		DefaultTheme theme = UIRenderer.getTheme();
		// The theme draws the text with the current font of gfx.
		gfx.setFont(theme.getFont());
		theme.renderPushButton(gfx, this);
	}
}
