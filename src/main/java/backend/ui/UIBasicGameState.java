package backend.ui;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

/**
 * Game state with an optional widget tree. createUI runs once, on the first enter, and may leave
 * ui null. The mouse and key events are passed to ui; states that override an input method
 * without calling super keep that event from the UI. The UI is drawn by UIStateBasedGame after
 * the state's render.
 */
public abstract class UIBasicGameState extends BasicGameState
{
	protected RootPane ui;
	private boolean uiCreated;
	
	/**
	 * Builds ui (or nothing). Called by enter the first time the state is entered, when the
	 * game's assets are loaded.
	 */
	protected abstract void createUI(GameContainer container, StateBasedGame game) throws SlickException;
	
	@Override
	public void enter(GameContainer container, StateBasedGame game) throws SlickException
	{
		if(!uiCreated)
		{
			uiCreated = true;
			createUI(container, game);
		}
	}
	
	@Override
	public void mouseMoved(int oldx, int oldy, int newx, int newy)
	{
		if(ui != null)
			ui.mouseMoved(newx, newy);
	}
	
	@Override
	public void mouseDragged(int oldx, int oldy, int newx, int newy)
	{
		if(ui != null)
			ui.mouseMoved(newx, newy);
	}
	
	@Override
	public void mousePressed(int button, int x, int y)
	{
		if(ui != null)
			ui.mousePressed(button, x, y);
	}
	
	@Override
	public void keyPressed(int key, char c)
	{
		if(ui != null)
			ui.keyPressed(key, c);
	}
}
