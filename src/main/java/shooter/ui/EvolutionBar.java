/*
 * Fixed 300 by 16 bar that shows a fill ratio in the colour ADN.color gives for its type, split
 * into thirds by divider lines. setFill clamps the ratio, and render draws the filled part, the
 * outline and the dividers at the widget's absolute position.
 */
package shooter.ui;

import backend.ui.BasicWidget;
import backend.ui.Widget;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

import shooter.entities.items.ADN;

public class EvolutionBar extends BasicWidget
{
    private static final int
            WIDTH = 300,
            HEIGHT = 16,
            ROUNDING = 0;
    
    private float fill;
    private Color fillColor;
    
    public EvolutionBar(Widget parent, int x, int y, byte type)
    {
        super(parent, x, y, WIDTH, HEIGHT);
        
        // Copies the table colour so this bar holds its own Color instance.
        fillColor = new Color(ADN.color[type]);
    }
    
    public void setFill(float fillRatio)
    {
        fill = fillRatio;
        
        // Values outside 0..1 are clamped, e.g. 1.4 draws a full bar.
        if(fill > 1)
            fill = 1;
        if(fill < 0)
            fill = 0;
    }
    
    @Override
    public void render(GameContainer gc, Graphics gfx)
    {
        renderAsOneBar(gc, gfx);
    }
    
    private void renderAsOneBar(GameContainer gc, Graphics gfx)
    {
        gfx.pushTransform();
        
        gfx.translate(getAbsoluteX(), getAbsoluteY());
        
        gfx.setLineWidth(2);
        
        gfx.setColor(fillColor);
        // ROUNDING 0 gives square corners.
        gfx.fillRoundRect(0, 0, fill*getWidth(), getHeight(), ROUNDING);
        gfx.drawRoundRect(0, 0, getWidth(), getHeight(), ROUNDING);
        
        // With width 300, xstep is 100 and dividers go at 100 and 200; 300 fails the loop test.
        float xstep = getWidth()/3;
        for(float x = xstep; x < getWidth(); x += xstep)
        {
            gfx.drawLine(x, 0, x, getHeight());
        }
        
        gfx.popTransform();
    }
}
