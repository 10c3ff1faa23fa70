/*
 * Draws a pill sprite size wide, keeping the image's aspect ratio, centred horizontally on the
 * origin.
 */
package shooter.render;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

import shooter.content.Sprites;

public class RenderPill {
    public static void draw(Graphics gfx, boolean up, float size, float rotation) {
        Image img = up ? Sprites.pillUp : Sprites.pillDown;
        float w = size;
        float h = size * img.getHeight() / img.getWidth();

        gfx.pushTransform();

        // The up pill sits above the origin; the down pill hangs below it, raised by 1% of its
        // height.
        if (up)
            gfx.translate(-0.5f * w, -h);
        else
            gfx.translate(-0.5f * w, -0.01f * h);

        gfx.setAntiAlias(false);
        gfx.drawImage(img, 0f, 0f, w, h, 0f, 0f, img.getWidth(), img.getHeight());

        gfx.setAntiAlias(true);
        gfx.popTransform();
    }
}
