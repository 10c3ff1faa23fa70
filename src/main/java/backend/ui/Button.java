package backend.ui;

import java.util.ArrayList;

/**
 * Clickable widget. A left press on an enabled button plays the theme's press sound, then tells
 * the listeners in registration order, with the button as sender. A disabled button is never
 * hovered and never fires.
 */
public abstract class Button extends BasicWidget
{
	private ArrayList<IActionListener> listeners = new ArrayList<IActionListener>();
	private boolean enabled = true;
	private boolean mouseOver;
	
	public Button(Widget parent, int x, int y, int width, int height)
	{
		super(parent, x, y, width, height);
	}
	
	public void addActionListener(IActionListener listener)
	{
		listeners.add(listener);
	}
	
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		if(!enabled)
			mouseOver = false;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public boolean isMouseOver()
	{
		return mouseOver;
	}
	
	void setMouseOver(boolean mouseOver)
	{
		this.mouseOver = mouseOver;
	}
	
	void press()
	{
		if(!enabled)
			return;
		
		UIRenderer.getTheme().playButtonPressSound();
		for(IActionListener listener : listeners)
			listener.actionPerformed(this);
	}
	
	@Override
	Widget getWidgetAt(int mx, int my)
	{
		if(contains(mx, my))
			return this;
		return null;
	}
}
