/*
 * Shows a tutorial message when the player reaches this scenario trigger. The message number is
 * kept from construction and written into the definition that getDef returns, and
 * Def.createInstance rebuilds the trigger from that definition.
 */
package shooter.entities;

import shooter.EntityDef;
import shooter.Level;

/** Module de scénario qui affiche un message de tutoriel
 *  lorsque le joueur le rencontre.
 **/
public class TutorialTrigger extends Trigger {
    private int tutoID;

    public TutorialTrigger (Level level, float x, float y, int tutoID) {
	super (level, x, y);
	this.tutoID = tutoID;
    }

    @Override protected void onReach () {
	// Passes the stored number unchanged to the level, which chooses the text to show.
	getLevel ().riseTutorialMessage (this.tutoID);
    }

    @Override public EntityDef getDef () {
	Def d = new Def ();
	d.x = getX ();
	d.y = getY ();
	d.tutoMessageID = this.tutoID;
	return d;
    }

    public static class Def extends EntityDef {
	public int tutoMessageID;
	@Override public Entity createInstance (Level lvl) {
	    return new TutorialTrigger (lvl, this.x, this.y, this.tutoMessageID);
	}
    }
}
