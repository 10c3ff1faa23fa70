package backend.cinematic;

import backend.audio.MusicPlayer;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Music;
import org.newdawn.slick.Sound;
import org.newdawn.slick.state.StateBasedGame;

/** Event used to play sounds or music during the cinematic. */
public class SoundEvent extends Event {
	private Sound sound;
	private Music music;

	private float volume;
	private boolean fade;
	
	/** Sound to play. */
	public SoundEvent(int frame, Sound snd, float volume) {
		// Spans two frames, so onEnter fires once and the sound plays once.
		super(frame, frame + 1);
		sound = snd;
		this.volume = volume;
	}
	
	/** Instant music to play. To end that music, use another SoundEvent */
	public SoundEvent(int frame, Music m, float volume) {
		// Occupies a single frame. fade stays false, so leaving this event does not stop the
		// music.
		super(frame, frame);
		music = m;
		this.volume = volume;
	}
	
	/** Music to play during a period of the cinematic. */
	public SoundEvent(int begin, int end, Music m, float volume) {
		super(begin, end);
		music = m;
		this.volume = volume;
		fade = true;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		if(sound != null) {
			sound.play(1, volume);
		}
		if(music != null) {
			MusicPlayer.get().play(music, volume);
		}
	}
	
	@Override
	public void onQuit() {
		if(music != null && fade) {
			// Only the timed constructor sets fade, so only that music fades out, over 1000 ms,
			// when the event ends.
			MusicPlayer.get().fade(1000);
		}
	}

	@Override
	public void read(int frame, Graphics gfx, StateBasedGame game, GameContainer gc) {
	}
}
