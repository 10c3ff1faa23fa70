package backend.cinematic;

import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

/** Layer of cinematic, on which events are added. */
public class CinematicLayer {
	private ArrayList<Event> events = new ArrayList<Event>();
	
	/** Last event that was read. */
	private Event lastEvent;
	
	public CinematicLayer() {}
	
	/** Add the specified event to the cinematic layer. */
	public void addEvent(Event event) {
		// Frames are list indices. The list is padded with nulls so that index getEnd() exists.
		while(events.size() - 1 < event.getEnd()) {
			events.add(null);
		}
		
		for(int f=event.getBegin() ; f<=event.getEnd() ; f++) {
			// Begin and end are both inclusive; on overlapping frames the later event replaces the
			// earlier one.
			events.set(f, event);
		}
	}
	
	/** Start reading the instructions of the layer. */
	public void read(int frame, Graphics gfx, StateBasedGame game, GameContainer gc) {
		// Checks if an event is occurring at the moment, otherwise does nothing
		Event currentEvent = null;
		if(frame < events.size()) {
			currentEvent = events.get(frame);
		}
		
		// Events are compared by identity, so onQuit and onEnter run only when the active event
		// changes.
		if(lastEvent != currentEvent) {
			if(lastEvent != null) lastEvent.onQuit();
			if(currentEvent != null) currentEvent.onEnter();
		}
		
		if(currentEvent != null) {
			currentEvent.read(frame, gfx, game, gc);
		}
		
		lastEvent = currentEvent;
	}
}
