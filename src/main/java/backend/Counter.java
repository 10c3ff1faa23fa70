package backend;

/**
 * Countdown timer in milliseconds. It starts full and ends when the remaining time
 * reaches 0.
 */
public class Counter
{
	private int duration;
	/** Remaining time. */
	private int value;
	
	public Counter(int duration)
	{
		this.duration = duration;
		value = duration;
	}
	
	/**
	 * Counts delta milliseconds down.
	 * @return true when the counter is at its end (on every call until reset)
	 */
	public boolean update(int delta)
	{
		// Subtract from the remaining value, so Integer.MAX_VALUE durations can't overflow.
		value -= Math.min(delta, value);
		return isEnd();
	}
	
	public boolean isEnd()
	{
		return value <= 0;
	}
	
	/** Starts again from the full duration. */
	public void reset()
	{
		value = duration;
	}
	
	/** Forces the end. */
	public void stop()
	{
		value = 0;
	}
	
	/** Remaining time in milliseconds. */
	public int getValue()
	{
		return value;
	}
	
	/** Remaining fraction: 1 when full, 0 at the end (and for a zero duration). */
	public float getProgressRatio()
	{
		if (duration <= 0) return 0;
		return (float)value / duration;
	}
}
