package backend.ui;

import java.lang.reflect.Field;
import java.util.List;

import org.newdawn.slick.Input;
import org.newdawn.slick.state.StateBasedGame;

/** Test access to a state's widgets: what a click reaches, and the labels' texts. */
public final class GlUi
{
	private GlUi()
	{
	}

	/** The button reading text that a click reaches (probing the screen every 4 px), or null. */
	public static PushButton button(UIBasicGameState state, String text)
	{
		RootPane ui = state.ui;
		for (int y = 0; y < ui.getHeight(); y += 4)
			for (int x = 0; x < ui.getWidth(); x += 4)
				if (ui.getWidgetAt(x, y) instanceof PushButton b && b.getText().equals(text))
					return b;
		return null;
	}

	/** Left press on the widget's centre, through the game's input listener. */
	public static void click(StateBasedGame game, Widget w)
	{
		game.mousePressed(Input.MOUSE_LEFT_BUTTON, w.getAbsoluteX() + w.getWidth() / 2,
				w.getAbsoluteY() + w.getHeight() / 2);
	}

	/** Texts of the visible text labels of the state's UI, in add order, each followed by '|'. */
	public static String labels(UIBasicGameState state) throws ReflectiveOperationException
	{
		StringBuilder sb = new StringBuilder();
		collect(state.ui, sb);
		return sb.toString();
	}

	private static void collect(Widget w, StringBuilder sb) throws ReflectiveOperationException
	{
		if (!w.isVisible())
			return;
		if (w instanceof Label && read(Label.class, "text", w) != null)
			sb.append(read(Label.class, "text", w)).append('|');
		if (w instanceof WidgetContainer)
			for (Object c : (List<?>) read(WidgetContainer.class, "children", w))
				collect((Widget) c, sb);
	}

	private static Object read(Class<?> c, String name, Object o) throws ReflectiveOperationException
	{
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
