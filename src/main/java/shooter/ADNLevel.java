package shooter;

import org.newdawn.slick.Color;

import shooter.content.Sounds;
import shooter.effects.RisingText;
import shooter.entities.items.ADN;
import shooter.entities.organisms.Virus;

/**
 * Represents the different ADN levels of an organism.
 */
public class ADNLevel
{
	/**
	 * One level per ADN type, so a type argument must be 0, 1 or 2.
	 */
	private int[] levels;
	private Virus owner;
	
	/**
	 * With STEP 4 and STEP_COUNT 3, MAX is 12 and getStep ranges from 0 to 3. Step 3 is reached
	 * only at MAX.
	 */
	public static final int STEP = 4;
	public static final int STEP_COUNT = 3;
	public static final int MAX = STEP * STEP_COUNT;
	
	/** Levels are initially at zero, index with the ADN type to get the level. */
	public ADNLevel(Virus owner)
	{
		this.levels = new int[ADN.TYPE_COUNT];
		this.owner = owner;
	}
	
	/** Increase the given level, with the limit, and apply some effects. */
	public void increaseLevel(byte type, int levelDelta)
	{
		// Negative deltas are ignored rather than turned into a decrease.
		if( levelDelta < 0 ) return;
		
		// Increase the ADN and make sure that it doesnt go over the maximum.
		int lastStep = getStep(type);
		levels[type] += levelDelta;
		if( levels[type] >= MAX )
			levels[type] = MAX;
		// Crossing several steps at once applies the effects only once. For example, going from 3
		// to 12 jumps from step 0 to step 3 but adds only 2 health.
		int stepDiff = getStep(type) - lastStep;
		// Apply some effects if the ADN stepped.
		if( stepDiff != 0 )
		{
			// Play a nice sound.
			Sounds.evolution.play();
			String feedbackText = "";
			// Increase the maximum health
			if( type == ADN.HEALTH )
			{
				owner.setMaxHealth( owner.getMaxHealth() + 2 );
				owner.heal(2);
				feedbackText += "+ Résistance";
				// Regeneration comes only with the last step, which needs a full level of 12.
				if( getStep(ADN.HEALTH) == STEP_COUNT )
				{
					owner.enableAutoRegeneration(true);
					feedbackText += "\n+ Régénération";
				}
			}
			else if( type == ADN.SHOOT )
				feedbackText += "+ Force";
			else if( type == ADN.SPEED )
				feedbackText += "+ Vitesse";
			
			if( !feedbackText.isEmpty() )
				owner.getLevel().spawn(new RisingText(feedbackText, owner.getX(), owner.getY(), ADN.color[type]));
		}
	}
	
	/** Decrease the given level (the ADN always go back to zero capped). */
	public void decreaseLevel(byte type, int levelDelta)
	{
		if( levelDelta < 0 ) return;
		
		int lastStep = getStep(type);
		levels[type] -= levelDelta;
		// Remove the ADN, can be unlearned can t it ?
		if( levels[type] < 0 ) levels[type] = 0;
		int stepDiff = getStep(type) - lastStep;
		if( stepDiff != 0 )
		{
			// Reduce health
			if( type == ADN.HEALTH )
			{
				owner.setMaxHealth( owner.getMaxHealth() - 2 );
				// Any step drop leaves the level below MAX, so regeneration is switched off.
				owner.enableAutoRegeneration( false );
				owner.getLevel().spawn(new RisingText("- Points de vie", owner.getX(), owner.getY(), Color.red));
			}
		}
	}
	
	/** Remove the given number of unit to every ADN type except the given one. */
	public void decreaseAllBut(byte type, int decreaseBy)
	{
		for( int typeIx = 0; typeIx < levels.length; ++typeIx )
			if( typeIx != type )
				decreaseLevel((byte) typeIx, decreaseBy);
	}
	
	/** Return a real fill percentage 0 to 1 that represents the global fill. */
	public float getFill(byte type) { return (float)levels[type] / (float)MAX; }
	/** Return the level. */
	public int getLevel(byte type) { return levels[type]; }
	/** Return an integer representing the step. */
	public int getStep(byte type) { return levels[type] / STEP; }
	
	/** Return the step fill (a percentage 0 to 1). */
	public float getStepFill(byte type)
	{
		// At MAX, 12 % 4 is 0, which would otherwise show an empty step bar.
		if( levels[type] == MAX ) return 1;
		else return (float)(levels[type] % STEP) / (float)STEP;
	}
}
