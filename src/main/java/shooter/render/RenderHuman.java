/*
 * Draws a human figure additively: the inner sprite is filled from the bottom up to fraction fill,
 * under the full outline sprite.
 */
package shooter.render;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

import shooter.content.Sprites;

public class RenderHuman {
    public void render(Graphics gfx, float width, float height, Color borderColor, Color fillColor, float fill) {
        Image in = Sprites.human.getSprite(0, 0);
        Image out = Sprites.human.getSprite(1, 0);

        gfx.setDrawMode(Graphics.MODE_ADD);

        // With height 100 and fill 0.25, drawing starts at y 75, using the matching bottom quarter
        // of the source.
        float yfill = (height * (1f - fill));
        int srcyfill = (int)(in.getHeight() * (1f - fill));

        gfx.drawImage(in, 0f, yfill, width, height, 0f, srcyfill, in.getWidth(), in.getHeight(), fillColor);
        gfx.drawImage(out, 0, 0, width,height, 0, 0, out.getWidth(), out.getHeight(), borderColor);

        gfx.setDrawMode(Graphics.MODE_NORMAL);
    }
}
