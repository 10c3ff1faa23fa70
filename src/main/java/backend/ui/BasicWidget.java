package backend.ui;

/**
 * Widget with a plain constructor; subclasses only implement render.
 */
public abstract class BasicWidget extends Widget
{
	public BasicWidget(Widget parent, int width, int height)
	{
		this(parent, 0, 0, width, height);
	}
	
	public BasicWidget(Widget parent, int x, int y, int width, int height)
	{
		super(parent, x, y, width, height);
	}
}
