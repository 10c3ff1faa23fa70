/*
 * Makes an entity wander: each update pushes it with a random fraction of 5% of its acceleration
 * force times mass, along a heading that starts at a random angle and drifts a little per update,
 * further for longer frames.
 */
package shooter.controllers;

import backend.MathHelper;

import org.newdawn.slick.GameContainer;

import shooter.entities.Entity;

public class RandomController implements IEntityController {

    private float angle;

    public RandomController() {
        this.angle = MathHelper.randS(3.1415F);
    }

    @Override
    public void update(GameContainer gc, Entity e, int delta) {
        float a = 0.05F * (float) Math.random() * e.getPlayerAccelerationForce() * e.getBodyMass();
        angle += MathHelper.randS(delta / 1000F * 3.1415F / 4F );
        float ax = a * (float) Math.cos(angle);
        float ay = a * (float) Math.sin(angle);
        float k = a / (float) Math.sqrt(ax*ax + ay*ay);

        if (k < 1) {
            ax *= k;
            ay *= k;
        }

        e.accelerate(ax, ay, delta / 1000F);
    }

}
