package shooter;

import org.newdawn.slick.util.Log;

public class Settings
{
	private static final int MIN_FRAMERATE = 25;
	
	//dev is private and read-only
	private boolean dev = false;
	
	private int framerate = 60;
	private boolean vsync = true;
	private boolean smoothDeltas = true;
	private boolean fullscreen = false;
	private boolean hideCursor;
	
	//check the following:
	//- framerate is not too low (>= MIN_FRAMERATE)
	public void check()
	{
		// Framerates below 25 are raised to 25 and logged.
		if (framerate < MIN_FRAMERATE)
		{
			framerate = MIN_FRAMERATE;
			Log.error("Settings framerate is too low. Will be set to " + framerate + ".");
		}
	}
	
	public boolean isFullscreen() { return fullscreen; }
	public void setFullscreen(boolean f) { fullscreen = f; }
	
	//is development mode on? (global development switch)
	public boolean isDevMode() { return dev; }
	
	//game's target framerate (should reflect max framerate)
	public int getFramerate() { return framerate; }
	/**
	 * No check happens here, so call check() after setting a value below MIN_FRAMERATE.
	 */
	public void setFramerate(int framerate) { this.framerate = framerate; }
	
	//is vertical sync on?
	public boolean isVsync() { return vsync; }
	public void setVsync(boolean vsync) { this.vsync = vsync; }

	//are in-game timers smoothed against delta fluctuations?
	public boolean isSmoothDeltas() { return smoothDeltas; }
	public void setSmoothDeltas(boolean smoothDeltas) { this.smoothDeltas = smoothDeltas; }
	
	public boolean isHideCursor()
	{
		return hideCursor;
	}
	public void setHideCursor(boolean hideCursor)
	{
		this.hideCursor = hideCursor;
	}
}
