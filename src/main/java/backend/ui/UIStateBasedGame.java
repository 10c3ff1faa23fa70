package backend.ui;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.GameState;
import org.newdawn.slick.state.StateBasedGame;

/**
 * State-based game that draws, after each state's render, the state's UI and then the cursor.
 */
public abstract class UIStateBasedGame extends StateBasedGame
{
	public UIStateBasedGame(String title)
	{
		super(title);
	}
	
	@Override
	protected void postRenderState(GameContainer gc, Graphics gfx) throws SlickException
	{
		GameState state = getCurrentState();
		if(state instanceof UIBasicGameState)
		{
			RootPane ui = ((UIBasicGameState)state).ui;
			if(ui != null)
				ui.render(gc, gfx);
		}
		
		// The cursor is painted in every state, above everything else.
		UIRenderer.renderCursor(gc, gfx);
	}
}
