/*
 * Container that draws the ADN bars through RenderADNBar at its absolute position, scaled so one
 * drawing unit is 48 pixels. update passes the time step and ADN level on to the bar renderer,
 * which render then draws.
 */
package shooter.ui;

import backend.ui.Widget;
import backend.ui.WidgetContainer;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

import shooter.ADNLevel;
import shooter.render.RenderADNBar;

public class EvolutionPanel extends WidgetContainer
{
	private static float SCALE = 48f;
	
    private RenderADNBar renderAdnBar;
    
    public EvolutionPanel(Widget parent)
    {
        super(parent, 0, 0);
        
        renderAdnBar = new RenderADNBar();
    }
    
    @Override
    public void render(GameContainer gc, Graphics gfx)
    {
        gfx.pushTransform();
        
        gfx.translate(getAbsoluteX(), getAbsoluteY());
        
        gfx.scale(SCALE, SCALE);
        renderAdnBar.renderStacked(gfx);
        
        gfx.popTransform();
    }
    
    public void update(ADNLevel adn, int delta)
    {
    	renderAdnBar.update(delta, adn);
    }
    
}
