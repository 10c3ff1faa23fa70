/*
 * Draws a w by h progress bar: the first fill * w in additive fillColor, the rest in translucent
 * black, and a triangular cursor at the fill point.
 */
package shooter.render;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Polygon;

public class RenderCursorProgressBar {
    private static final Polygon cursor;

    private static final Color defaultColor = new Color(0, 0, 0, 128);

    static {
        cursor = new Polygon();
        cursor.addPoint(-1f, 1f);
        cursor.addPoint(1f, 1f);
        // Tip at the origin, base one unit below; scaled by 8 at draw time, it points up at the
        // bar's bottom edge.
        cursor.addPoint(0f, 0f);
    }

    public static void draw(Graphics gfx, float w, float h, float fill, Color fillColor, Color borderColor) {
        gfx.setDrawMode(Graphics.MODE_ADD);
        gfx.setColor(fillColor);

        gfx.setAntiAlias(false);
        // With w 200 and fill 0.3, f is 60: x 0 to 60 is filled, 60 to 200 darkened.
        float f = fill * w;
        gfx.fillRect(0f, 0f, f, h);

        gfx.setDrawMode(Graphics.MODE_NORMAL);
        gfx.setColor(defaultColor);
        gfx.fillRect(f, 0f, w - f, h);
        gfx.setDrawMode(Graphics.MODE_ADD);

        gfx.setAntiAlias(true);
        gfx.pushTransform();

        gfx.translate(fill * w, h);
        gfx.scale(8f, 8f);
        gfx.setColor(fillColor);
        gfx.fill(cursor);

        gfx.popTransform();

        gfx.setDrawMode(Graphics.MODE_NORMAL);
    }
}
