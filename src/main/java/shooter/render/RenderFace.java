/*
 * Draws an entity's eyes from a sprite sheet, choosing the row by state and inserting short random
 * blinks. update counts down either the current blink or the wait before the next one. While a
 * blink lasts, render shows the BLINK row instead of the state row. It also tints the eyes toward
 * green with viral illness and jiggles them at full illness.
 */
package shooter.render;

import backend.MathHelper;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

import shooter.content.Sprites;
import shooter.entities.Entity;
import shooter.entities.LivingEntity;

public class RenderFace {
    /**
     * Each value is also the row read from Sprites.eyes.
     */
    public static final int NORMAL = 0, BLINK = 1, ANGRY = 2, KO = 3, SAD = 4, HAPPY = 5;

    private static final int BLINK_TIME = 100;

    private static final int BLINK_INTERVAL_MIN = 250, BLINK_INTERVAL_MAX = 3000;

    private static final Color illColor = new Color(0, 255, 0);

    private Color baseColor;

    private Color color;

    private int state;

    /**
     * Remaining time of the current blink; 0 means the eyes are open.
     */
    private int blinkTime;

    private int timeBeforeBlink;

    public RenderFace(Color clr) {
        baseColor = new Color(clr);
        color = new Color(baseColor);
        state = NORMAL;

        randomizeTimeBeforeBlink();
    }

    private void randomizeTimeBeforeBlink() {
        timeBeforeBlink = MathHelper.randInt(BLINK_INTERVAL_MIN, BLINK_INTERVAL_MAX);
    }

    public void setState(int newState) {
        state = newState;
    }

    public int getState() {
        return state;
    }

    public void update(int delta) {
        if (blinkTime != 0) {
            blinkTime -= delta;

            if (blinkTime < 0)
                blinkTime = 0;
        } else if (timeBeforeBlink != 0) {
            timeBeforeBlink -= delta;

            // When a wait ends, a new wait of 250 to 3000 is drawn and the blink starts; the new
            // wait counts down only after the blink reaches 0.
            if (timeBeforeBlink <= 0) {
                randomizeTimeBeforeBlink();
                blinkTime = BLINK_TIME;
            }
        }
    }

    public void render(Graphics gfx, Entity e) {
        // The sprite covers x from -r to r and y from -r to 0, the upper half of a square around
        // the origin.
        float r = 0.25f * e.getBodyLength();

        Image sprite;
        if (blinkTime > 0)
            sprite = Sprites.eyes.getSprite(0, BLINK);
        else
            sprite = Sprites.eyes.getSprite(0, state);

        if (LivingEntity.class.isInstance(e)) {
            LivingEntity living = (LivingEntity)e;
            float illness = living.getViralIllness();

            MathHelper.interpolateColor(color, baseColor, illColor, illness);

            if (illness == 1f) {
                float s = e.getBodyLength() * 0.04f;
                gfx.translate(MathHelper.randS(s), MathHelper.randS(s));
            }
        }

        gfx.pushTransform();
        gfx.setAntiAlias(false);

        // Only the KO face turns with the body; the others stay upright.
        if (state == KO)
            gfx.rotate(0f, 0f, MathHelper.rad2deg(e.getBodyAngle()));

        gfx.drawImage(sprite, -r, -r, r, 0f, 0f, 0f, sprite.getWidth(), sprite.getHeight(), color);
        gfx.setAntiAlias(true);

        gfx.popTransform();
    }
}
