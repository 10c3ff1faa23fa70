package backend.experimental;

import java.io.Serializable;

import org.newdawn.slick.util.Log;

import shooter.entities.Entity;

/** Used to define the behavior of an entity, acting as a finite state machine. */
public class EntityBehavior implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private byte lastStateID, currentStateID, nextStateID;
	/**
	 * Not serialized; after deserialization, states must be added again before tick.
	 */
	private transient IEntityState[] states;
	
	public EntityBehavior() {
	}
	
	public void addState(IEntityState newState, byte stateID) {
		if(stateID < 0) {
			Log.error("Invalid state ID (" + stateID + ")");
			return;
		}
		
		if(states == null) {
			// The array grows to fit the highest ID; unused IDs in between stay null.
			states = new IEntityState[stateID + 1];
		}
		else if(states.length < stateID + 1) {
			IEntityState[] old = states;
			states = new IEntityState[stateID + 1];
			
			System.arraycopy(old, 0, states, 0, old.length);
		}
		
		states[stateID] = newState;
	}
	
	/** Assigns a new state ID to the entity. The change takes effect on the next tick. */
	public void enterState(byte stateID) {
		nextStateID = stateID;
	}
	
	/** Updates the behavior of the entity. */
	public void tick(Entity e) {
		// Both IDs start at 0, so state 0 ticks without onEnter ever being called. A negative ID
		// means no state, so nothing is left, entered or ticked.
		if(nextStateID != currentStateID) {
			if(currentStateID >= 0) {
				states[currentStateID].onLeave(e);
			}
			lastStateID = currentStateID;
			
			currentStateID = nextStateID;
			if(currentStateID >= 0) {
				states[currentStateID].onEnter(e);
			}
		}
		
		if(currentStateID >= 0) {
			states[currentStateID].tick(e);
		}
	}
	
	public byte getCurrentStateID() {
		return currentStateID;
	}
	
	public byte getLastStateID() {
		return lastStateID;
	}
}
