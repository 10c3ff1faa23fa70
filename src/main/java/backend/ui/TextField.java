package backend.ui;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;

/**
 * One-line text input, drawn by the theme. It gets the focus by a click or setFocused. While
 * focused, printable characters are appended as long as the text fits the width, Backspace
 * deletes the last one, and Enter tells the validate listeners with the field as sender.
 */
public class TextField extends BasicWidget
{
	// Room kept around the text (the theme draws it at x 4)
	private static final int TEXT_MARGIN = 8;
	
	private String text = "";
	private Font font;
	private Color color = new Color(Color.white);
	private boolean focused;
	private ArrayList<IActionListener> validateListeners = new ArrayList<IActionListener>();
	
	public TextField(Widget parent, int width, int height)
	{
		super(parent, width, height);
	}
	
	public String getText()
	{
		return text;
	}
	
	/**
	 * May be null: the theme font is used then.
	 */
	public void setFont(Font font)
	{
		this.font = font;
	}
	
	public Font getFont()
	{
		return font;
	}
	
	public void setColor(Color color)
	{
		this.color = color;
	}
	
	public Color getColor()
	{
		return color;
	}
	
	public void setFocused(boolean focused)
	{
		this.focused = focused;
	}
	
	public boolean isFocused()
	{
		return focused;
	}
	
	public void addValidateListener(IActionListener listener)
	{
		validateListeners.add(listener);
	}
	
	@Override
	public void render(GameContainer gc, Graphics gfx)
	{
		UIRenderer.getTheme().renderTextField(gfx, this);
	}
	
	@Override
	Widget getWidgetAt(int mx, int my)
	{
		if(contains(mx, my))
			return this;
		return null;
	}
	
	@Override
	void handleKey(int key, char c)
	{
		if(!focused)
			return;
		
		if(key == Input.KEY_BACK)
		{
			if(!text.isEmpty())
				text = text.substring(0, text.length() - 1);
		}
		else if(key == Input.KEY_RETURN || key == Input.KEY_NUMPADENTER)
		{
			for(IActionListener listener : validateListeners)
				listener.actionPerformed(this);
		}
		else if(c >= 32 && c != 127)
		{
			Font f = (font != null) ? font : UIRenderer.getTheme().getFont();
			if(f.getWidth(text + c) + TEXT_MARGIN <= getWidth())
				text += c;
		}
	}
	
	@Override
	void clearFocus()
	{
		focused = false;
	}
}
