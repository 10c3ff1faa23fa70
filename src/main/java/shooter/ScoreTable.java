/*
 * High-score list stored as XML at a fixed data path and re-sorted after every push, so entry
 * order follows the entries' own ordering.
 */
package shooter;

import backend.XMLTools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

//contains the best scores that were ever made
public class ScoreTable
{
	private static final String FILE = "data/scores.xml";
	
	private ArrayList<ScoreTableEntry> entries;
	
	public ScoreTable()
	{
		entries = new ArrayList<ScoreTableEntry>();
	}
	
	public ScoreTableEntry getEntry(int i) { return entries.get(i); }
	
	/**
	 * Returns the last entry in sorted order and throws on an empty table.
	 */
	public ScoreTableEntry getFirst() { return entries.get(entries.size()-1); }
	
	public int getEntryCount() { return entries.size(); }
	
	public void pushEntry(ScoreTableEntry e) { entries.add(e); Collections.sort(entries); }
	
	/**
	 * Reports failure as false after printing the stack trace.
	 */
	public boolean save()
	{
		try
		{
			XMLTools.encodeToFile(this, FILE);
			return true;
		}
		catch (FileNotFoundException e) { e.printStackTrace(); }
		catch (IOException e) { e.printStackTrace(); }
		
		return false;
	}
	
	/**
	 * Returns null when the file can't be read, so callers need a fallback such as a new empty
	 * table.
	 */
	public static ScoreTable load()
	{
		try
		{
			return (ScoreTable)XMLTools.decodeFromFile(FILE);
		}
		catch (FileNotFoundException e) { e.printStackTrace(); }
		catch (IOException e) { e.printStackTrace(); }
		
		return null;
	}
}
