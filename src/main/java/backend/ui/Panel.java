package backend.ui;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

/**
 * Container with a themed background. A visible panel stops clicks to the widgets beneath it.
 */
public class Panel extends WidgetContainer
{
	public Panel(Widget parent, int width, int height)
	{
		super(parent, width, height);
	}
	
	public Panel(Widget parent, int x, int y, int width, int height)
	{
		super(parent, x, y, width, height);
	}
	
	@Override
	public void render(GameContainer gc, Graphics gfx)
	{
		UIRenderer.getTheme().renderPanel(gfx, this);
		super.render(gc, gfx);
	}
	
	@Override
	Widget getWidgetAt(int mx, int my)
	{
		Widget hit = super.getWidgetAt(mx, my);
		if(hit == null && contains(mx, my))
			hit = this;
		return hit;
	}
}
