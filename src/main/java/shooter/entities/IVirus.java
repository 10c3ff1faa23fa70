package shooter.entities;

import shooter.ADNLevel;

/**
 * A virus is an entity which lives in a host and slowly kills it while
 * multiplying.
 * 
 * 
 */
public interface IVirus
{
	
	/**
	 * Kill the current host and jump into another one.
	 */
	void leaveHost();


	/**
	 * Return a reference of the current host.
	 * 
	 */
	LivingEntity getHost();
	
	/**
	 * Get the number of milliseconds in the current host.
	 * When this reaches the {@link #getBreedDuration()}, it should die and breed.
	 * @return
	 */
	int getInfectionDuration();
	
	/**
	 * Get the number when this virus will breed and die.
	 * @return
	 */
	int getBreedDuration();
	
	/**
	 * Retrieve the ADN level 
	 * 
	 * @return
	 */
	ADNLevel getADNLevel();
	
}
