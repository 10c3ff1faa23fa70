package backend;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

/** A mouse cursor image with its hotspot (the pixel that points). */
public class MouseCursor
{
	private Image image;
	private int hotSpotX, hotSpotY;
	
	public MouseCursor(Image img, int hotX, int hotY)
	{
		image = img;
		hotSpotX = hotX;
		hotSpotY = hotY;
	}
	
	public Image getImage() { return image; }
	public int getHotSpotX() { return hotSpotX; }
	public int getHotSpotY() { return hotSpotY; }
	
	/** Installs this cursor as the native mouse cursor. */
	public void use(GameContainer gc) throws SlickException
	{
		gc.setMouseCursor(image, hotSpotX, hotSpotY);
	}
}
