/*
 * Text label whose colour swings back and forth between two colours; update moves t between 0 and
 * 1 at rate units per second and hands the label's text colour, both colours and t to
 * MathHelper.interpolateColor.
 */
package shooter.ui;

import backend.MathHelper;
import backend.ui.Label;
import backend.ui.Widget;

import org.newdawn.slick.Color;

public class AnimatedLabel extends Label
{
    private Color color1 = new Color(255, 255, 255);
    private Color color2 = new Color(255, 255, 255);
    private float t;
    private float rate;
    private boolean ping;
    
    public AnimatedLabel(Widget parent, int x, int y, String text)
    {
        super(parent, x, y, text);
    }
    
    public void setAnimation(Color c1, Color c2, float rate)
    {
        // Copies the colours, so later changes to the caller's objects have no effect.
        color1 = new Color(c1);
        color2 = new Color(c2);
        this.rate = rate;
    }
    
    public void update(int delta)
    {
        // The direction flips only after a bound is crossed, so t can overshoot 0 or 1 by one
        // step; with rate 2, one pass takes half a second.
        if(t >= 1)
            ping = false;
        else if(t <= 0)
            ping = true;
        
        float step = rate * (delta / 1000f);
        
        t += ping ? step : -step;
        
        MathHelper.interpolateColor(getTextColor(), color1, color2, t);
    }
}
