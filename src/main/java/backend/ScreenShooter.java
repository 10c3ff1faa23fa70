package backend;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.imageout.ImageOut;
import org.newdawn.slick.util.Log;

/** Saves the current frame as a PNG in screenshots/ under the working directory. */
public class ScreenShooter
{
	private static final String DIR = "screenshots";
	
	public ScreenShooter()
	{
	}
	
	/** Writes what has been rendered so far in this frame to screenshots/<timestamp>.png. */
	public void shoot(Graphics gfx, GameContainer gc) throws SlickException
	{
		File dir = new File(DIR);
		dir.mkdirs();
		
		String stamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS").format(new Date());
		File file = new File(dir, stamp + ".png");
		
		// A fresh image each time, since an Image caches its pixel data.
		Image img = new Image(gc.getWidth(), gc.getHeight());
		gfx.copyArea(img, 0, 0);
		// Written without alpha: blending leaves uneven alpha in the back buffer.
		ImageOut.write(img, file.getPath(), false);
		img.destroy();
		
		Log.info("Screenshot saved to " + file.getAbsolutePath());
	}
}
