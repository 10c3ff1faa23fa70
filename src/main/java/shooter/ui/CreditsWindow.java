package shooter.ui;

import backend.ui.IActionListener;
import backend.ui.Label;
import backend.ui.Panel;
import backend.ui.PushButton;
import backend.ui.Widget;

import org.newdawn.slick.Color;

import shooter.content.Fonts;
import shooter.content.Strings;

/**
 * Credits panel, 800×640. The Ok button hides it, and Open shows it again.
 */
public class CreditsWindow extends Panel implements IActionListener
{
    public CreditsWindow(Widget parent)
    {
        super(parent, 800, 640);
        
        Label l1 = new Label(this, 0,  0, "TEVAH - Alpha 1.4.5");
        l1.setTextColor(Color.green);
        l1.setFont(Fonts.global48);
        l1.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_TOP, 0, 16);
        add(l1);
        
        Label l2a = new Label(this, 16,  90, Strings.get().developpedBy);
        l2a.setTextColor(Color.white);
        l2a.setFont(Fonts.global32);
        add(l2a);
        
        Label l2b = new Label(this, 48,  130, "Alex Verdun");
        l2b.setTextColor(Color.green);
        l2b.setFont(Fonts.global48);
        add(l2b);
        
        Label l3a = new Label(this, 16,  220, Strings.get().withTheHelpOf);
        l3a.setTextColor(Color.white);
        l3a.setFont(Fonts.global32);
        add(l3a);
        
        Label l3b = new Label(this, 48,  260, "Nora Lindqvist");
        l3b.setTextColor(Color.green);
        l3b.setFont(Fonts.global48);
        add(l3b);
        
        Label l4a = new Label(this, 16,  320, Strings.get().and);
        l4a.setTextColor(Color.white);
        l4a.setFont(Fonts.global32);
        add(l4a);
        
        Label l4b = new Label(this, 48,  360, "Tomas Reiher"); 
        l4b.setTextColor(Color.green);
        l4b.setFont(Fonts.global48);
        add(l4b);
        
        // Explicit box of panel width minus 32 and height 150, so the wrapped thanks text keeps 16
        // px margins on each side.
        Label l5 = new Label(this, 16,  450, getWidth()-32, 150,
                Strings.get().thanks);
        l5.setTextColor(Color.white);
        l5.setFont(Fonts.global32);
        l5.setTextWrap(true);
        add(l5);
        
        PushButton okButton = new PushButton(this, 0, 0, 300, 64, "Ok");
        okButton.addActionListener(this);
        okButton.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_BOTTOM, 0, 24);
        add(okButton);
        
        alignToCenter();
    }
    
    /**
     * Any registered sender hides the window; only the Ok button is registered here.
     */
    public void actionPerformed(Widget sender)
    {
        setVisible(false);
    }
    
    /**
     * Inner, non-static class: setVisible acts on the enclosing window, so an instance must be
     * created through a window (window.new Open()).
     */
    public class Open implements IActionListener
    {
        public void actionPerformed(Widget sender)
        {
            setVisible(true);
        }
    }
    
}
