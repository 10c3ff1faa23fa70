/*
 * Wraps a Level with a PlayerView that is built on the first render and then linked to the level
 * through viewRef. Until that render runs, update advances only the level and skips the missing
 * view.
 */
package shooter;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

/**
 * A level updated and rendered with its own static view.
 */
public class DummyLevel
{
	private PlayerView view;
	private Level level;
	
	public DummyLevel()
	{
		level = new Level();
	}
	
	public void update(GameContainer gc, StateBasedGame sbg, int delta)
	{
		if( view != null )
			view.update(gc, 0, 0);
		
		level.update(gc, sbg, delta);
	}
	
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g)
	{
		if( view == null )
		{
			view = new PlayerView(gc);
			level.viewRef = view;
		}
		
		g.pushTransform();
			view.look(g, gc);
			level.render(gc, sbg, g);
		g.popTransform();
	}
}
