/*
 * Builds hexagon polygons centred on the origin with outer radius 0.5 and draws them. An outer
 * ring is borderRatio of the radius thick. An inner hexagon is split into two halves, so it can be
 * drawn empty, half or full. A borderRatio of 0 or less, or above 1, leaves every polygon empty.
 */
package shooter.render;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Polygon;

public class RenderHexagon {
    public static final byte FILL_NONE = 0, FILL_HALF = 1, FILL_FULL = 2;

    private Polygon out;

    private Polygon[] in;

    public RenderHexagon(float borderRatio) {
        build(borderRatio);
    }

    public void build(float borderRatio) {
        in = new Polygon[2];
        in[0] = new Polygon();
        in[1] = new Polygon();
        out = new Polygon();

        float pi = 3.1415927f;
        float t = 0f;
        int i = 0;

        if (borderRatio <= 0f)
            return;

        if (borderRatio > 1f)
            return;

        float r = 0.5f;
        // From here borderRatio is the inner radius factor: 0.2 gives an inner radius of 0.5 * 0.8
        // = 0.4.
        borderRatio = 1f - borderRatio;

        t = pi / 2f;
        for (int j = 0; j < 2; j++) {
            for (i = 0; i < 4; i++) {
                in[j].addPoint(r * borderRatio * (float)Math.cos(t), r * borderRatio * (float)Math.sin(t));
                t += pi / 3f;
            }

            // Stepping back one vertex starts the second half at 270 degrees, where the first (90
            // to 270) ended.
            t -= pi / 3f;
        }

        t = pi / 2f;

        for (i = 0; i < 7; i++) {
            out.addPoint(r * (float)Math.cos(t), r * (float)Math.sin(t));
            t += pi / 3f;
        }

        // The outer vertices run forward from 90 to 450 degrees and the inner ones back, so one
        // polygon encloses the ring.
        t -= pi / 3f;
        for (i = 0; i < 7; i++) {
            out.addPoint(r * borderRatio * (float)Math.cos(t), r * borderRatio * (float)Math.sin(t));
            t -= pi / 3f;
        }
    }

    public void render(Graphics gfx, Color fillColor, Color borderColor, byte fill) {
        gfx.setLineWidth(1f);
        gfx.setAntiAlias(false);
        gfx.setColor(fillColor);

        if (fill != FILL_NONE) {
            gfx.fill(in[0]);

            if (fill == FILL_FULL)
                gfx.fill(in[1]);
        }

        gfx.setAntiAlias(true);
        gfx.setColor(borderColor);
        gfx.fill(out);
    }
}
