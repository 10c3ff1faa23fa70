/*
 * Contract for per-frame steering of an entity, given elapsed milliseconds.
 */
package shooter.controllers;

import org.newdawn.slick.GameContainer;

import shooter.entities.Entity;

public interface IEntityController {
    void update(GameContainer gc, Entity e, int delta);
}
