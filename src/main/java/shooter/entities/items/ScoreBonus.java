/*
 * A score pickup worth SCORE points, credited through Player.get whatever entity picks it up. It
 * spawns a yellow shockwave with its flash turned off, plays a sound, and shows rising text of the
 * score near the pickup.
 */
package shooter.entities.items;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.EntityDef;
import shooter.Level;
import shooter.Player;
import shooter.content.Sounds;
import shooter.content.Sprites;
import shooter.effects.RisingText;
import shooter.effects.Shockwave;
import shooter.entities.Entity;
import shooter.entities.Item;

public class ScoreBonus extends Item {
    private static final int SCORE = 100;

    public ScoreBonus (Level level, float x, float y) {
	super (level, x, y);
    }

    @Override public void onPickedByPlayer (Entity e) {
	// Unlike the other bonuses, the picker's type is never checked. Any pickup credits the score.
	Player.get ().score.increaseForBonusTaken (SCORE);

	Shockwave s = new Shockwave (getX (), getY (), 2, new Color (255, 255, 0));
	// The flash is disabled, so only the yellow ring shows.
	s.setFlash (false);
	getLevel ().spawn (s);

	Sounds.bonusScore.play (1, 0.25f);
	// The text starts 2 units left of and 1 unit above the bonus position.
	getLevel ().spawn (new RisingText (SCORE, getX () - 2, getY () - 1));
    }

    @Override protected void renderEntity (GameContainer container, StateBasedGame game, Graphics g) {
	renderAsImage (g, Sprites.scoreBonus);
	renderRotatingLights (g, Color.yellow);
    }

    @Override public EntityDef getDef () {
	Def d = new Def (); d.x = getX (); d.y = getY ();
	return d;
    }

    public static class Def extends EntityDef {
	@Override public Entity createInstance (Level lvl) {
	    return new ScoreBonus (lvl, this.x, this.y);
	}
    }
}
