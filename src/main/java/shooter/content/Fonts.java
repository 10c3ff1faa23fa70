/*
 * Loads the shared bitmap fonts into static fields, which stay null until load is called with the
 * asset root. Each size pairs an AngelCode descriptor with its page image, and the "b" files fill
 * the AddBlend variants.
 */
package shooter.content;

import org.newdawn.slick.AngelCodeFont;
import org.newdawn.slick.Font;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

/**
 * Encapsule les ressources de polices de caracteres.
 */
public class Fonts {
	// Police globale
	public static Font global32;
	public static Font global48;
	public static Font global48AddBlend;
	public static Font global64;
	public static Font global64AddBlend;
	
	/**
	 * Charger les polices.
	 * @param dir Repertoire de base des polices.
	 */
	public static void load(String dir) throws SlickException {
		// dir must end with a separator, since "fonts/" is appended to it directly.
		dir += "fonts/";
		String fontName = "neuropol";
		
		// Each font reads NAME_0.png next to NAME.fnt, e.g. neuropol48_0.png with neuropol48.fnt.
		Image fontImage = new Image(dir + fontName + "48_0.png");
		global48 = new AngelCodeFont(dir + fontName + "48.fnt", fontImage);
		Image fontImage48b = new Image(dir + fontName + "48b_0.png");
		global48AddBlend = new AngelCodeFont(dir + fontName + "48b.fnt", fontImage48b);
		
		Image fontImage64 = new Image(dir + fontName + "64_0.png");
		global64 = new AngelCodeFont(dir + fontName + "64.fnt", fontImage64);
		Image fontImage64b = new Image(dir + fontName + "64b_0.png");
		global64AddBlend = new AngelCodeFont(dir + fontName + "64b.fnt", fontImage64b);
		
		// A failing file throws SlickException, leaving fonts loaded earlier set and the later
		// ones still null.
		Image fontImage32 = new Image(dir + fontName + "32_0.png");
		global32 = new AngelCodeFont(dir + fontName + "32.fnt", fontImage32);
	}
}
