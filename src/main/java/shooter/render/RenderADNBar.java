/*
 * Keeps one fill value per ADN type and step and draws them as RenderADN strands. update copies
 * progress from an ADNLevel into stepFills and advances the shared wave phase. renderAsOneBar then
 * draws every step of every type in one row, partial steps included. renderStacked draws only
 * completed steps, one row per type.
 */
package shooter.render;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

import shooter.ADNLevel;
import shooter.entities.items.ADN;

public class RenderADNBar {
    private static final int NB_SEGMENTS = 8;

    private static final float UNIT_WIDTH = 1f, UNIT_HEIGHT = 0.5f;

    private static final float UNIT_SPACING = 0.05f;

    private static final float UNIT_GROUP_SPACING = 0.05f;

    private static final Color defaultColor = new Color(255, 255, 255, 128);

    /**
     * Indexed [type][step]; 1 marks a completed step and 0 an empty one.
     */
    private float[][] stepFills = new float[ADN.TYPE_COUNT][ADNLevel.STEP_COUNT];

    private float phase;

    public void setFill(byte type, byte step, float fill) {
        stepFills[type][step] = fill;
    }

    public void update(int delta, ADNLevel adn) {
        // Phase grows by about 3.14 per second, so a 16 ms frame adds about 0.05.
        phase += 3.1415f * delta / 1000f;

        for (byte type = 0; type < ADN.TYPE_COUNT; type++) {
            int step = adn.getStep(type);
            float fill = adn.getStepFill(type);

            // For a type at step 2 with fill 0.4 the row becomes 1, 1, 0.4, then 0 for every later
            // step; the write is skipped when step is not below the row length.
            if(step < stepFills[type].length)
                stepFills[type][step] = fill;
            for (int i = step-1; i >= 0; i--) stepFills[type][i] = 1f;
            for (int i = step+1; i < stepFills[type].length; i++) stepFills[type][i] = 0f;

        }
    }

    public void renderAsOneBar(Graphics gfx) {
        gfx.pushTransform();

        gfx.setLineWidth(4f);

        for (int i = 0; i < stepFills.length; i++) {
            for (int j = 0; j < stepFills[i].length; j++) {
                RenderADN.draw(gfx, UNIT_WIDTH, UNIT_HEIGHT, stepFills[i][j], phase, defaultColor, ADN.color[i], NB_SEGMENTS);

                gfx.translate(UNIT_WIDTH + UNIT_SPACING, 0f);
            }

            gfx.translate(UNIT_GROUP_SPACING, 0f);
        }

        gfx.popTransform();
    }

    public void renderStacked(Graphics gfx) {
        gfx.pushTransform();

        gfx.setLineWidth(4f);

        boolean stepsDrawn = false;

        for (int t = 0; t < stepFills.length; t++) {
            stepsDrawn = false;
            gfx.pushTransform();

            for (int s = 0; s < stepFills[t].length; s++) {
                if (stepFills[t][s] == 1f) {
                    RenderADN.draw(gfx, UNIT_WIDTH, UNIT_HEIGHT, phase, ADN.color[t]);
                    stepsDrawn = true;

                    gfx.translate(UNIT_WIDTH + UNIT_SPACING, 0f);
                }
            }

            gfx.popTransform();

            // Types with no completed step take no vertical space, so the rows close up.
            if (stepsDrawn)
                gfx.translate(0f, UNIT_HEIGHT + UNIT_SPACING);
        }

        gfx.popTransform();
    }
}
