/*
 * Turns keyboard and mouse input into movement, aiming, shooting and leaving a host for the
 * controlled entity. Each update builds an acceleration from the held direction keys and aims at
 * the mouse position in level coordinates. It shoots while the left button is held, and on a fresh
 * space or right-control press it makes a ready virus leave its host. The spaceWasPressed field
 * carries key state from one update to the next.
 */
package shooter.controllers;

import backend.MathHelper;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;

import shooter.TutorialMessages;
import shooter.entities.Entity;
import shooter.entities.IVirus;
import shooter.entities.LivingEntity;
import shooter.entities.items.ADN;

public class PlayerController implements IEntityController {

    private boolean spaceWasPressed;

    @Override
    public void update(GameContainer gc, Entity e, int delta) {

        Input input = gc.getInput();
        IVirus virus = null;

        if (LivingEntity.class.isInstance(e)) {
            virus = ((LivingEntity) e).getVirus();
        }

        float a = e.getPlayerAccelerationForce() * e.getBodyMass();

        if (virus != null) {
            // Each speed ADN step adds 25%, so at step 2 the force becomes 1.5 times the base.
            a *= (1 + 0.25F * virus.getADNLevel().getStep(ADN.SPEED));
        }

        float ax = 0;
        float ay = 0;

        // Right overrides left and down overrides up when both keys of a pair are held.
        if (input.isKeyDown(Input.KEY_LEFT) || input.isKeyDown(Input.KEY_Q))
            ax = -a;
        if (input.isKeyDown(Input.KEY_RIGHT) || input.isKeyDown(Input.KEY_D))
            ax = a;
        if (input.isKeyDown(Input.KEY_UP) || input.isKeyDown(Input.KEY_Z))
            ay = -a;
        if (input.isKeyDown(Input.KEY_DOWN) || input.isKeyDown(Input.KEY_S))
            ay = a;

        Vector2f pointedPos = new Vector2f(e.getLevel().viewRef.convertCoords(gc, input.getMouseX(), input.getMouseY()));
        pointedPos.x -= e.getX();
        pointedPos.y -= e.getY();
        float angle = MathHelper.deg2rad((float) pointedPos.getTheta());

        if (input.isMouseButtonDown(Input.MOUSE_LEFT_BUTTON)) {
            e.getLevel().checkTutorialMessage(TutorialMessages.CLICK_TO_SHOOT);
            shoot(e, angle);
        }

        if (input.isKeyDown(Input.KEY_SPACE) || input.isKeyDown(Input.KEY_RCONTROL)) {
            // Only the first update of a press acts, because spaceWasPressed stays true until the
            // key is released.
            if (!spaceWasPressed && !IVirus.class.isInstance(e)) {
                if (LivingEntity.class.isInstance(e)) {
                    IVirus v = ((LivingEntity) e).getVirus();
                    if (v != null && v.getInfectionDuration() >= v.getBreedDuration()) {
                        v.leaveHost();
                        e.getLevel().checkTutorialMessage(TutorialMessages.SPACE_TO_EXPLODE);
                    }
                }
            }
            spaceWasPressed = true;
        }
        else {
            spaceWasPressed = false;
        }

        // Diagonals are scaled back to length a: with a = 10, ax = ay = 10 gives k ≈ 0.707 and
        // both become about 7.07; with no key held, k is infinite and nothing changes.
        float k = a / (float) Math.sqrt(ax*ax + ay*ay);

        if (k < 1) {
            ax *= k;
            ay *= k;
        }

        e.accelerateAndLimitToLevelBounds(ax, ay, delta / 1000F);
    }

    private void shoot(Entity e, float angle) {
        e.setLookAngle(angle);
        e.shoot(angle);
    }
}
