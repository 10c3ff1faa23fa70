/*
 * Lets the player type a name under the shown score in a 700x400 panel. Pressing the button and
 * validating the text field both reach actionPerformed. That method forwards to the listener given
 * at construction, with this window as sender, so the listener can read getEnteredName.
 */
package shooter.ui;

import backend.ui.IActionListener;
import backend.ui.Label;
import backend.ui.Panel;
import backend.ui.PushButton;
import backend.ui.TextField;
import backend.ui.Widget;

import org.newdawn.slick.Color;

import shooter.content.Fonts;
import shooter.content.Strings;

/**
 * Saisie du nom du joueur pour enregistrer son score.
 */

public class ScoreEnterWindow extends Panel implements IActionListener{
	private IActionListener validateListener;
	private Label scoreLabel;
	private TextField nameField;
	
	public ScoreEnterWindow(Widget parent, IActionListener validateListener){
		super(parent, 700, 400);
		this.validateListener = validateListener;
		
		// Placeholder until setScore is called.
		scoreLabel = new Label(this, "Score : ---");
		scoreLabel.setAlign(Widget.ALIGN_LEFT, Widget.ALIGN_TOP, 32, 32);
		scoreLabel.setFont(Fonts.global64);
		scoreLabel.setTextColor(Color.yellow);
		add(scoreLabel);
		
		nameField = new TextField(this, 500, 48);
		nameField.setFont(Fonts.global48);
		nameField.setColor(Color.green);
		nameField.alignToCenter();
		// Validating the field takes the same path as the button, so both end in the one outer
		// listener.
		nameField.addValidateListener(this);
		add(nameField);
		
		PushButton validateButton = new PushButton(this, 0,0, 550, 64, Strings.get().saveScore);
		validateButton.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_BOTTOM, 0, 32);
		validateButton.addActionListener(this);
		add(validateButton);
	}
	
	public void setScore(int score){
		scoreLabel.setText("Score total : "+score);
	}
	
	public String getEnteredName(){
		return nameField.getText();
	}
	
	/**
	 * The sender argument is ignored; the outer listener always receives the window, never the
	 * field or the button.
	 */
	public void actionPerformed(Widget sender){
		validateListener.actionPerformed(this);
	}
	
	/**
	 * The focused state is what Theme.renderTextField checks before drawing the blinking caret.
	 */
	public void focusField(){
		nameField.setFocused(true);
	}
}
