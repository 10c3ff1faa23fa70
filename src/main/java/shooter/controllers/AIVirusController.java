/*
 * Steers entities each frame: a virus without a host looks for one and then attacks, a virus
 * inside a host leaves once the host's illness reaches 1 and otherwise drifts, and any non-virus
 * entity just drifts. Drifting keeps a heading in the angle field that wanders a little on every
 * call.
 */
package shooter.controllers;

import backend.MathHelper;

import org.newdawn.slick.GameContainer;

import shooter.entities.Entity;
import shooter.entities.LivingEntity;
import shooter.entities.organisms.Virus;

public class AIVirusController implements IEntityController {

    private float angle;
    private LivingEntity targetHost;

    @Override
    public void update(GameContainer gc, Entity e, int delta) {

        if (Virus.class.isInstance(e)) {
            updateVirus(gc, (Virus) e, delta);
        }
        else {
            moveAtRandom(e, delta / 1000F);
        }
    }

    private void updateVirus(GameContainer gc, Virus v, int delta) {

        float deltaSeconds = delta / 1000F;

        if (v.getHost() == null) {

            if (targetHost == null) {

                // A new target is looked up only on updates whose count is a multiple of 30; on
                // all other frames the virus drifts instead.
                if (v.getLevel().getUpdates() % 30 == 0) {
                    targetHost = v.getNearestInfectable();
                }
                else {
                    moveAtRandom(v, deltaSeconds);
                }
            }
            else {
                v.attackNearestInfectable(deltaSeconds);
            }
        }
        else if (v.getHost().getViralIllness() == 1F) {
            v.leaveHost();
        }
        else {
            moveAtRandom(v, deltaSeconds);
        }
    }

    private void moveAtRandom(Entity e, float deltaSeconds) {
        // The drift force is a random fraction of 5% of the entity's acceleration force times its
        // body mass.
        float a = 0.05F * (float) Math.random() * e.getPlayerAccelerationForce() * e.getBodyMass();
        angle += MathHelper.randS(deltaSeconds * 3.1415F / 4F );
        float ax = a * (float) Math.cos(angle);
        float ay = a * (float) Math.sin(angle);
        float k = a / (float) Math.sqrt(ax*ax + ay*ay);

        if (k < 1) {
            ax *= k;
            ay *= k;
        }

        e.accelerate(ax, ay, deltaSeconds);
    }
}
