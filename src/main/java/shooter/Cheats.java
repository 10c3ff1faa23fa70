/*
 * Holds konami, a static mutable flag shared across the game.
 */
package shooter;

public class Cheats
{
	public static boolean konami = false;
}
