/*
 * Builds each cutscene as a Cinematic made of layers of timed events, where every time is a frame
 * index counted as a multiple of Cinematic.FPS. getCinematic maps an index to one of six builders.
 * Each builder creates its layers, loads its numbered images, and advances a local frame pointer
 * fp clip by clip while placing image, text, fade and sound events. It then sets the end frame and
 * a "skip" marker, usually one second before the end. Every call loads new Image and Music objects
 * from the assets folders.
 */
package shooter.content;

import backend.cinematic.BgImageEvent;
import backend.cinematic.Cinematic;
import backend.cinematic.CinematicLayer;
import backend.cinematic.ColorFade;
import backend.cinematic.SoundEvent;
import backend.cinematic.TypingText;

import org.newdawn.slick.Color;
import org.newdawn.slick.Image;
import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;

import shooter.cinematic.BgLevelEvent;

/**
 * Ressources cinematiques.
 */
public class Cinematics {
	/**
	 * Donne le nombre de cinematiques.
	 * @return nombres
	 */
	public static int getCount() {
		// Must stay equal to the number of cases handled by getCinematic, which are ids 0 to 5.
		return 6;
	}
	
	/**
	 * Donne la cinematique d'identifiant specifique.
	 * @param id id de la cinematique
	 */
	public static Cinematic getCinematic(int id) throws SlickException {
		switch (id) {
			case 0:
				return getIntroduction();
			case 1:
				return getPostTutorial();
			case 2:
				return getPostLevel2();
			case 3:
				return getPostLevel3();
			case 4:
				return getPreLastLevel();
			case 5:
				return getEnd();
		}
		// Any id outside 0 to 5 falls through to here, so callers get null rather than an
		// exception and must check the result.
		return null;
	}
	
	/**
	 * Post level 2.
	 */
	private static Cinematic getPostLevel2() throws SlickException {
		// Cree la cinematique
		Cinematic c = new Cinematic();
		// Event bounds are frame indices, so fp + n * fps means n seconds after the current clip
		// start.
		int fps = Cinematic.FPS; // image/sec
		int fp = 0; // frame pointer
		
		// Layers
		CinematicLayer bgLayer = c.addLayer();
		CinematicLayer fadeLayer = c.addLayer();
		CinematicLayer musicLayer = c.addLayer();
		
		// Les images
		Image[] images = new Image[1];
		for (int i = 1; i <= images.length; i++) {
			// Names are two digits: an i below 10 gets a leading zero, so i = 1 loads 01.png while
			// i = 11 loads 11.png; the same rule serves every builder.
			images[i - 1] = new Image("assets/cine/03/" + ((i < 10)?"0" + i:i) + ".png");
		}
		
		// Musiques
		musicLayer.addEvent(new SoundEvent(fp, fp + 3 * fps, new Music("assets/music/invasion1.ogg", true), 0.2f));
		
		/*
		 * Remplissage des layers.
		 */
		// Fondu in
		fadeLayer.addEvent(new ColorFade(fp, fp + fps, Color.black, true));
		
		// Image
		bgLayer.addEvent(new BgImageEvent(fp, fp + 4 * fps, images[0]));
		
		// Fondu out
		fadeLayer.addEvent(new ColorFade(fp + 3 * fps, fp + 4 * fps, Color.black, false));
		// One four-second clip: fade in over 0-1 s, music until 3 s, fade out over 3-4 s, so fp
		// ends at 4 * fps.
		fp += 4 * fps;
		
		// Fin de la cinematique
		c.setEndFrame(fp);
		// The marker sits one second before the end frame, at the start of the fade out.
		c.addMarker(fp - fps, "skip");
		// Among these builders, only the post-level 2 and post-level 3 cinematics enable the shaky
		// camera.
		c.setShakyCam(true);
		return c;
	}
	
	/**
	 * Fin.
	 */
	private static Cinematic getEnd() throws SlickException {
		// Donnees
		Cinematic c = new Cinematic();
		int fps = Cinematic.FPS; // image/sec
		int fp = 0; // frame pointer
		
		// Layers
		CinematicLayer bgLayer = c.addLayer(); // Niveau anime au fond
		CinematicLayer textLayer = c.addLayer(); // Texte de dialogue
		CinematicLayer fadeLayer = c.addLayer(); // Fondu des clips
		CinematicLayer soundLayer = c.addLayer(); // Sons
		CinematicLayer musicLayer = c.addLayer(); // Musique
		
		/*
		 * Composition des évènements.
		 */
		
		bgLayer.addEvent(new BgLevelEvent(fp, fp + 26 * fps, fp + 11 * fps));
		
		// Fondu in
		fadeLayer.addEvent(new ColorFade(fp, fp + fps / 2, Color.black, true));
		
		// Musique
		musicLayer.addEvent(new SoundEvent(
			fp, fp + 26 * fps,
			new Music("assets/music/the_end.ogg", true),
			0.15f
		));
		
		// Dialogues
		Color narrativeColor = new Color(0, 255, 0);
		// The background level runs from 0 to 26 s and starts killing its viruses at 11 s; the
		// dialogue lines then follow back to back at 4-9 s, 9-14 s and 14-19 s.
		textLayer.addEvent(new TypingText(
			fp + 4 * fps, fp + 9 * fps, 3 * fps,	
			Strings.get().cineDialog[10],
			TypingText.DISP_BOTTOM,
			narrativeColor,
			Sounds.select
		));
		
		textLayer.addEvent(new TypingText(
			fp + 9 * fps, fp + 14 * fps, 3 * fps,	
			Strings.get().cineDialog[11],
			TypingText.DISP_BOTTOM,
			narrativeColor,
			Sounds.select
		));
		
		// The last line differs from the two narrative ones by its yellow colour and pop sound.
		textLayer.addEvent(new TypingText(
			fp + 14 * fps, fp + 19 * fps, 3 * fps,	
			Strings.get().cineDialog[12],
			TypingText.DISP_BOTTOM,
			Color.yellow,
			Sounds.pop
		));
		
		// Explosion
		soundLayer.addEvent(new SoundEvent(
			fp + 26 * fps, Sounds.bigExplosion, 0.5f
		));
		
		// Fin du clip principal.
		fp += 26 * fps;
		
		// Fin de la cinematique
		c.setEndFrame(fp + 3 * fps);
		// Here fp is 26 s, the frame of the explosion sound, while the end frame is 29 s, so the
		// skip marker at 25 s lands four seconds before the end and one second before the
		// explosion.
		c.addMarker(fp - fps, "skip");
		return c;
	}
	
	/**
	 * Avant le dernier niveau.
	 */
	private static Cinematic getPreLastLevel() throws SlickException {
		// Donnees
		Cinematic c = new Cinematic();
		int fps = Cinematic.FPS; // image/sec
		int fp = 0; // frame pointer
		
		// CinematicLayer
		CinematicLayer bgLayer = c.addLayer();
		CinematicLayer fadeLayer = c.addLayer();
		CinematicLayer musicLayer = c.addLayer();
		
		// Les images
		Image[] images = new Image[3];
		for (int i = 1; i <= images.length; i++) {
			images[i - 1] = new Image("assets/cine/05/" + ((i < 10)?"0" + i:i) + ".png");
		}
		
		// Fondu in
		fadeLayer.addEvent(new ColorFade(fp, fp + fps / 2, Color.black, true));
		
		// Musiques
		musicLayer.addEvent(new SoundEvent(fp, new Music("assets/music/the_pill.ogg", true), 0.2f));
		
		// Images
		bgLayer.addEvent(new BgImageEvent(fp, fp + 3 * fps, images[0]));
		bgLayer.addEvent(new BgImageEvent(fp + 3 * fps, fp + 6 * fps, images[1]));
		// The three images cover 0-3 s, 3-6 s and 6-10 s back to back; the music event is given
		// only a start frame, unlike the post-level cinematics.
		bgLayer.addEvent(new BgImageEvent(fp + 6 * fps, fp + 10 * fps, images[2]));
		
		// Fondu out
		fadeLayer.addEvent(new ColorFade(fp + 10 * fps - fps / 2, fp + 10 * fps, Color.black, false));
		// The fade out starts half a second before the 10 s mark, so it spans 9.5-10 s; the end
		// frame is 10 s and the skip marker 9 s.
		fp += 10 * fps;
		
		// Fin de la cinematique
		c.setEndFrame(fp);
		c.addMarker(fp - fps, "skip");
		return c;
	}
	
	/**
	 * Post level 3.
	 */
	private static Cinematic getPostLevel3() throws SlickException {
		// Donnees
		Cinematic c = new Cinematic();
		int fps = Cinematic.FPS; // image/sec
		int fp = 0; // frame pointer
		
		// CinematicLayer
		CinematicLayer bgLayer = c.addLayer();
		CinematicLayer fadeLayer = c.addLayer();
		CinematicLayer musicLayer = c.addLayer();
		
		// Les images
		Image[] images = new Image[2];
		for (int i = 1; i <= images.length; i++) {
			images[i - 1] = new Image("assets/cine/04/" + ((i < 10)?"0" + i:i) + ".png");
		}
		
		// Fondu in
		fadeLayer.addEvent(new ColorFade(fp, fp + fps / 2, Color.black, true));
		
		// Musiques
		musicLayer.addEvent(new SoundEvent(fp, fp + 4 * fps, new Music("assets/music/invasion2.ogg", true), 0.2f));
		
		// Images
		bgLayer.addEvent(new BgImageEvent(fp, fp + 3 * fps, images[0]));
		// The images cover 0-3 s and 3-5 s, while the music stops at 4 s, one second before the
		// images end.
		bgLayer.addEvent(new BgImageEvent(fp + 3 * fps, fp + 5 * fps, images[1]));
		
		
		// Fondu out
		fadeLayer.addEvent(new ColorFade(fp + 5 * fps - fps / 2, fp + 5 * fps, Color.black, false));
		// Fade out spans 4.5-5 s, end frame is 5 s, skip marker 4 s.
		fp += 5 * fps;
		
		// Fin de la cinematique
		c.setEndFrame(fp);
		c.addMarker(fp - fps, "skip");
		c.setShakyCam(true);
		return c;
	}
	
	/**
	 * Introduction.
	 */
	public static Cinematic getIntroduction() throws SlickException {
		// Donnees
		Cinematic c = new Cinematic();
		int fps = Cinematic.FPS; // image/sec
		int fp = 0; // frame pointer
		
		// CinematicLayer
		CinematicLayer bgLayer = c.addLayer();
		CinematicLayer textLayer = c.addLayer();
		CinematicLayer fadeLayer = c.addLayer();
		CinematicLayer musicLayer = c.addLayer();
		
		// Les images
		Image[] images = new Image[5];
		for (int i = 1; i <= images.length; i++) {
			images[i - 1] = new Image("assets/cine/01/" + ((i < 10)?"0" + i:i) + ".png");
		}
		
		/*
		 * Evenements.
		 */
		// Initialisation
		fp = 0;
		
		// Musiques
		musicLayer.addEvent(new SoundEvent(0, new Music("assets/music/the_test.ogg", true), 0.2f));
		
		// Fondu in
		fadeLayer.addEvent(new ColorFade(0, fps / 2, Color.black, true));
		
		// Clip 1
		bgLayer.addEvent(new BgImageEvent(0, 7 * fps, images[0]));
		textLayer.addEvent(new TypingText(
			1 * fps, 7 * fps, 3 * fps,
			Strings.get().cineDialog[0],
			TypingText.DISP_TOP,
			Sounds.pop
		));
		// Clip 1 ends at 7 s, so clip 2 starts its image at 7 s and its text at 8 s.
		fp += 7 * fps;
		
		// Clip 2
		bgLayer.addEvent(new BgImageEvent(fp, fp + 7 * fps, images[2]));
		// Images are not shown in file order: clips 2 and 4 reuse images[2], clips 3 and 5 reuse
		// images[1].
		textLayer.addEvent(new TypingText(
			fp + 1 * fps, fp + 7 * fps, 3 * fps,
			Strings.get().cineDialog[1],
			TypingText.DISP_TOP,
			Sounds.pop
		));
		fp += 7 * fps;
		
		// Clip 3
		bgLayer.addEvent(new BgImageEvent(fp, fp + 10 * fps, images[1]));
		textLayer.addEvent(new TypingText(
			fp + 1 * fps, fp + 7 * fps, 3 * fps,
			Strings.get().cineDialog[2],
			TypingText.DISP_TOP,
			Sounds.pop
		));
		// Clip 3 spans 14-24 s and carries two texts, the second taking over at 21 s with a
		// shorter third argument.
		textLayer.addEvent(new TypingText(
			fp + 7 * fps, fp + 10 * fps, 1 * fps,
			Strings.get().cineDialog[3],
			TypingText.DISP_TOP,
			Sounds.pop
		));
		fp += 10 * fps;
		
		// Clip 4
		bgLayer.addEvent(new BgImageEvent(fp, fp + 2 * fps, images[2]));
		textLayer.addEvent(new TypingText(
			fp, fp + 2 * fps, 1 * fps,
			Strings.get().cineDialog[4],
			TypingText.DISP_TOP,
			Sounds.pop
		));
		fp += 2 * fps;
		
		// Clip 5
		bgLayer.addEvent(new BgImageEvent(fp, fp + 6 * fps, images[1]));
		textLayer.addEvent(new TypingText(
			fp, fp + 6 * fps, 2 * fps,
			Strings.get().cineDialog[5],
			TypingText.DISP_TOP,
			Sounds.pop
		));
		fp += 6 * fps;
		
		// Clip 6
		textLayer.addEvent(new TypingText(
			fp, fp + 3 * fps, 1 * fps,
			Strings.get().cineDialog[6],
			TypingText.DISP_BOTTOM,
			Sounds.pop
		));
		
		bgLayer.addEvent(new BgImageEvent(fp, fp + 2 * fps, images[3]));
		bgLayer.addEvent(new BgImageEvent(fp + 2 * fps, fp + 5 * fps, images[4]));
		// fp reaches 36 s although images[4] runs until 37 s, so that image stays up through the
		// final second and its fade out.
		fp += 4 * fps;
		
		// Fondu out
		fadeLayer.addEvent(new ColorFade(fp + fps / 2, fp + fps, Color.black, false));
		// With fp at 36 s the fade out spans 36.5-37 s; the end frame is 37 s and the skip marker
		// 36 s.
		fp += fps;
		
		// Fin de la cinematique
		c.setEndFrame(fp);
		c.addMarker(fp - fps, "skip");
		return c;
	}
	
	/**
	 * Post tutoriel.
	 */
	public static Cinematic getPostTutorial() throws SlickException {
		// Donnees
		Cinematic c = new Cinematic();
		int fps = Cinematic.FPS; // image/sec
		int fp = 0; // frame pointer
		
		// CinematicLayer
		CinematicLayer bgLayer = c.addLayer();
		CinematicLayer textLayer = c.addLayer();
		CinematicLayer fadeLayer = c.addLayer();
		CinematicLayer musicLayer = c.addLayer();
		
		// Les images
		Image[] images = new Image[11];
		for (int i = 1; i <= images.length; i++) {
			images[i - 1] = new Image("assets/cine/02/" + ((i < 10)?"0" + i:i) + ".png");
		}
		
		/*
		 * Evenements.
		 */
		// Initialisation
		fp = 0;
		
		// Musiques
		musicLayer.addEvent(new SoundEvent(0, new Music("assets/music/test_achieved.ogg", true), 0.2f));
		
		// Fondu in
		fadeLayer.addEvent(new ColorFade(0, fps / 2, Color.black, true));
		
		// Clip 1
		bgLayer.addEvent(new BgImageEvent(0, 2 * fps, images[0]));
		// Half-second steps multiply before dividing: with a rate of 30 the bounds are frames 60,
		// 75, 90, 105 and 120; an odd rate truncates, e.g. 25 gives 62 for 2.5 s.
		bgLayer.addEvent(new BgImageEvent(2 * fps, 5 * fps / 2, images[1]));
		bgLayer.addEvent(new BgImageEvent(5 * fps / 2, 3 * fps, images[2]));
		bgLayer.addEvent(new BgImageEvent(3 * fps, 7 * fps / 2, images[3]));
		bgLayer.addEvent(new BgImageEvent(7 * fps / 2, 4 * fps, images[4]));
		bgLayer.addEvent(new BgImageEvent(4 * fps, 6 * fps, images[5]));
		fp += 6 * fps;
		
		// Clip 2
		bgLayer.addEvent(new BgImageEvent(fp, fp + 12 * fps, images[6]));
		textLayer.addEvent(new TypingText(
			fp + 1 * fps, fp + 4 * fps, 2 * fps,
			Strings.get().cineDialog[7],
			TypingText.DISP_TOP,
			Sounds.pop
		));
		textLayer.addEvent(new TypingText(
			fp + 4 * fps, fp + 12 * fps, 4 * fps,
			Strings.get().cineDialog[8],
			TypingText.DISP_TOP,
			Sounds.pop
		));
		fp += 12 * fps;
		
		// Clip 3
		bgLayer.addEvent(new BgImageEvent(fp, fp + 6 * fps, images[7]));
		textLayer.addEvent(new TypingText(
			fp + 1 * fps, fp + 6 * fps, 2 * fps,
			Strings.get().cineDialog[9],
			TypingText.DISP_TOP,
			Sounds.pop
		));
		fadeLayer.addEvent(new ColorFade(fp + 11 * fps / 2, fp + 6 * fps, Color.black, false));
		// fp advances 8 s while the image and fade out end at 6 s, leaving 24-26 s with no
		// background image event before clip 4.
		fp += 8 * fps;
		
		// Clip 4
		fadeLayer.addEvent(new ColorFade(fp, fp + fps / 2, Color.black, true));
		bgLayer.addEvent(new BgImageEvent(fp, fp + 3 * fps, images[8]));
		bgLayer.addEvent(new BgImageEvent(fp + 3 * fps, fp + 4 * fps, images[9]));
		bgLayer.addEvent(new BgImageEvent(fp + 4 * fps, fp + 6 * fps, images[10]));
		fadeLayer.addEvent(new ColorFade(fp + 11 * fps / 2, fp + 6 * fps, Color.black, false));
		// Clip 4 spans 26-32 s, fading in over its first half second and out over its last.
		fp += 6 * fps;
		
		// One extra second after clip 4 makes the end frame 33 s, so the skip marker lands at 32
		// s, where the last image ends.
		fp += 1 * fps;
		
		// Fin de la cinematique
		c.setEndFrame(fp);
		c.addMarker(fp - fps, "skip");
		return c;
	}
}
