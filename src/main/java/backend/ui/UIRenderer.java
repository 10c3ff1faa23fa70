package backend.ui;

import backend.MouseCursor;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;

/**
 * Holds the theme used by all widgets and the cursor painted over every frame
 * (by UIStateBasedGame).
 */
public class UIRenderer
{
	private static DefaultTheme theme = new DefaultTheme();
	private static MouseCursor cursor;
	
	private UIRenderer()
	{
	}
	
	public static void setTheme(DefaultTheme newTheme)
	{
		theme = newTheme;
	}
	
	public static DefaultTheme getTheme()
	{
		return theme;
	}
	
	/**
	 * Only stores the cursor, so it can be called every frame. Null paints no cursor.
	 */
	public static void setCursor(MouseCursor newCursor)
	{
		cursor = newCursor;
	}
	
	/**
	 * Paints the cursor image with its hotspot on the mouse position, if a cursor is set.
	 */
	static void renderCursor(GameContainer gc, Graphics gfx)
	{
		if(cursor == null)
			return;
		
		Input input = gc.getInput();
		gfx.drawImage(cursor.getImage(),
				input.getMouseX() - cursor.getHotSpotX(),
				input.getMouseY() - cursor.getHotSpotY());
	}
}
