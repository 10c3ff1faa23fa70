/*
 * The score constructor builds the sign itself and picks yellow for zero or positive and red for
 * negative. For example, 50 gives "+50" in yellow and -20 gives "-20" in red. The text moves at a
 * constant -7 in y and disposes once its lifetime passes DURATION.
 */
package shooter.effects;

import backend.MathHelper;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Effect;
import shooter.content.Fonts;

/** Aufsteigender, verblassender Text, z.B. fuer Punktwerte. */
public class RisingText extends Effect 
{
	private final static int DURATION = 2500;
	private String text;
	private Color color,baseColor;
	
	public RisingText(int score, float x, float y)
	{
		this((score >= 0) ? "+" + score : "-" + -score, x, y, 
			 (score >= 0) ? new Color(255,255,0) : new Color(255,0,0));
	}
	
	public RisingText(String text, float x, float y, Color tint) 
	{
		super(x, y);
		this.text = text;
		velocity.y = -7f;
		baseColor = new Color(tint);
		color = new Color(baseColor);
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta) 
	{
		super.update(gc, game, delta);
		
		if (getLifeTime() > DURATION)
			dispose();
	}

	@Override
	public float getLength() 
	{
		return 20.0f;
	}
	
	@Override
	protected void renderEffect(GameContainer gc, StateBasedGame game, Graphics gfx) 
	{
		// Brightness falls quadratically as 1-(t/2500)²: 0.75 at t=1250 and 0 at 2500. The clamps
		// catch a lifetime past the end before disposal happens.
		float k = 1.0f - MathHelper.sq((float)getLifeTime() / DURATION);
		if (k > 1) k = 1;
		if (k < 0) k = 0;
			
		color.r = k*baseColor.r;
		color.g = k*baseColor.g;
		color.b = k*baseColor.b;
		
		gfx.pushTransform();
		
		gfx.setDrawMode(Graphics.MODE_ADD);
		gfx.setFont(Fonts.global48AddBlend);
		gfx.setColor(color);
		// Shrinks the text, drawn in font units, by 0.07 around the effect's origin.
		gfx.scale(0.07f, 0.07f);
		gfx.drawString(text, 0, 0);
		gfx.setDrawMode(Graphics.MODE_NORMAL);
		
		gfx.popTransform();
	}

}
