package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.state.StateBasedGame;

/**
 * Holds game components by ID, in spawn order. New components are staged and only
 * enter the map at the next flush, so spawning is safe while the map is iterated.
 */
public class GameComponentMap
{
	private LinkedHashMap<Integer, GameComponent> components = new LinkedHashMap<Integer, GameComponent>();
	private ArrayList<GameComponent> staged = new ArrayList<GameComponent>();
	
	public GameComponentMap()
	{
	}
	
	/** Queues a component for the next flush. Null is ignored. */
	public void stageComponent(GameComponent c)
	{
		if (c != null) staged.add(c);
	}
	
	/**
	 * Moves the staged components into the map, then removes the disposed ones and calls
	 * their onDestruction. Components staged meanwhile wait for the next flush.
	 */
	public void flush()
	{
		ArrayList<GameComponent> incoming = staged;
		staged = new ArrayList<GameComponent>();
		for (GameComponent c : incoming)
			components.put(c.getID(), c);
		
		ArrayList<GameComponent> dead = new ArrayList<GameComponent>();
		for (GameComponent c : components.values())
		{
			if (c.isDisposed()) dead.add(c);
		}
		for (GameComponent c : dead)
		{
			components.remove(c.getID());
			c.onDestruction();
		}
	}
	
	/** Flushes, then updates every component that is not disposed. */
	public void updateAll(GameContainer gc, StateBasedGame game, int delta)
	{
		flush();
		
		// Snapshot: an update may dispose or spawn components.
		ArrayList<GameComponent> list = new ArrayList<GameComponent>(components.values());
		for (GameComponent c : list)
		{
			if (!c.isDisposed()) c.update(gc, game, delta);
		}
	}
	
	/** Read-only view of the flushed components, in spawn order. */
	public Collection<GameComponent> asCollection()
	{
		return Collections.unmodifiableCollection(components.values());
	}
	
	/** Returns the component with this ID, or null. */
	public GameComponent get(int id)
	{
		return components.get(id);
	}
	
	public int size()
	{
		return components.size();
	}
	
	/**
	 * Drops every component, staged ones included, calling their onDestruction. Components
	 * staged by those callbacks (drops of a dying entity) are dropped the same way.
	 */
	public void clear()
	{
		while (!components.isEmpty() || !staged.isEmpty())
		{
			ArrayList<GameComponent> dropped = new ArrayList<GameComponent>(components.values());
			dropped.addAll(staged);
			components.clear();
			staged = new ArrayList<GameComponent>();
			
			for (GameComponent c : dropped)
				c.onDestruction();
		}
	}
}
