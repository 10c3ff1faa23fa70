/*
 * Camera that follows a point with 20% easing per update, sizes the view from Level.HEIGHT, the
 * window's aspect ratio and zoom, and adds a decaying random shake.
 */
package shooter;

import backend.MathHelper;
import backend.View;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;

public class PlayerView extends View
{
	private float zoom = 1.4f;
	private float shakeLevel;

	private Vector2f followedPos = new Vector2f();

	public PlayerView(GameContainer gc)
	{
		super(gc);
	}

	public void setZoom(float z)
	{
		this.zoom = z;
	}

	public void shake()
	{
		shakeLevel = 0.5f;
	}

	public void update(GameContainer gc)
	{
		if (Game.settings.isDevMode())
		{
			Input input = gc.getInput();
			if (input.isKeyDown(Input.KEY_ADD))
				zoom *= 1.05f;
			if (input.isKeyDown(Input.KEY_SUBTRACT))
				zoom /= 1.05f;
		}

		float ratio = (float) gc.getWidth() / gc.getHeight();
		// At 16:9 and zoom 1.4 the view is about 101.6 by 57.1 units.
		float viewWidth = Level.HEIGHT * ratio / zoom;
		float viewHeight = Level.HEIGHT / zoom;

		final float lhh = Level.HEIGHT * 0.5f; //level half-height

		//springy centre adjustment
		float k = 0f;
		// Below 100 units of view height the camera follows y partly, otherwise it stays at
		// mid-height: at 57.1, k is about 0.48.
		if (viewHeight < 100)
			k = 1f - viewHeight / 110f;
		float viewX = followedPos.x, viewY = lhh + (followedPos.y - lhh) * k;

		//camera shake
		if (shakeLevel > 0)
		{
			viewX += MathHelper.randS(shakeLevel);
			viewY += MathHelper.randS(shakeLevel);
			// Shake decays by 0.01 per update, so a shake of 0.5 lasts 50 updates.
			shakeLevel -= 0.01f;
			if (shakeLevel < 0) shakeLevel = 0;
		}

		getBounds().setCenterAndSize(viewX, viewY, viewWidth, viewHeight);
	}

	@Override
	public void look(Graphics gfx, GameContainer gc)
	{
		super.look(gfx, gc);
	}

	public void update(GameContainer gc, float px, float py)
	{
		followedPos.x += 0.2f * (px - followedPos.x);
		followedPos.y += 0.2f * (py - followedPos.y);
		update(gc);
	}

	public float getZoom()
	{
		return this.zoom;
	}
}
