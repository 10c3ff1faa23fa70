package shooter.entities;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Collisions;
import shooter.Level;
import shooter.content.Sprites;

/**
 * Base class for pickups. It is a small dynamic circle that a player-controlled entity collects on
 * contact. Optionally it blinks and then removes itself if nobody picks it up.
 */
public abstract class Item extends Entity
{
	private static final float RADIUS = 2.5f;
	
	
	/**
	 * Time before blinking to disappear
	 */
	public static final int BLINK_TIME = 3500;
	
	/**
	 * Lifetime at which an item with the delay enabled is disposed. That leaves 2500 lifetime
	 * units of blinking after BLINK_TIME.
	 */
	public static final int DISAPPEAR_TIME = 6000;
	
	/**
	 * Disappear after a while
	 */
	private boolean disappearAfterDelay;
	
	
	/**
	 * Item super class constructor
	 * 
	 * @param level
	 * @param x
	 * @param y
	 */
	public Item(Level level, float x, float y)
	{
		super(level, x,y);
		

		// Item body
		BodyDef circleDef = new BodyDef();
		circleDef.type = BodyType.DYNAMIC;
		circleDef.position = new Vec2(x, y);
		// body
		setBody(levelRef.physics.createBody(circleDef));
		
		// Create shape
		CircleShape shape = new CircleShape();
		shape.m_radius =RADIUS;
		// Set fixture
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 0.1f;
		// The mask lets this fixture collide only with fixtures whose category has bit 2 set. All
		// other bodies pass through the item.
		fdef.filter.categoryBits = Collisions.CAT_ITEM;
		fdef.filter.maskBits = Collisions.CAT_PLAYER;
		// set body
		Fixture bodyfixture = getBody().createFixture(fdef);
		// This body is linked to us
		bodyfixture.setUserData(this);	
		// Disappear
		disappearAfterDelay = false;
	}
	
	/**
	 * Make the item disappear whenever the player doesn't pick it up.
	 * 
	 * @param d
	 */
	public void setDisappearAfterDelay(boolean d)
	{
		disappearAfterDelay = d;
	}
	
	@Override
	public boolean isVisible()
	{
		// Items without the delay never blink. Past BLINK_TIME visibility alternates every 50
		// lifetime units: 3500–3549 shown, 3550–3599 hidden, and so on.
		if(disappearAfterDelay == false)
			return true;
		
		// Blink
		if(getLifeTime() >= BLINK_TIME)
		{
			// Blink!
			if(((getLifeTime()/50)%2) == 0)
				return super.isVisible();
			else
				return false;
		}
		
		return super.isVisible();
	}

	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta)
	{
		super.update(gc, game, delta);
		
		// If disappear and time is over
		if(disappearAfterDelay && getLifeTime() >= DISAPPEAR_TIME)
		{
			// Disappear!
			dispose();
		}
		
		
	}
	
	@Override
	public void onContactBegin(Entity other, float x, float y)
	{
		// Not handled here
		if(other.isControlledByPlayer() == false)
		{
			// Contacts with entities not controlled by the player are ignored, and the item stays
			// in place.
			return;
		}
		
		
		// Player picked up
		onPickedByPlayer(other);
		
		// The pickup handler runs before disposal, so subclasses still see the item's position and
		// level.
		dispose();
	}
	
	@Override
	public void onContactEnd(Entity other, float x, float y)
	{
	}
	
	public abstract void onPickedByPlayer(Entity picker);




	/**
	 * Render image at item pos.
	 * @param gfx
	 * @param img
	 */
	protected void renderAsImage(Graphics gfx, Image img)
	{
		renderCenteredImage(gfx, img, getBodyLength(), getBodyLength());
	}
	private void renderCenteredImage(Graphics gfx, Image img, float w, float h)
	{
		renderCenteredImage(gfx, img, w, h, Color.white);
	}
	private void renderCenteredImage(Graphics gfx, Image img, float w, float h, Color clr)
	{
		// Stretches the whole source image over a w×h square centred on the origin. The caller
		// must already have translated to the item.
		gfx.drawImage(img, -0.5f*w, -0.5f*h, 0.5f*w, 0.5f*h, 0, 0, img.getWidth(), img.getHeight(), clr);
	}

	@Override
	public float getBodyLength()
	{
		return RADIUS;
	}

	/** Render rotating lights around an item */
	protected void renderRotatingLights(Graphics gfx, Color clr)
	{
		gfx.pushTransform();
		// The rotation in degrees grows with lifetime: at lifetime 900 the lights have turned
		// 180°.
		gfx.rotate(0, 0, getLifeTime()/5.0f);
		// Item lights
		gfx.setDrawMode(Graphics.MODE_ADD);
		// The lights are 0.5 larger than the body and blended additively. Normal mode is restored
		// before popping the transform.
		renderCenteredImage(gfx, Sprites.itemLight, getBodyLength()+0.5f, getBodyLength()+0.5f, clr);
		gfx.setDrawMode(Graphics.MODE_NORMAL);
		gfx.popTransform();
	}
	
	
}
