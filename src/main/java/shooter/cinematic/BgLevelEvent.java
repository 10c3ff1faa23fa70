package shooter.cinematic;

import backend.MathHelper;
import backend.cinematic.Cinematic;
import backend.cinematic.Event;

import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Level;
import shooter.PlayerView;
import shooter.controllers.RandomController;
import shooter.entities.organisms.Virus;

/**
 * Un niveau animé comme background.
 */
public class BgLevelEvent extends Event {
	/** Sous level. */
	private Level level;
	/** Vue de la cam. */
	private PlayerView view;
	/** Liste des viruses pour les opérations. */
	private ArrayList<Virus> virusList;
	/** Virus immobile place au point de vue. */
	private Virus lastVirus;
	
	/** Moment du Frame cinématique où les virus commencent à mourir. */
	private int deathStartFrame;
	
	public BgLevelEvent(int beginFrame, int endFrame, int deathStartFrame) {
		super(beginFrame, endFrame);
		
		this.deathStartFrame = deathStartFrame;
		
		// Level
		level = new Level();
		
		// Liste des virus
		virusList = new ArrayList<Virus>();
		
		// Spawn du virus sans controleur
		lastVirus = new Virus(level, 0, 40);
		// It has no controller and sits at the point the view follows. It is not in virusList, so
		// it is never poisoned.
		lastVirus.setController(null);
		level.spawn(lastVirus);
	}
	
	/**
	 * Mise a jour.
	 * @param frame index du frame
	 * @param game context
	 * @param gc contexte
	 * @param delta laps de temps ecoule (ms)
	 */
	private void update(int frame, StateBasedGame game, GameContainer gc, int delta) {
		// Affaiblissement progressif des virus
		if (frame == deathStartFrame) {
			// Runs only on the exact frame deathStartFrame; if read() skips that frame, nothing is
			// poisoned.
			System.out.println("poison");
			for (Virus v : virusList)
				v.poison((float)Math.random() * 20f);
		}
		
		// Mise a jour de la vue
		view.update(gc, 0f, 40f);
		
		// Mise a jour du sous level
		level.update(gc, game, delta);
	}
	
	@Override
	public void read(int frame, Graphics gfx, StateBasedGame game, GameContainer gc) {
		/*
		 * Initialisation.
		 */
		if (view == null) {
			// Initialisation de la vue
			view = new PlayerView(gc);
			// Created on the first read() because PlayerView needs the GameContainer.
			view.setZoom(1f);
			
			// Assignation de la vue au level
			level.viewRef = view;
			
			// Création des virus de fond
			for (int i = 0; i < 100; i++) {
				// x comes from randS(80), y from 0 to 80.
				Vector2f p = new Vector2f(
					MathHelper.randS(80f),
					MathHelper.randFloat(0f, Level.HEIGHT)
				);
				Virus v = new Virus(level, p.x, p.y);
				v.setController(new RandomController());
				virusList.add(v);
				
				// Spawn du virus
				level.spawn(v);
			}
		}
		
		/*
		 * Zoom progressif.
		 */
		else if (frame >= deathStartFrame) {
			// Adds 0.002 per call and not on the initialising call. At one call per frame, the end
			// cinematic's 375 frames after death bring the zoom to 1.75.
			view.setZoom(view.getZoom() + 0.002f);
		}
		
		// Rendu (pas de mise a jour fixe de 40 ms)
		gfx.pushTransform();
		// pushTransform and popTransform keep the view transform from reaching other layers.
		gfx.setAntiAlias(true);
		// A fixed 40 ms is one frame at 25 fps, so the sub-level follows cinematic frames, not
		// wall-clock time.
		update(frame, game, gc, Cinematic.FRAMETIME_MS);
		view.look(gfx, gc);
		level.render(gc, game, gfx);
		gfx.popTransform();
	}
}
