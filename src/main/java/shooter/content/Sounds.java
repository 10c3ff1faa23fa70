/*
 * Holds the game's audio as static fields that other code reads directly, filled by two loaders
 * and released by one call. loadMinimal sets only the start sound, which load never touches, so
 * both must run for every field to be set, and each field stays null until its loader runs. load
 * builds every other effect and all four music tracks from a base directory that must already end
 * with a path separator, because file names are appended without one. unload then clears Slick's
 * shared sound store.
 */
package shooter.content;

import backend.RandomSound;

import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.openal.SoundStore;

/**
 * Chargement des ressources audio.
 */
public class Sounds
{
    public static Sound select;
    public static Sound bigExplosion;
    public static Sound background;
    public static Sound shot1;
    /**
     * The RandomSound fields are each filled by load with several variation files rather than a
     * single Sound.
     */
    public static RandomSound shot2;
    public static RandomSound cellDeath1;
    public static Sound bonusHealth;
    public static Sound bonusScore;
    public static Sound bonusShieldOn;
    public static Sound bonusShieldOff;
    public static Sound shotHit;
    public static Sound infectionBegin;
    public static RandomSound divide;
    public static Sound hurt;
    public static Sound evolution;
    public static Sound pop;
    public static Sound adn;
    public static RandomSound runner;
    public static Sound timeHurry;
    public static Sound start;
    public static Sound loose;
    public static Sound levelComplete;
    public static Sound suspense5s;

    public static Music mainMenuMusic;
    public static Music ingameMusic;
    public static Music bossMusic;
    public static Music creditsMusic;

    /**
     * Charge les ressources audio minimales
     */
    public static void loadMinimal(String directory) throws SlickException
    {
        // The base directory is joined directly, so "res/" gives "res/sfx/start.ogg".
        start = new Sound(directory + "sfx/start.ogg");
    }

    /**
     * Charge les ressources audio du jeu.
     *
     * @throws org.newdawn.slick.SlickException
     */
    public static void load(String directory) throws SlickException
    {
        // Reassigns the parameter locally, so the caller's string is unchanged.
        directory += "sfx/";
        // A SlickException on any file ends the method at once, leaving the fields assigned before
        // it loaded and the later ones as they were.
        loose = new Sound(directory + "loose.ogg");
        select = new Sound(directory + "select2.ogg");
        bigExplosion = new Sound(directory + "explode.ogg");
        background = new Sound(directory + "background.ogg");
        shot1 = new Sound(directory + "shot1.ogg");
        bonusScore = new Sound(directory + "bonus-score.ogg");
        bonusHealth = new Sound(directory + "bonus-health.ogg");
        bonusShieldOn = new Sound(directory + "bonus-shield-on.ogg");
        bonusShieldOff = new Sound(directory + "bonus-shield-off.ogg");
        shotHit = new Sound(directory + "shot-hit.ogg");
        infectionBegin = new Sound(directory + "infect-begin.ogg");
        hurt = new Sound(directory + "hurt.ogg");
        evolution = new Sound(directory + "evolution.ogg");
        pop = new Sound(directory + "pop.ogg");
        adn = new Sound(directory + "adn.ogg");
        timeHurry = new Sound(directory + "hurry.ogg");

        // Five shot variations are registered here, and the groups below follow the same pattern
        // with three or four files each.
        shot2 = new RandomSound();
        shot2.addVariationSound(new Sound(directory + "shot2-1.ogg"));
        shot2.addVariationSound(new Sound(directory + "shot2-2.ogg"));
        shot2.addVariationSound(new Sound(directory + "shot2-3.ogg"));
        shot2.addVariationSound(new Sound(directory + "shot2-4.ogg"));
        shot2.addVariationSound(new Sound(directory + "shot2-5.ogg"));

        cellDeath1 = new RandomSound();
        cellDeath1.addVariationSound(new Sound(directory + "exp1-1.ogg"));
        cellDeath1.addVariationSound(new Sound(directory + "exp1-2.ogg"));
        cellDeath1.addVariationSound(new Sound(directory + "exp1-3.ogg"));

        divide = new RandomSound();
        divide.addVariationSound(new Sound(directory + "divide1-1.ogg"));
        divide.addVariationSound(new Sound(directory + "divide1-2.ogg"));
        divide.addVariationSound(new Sound(directory + "divide1-3.ogg"));

        runner = new RandomSound();
        runner.addVariationSound(new Sound(directory + "runner-1.ogg"));
        runner.addVariationSound(new Sound(directory + "runner-2.ogg"));
        runner.addVariationSound(new Sound(directory + "runner-3.ogg"));
        runner.addVariationSound(new Sound(directory + "runner-4.ogg"));

        // Drops the four characters of "sfx/" to get back to the base directory: "res/sfx/"
        // becomes "res/", then "res/music/" on the next line.
        directory = directory.substring(0, directory.length() - 4);
        directory += "music/";
        // The true argument is Slick's streaming hint, so long tracks are read while they play
        // instead of being held whole in memory.
        mainMenuMusic = new Music(directory + "shell_v2.ogg", true);
        ingameMusic = new Music(directory + "ingame.ogg", true);
        // levelComplete and suspense5s are one-shot Sound objects even though their files sit in
        // the music folder.
        levelComplete = new Sound(directory + "level-complete.ogg");
        bossMusic = new Music(directory + "boss.ogg", true);
        suspense5s = new Sound(directory + "suspense.ogg");
        creditsMusic = new Music(directory + "credits.ogg", true);
    }

    public static void unload()
    {
        // Releases every sound and music buffer that Slick loaded.
        SoundStore.get().clear();
    }
}
