/*
 * Draws a twin strand: two sine curves mirrored about y = 0, of height h and width w, sampled at
 * nbSegments points from phase onward. Points whose index fraction reaches fill switch to color0.
 * Only a full strand gets an additive glow spanning y from -h to h.
 */
package shooter.render;

import backend.LinePlotter;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

import shooter.content.Sprites;

public class RenderADN {
    public static void draw(Graphics gfx, float w, float h, float phase, Color color) {
        draw(gfx, w, h, 1f, phase, color, color, 8);
    }

    public static void draw(Graphics gfx, float w, float h, float fill, float phase, Color color0, Color color1, int nbSegments) {
        float tstep = 0.5235988f;
        float xstep = w / nbSegments;
        float t = phase;
        float x = 0f;

        gfx.setColor(color1);

        LinePlotter path1 = new LinePlotter();
        LinePlotter path2 = new LinePlotter();

        for (int i = 0; i < nbSegments; i++) {

            // With fill 0.4 and 8 segments, points 0 to 3 (fractions up to 0.375) keep color1 and
            // points 4 to 7 use color0.
            if ((float)i / nbSegments >= fill)
                gfx.setColor(color0);

            path1.plot(gfx, x, 0.5f * h * (float)Math.sin(t));
            path2.plot(gfx, x, -0.5f * h * (float)Math.sin(t));

            t += tstep;
            x += xstep;
        }

        if (fill == 1f) {
            gfx.setDrawMode(Graphics.MODE_ADD);
            gfx.setAntiAlias(false);
            gfx.drawImage(Sprites.glow, 0f, -h, w, h, 0f, 0f, Sprites.glow.getWidth(), Sprites.glow.getHeight(), color1);
            gfx.setAntiAlias(true);
            gfx.setDrawMode(Graphics.MODE_NORMAL);
        }
    }
}
