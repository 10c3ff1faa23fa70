/*
 * Contract for renderers such as RenderCell and RenderADNItem, which draw an Entity around the
 * current origin.
 */
package shooter.render;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.entities.Entity;

public interface IEntityRenderer {
    public void render(Entity e, Graphics gfx, StateBasedGame game, GameContainer gc);
}
