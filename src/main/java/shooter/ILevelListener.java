package shooter;

/** Interface implemented by users capable of showing educational or information
 * messages for the player.
 */
public interface ILevelListener
{
	/** Asks the user to show a certain message (id-related). */
	public void onTutorialMessage(int messageId);
	/** Asks the user to check whether the given message should be displayed again. */
	public void checkTutorialMessage(int messageId);
}
