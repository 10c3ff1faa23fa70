package shooter;

import java.util.ArrayList;

// Represents the data used in a Level object
// A level can import a LevelDef and extract all its data (still needs to be instantiated in the level!)
// Conversely, it can produce a level definition, so a Level object is ready to be saved to a file

public class LevelDef
{
	public LevelMeta metadata;
	
	//entities are kept in LevelDef so they are serialised together with it
	private ArrayList<EntityDef> entities = new ArrayList<EntityDef>();
	
	public LevelDef() { }

	/**
	 * The metadata is copied, so later changes to the level's metadata don't alter this
	 * definition.
	 */
	public LevelDef(LevelMeta meta) { metadata = new LevelMeta(meta); }
	
	//instantiate all entities of this definition and spawn them into the given level
	public void populateLevel(Level level)
	{
		for (EntityDef def : entities)
		{
			// Entities are spawned in the order their defs were added.
			level.spawn(def.createInstance(level));
		}
	}
	
	public void addEntityDef(EntityDef def) { entities.add(def); }
}
