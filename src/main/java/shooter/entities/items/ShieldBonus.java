/*
 * A shield pickup. It enables a shield of 10000 on any living picker and plays a sound. In
 * tutorial levels it shows a rising "Bouclier" text. The pickup is drawn as a jittering
 * translucent ring with rotating lights in the same color.
 */
package shooter.entities.items;

import backend.MathHelper;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.EntityDef;
import shooter.Level;
import shooter.content.Sounds;
import shooter.effects.RisingText;
import shooter.entities.Entity;
import shooter.entities.Item;
import shooter.entities.LivingEntity;

public class ShieldBonus extends Item {
    /**
     * Alpha 128 makes the ring half transparent. The same color is used for the text and the
     * lights.
     */
    private static final Color color = new Color (192, 224, 255, 128);

    public ShieldBonus (Level level, float x, float y) {
	super (level, x, y);
    }

    @Override public void onPickedByPlayer (Entity e) {
	if (LivingEntity.class.isInstance (e)) {
	    LivingEntity living = (LivingEntity) e;
	    // The value 10000 is passed straight to enableShield, which defines its unit.
	    living.enableShield (10000);
	    Sounds.bonusShieldOn.play (1, 0.75f);

	    if (getLevel ().getMetadata ().isTutorial ())
		getLevel ().spawn (new RisingText ("Bouclier", getX (), getY (), color));
	}
    }

    @Override protected void renderEntity (GameContainer container, StateBasedGame game, Graphics g) {
	// The radius is 70% of half the body length; for example, a body length of 4 gives r = 1.4.
	float r = 0.7f * (getBodyLength () / 2);
	// It then grows or shrinks by a random fraction scaled by 0.2 on each frame, so the ring
	// pulses.
	r += r * MathHelper.randS (0.2f);
	g.setColor (color);
	g.setLineWidth (4);
	g.drawOval (-r, -r, 2 * r, 2 * r);
	renderRotatingLights (g, color);
    }

    @Override public EntityDef getDef () {
	Def d = new Def (); d.x = getX (); d.y = getY ();
	return d;
    }

    public static class Def extends EntityDef {
	@Override public Entity createInstance (Level lvl) {
	    return new ShieldBonus (lvl, this.x, this.y);
	}
    }
}
