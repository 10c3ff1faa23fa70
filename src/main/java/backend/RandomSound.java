package backend;

import java.util.ArrayList;

import org.newdawn.slick.Sound;

/** A sound with several variations; each play picks one at random. */
public class RandomSound
{
	private ArrayList<Sound> variations = new ArrayList<Sound>();
	
	public RandomSound()
	{
	}
	
	public void addVariationSound(Sound s)
	{
		variations.add(s);
	}
	
	/** Plays a random variation at full volume. */
	public void play()
	{
		play(1f);
	}
	
	/** Plays a random variation at the given volume (pitch 1). Does nothing without variations. */
	public void play(float volume)
	{
		if (variations.isEmpty()) return;
		
		Sound s = variations.get(MathHelper.randInt(0, variations.size() - 1));
		s.play(1f, volume);
	}
}
