/*
 * Introduces a level in a centered 700x300 panel, showing its name as the title and its base time
 * as French text. The start button gets the caller's listener and also one that hides the window.
 * Until updateInfos is called the labels show placeholder text.
 */
package shooter.ui;

import backend.ui.IActionListener;
import backend.ui.Label;
import backend.ui.Panel;
import backend.ui.PushButton;
import backend.ui.Widget;

import org.newdawn.slick.Color;

import shooter.LevelMeta;
import shooter.LevelTime;
import shooter.content.Fonts;
import shooter.content.Strings;

/**
 * Décrit la mission quand le niveau se lance.
 */

public class LevelStartWindow extends Panel{
	private Label title;
	private Label time;
	
	private PushButton okButton;
	
	public LevelStartWindow(Widget parent, IActionListener okListener){
		super(parent, 700, 300);
		alignToCenter();
		
		this.title = new Label(this, 16, 16, "Cobaye no. 43");
		title.setTextColor(Color.white);
		title.setFont(Fonts.global64);
		add(title);
		
		// Placeholder until updateInfos, which puts a line break after the colon.
		this.time = new Label(this, 16, 96, "Temps d'infection : ---\n");
		time.setTextColor(Color.white);
		time.setFont(Fonts.global48);
		add(time);
		
		okButton = new PushButton(this, 0,0,400,64, Strings.get().start);
		okButton.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_BOTTOM, 0, 32);
		okButton.addActionListener(okListener);
		// setVisible here belongs to the enclosing panel, so pressing start hides the whole
		// window, not just the button.
		okButton.addActionListener(new IActionListener(){
			public void actionPerformed(Widget sender){
				setVisible(false);
			}
		});
		add(okButton);
	}
	
	public void updateInfos(LevelMeta meta){
		title.setText(meta.getName());
		time.setText("Temps d'infection :\n "+LevelTime.toFrenchText(meta.getBaseTime()));
	}
}
