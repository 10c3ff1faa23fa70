package backend.ui;

/**
 * Told when a widget acts (button pressed, text field validated).
 */
public interface IActionListener
{
	void actionPerformed(Widget sender);
}
