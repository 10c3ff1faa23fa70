/*
 * Drives a 400 by 300 RootPane through its mouse and key entry points and checks the outcome:
 * which button a click reaches, how disabling changes hover and firing, how a focused TextField
 * edits and validates, and how a Label sizes and realigns. Buttons log their names to a shared
 * list, so the order of firing can be compared.
 */
package backend.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.Font;
import org.newdawn.slick.Input;

import shooter.GlGame;

/** The widget rules the menus rest on, with the plain theme. Buttons need no GL; fonts do. */
class WidgetRulesTest
{
	/**
	 * Field initialisers run before the constructor body, so this holds the game's theme from
	 * before the swap, and restoreTheme puts it back after each test.
	 */
	private final DefaultTheme gameTheme = UIRenderer.getTheme();
	private final RootPane root = new RootPane(400, 300);
	private final List<String> log = new ArrayList<String>();

	WidgetRulesTest()
	{
		// JUnit makes a new instance for each test, so each test starts with a fresh DefaultTheme.
		UIRenderer.setTheme(new DefaultTheme());
	}

	@AfterEach
	void restoreTheme()
	{
		UIRenderer.setTheme(gameTheme);
	}

	private PushButton button(Widget parent, int x, int y, String name)
	{
		PushButton b = new PushButton(parent, x, y, 100, 40, name);
		// Each button logs its own name when it fires.
		b.addActionListener(s -> log.add(name));
		return b;
	}

	@Test
	void theFirstAddedVisibleWidgetTakesTheClickAndHiddenOnesTakeNone()
	{
		Panel panel = new Panel(root, 0, 0, 200, 200);
		PushButton inPanel = button(panel, 100, 100, "inPanel");
		panel.add(inPanel);
		root.add(panel);
		root.add(button(root, 10, 10, "beneath"));
		root.add(button(root, 250, 10, "free"));

		// The panel is added first, so it is hit-tested before beneath, which also lies at 10,10.
		root.mousePressed(Input.MOUSE_LEFT_BUTTON, 20, 20); // panel swallows it
		// inPanel sits at 100,100 inside the panel at the origin, so 150,120 falls inside it.
		root.mousePressed(Input.MOUSE_LEFT_BUTTON, 150, 120);
		// A right press on free does not fire it; only the left press that follows is logged.
		root.mousePressed(Input.MOUSE_RIGHT_BUTTON, 260, 20);
		root.mousePressed(Input.MOUSE_LEFT_BUTTON, 260, 20);
		assertEquals(List.of("inPanel", "free"), log);

		panel.setVisible(false);
		// Once hidden, the panel is skipped together with its child, so 150,120 reaches nothing
		// and 20,20 falls through to beneath.
		root.mousePressed(Input.MOUSE_LEFT_BUTTON, 150, 120);
		root.mousePressed(Input.MOUSE_LEFT_BUTTON, 20, 20);
		assertEquals(List.of("inPanel", "free", "beneath"), log);
	}

	@Test
	void aDisabledButtonNeitherFiresNorHoversAndListenersRunInOrderWithTheButton()
	{
		PushButton b = button(root, 0, 0, "first");
		List<Widget> senders = new ArrayList<Widget>();
		b.addActionListener(s -> { log.add("second"); senders.add(s); });
		root.add(b);

		root.mouseMoved(50, 20);
		assertTrue(b.isMouseOver());
		b.setEnabled(false);
		// Disabling clears the hover at once, and neither a later move nor a press inside the
		// bounds sets it again or fires.
		assertFalse(b.isMouseOver());
		root.mouseMoved(51, 20);
		root.mousePressed(Input.MOUSE_LEFT_BUTTON, 50, 20);
		assertFalse(b.isMouseOver());
		assertEquals(List.of(), log);

		b.setEnabled(true);
		root.mousePressed(Input.MOUSE_LEFT_BUTTON, 50, 20);
		// Listeners run in the order they were added, each with the button as sender.
		assertEquals(List.of("first", "second"), log);
		assertEquals(List.of(b), senders);
	}

	@Test
	void aFocusedTextFieldTypesDeletesAndValidatesOnEnter() throws Exception
	{
		GlGame.get(); // the theme font needs GL
		TextField a = new TextField(root, 60, 30);
		TextField b = new TextField(root, 300, 30);
		// Aligned left with a top margin of 100, b spans 0 to 300 by 100 to 130, which the press
		// at 10,110 hits.
		b.setAlign(Widget.ALIGN_LEFT, Widget.ALIGN_TOP, 0, 100);
		// b is added before a, so it is hit-tested first.
		root.add(b);
		root.add(a);
		List<Widget> senders = new ArrayList<Widget>();
		b.addValidateListener(senders::add);

		b.handleKey(Input.KEY_A, 'a'); // not focused yet
		root.mousePressed(Input.MOUSE_LEFT_BUTTON, 10, 110);
		assertTrue(b.isFocused());
		// These steps trace to Zoé: the ! is typed and then removed by Backspace, and the tab,
		// code 9, is below 32 and ignored.
		for (char c : "Zoé!".toCharArray())
			root.keyPressed(0, c);
		root.keyPressed(Input.KEY_BACK, '\b');
		root.keyPressed(Input.KEY_TAB, '\t');
		assertEquals("Zoé", b.getText());
		root.keyPressed(Input.KEY_RETURN, '\r');
		// Each enter key notifies the validate listener once.
		root.keyPressed(Input.KEY_NUMPADENTER, '\r');
		assertEquals(List.of(b, b), senders);

		root.mousePressed(Input.MOUSE_LEFT_BUTTON, 10, 10);
		assertFalse(b.isFocused());
		// With b unfocused, these W's reach only a, whose text stops growing once one more W, plus
		// the 8 px margin, would be wider than 60.
		for (int i = 0; i < 20; i++)
			root.keyPressed(Input.KEY_W, 'W');
		assertEquals("Zoé", b.getText());
		Font f = UIRenderer.getTheme().getFont();
		assertTrue(a.getText().length() > 0 && f.getWidth(a.getText() + "W") + 8 > 60, a.getText());
	}

	@Test
	void aTextLabelSizesToItsLinesAndKeepsItsAlignment() throws Exception
	{
		GlGame.get();
		Font f = UIRenderer.getTheme().getFont();
		Label l = new Label(root, "ab\nwide line\nc");
		l.setAlign(Widget.ALIGN_RIGHT, Widget.ALIGN_BOTTOM, 10, 20);
		// The label's width is its widest line, and its height is one line height per line.
		assertEquals(f.getWidth("wide line"), l.getWidth());
		assertEquals(3 * f.getLineHeight(), l.getHeight());
		assertEquals(400 - 10 - l.getWidth(), l.getAbsoluteX());

		// setText resizes the label, and the stored right and bottom alignment is applied to the
		// new size.
		l.setText("x");
		assertEquals(f.getLineHeight(), l.getHeight());
		assertEquals(400 - 10 - f.getWidth("x"), l.getAbsoluteX());
		assertEquals(300 - 20 - f.getLineHeight(), l.getAbsoluteY());
	}
}
