package shooter;

import backend.Counter;
import backend.MathHelper;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

import shooter.content.Sounds;

/**
 * Defensive shield for entities.
 */
public class Shield {
	/** Intensite du blink, decroissante. */
	private float blink;
	/** Couleur du shield. */
	private Color color;
	/** Compteur de desactivation. A la fin = shield OFF */
	private Counter disableCounter;
	
	/**
	 * Constructeur permanent.
	 */
	public Shield() {
		// The alpha set here is replaced on every render by a value derived from blink.
		color = new Color(192, 224, 255, 128);
	}
	
	/**
	 * Constructeur temporaire.
	 * @param duration duree (ms)
	 */
	public Shield(int duration) {
		this();
		// A temporary shield owns a counter and isEnabled() turns false once it ends; a permanent
		// shield keeps the counter null and stays enabled.
		disableCounter = new Counter(duration);
	}
	
	/**
	 * Blessure infligee.
	 * @param damage degats
	 */
	public void hit(int damage) {
		if (isEnabled() && damage > 0)
			blink = 1f;
	}
	
	/**
	 * Active ou non ?
	 * @return oui ou non
	 */
	public boolean isEnabled() {
		if (disableCounter != null && disableCounter.isEnd())
			return false;
		return true;
	}
	
	/**
	 * Activer ou non.
	 * @param enable actif ?
	 */
	public void setEnabled(boolean enable) {
		if (enable) {
			if (disableCounter != null)
				disableCounter.reset();
		} else {
			// A permanent shield gets a counter only so it can be switched off; after that,
			// enabling it resets this counter.
			if (disableCounter == null)
				disableCounter = new Counter(Integer.MAX_VALUE);
			disableCounter.stop();
		}
	}
	
	/**
	 * Mise a jour du shield.
	 * @param delta laps de temps ecoule (ms)
	 */
	public void update(int delta) {
		if (!isEnabled())
			return;
		
		if (blink > 0f) {
			// Fades at 2 per second, so a full blink of 1 is gone after 500 ms; a 16 ms frame
			// removes 0.032.
			blink -= 2f * (delta / 1000f);
			if (blink < 0f)
				blink = 0f;
		}
		
		if (disableCounter != null && !disableCounter.isEnd()) {
			if (disableCounter.update(delta))
				Sounds.bonusShieldOff.play(1f, 0.5f);
		}
	}

	/**
	 * Rendu du shield.
	 * @param gfx contexte graphique
	 * @param radius taille
	 */
	public void render(Graphics gfx, float radius) {
		// In the last 2000 of the counter the shield skips drawing on even tenths: 1985 gives 198
		// and is hidden, 1975 gives 197 and is drawn.
		if (!isEnabled())
			return;
		
		// Clignotement pendant les 2 dernieres secondes
		if (disableCounter != null && disableCounter.getValue() < 2000 && disableCounter.getValue() / 10 % 2 == 0)
			return;
		
		// Alpha runs from 0.5 at rest to 1.0 right after a hit.
		color.a = 0.5f + 0.5f * blink;
		radius += MathHelper.randS(0.15f);
		gfx.setColor(color);
		gfx.setLineWidth(6);
		// Drawn around the origin, so the caller must translate to the entity centre first.
		gfx.drawOval(-radius, -radius, radius * 2, radius * 2);
	}

	/**
	 * Needs a counter: a permanent shield that was never disabled has none.
	 */
	public int getRemainingTime() {
		return disableCounter.getValue();
	}
}
