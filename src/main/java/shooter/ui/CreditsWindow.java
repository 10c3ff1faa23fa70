/*
 * Fixed 800 by 640 credits panel, built entirely in its constructor. It holds a centred title,
 * white heading labels and green name labels stacked at fixed heights, a wrapped thanks text and
 * an Ok button. The window listens to its own button and hides itself. The inner Open listener
 * shows it again, so a button elsewhere can open it.
 */
package shooter.ui;

import backend.ui.IActionListener;
import backend.ui.Label;
import backend.ui.Panel;
import backend.ui.PushButton;
import backend.ui.Widget;

import org.newdawn.slick.Color;

import shooter.content.Fonts;
import shooter.content.Strings;

public class CreditsWindow extends Panel implements IActionListener
{
    public CreditsWindow(Widget parent)
    {
        super(parent, 800, 640);
        
        // Rows use absolute y offsets inside the panel, so inserting a row means shifting every
        // row below it.
        Label titleLabel = new Label(this, 0,  0, "TEVAH - Alpha 1.4.5");
        titleLabel.setTextColor(Color.green);
        titleLabel.setFont(Fonts.global48);
        titleLabel.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_TOP, 0, 16);
        add(titleLabel);
        
        // Heading texts come from Strings.get(); the name labels are literal text.
        Label developedByLabel = new Label(this, 16,  90, Strings.get().developpedBy);
        developedByLabel.setTextColor(Color.white);
        developedByLabel.setFont(Fonts.global32);
        add(developedByLabel);
        
        Label developerLabel = new Label(this, 48,  130, "Alex Verdun");
        developerLabel.setTextColor(Color.green);
        developerLabel.setFont(Fonts.global48);
        add(developerLabel);
        
        Label helpedByLabel = new Label(this, 16,  220, Strings.get().withTheHelpOf);
        helpedByLabel.setTextColor(Color.white);
        helpedByLabel.setFont(Fonts.global32);
        add(helpedByLabel);
        
        Label helperLabel = new Label(this, 48,  260, "Nora Lindqvist");
        helperLabel.setTextColor(Color.green);
        helperLabel.setFont(Fonts.global48);
        add(helperLabel);
        
        Label andLabel = new Label(this, 16,  320, Strings.get().and);
        andLabel.setTextColor(Color.white);
        andLabel.setFont(Fonts.global32);
        add(andLabel);
        
        Label secondHelperLabel = new Label(this, 48,  360, "Tomas Reiher"); 
        secondHelperLabel.setTextColor(Color.green);
        secondHelperLabel.setFont(Fonts.global48);
        add(secondHelperLabel);
        
        // The box is the panel width minus 16 pixels on each side, and wrapping keeps long thanks
        // text inside it.
        Label thanksLabel = new Label(this, 16,  450, getWidth()-32, 150,
                Strings.get().thanks);
        thanksLabel.setTextColor(Color.white);
        thanksLabel.setFont(Fonts.global32);
        thanksLabel.setTextWrap(true);
        add(thanksLabel);
        
        // The 0,0 position is overridden by bottom-centre alignment with a 24 pixel margin.
        PushButton okButton = new PushButton(this, 0, 0, 300, 64, "Ok");
        okButton.addActionListener(this);
        okButton.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_BOTTOM, 0, 24);
        add(okButton);
        
        // Runs after all children are added, so the finished panel is centred in its parent.
        alignToCenter();
    }
    
    /**
     * Runs when Ok is pressed, since the window is the button's listener.
     */
    public void actionPerformed(Widget sender)
    {
        setVisible(false);
    }
    
    /**
     * Non-static inner class: an instance is created from a window and shows that window.
     */
    public class Open implements IActionListener
    {
        public void actionPerformed(Widget sender)
        {
            setVisible(true);
        }
    }
    
}
