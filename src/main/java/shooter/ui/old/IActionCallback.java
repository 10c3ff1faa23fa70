/*
 * Callback that a MenuButton invokes, passing itself, when it becomes pressed.
 */
package shooter.ui.old;

public interface IActionCallback
{
	public void actionPerformed(Widget w);
}
