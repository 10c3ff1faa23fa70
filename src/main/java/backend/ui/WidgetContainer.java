package backend.ui;

import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

/**
 * Holds child widgets. The first added child is on top: children are drawn from the last added
 * to the first, and hit-tested in add order. Children are not clipped to the container.
 */
public class WidgetContainer extends BasicWidget
{
	private ArrayList<Widget> children = new ArrayList<Widget>();
	
	public WidgetContainer(Widget parent, int width, int height)
	{
		super(parent, width, height);
	}
	
	public WidgetContainer(Widget parent, int x, int y, int width, int height)
	{
		super(parent, x, y, width, height);
	}
	
	/**
	 * Adds a child; adding it again does nothing.
	 */
	public void add(Widget child)
	{
		if(!children.contains(child))
			children.add(child);
	}
	
	@Override
	public void render(GameContainer gc, Graphics gfx)
	{
		for(int i = children.size() - 1; i >= 0; i--)
		{
			Widget child = children.get(i);
			if(child.isVisible())
				child.render(gc, gfx);
		}
	}
	
	@Override
	Widget getWidgetAt(int mx, int my)
	{
		for(Widget child : children)
		{
			if(!child.isVisible())
				continue;
			Widget hit = child.getWidgetAt(mx, my);
			if(hit != null)
				return hit;
		}
		return null;
	}
	
	@Override
	void handleKey(int key, char c)
	{
		for(Widget child : children)
		{
			if(child.isVisible())
				child.handleKey(key, c);
		}
	}
	
	@Override
	void clearFocus()
	{
		for(Widget child : children)
			child.clearFocus();
	}
}
