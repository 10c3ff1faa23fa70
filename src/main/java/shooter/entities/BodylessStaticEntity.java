package shooter.entities;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Game;
import shooter.Level;

/**
 * Entity that doesn't have a physics body, it starts and stays at origin 
 */
public abstract class BodylessStaticEntity extends Entity {
	
	/**
	 * The base methods read the body without a null check, so every body query here is overridden
	 * to return zero, and the setters do nothing.
	 */
	public BodylessStaticEntity(Level level, float x, float y) {
		super(level, x, y);
	}

	@Override
	public void onContactBegin(Entity other, float x, float y) {}
	
	@Override
	public void onContactEnd(Entity other, float x, float y) {}

	@Override
	public float getX() {
		return 0;
	}
	
	@Override
	public float getY() {
		return 0;
	}
	
	@Override
	public float getSpeedAngle() {
		return 0;
	}

	@Override
	public float getSpeed() {
		return 0;
	}

	@Override
	public float getBodyAngle() {
		return 0;
	}

	@Override
	public float getBodyMass() {
		return 0;
	}

	@Override
	public void accelerate(float ax, float ay, float dt) {}

	@Override
	public void setSpeed(float x, float y) {}

	@Override
	public float getVelocityX() {
		return 0;
	}

	@Override
	public float getVelocityY() {
		return 0;
	}
	
	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx) {
		// Unlike Entity.render there is no translate, so renderEntity draws in world coordinates.
		gfx.pushTransform();

		// Render myself
		renderEntity(gc, game, gfx);

		// In the LEVEL_EDITOR state the entity ID is drawn at a tenth of the scale.
		if(game.getCurrentStateID() == Game.LEVEL_EDITOR) {
			String strID = "" + getID();
			gfx.setColor(Color.white);
			gfx.scale(0.1f, 0.1f);
			gfx.drawString(strID, 0, 0);
		}
		gfx.popTransform();
	}
	
}
