package backend;

import org.newdawn.slick.Input;

/** Detects when a given sequence of keys has just been typed. */
public class KeySequenceDetector
{
	public static final int[] KONAMI_CODE = {
		Input.KEY_UP, Input.KEY_UP, Input.KEY_DOWN, Input.KEY_DOWN,
		Input.KEY_LEFT, Input.KEY_RIGHT, Input.KEY_LEFT, Input.KEY_RIGHT,
		Input.KEY_B, Input.KEY_A
	};
	
	private int[] sequence;
	/** The last keys pressed, oldest first (at most the sequence length). */
	private int[] lastKeys;
	private int count;
	
	public KeySequenceDetector(int[] sequence)
	{
		this.sequence = sequence.clone();
		lastKeys = new int[sequence.length];
	}
	
	/**
	 * Feeds a key press.
	 * @return true when this key completes the sequence; the detector then starts over
	 */
	public boolean keyPressMatch(int key)
	{
		if (sequence.length == 0) return false;
		
		// Keep a rolling window of the last keys, so a wrong key never loses a valid prefix.
		if (count == lastKeys.length)
		{
			System.arraycopy(lastKeys, 1, lastKeys, 0, count - 1);
			count--;
		}
		lastKeys[count++] = key;
		
		if (count < sequence.length) return false;
		for (int i = 0; i < sequence.length; i++)
		{
			if (lastKeys[i] != sequence[i]) return false;
		}
		
		count = 0;
		return true;
	}
}
