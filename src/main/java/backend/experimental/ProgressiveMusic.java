package backend.experimental;

import java.util.ArrayList;

import org.newdawn.slick.Music;
import org.newdawn.slick.MusicListener;
import org.newdawn.slick.SlickException;

/** A music made of various parts. When a part ends, the chosen next part
 * starts playing. */
public class ProgressiveMusic {
	private int currentIndex, nextIndex;
	private ArrayList<Music> musics;
	private boolean stop;
	private float volume;
	
	private Listener listener;
	
	public ProgressiveMusic(Music m) throws SlickException {
		listener = new Listener();
		musics = new ArrayList<Music>();
		addMusic(m);
	}
	
	public void setVolume(float v) {
		volume = v;
		musics.get(currentIndex).setVolume(v);
	}
	
	/** Immediately start to fade the music. */
	public void fade(int duration, int endVolume) {
		musics.get(currentIndex).fade(duration, endVolume, true);
		// Set so that the end of the faded track does not start the next one.
		stop = true;
	}
	
	/** Adds a music to the progressive music.
	 * The first music added is immediately set as current music. Except for that
	 * moment, setNext need to be used to change the current track. */
	public void addMusic(Music m) {
		musics.add(m);
		// The first track becomes current and receives the listener.
		if(musics.size() == 1) setCurrent(0);
	}
	
	/** Changes the next track to play. Unlike setCurrent, the music won't change
	 * right away but at the end of the current track. */
	public void setNext(int index) {
		// Out-of-range indexes clamp to the first or last track.
		if(index < 0) index = 0;
		if(index >= musics.size()) index = musics.size() - 1;
		
		nextIndex = index;
	}
	
	public void play(float volume) {
		stop = false;
		
		this.volume = volume;
		musics.get(currentIndex).play(1, volume);
	}
	
	public void stop() {
		musics.get(currentIndex).stop();
		stop = true;
	}
	
	private void setCurrent(int index) {
		// Moving the listener keeps musicEnded firing only for the current track.
		musics.get(currentIndex).removeListener(listener);
		currentIndex = index;
		musics.get(currentIndex).addListener(listener);
	}
	
	
	private class Listener implements MusicListener {
		public void musicEnded(Music music) {
			// When a track ends without stop or fade, the chosen next track plays at the saved
			// volume. nextIndex defaults to 0, so without setNext the music returns to the first
			// track.
			if(!stop) {
				setCurrent(nextIndex);
				play(volume);
			}
		}

		public void musicSwapped(Music music, Music newMusic) {

		}
	}
}
