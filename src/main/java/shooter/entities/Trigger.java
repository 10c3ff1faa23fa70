package shooter.entities;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Game;
import shooter.Level;

/**
 * Trigger a thing when reached.  
 * 
 * 
 */
public abstract class Trigger extends BodylessStaticEntity
{
	/** Position */
	private Vector2f pos;
	/** Name of this trigger */
	private String name;
	
	
	public Trigger(Level level, float x, float y)
	{
		this(level, x, y, null);
	}
	
	public Trigger(Level level, float x, float y, String name)
	{
		super(level, x, y);
		pos = new Vector2f(x, y);
		// An unnamed trigger gets "trigger" plus its entity ID.
		this.name = name == null ? ("trigger"+getID()) : name;
	}

	/**
	 * Called when the player reaches this trigger 
	 */
	protected abstract void onReach();
	
	@Override
	public float getX()
	{
		return pos.x;
	}
	
	@Override
	public float getY()
	{
		return pos.y;
	}
	
	/** Get the name */
	public String getName() {
		return name;
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta)
	{
		// Fires on the first update where the player's x is at or past the trigger's x. This
		// includes a player already to the right when the trigger spawns. Disposal makes it fire
		// once.
		super.update(gc, game, delta);
		
		// Check player reach trigger
		if(getLevel().player != null && getLevel().player.isDisposed() == false)
		{
			// From left to right ONLY!
			if(((getLevel().player.getX()-getX()) >= 0))
			{
				// Reach!
				onReach();
				// Disappear
				dispose();
			}
		}
	}
	

	@Override
	public void onContactBegin(Entity other, float x, float y)
	{
	}
	
	@Override
	public void onContactEnd(Entity other, float x, float y)
	{
	}

	@Override
	public float getBodyLength()
	{
		return 2;
	}

	
	@Override
	protected void renderEntity(GameContainer gc, StateBasedGame game, Graphics gfx)
	{
		// Only rectangle in designer
		if(game.getCurrentStateID() == Game.LEVEL_EDITOR)
		{
			// Drawn only while the current game state is LEVEL_EDITOR. Otherwise the trigger is invisible.
			gfx.setLineWidth(2);
			gfx.setColor(Color.white);
			float w = 2;
			float h = 2;
			gfx.drawRect(pos.x-0.5f*w, pos.y-0.5f*h, w, h);
		}
	}
	
	
}
