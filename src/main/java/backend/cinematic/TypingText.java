/*
 * Draws a line of text in a dark rounded box at the top or bottom of the screen, showing a prefix
 * that grows with the frames elapsed from begin to typeEnd and playing a type sound whenever the
 * visible length changes.
 */
package backend.cinematic;

import backend.MathHelper;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Sound;
import org.newdawn.slick.state.StateBasedGame;

import shooter.content.Fonts;

/** Event used to display animated text in the cinematic. */
public class TypingText extends Event {
	public static final byte DISP_TOP = 0;
	public static final byte DISP_BOTTOM = 1;
	
	private String fullText;
	/** Index of last visible character. */
	private int lastCharIndex;
	
	private byte display;
	private int typeEnd;
	private Color color;
	
	private Sound typeSound;
	
	public TypingText(int begin, int end, int typeDuration, String text, byte disp, Sound typeSound) {
		this(begin, end, typeDuration, text, disp, Color.yellow, typeSound);
	}
	
	public TypingText(int begin, int end, int typeDuration, String text, byte disp, Color color, Sound typeSound) {
		super(begin, end);
		fullText = text;
		this.typeSound = typeSound;
		
		display = disp;
		
		typeEnd = begin + typeDuration;
		
		this.color = new Color(color);
	}
	
	/** Calculates the current character index to display for the specified frame. */
	private int getCharIndex(int frame) {
		// The linear ratio is clamped to 0..1; for example, begin 10, typeEnd 30 and frame 20 give
		// 0.5, so a 12-character text shows 6 characters.
		float p = (frame - getBegin()) / (float)(typeEnd - getBegin());
		if(p < 0) p = 0;
		if(p > 1) p = 1;
		
		return (int)(fullText.length() * p);
	}
	
	@Override
	public void read(int frame, Graphics gfx, StateBasedGame game, GameContainer gc) {
		int charIndex = getCharIndex(frame);
		
		// The sound plays only on frames where the index moves; lastCharIndex starts at 0, so
		// frames that still show no character stay silent.
		if(lastCharIndex != charIndex && typeSound != null) {
			typeSound.play(1 + MathHelper.randS(0.1f), 0.15f);
		}
		lastCharIndex = charIndex;
		
		gfx.setFont(Fonts.global48);
		
		// Size and position come from the full text, so the box and the text's left edge stay
		// fixed while characters appear.
		float w = gfx.getFont().getWidth(fullText);
		float h = gfx.getFont().getHeight(fullText);
		
		float x = (gc.getWidth() - w) / 2;
		float y = 0;
		
		if(display == DISP_TOP) {
			y = 64;
		}
		else if(display == DISP_BOTTOM) {
			y = gc.getHeight() - gfx.getFont().getHeight(fullText) - 32;
		}
		
		float m = 16;
		gfx.setColor(new Color(0, 0, 0, 128));
		gfx.fillRoundRect(x - m, y - m, w + 2*m, h + 2*m, 8);
		gfx.getFont().drawString(x, y, fullText, color, 0, charIndex);
	}
}
