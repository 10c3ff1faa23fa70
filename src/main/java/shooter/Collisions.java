package shooter;

/**
 * Holds collision categories of all in the game.
 */
public class Collisions
{
	/**
	 * Each category is a distinct bit, so categories can be OR-ed into masks.
	 */
	public static final int CAT_COMMON = 0x01;
	public static final int CAT_PLAYER = 0x02;
	public static final int CAT_ENNEMY = 0x04;
	public static final int CAT_SHOT = 0x08;
	public static final int CAT_ITEM = 0x10;
	public static final int CAT_BLOCK = 0x20;
}
