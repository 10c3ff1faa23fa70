/*
 * Root widget sized to the game container; it keeps child widgets in insertion order and forwards
 * layout, render and update to each.
 */
package shooter.ui.old;

import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

public class Gui extends Widget
{
	private ArrayList<Widget> widgets = new ArrayList<>();

	public Gui(GameContainer gc)
	{
		super(null, 0, 0, gc.getWidth(), gc.getHeight());
	}
	
	void add(Widget w)
	{
		widgets.add(w);
	}

	@Override
	public void layout()
	{
		for (Widget w : widgets)
		{
			w.layout();
		}
	}

	@Override
	public void render(Graphics gfx, GameContainer gc)
	{
		for (Widget w : widgets)
		{
			w.render(gfx, gc);
		}
	}
	
	@Override
	public void update(GameContainer gc, int delta)
	{
		// Resizes and re-lays out only when the container size differs from the stored bounds, and
		// does so before the children update.
		if (getWidth() != gc.getWidth() || getHeight() != gc.getHeight())
		{
			setSize(gc.getWidth(), gc.getHeight());
			layout();
		}
		
		for (Widget w : widgets)
		{
			w.update(gc, delta);
		}
	}
}
