/*
 * Keeps the game's images, sprite sheets and mouse cursors as static fields loaded from a base
 * directory that must end with a path separator. loadMinimal sets only the intro logo, which load
 * does not touch, and load fills everything else from the gfx/ folder. Each field stays null until
 * its loader has run, and a SlickException on any file stops loading at that point.
 */
package shooter.content;

import backend.MouseCursor;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

/**
 * Chargement des ressources graphiques.
 */
public class Sprites
{
    public static Image glow;
    public static Image scoreBonus;
    public static Image healthBonus;
    public static Image levelBackground1;
    public static Image levelFog1;
    public static Image particle;
    public static SpriteSheet eyes;
    public static SpriteSheet healthBar;
    public static Image itemLight;
    public static SpriteSheet human;
    public static SpriteSheet levelEnd;
    public static Image hurtFlash;
    public static Image pillUp;
    public static Image pillDown;
    public static SpriteSheet miniHuman;
    public static Image splash;
    public static Image introLogo;
    public static Image lightOverlay;

    public static MouseCursor cursorArrow;
    public static MouseCursor cursorTarget;

    /**
     * Private so the class is used only through its static members.
     */
    private Sprites()
    {

    }

    /**
     * Charge les sprites minimaux.
     *
     * @throws SlickException
     */
    public static void loadMinimal(String directory) throws SlickException
    {
        introLogo = new Image(directory + "gfx/tgs_logo_big.png");
    }

    /**
     * Charge toutes les ressources graphiques.
     *
     * @throws SlickException
     */
    public static void load(String directory) throws SlickException
    {
        directory += "gfx/";
        glow = new Image(directory + "glow.png");
        scoreBonus = new Image(directory + "tgs_logo.png");
        healthBonus = new Image(directory + "bonus-health.png");
        levelBackground1 = new Image(directory + "background.png");
        levelFog1 = new Image(directory + "fog.png");
        // The two numbers are the tile width and height used to cut the sheet into frames, here
        // 256 wide by 128 high, and the other sheets pass them in the same order.
        eyes = new SpriteSheet(directory + "eyes.png", 256, 128);
        particle = new Image(directory + "particle.png");
        healthBar = new SpriteSheet(directory + "healthbar.png", 128, 128);
        itemLight = new Image(directory + "item-light.png");
        human = new SpriteSheet(directory + "human-256.png", 128, 256);
        levelEnd = new SpriteSheet(directory + "end.png", 256, 256);
        hurtFlash = new Image(directory + "hurt-flash.png");
        pillDown = new Image(directory + "pill-down.png");
        pillUp = new Image(directory + "pill-up.png");
        miniHuman = new SpriteSheet(directory + "mini-human.png", 64, 64);
        splash = new Image(directory + "splash.png");
        lightOverlay = new Image(directory + "light-overlay.png");

        // One local variable is reused for both cursor images.
        Image img = new Image(directory + "cursor-target.png");
        // The hotspot is the image centre, so a 32 by 32 cursor registers clicks at (16, 16), the
        // middle of the drawn target.
        cursorTarget = new MouseCursor(img, img.getWidth() / 2, img.getHeight() / 2);

        img = new Image(directory + "cursor-arrow.png");
        // The hotspot is (0, 0), so clicks register at the image's top-left pixel.
        cursorArrow = new MouseCursor(img, 0, 0);
    }
}
