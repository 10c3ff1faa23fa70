package backend.ui;

import org.newdawn.slick.Input;

/**
 * Top of a state's widget tree, at (0,0) with no parent. It receives the state's input and
 * passes it to the widgets.
 */
public class RootPane extends WidgetContainer
{
	// Button currently under the mouse, if any
	private Button hovered;
	
	public RootPane(int width, int height)
	{
		super(null, 0, 0, width, height);
	}
	
	/**
	 * Moves the hover flag to the enabled button under the mouse, with a sound on entering it.
	 */
	void mouseMoved(int mx, int my)
	{
		Widget hit = getWidgetAt(mx, my);
		Button button = null;
		if(hit instanceof Button && ((Button)hit).isEnabled())
			button = (Button)hit;
		
		if(button == hovered)
			return;
		
		if(hovered != null)
			hovered.setMouseOver(false);
		hovered = button;
		if(hovered != null)
		{
			hovered.setMouseOver(true);
			UIRenderer.getTheme().playButtonHoverSound();
		}
	}
	
	/**
	 * A left click goes to the topmost widget under the mouse: a button fires, a text field takes
	 * the focus, and a panel just stops the click.
	 */
	void mousePressed(int button, int mx, int my)
	{
		if(button != Input.MOUSE_LEFT_BUTTON)
			return;
		
		Widget hit = getWidgetAt(mx, my);
		if(hit instanceof Button)
		{
			((Button)hit).press();
		}
		else if(hit instanceof TextField)
		{
			clearFocus();
			((TextField)hit).setFocused(true);
		}
	}
	
	void keyPressed(int key, char c)
	{
		handleKey(key, c);
	}
}
