/*
 * Plays a looping timeline of shooting keys for one entity. Keys are added in non-decreasing time
 * order below totalTime. update advances the clock, fires every key whose time has been reached
 * through the given device or a callback, and wraps the clock to zero at totalTime. keyIndex
 * points at the next key to fire; setTime, randomizeTime and setEnabled(true) realign it to the
 * clock.
 */
package shooter.shoot;

import backend.MathHelper;

import java.util.ArrayList;

import org.newdawn.slick.util.Log;

import shooter.entities.Entity;

public class ShootSequence 
{
	public interface Callback
	{
		void sequenceKeyReached(int time);
	}
	
	private static final byte
		KT_LOOK = 0,
		KT_ANGLED_LOOK = 1,
		KT_FIXED = 2,
		KT_CALLBACK = 3;
	
	/**
	 * One timeline entry; angle is read only by fixed and angled-look keys, listener only by
	 * callback keys.
	 */
	private class Key
	{
		public int time;
		public byte type;
		public float angle;
		public Callback listener;
		
		public Key(int time, byte type, float angle, Callback listener)
		{
			this.time = time;
			this.type = type;
			this.angle = angle;
			this.listener = listener;
		}
	}
	
	private ArrayList<Key> keys = new ArrayList<Key>();
	private int keyIndex;
	private int time;
	private int totalTime;
	private boolean enabled;
	
	public ShootSequence(int totalTime)
	{
		this.totalTime = totalTime;
	}
	
	/**
	 * Starts at a random point in the cycle. keyIndex first passes the keys before that point, so
	 * they wait for the next cycle; updateKeyFromTime then moves it to the first key after that
	 * point, if there is one.
	 */
	public void randomizeTime()
	{
		time = MathHelper.randInt(0, totalTime);
		for(int i = 0; i < keys.size(); ++i)
		{
			if(keys.get(i).time < time)
			{
				keyIndex = i + 1;
			}
		}
		updateKeyFromTime();
	}
	
	public void setTime(int newTime)
	{
		time = newTime;
		updateKeyFromTime();
	}
	
	private void updateKeyFromTime()
	{
		if(keys.isEmpty())
			return;
		
		// Picks the first key strictly after the current time, so a key at exactly that time is
		// skipped; if no key is later, keyIndex is left as it was.
		for(int i = 0; i < keys.size(); ++i)
		{
			if(keys.get(i).time > time)
			{
				keyIndex = i;
				return;
			}
		}
	}
	
	public void setEnabled(boolean enable)
	{
		enabled = enable;
		// Realigning on enable keeps keys that passed while disabled from all firing in one burst.
		if(enable)
			updateKeyFromTime();
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public void addKeyFixed(int time, float angle)
	{
		addKey(time, KT_FIXED, angle, null);
	}
	
	public void addKeyLook(int time)
	{
		addKey(time, KT_LOOK, 0, null);
	}
	
	public void addKeyAngledLook(int time, float angle)
	{
		addKey(time, KT_ANGLED_LOOK, angle, null);
	}
	
	public void addKeyCallback(int time, Callback listener)
	{
		addKey(time, KT_CALLBACK, 0, listener);
	}
	
	private void addKey(int time, byte type, float angle, Callback listener)
	{
		// Keys at or past totalTime could never be reached before the wrap, so they are logged and
		// dropped, as are keys earlier than the last one.
		if(time >= totalTime)
		{
			Log.error("Invalid ShootSequence key (greater than totalTime)");
			return;
		}
		
		if(!keys.isEmpty() && time < keys.get(keys.size()-1).time)
		{
			Log.error("Invalid ShootSequence key (less than last)");
			return;
		}
		
		keys.add(new Key(time, type, angle, listener));
	}
	
	public void update(BasicShootDevice device, Entity shooter, int delta)
	{
		// The clock runs even while disabled; only firing is suppressed.
		time += delta;
		
		if(enabled && !keys.isEmpty() && keyIndex < keys.size())
		{
			// A large delta can fire several keys in one call; the loop stops at the first key
			// still in the future.
			do
			{
				Key key = keys.get(keyIndex);
				
				if(time < key.time)
					break;
				
				if(key.type == KT_LOOK)
				{
					device.shoot(shooter, shooter.getLookAngle());
				}
				else if(key.type == KT_FIXED)
				{
					device.shoot(shooter, key.angle);
				}
				else if(key.type == KT_ANGLED_LOOK)
				{
					device.shoot(shooter, shooter.getLookAngle() + key.angle);
				}
				else if(key.type == KT_CALLBACK)
				{
					// The callback receives the current clock, which can be later than the key's
					// own time.
					key.listener.sequenceKeyReached(time);
				}
				++keyIndex;
			}
			while(keyIndex < keys.size());
		}
		
		// The wrap sets time to 0 and drops any overshoot: with totalTime 1000, time 990 and delta
		// 30 reach 1020, then 0.
		if(time >= totalTime)
		{
			time = 0;
			keyIndex = 0;
		}
	}
	
}
