/*
 * A health pickup. It heals a living picker by 2 if that picker is below full health. Otherwise it
 * heals the picker's virus by 2, provided the virus is itself a living entity. A sound plays for
 * any living picker, and in tutorial levels a green "Soin" text rises from the pickup.
 */
package shooter.entities.items;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.EntityDef;
import shooter.Level;
import shooter.content.Sounds;
import shooter.content.Sprites;
import shooter.effects.RisingText;
import shooter.entities.Entity;
import shooter.entities.Item;
import shooter.entities.LivingEntity;

public class HealthBonus extends Item {
    public HealthBonus (Level level, float x, float y) {
	super (level, x, y);
    }

    @Override public void onPickedByPlayer (Entity e) {
	if (LivingEntity.class.isInstance (e)) {
	    LivingEntity living = (LivingEntity) e;

	    // The picker has priority. The virus is healed only when the picker is already at full
	    // health.
	    if (!living.isFullHealth ())
		living.heal (2);
	    
	    else if (living.getVirus () != null && LivingEntity.class.isInstance (living.getVirus ())) {
		LivingEntity v = (LivingEntity) living.getVirus ();
		v.heal (2);
	    }
	    
	    // Plays even when neither heal applies, for example a full-health picker without a virus.
	    Sounds.bonusHealth.play (1, 0.5f);

	    // Rising text appears only in tutorial levels, to name the effect of the pickup.
	    if (getLevel ().getMetadata ().isTutorial ())
		getLevel ().spawn (new RisingText ("Soin", getX (), getY (), Color.green));
	}
    }

    @Override protected void renderEntity (GameContainer container, StateBasedGame game, Graphics g) {
	// A sprite with green rotating lights, matching the tutorial text color.
	renderAsImage (g, Sprites.healthBonus);
	renderRotatingLights (g, Color.green);
    }

    @Override public EntityDef getDef () {
	Def d = new Def (); d.x = getX (); d.y = getY ();
	return d;
    }

    public static class Def extends EntityDef {
	@Override public Entity createInstance (Level lvl) {
	    return new HealthBonus (lvl, this.x, this.y);
	}
    }
}
