package backend;

import java.util.concurrent.atomic.AtomicInteger;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.state.StateBasedGame;

/**
 * Base of the objects held by a GameComponentMap. Each component gets a unique ID
 * (never 0) when it is created.
 */
public abstract class GameComponent implements IRenderable
{
	/** IDs start at 1: 0 means "none". Atomic because levels are also built on a loader thread. */
	private static final AtomicInteger nextID = new AtomicInteger(1);
	
	private final int id;
	private boolean disposed;
	
	public GameComponent()
	{
		id = nextID.getAndIncrement();
	}
	
	public int getID()
	{
		return id;
	}
	
	public abstract void update(GameContainer gc, StateBasedGame game, int delta);
	
	/**
	 * Marks the component as disposed; it is removed from its map at the next flush.
	 * Calling it again does nothing.
	 */
	public void dispose()
	{
		if (disposed) return;
		disposed = true;
		onDispose();
	}
	
	public boolean isDisposed()
	{
		return disposed;
	}
	
	/** Called once, right when the component is disposed. */
	protected void onDispose()
	{
	}
	
	/** Called by the map when it really drops the component. */
	public void onDestruction()
	{
	}
}
