package backend;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Saves objects to XML files and loads them back, private fields included.
 * Files are read and written in UTF-8.
 */
public class XMLTools
{
	private static final XStream xstream = createXStream();
	
	private static XStream createXStream()
	{
		// The default reflection provider builds objects without calling a constructor, so
		// classes without a no-arg constructor load too. Fields missing from a file keep the
		// Java default (0, false, null), not their initializer.
		XStream xs = new XStream();
		// Only the game's own types (plus the standard ones XStream allows) may be loaded.
		xs.allowTypesByWildcard(new String[] { "shooter.**", "backend.**", "org.newdawn.slick.geom.*" });
		return xs;
	}
	
	/**
	 * Writes the object to the file, creating missing parent folders.
	 * @throws IOException also when the object can't be serialized
	 */
	public static void encodeToFile(Object o, String path) throws FileNotFoundException, IOException
	{
		File parent = new File(path).getAbsoluteFile().getParentFile();
		if (parent != null) parent.mkdirs();
		
		try (Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)))
		{
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			xstream.toXML(o, out);
			out.write("\n");
		}
		catch (XStreamException e)
		{
			throw new IOException("Can't write " + path + ": " + e.getMessage(), e);
		}
	}
	
	/**
	 * Reads the object stored in the file.
	 * @throws FileNotFoundException if the file doesn't exist
	 * @throws IOException also when the file is malformed or names a forbidden or unknown type
	 */
	public static Object decodeFromFile(String path) throws FileNotFoundException, IOException
	{
		try (Reader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)))
		{
			return xstream.fromXML(in);
		}
		catch (XStreamException e)
		{
			throw new IOException("Can't read " + path + ": " + e.getMessage(), e);
		}
	}
}
