/*
 * Shows the virus's health, and the host's when there is one, as rows of hexagons worth two health
 * points each. update copies the health values and drives a highlight that brightens hexagon edges
 * when health changes. render draws the virus row and, beside it, the host row.
 */
package shooter.ui;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

import shooter.entities.LivingEntity;
import shooter.render.RenderHexagon;

public class HealthBar
{
    private static final Color 
            color1 = new Color(0,255,0),
            color2 = new Color(255,255,0);
    
    private int fill1, max1, fill2, max2;
    private Color edgeColor1 = new Color(color1);
    private Color edgeColor2 = new Color(color2);
    
    private float highLight;
    
    private RenderHexagon hexagon;
    
    public HealthBar()
    {
        hexagon = new RenderHexagon(0.25f);
    }
    
    public void update(int delta, LivingEntity virus, LivingEntity host)
    {
        max1 = virus.getMaxHealth();

        int newFill = virus.getHealth();
        if(newFill != fill1)
            highLight = 1f;
        fill1 = newFill;

        if(host != null)
        {
            max2 = host.getMaxHealth();

            newFill = host.getHealth();
            if(newFill != fill2)
                highLight = 1f;
            fill2 = newFill;
        }
        else
        {
            // Without a host the second row is hidden; fill2 keeps its last value.
            max2 = 0;
        }
        
        // At one health point the highlight restarts each time it fades, so the edges keep
        // pulsing.
        if(fill1 == 1 && highLight <= 0)
            highLight = 1f;
        
        if(highLight > 0)
        {
            // Decays by 0.1 per call rather than per unit of time, so a flash lasts 10 updates.
            highLight -= 0.1f;
            if(highLight < 0f)
                highLight = 0f;
        }
    }
    
    public void render(GameContainer gc, Graphics gfx)
    {
        float size = 64f;
        
        gfx.pushTransform();
        
        gfx.translate(16, 16);
        
        edgeColor1.a = 0.5f + 0.5f*highLight;
        // Edges shift from the base colour toward white and from half to full opacity: highLight
        // 0.5 on yellow gives r 1, g 1, b 0.5, alpha 0.75.
        edgeColor1.r = color1.r + highLight*(1-color1.r);
        edgeColor1.g = color1.g + highLight*(1-color1.g);
        edgeColor1.b = color1.b + highLight*(1-color1.b);
        renderContainersBar(gfx, size, fill1, max1,
            color1, edgeColor1);
        
        if(max2 != 0)
        {
            edgeColor2.a = 0.5f + 0.5f*highLight;
            edgeColor2.r = color2.r + highLight*(1-color2.r);
            edgeColor2.g = color2.g + highLight*(1-color2.g);
            edgeColor2.b = color2.b + highLight*(1-color2.b);
            
            // The host row starts after max1/2 hexagons, e.g. max1 6 moves it 3 sizes, 192 pixels.
            gfx.translate(size*(max1/2), 0);
            
            renderContainersBar(gfx, size, fill2, max2,
                color2, edgeColor2);
        }
        
        gfx.popTransform();
    }
    
    private void renderContainersBar(Graphics gfx, float containerSize, int fill, int max, Color fillColor, Color edgeColor)
    {
        gfx.pushTransform();
        
        for(int i = 0; i < max; i += 2)
        {
            byte state = RenderHexagon.FILL_FULL;
            
            // A hexagon is full when fill covers both of its points, half when it covers only the
            // first, and empty when it covers neither: fill 3 with max 6 gives full, half, empty.
            if(i+2 > fill)
                state = RenderHexagon.FILL_HALF;
            if(i >= fill)
                state = RenderHexagon.FILL_NONE;
            
            gfx.pushTransform();
            // Each hexagon is drawn in unit space scaled to containerSize and centred by the 0.5
            // offset.
            gfx.scale(containerSize, containerSize);
            gfx.translate(0.5f, 0.5f);
            hexagon.render(gfx, fillColor, edgeColor, state);
            gfx.popTransform();
            
            gfx.translate(containerSize, 0);
        }
        
        gfx.popTransform();
    }
}
