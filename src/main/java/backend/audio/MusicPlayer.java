package backend.audio;

import org.newdawn.slick.Music;

/**
 * Plays one music track at a time and fades it out on request.
 * Fades advance by themselves, since the game container polls the music every frame.
 */
public class MusicPlayer
{
	private static MusicPlayer instance;
	
	/** The last track started through this player. */
	private Music current;
	/** True while a fade requested through this player runs on the current track. */
	private boolean fading;
	
	private MusicPlayer()
	{
	}
	
	public static MusicPlayer get()
	{
		if (instance == null) instance = new MusicPlayer();
		return instance;
	}
	
	/** Plays the track once; it replaces the current one. */
	public void play(Music m, float volume)
	{
		cancelFade(m, volume);
		m.play(1f, volume);
		current = m;
	}
	
	/** Loops the track; it replaces the current one. */
	public void loop(Music m, float volume)
	{
		cancelFade(m, volume);
		m.loop(1f, volume);
		current = m;
	}
	
	/** Stops the current track, if any. */
	public void stop()
	{
		if (current != null) current.stop();
		fading = false;
	}
	
	/**
	 * Fades the current track to silence over ms milliseconds, then stops it. Ignored if
	 * nothing is playing or if a fade is already running on the current track.
	 */
	public void fade(int ms)
	{
		if (current == null || !current.playing()) return;
		if (fading) return;
		
		current.fade(ms, 0f, true);
		fading = true;
	}
	
	/**
	 * A track stopped in the middle of a fade keeps the rest of that fade, and Slick would
	 * resume it on the next play. A zero-length fade clears it.
	 */
	private void cancelFade(Music m, float volume)
	{
		m.fade(0, volume, false);
		fading = false;
	}
}
