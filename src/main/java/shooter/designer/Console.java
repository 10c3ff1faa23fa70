/*
 * Draws an in-game text console with a scrolling history and an input bar, and passes each entered
 * line to a command listener. Key presses come in through onKeyPressed, which edits the bar only
 * while the console is visible, and print records lines both to the log and to the history. Width
 * and height are derived from the font; if none was given, render takes the graphics context's
 * font on the first draw.
 */
package shooter.designer;

import java.util.LinkedList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.util.Log;

public class Console {

    public static final int HISTORY_SIZE = 16;
    public static final int LINE_LENGTH = 64;
    public static final Color bgColor = new Color(0, 0, 0, 128);
    public static final Color textColor = new Color(255, 255, 255);

    /** History, the list is somewhat reversed and its top is at index 0. */
    private LinkedList<String> history;
    private String barText;

    private Vector2f pos = new Vector2f(0, 0);

    private boolean visible;
    private ICommandListener cmdListener;
    private Font font;

    private float width, height;
    private float lineHeight;

    public Console() {
        this.barText = "";
        this.history = new LinkedList<String>();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void print(String line) {

        Log.info(line);
        this.history.addFirst(line);

        // Only the newest HISTORY_SIZE lines are kept; the oldest, at the end of the list, is
        // dropped.
        if (this.history.size() > HISTORY_SIZE) {
            this.history.removeLast();
        }
    }

    public int getCaretPos() {
        return barText.length();
    }

    private void typeChar(char c) {
        // Characters past LINE_LENGTH are ignored, which keeps the bar within the width computed
        // in setFont.
        if (this.barText.length() < LINE_LENGTH)
            this.barText += c;
    }

    private void delChar() {
        if (!this.barText.isEmpty()) {
            this.barText = this.barText.substring(0, this.barText.length()-1);
        }
    }

    private void enter() {
        if (cmdListener != null) {
            // The listener gets the bar text even when it is empty, and the bar is cleared whether
            // or not a listener is set.
            cmdListener.onCommand(this, this.barText);
        }
        this.barText = "";
    }

    public void clearHistory() {
        history.clear();
    }

    public void setCommandListener(ICommandListener cmdl) {
        this.cmdListener = cmdl;
    }

    public void setFont(Font f) {

        font = f;
        lineHeight = font.getLineHeight();

        // The height is one bar line plus HISTORY_SIZE history lines: with a line height of 20 the
        // console is 340 high, and the width is 64 underscores wide.
        height = lineHeight + lineHeight * HISTORY_SIZE;
        width = LINE_LENGTH * font.getWidth("_");
    }

    public void render(Graphics gfx, GameContainer gc) {

        if (!isVisible()) {
            return;
        }

        if (font == null) {
            setFont(gfx.getFont());
        }

        gfx.pushTransform();
        gfx.setColor(bgColor);
        gfx.translate(pos.x, pos.y);
        gfx.fillRect(0, 0, width, height - lineHeight);

        gfx.setColor(textColor);

        // print history
        float y = height - 2 * lineHeight;

        for (String line : history) {
            gfx.drawString(line, 0, y);
            y -= lineHeight;
        }

        // print bar
        gfx.setColor(bgColor);

        // The extra pixel separates the bar from the history background.
        gfx.translate(0, height - lineHeight + 1);
        gfx.fillRect(0, 0, width, lineHeight);

        gfx.setColor(textColor);

        // text
        gfx.drawString(barText, 0, 0);

        // Caret
        float caretX = font.getWidth(barText) + 2;
        gfx.setLineWidth(1);
        gfx.drawLine(caretX, 2, caretX, lineHeight - 2);

        gfx.popTransform();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public void onKeyPressed(int key, char c) {

        if (!isVisible()) {
            return;
        }

        if (key == Input.KEY_ENTER) {
            enter();
        }
        else if (key == Input.KEY_BACK) {
            delChar();
        }
        // Keys with no printable character (shifts, ctrl, arrows, function keys) type nothing.
        else if (key != Input.KEY_TAB && key != Input.KEY_LSHIFT && !Character.isISOControl(c)) {
            typeChar(c);
        }
    }

    public void setPosition(float x, float y) {
        this.pos.set(x, y);
    }


    public interface ICommandListener {

        public void onCommand(Console console, String cmd);

    }
}
