package backend.cinematic;

import backend.MathHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.util.Log;

/**
 * Plays layered events on a millisecond timeline; events are indexed by frames of FRAMETIME_MS,
 * which is 40 ms at 25 FPS.
 */
public class Cinematic {
	/** Theoretical speed, used to convert events from frames to milliseconds. */
	public static final int FPS = 25;
	/** Duration of a theoretical frame in milliseconds, used to calculate the right
	 * durations when using fps lower as FPS. Cinematic will still be displayed at the
	 * maximum FPS possible, but the events will be calculated assuming FPS is 25fps. */
	public static final int FRAMETIME_MS = 1000 / FPS;
	
	/** Last time elapsed in the cinematic, in milliseconds. */
	private int timeMs;
	/** Time when the cinematic ends, in milliseconds. */
	private int endTimeMs;
	private CinematicView view;
	private boolean shakyCam;

	private ArrayList<CinematicLayer> layers = new ArrayList<CinematicLayer>();
	private HashMap<String, Integer> markers = new HashMap<String, Integer>();
	
	public Cinematic() {
		rewind();
	}
	
	/** If true, the rendering gets a random shaky cam offset. */
	public void setShakyCam(boolean sc) {
		shakyCam = sc;
	}
	
	public CinematicView getView() {
		return view;
	}
	
	/** Adds a reference to a frame, that can later be used to jump back to this
	 * stage of the cinematic. */
	public void addMarker(int frame, String id) {
		// A repeated id replaces the earlier frame.
		markers.put(id, frame);
	}
	
	/** Does nothing yet. */
	public void jumpToNextMarker() {
	}
	
	/** Changes the frame of the cinematic to the marked frame. */
	public void seekToMarker(String id) {
		if(markers.containsKey(id)) {
			setFrame(markers.get(id));
		}
		else {
			// An unknown id only logs; the current time is left unchanged.
			Log.error("The cinematic marker '" + id + "' doesn't exist");
		}
	}

	public void rewind() {
		timeMs = 0;
	}
	
	public void setTime(int t) {
		timeMs = t;
	}
	
	public void setFrame(int f) {
		// Frame 10 maps to 400 ms.
		timeMs = f * FRAMETIME_MS;
	}
	
	/** Returns true if the cinematic has reached the end time. */
	public boolean isFinished() {
		// endTimeMs starts at 0, so the cinematic counts as finished until an end time or frame is
		// set.
		return (timeMs >= endTimeMs);
	}
	
	/** Sets the end of the cinematic. The ending time needs to be set so that
	 * isFinished() can return true once the cinematic is over. */
	public void setEndTime(int t) {
		endTimeMs = t;
	}

	/** Sets the end of the cinematic. The ending time needs to be set so that
	 * isFinished() can return true once the cinematic is over. */
	public void setEndFrame(int f) {
		setEndTime(f * FRAMETIME_MS);
	}
	
	/** Adds a layer to the cinematic, and returns that layer. */
	public CinematicLayer addLayer() {
		CinematicLayer layer = new CinematicLayer();
		layers.add(layer);
		return layer;
	}
	
	public int getLayersCount() {
		return layers.size();
	}
	
	public CinematicLayer getLayer(int i) {
		return layers.get(i);
	}
	
	/** Returns current frame (calculated with current timeMs). */
	public int getFrame() {
		// Integer division rounds down: 399 ms is still frame 9, and 400 ms is frame 10.
		return timeMs / FRAMETIME_MS;
	}

	/** Reads the instructions of every layer for the specified frame. */
	private void read(int frame, Graphics gfx, StateBasedGame game, GameContainer gc) {
		if(view == null) {
			// Created on the first render, so getView() returns null before that.
			view = new CinematicView(gc);
		}
		
		for(CinematicLayer layer : layers) {
			layer.read(frame, gfx, game, gc);
		}
	}
	
	public void update(GameContainer gc, int deltaMs) {
		// Time advances by real elapsed milliseconds, so the frame shown does not depend on the
		// render rate.
		timeMs += deltaMs;
	}
	
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx) {
		gfx.pushTransform();
		
		if(shakyCam) {
			// Applied inside the push/pop pair, so the offset only affects this frame's layers.
			gfx.translate(MathHelper.randS(3), MathHelper.randS(3));
		}
		
		read(getFrame(), gfx, game, gc);
		gfx.popTransform();
	}
}
