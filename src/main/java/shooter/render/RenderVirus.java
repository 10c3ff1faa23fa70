/*
 * Draws a virus as a pulsing, translucent green circle with two wavy tail lines behind it, in the
 * entity's rotated local space. The entity overload reads orientation, size, speed and lifetime
 * from the entity and passes them to the drawing overload. The tail wave phase is kept on the
 * renderer instance and moves on each draw call.
 */
package shooter.render;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.entities.Entity;

public class RenderVirus implements IEntityRenderer
{
	private static final float TAIL_SIZE = 1.50f;
	/**
	 * Advances on every render call, so the tail moves at a rate set by how often render runs, not
	 * by elapsed time.
	 */
	private float tailPhase;
	
	public RenderVirus()
	{
	}
	
    public void render(Graphics gfx, float orientation, float size, float speed, int lifeTime)
    {
        gfx.pushTransform();
        gfx.setLineWidth(2);
        gfx.rotate(0, 0, orientation);
        
		// Scale swings between 0.90 and 1.00; cos(lifeTime/200) repeats about every 1257 lifetime
		// units.
		float scale = (float)(0.95f + 0.05f * Math.cos(lifeTime / 200.0f));
		gfx.scale(scale, scale);
		
		float head_diameter = size;
		
		gfx.setColor(Color.green);
		gfx.drawOval(-head_diameter/2, -head_diameter/2, head_diameter, head_diameter, 6);

		gfx.setColor(new Color(0,255,0,64));
		gfx.fillOval(-head_diameter/2, -head_diameter/2, head_diameter, head_diameter, 6);

		gfx.setLineWidth(2);
		gfx.setColor(Color.green);
		// Moves the origin to the back edge of the head so both tails start there; tail length 1.5
		// and amplitude 0.3 do not scale with size.
		gfx.translate(-head_diameter/2, 0);
		float step = 0.5f;
		
		// Higher speed makes the wave travel faster.
		tailPhase -= 0.05f + 0.008f * speed;
		
        // Raw GL line strips, drawn in the same transformed space that was set up through gfx.
        GL11.glBegin(GL11.GL_LINE_STRIP);
        for(float x = 0; x < TAIL_SIZE; x += step)
        {
        	GL11.glVertex2f(-x, 0.30f * (float)(Math.cos(2*x + tailPhase)));
        }
        GL11.glEnd();
        
        GL11.glBegin(GL11.GL_LINE_STRIP);
        // The extra 3*step/4 lets x reach 1.5, giving 4 vertices (0, 0.5, 1.0, 1.5) against 3 in
        // the first strip; this strip mirrors the first in y.
        for(float x = 0; x < TAIL_SIZE + 3*step/4; x += step)
        {
        	GL11.glVertex2f(-x, -0.30f * (float)(Math.cos(2*x + tailPhase)));
        }
        GL11.glEnd();
        
        gfx.popTransform();		
    }
    
	@Override
	public void render(Entity entity, Graphics gfx, StateBasedGame sbg, GameContainer gc)
	{
		render(gfx, entity.getSpeedAngle(), entity.getBodyLength(), entity.getSpeed(), entity.getLifeTime());
	}

	
	/**
	 * Draws a dim ring of radius 2, then in additive mode two bright arcs of 180*progress degrees
	 * from angle 0, the second mirrored by scale(1,-1); at progress 1 they close the ring, at 0.5
	 * each spans 90 degrees.
	 */
	protected void renderInfectionProgress(Graphics gfx, float progress, float size)
	{
		final float box_width = 2;
		
		gfx.pushTransform();
		
		gfx.setLineWidth(6);
		
		gfx.setDrawMode(Graphics.MODE_ADD);
		
		gfx.setColor(new Color(0,64,0));
		gfx.drawOval(-box_width, -box_width, 2*box_width, 2*box_width);
		
		gfx.setColor(new Color(0,192,0));
		gfx.drawArc(-box_width, -box_width, 2*box_width, 2*box_width, 0, 180.0f * progress);
		
		gfx.scale(1,-1);

		gfx.drawArc(-box_width, -box_width, 2*box_width, 2*box_width, 0, 180.0f * progress);
		
		gfx.setDrawMode(Graphics.MODE_NORMAL);
		
		gfx.popTransform();
		
	}

}
