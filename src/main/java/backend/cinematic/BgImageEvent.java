package backend.cinematic;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.state.StateBasedGame;

/** Event used to display a background image. */
public class BgImageEvent extends Event {
	private Image image;
	
	public BgImageEvent(int begin, int end, Image image) {
		super(begin, end);
		this.image = image;
	}
	
	@Override
	public void read(int frame, Graphics gfx, StateBasedGame game, GameContainer gc) {
		// Size and position of the image
		float w = (float)image.getWidth() * gc.getHeight() / image.getHeight();
		float h = gc.getHeight();
		// The image fills the screen height and keeps its aspect ratio: a 400x300 image on a
		// 600-high screen becomes 800 wide, then is centered horizontally.
		float x = (gc.getWidth() - w) / 2;
		float y = 0;
		
		gfx.pushTransform();
		// Draw the image
		gfx.drawImage(image, x, y, x + w, y + h, 0, 0, image.getWidth(), image.getHeight());
		gfx.popTransform();
	}
}
