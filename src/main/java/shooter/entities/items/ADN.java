/*
 * A DNA pickup of one of three types. When a living entity that has a virus picks it up, that
 * virus's ADN level for this type rises by one and a sound plays. The type also selects the render
 * color, and it is stored in the definition along with the position.
 */
package shooter.entities.items;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.ADNLevel;
import shooter.EntityDef;
import shooter.Level;
import shooter.content.Sounds;
import shooter.entities.Entity;
import shooter.entities.Item;
import shooter.entities.LivingEntity;
import shooter.render.RenderADNItem;

/** Fragment d'ADN, bonus pour faire monter le niveau ADN
 **/
public class ADN extends Item {

    /**
     * NONE lies outside the color table. Only 0 to 2 index it in the constructor.
     */
    public static final byte NONE = -1;

    public static final byte SHOOT = 0;
    public static final byte SPEED = 1;
    public static final byte HEALTH = 2;

    /**
     * Matches the number of types from SHOOT to HEALTH, and the length of color.
     */
    public static final int TYPE_COUNT = 3;

    /**
     * Indexed by type: SHOOT is orange, SPEED is yellow and HEALTH is green.
     */
    public static final Color color[] = new Color[] {new Color (255, 128, 0), new Color (255, 255, 0), new Color (0, 255, 0)};

    private byte type;

    private RenderADNItem renderer;

    public ADN (Level level, float x, float y, byte type) {
	super (level, x, y);
	this.type = type;
	this.renderer = new RenderADNItem (color[type]);
    }

    @Override public void onPickedByPlayer (Entity e) {
	if (LivingEntity.class.isInstance (e)) {
	    LivingEntity living = (LivingEntity) e;
	    // A picker without a virus gets nothing and hears no sound, although the pickup itself is
	    // still handled by Item.
	    if (living.getVirus () != null) {
		ADNLevel adn = living.getVirus ().getADNLevel ();
		adn.increaseLevel (this.type, 1);
		Sounds.adn.play (1, 0.5f);
	    }
	}
    }

    @Override protected void renderEntity (GameContainer container, StateBasedGame game, Graphics g) {
	this.renderer.render (this, g, game, container);
    }

    @Override public EntityDef getDef () {
	Def d = new Def ();
	d.x = getX ();
	d.y = getY ();
	d.type = this.type;
	return d;
    }

    public static class Def extends EntityDef {
	public byte type;
	@Override public Entity createInstance (Level lvl) {
	    return new ADN (lvl, this.x, this.y, this.type);
	}
    }
}
