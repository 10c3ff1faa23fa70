/*
 * Tests the older keyboard widgets headless, using the shared gc. A widget built on a Gui is
 * updated when the Gui updates, and a VMenu moves its selection with Down and runs the selected
 * button's callback on Return. The update and both callbacks add to one list, so the final [child,
 * b] shows one update followed by B's callback alone.
 */
package shooter.ui.old;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static shooter.Headless.gc;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;

/** The older keyboard menu: a Gui runs the widgets made in it, and Enter presses the selected button. */
class OldMenuTest
{
	@Test
	void aGuiUpdatesItsChildrenAndEnterRunsTheSelectedButtonsCallback()
	{
		Gui gui = new Gui(gc);
		List<Widget> seen = new ArrayList<Widget>();
		Widget child = new Widget(gui, 0, 0, 10, 10)
		{
			@Override public void update(GameContainer c, int delta) { seen.add(this); }
			@Override public void render(Graphics g, GameContainer c) { }
		};
		gui.update(gc, 20);
		assertEquals(List.of(child), seen);

		VMenu menu = new VMenu(gui);
		MenuButton a = new MenuButton(menu, "A"), b = new MenuButton(menu, "B");
		menu.addButton(a);
		menu.addButton(b);
		a.setActionCallback(seen::add);
		b.setActionCallback(seen::add);
		// Down moves the selection from A to B, so Return runs only B's callback, which receives
		// the button itself.
		menu.keyPressed(Input.KEY_DOWN, (char) 0);
		menu.keyPressed(Input.KEY_RETURN, '\r');
		assertEquals(List.of(child, b), seen);
	}
}
