/*
 * Level-end marker. Once the level is finished, update spawns a DisplayVirus at (x, y) with a 25%
 * chance per call. render draws three additive layers centred on the origin, two of them spinning
 * at rates set by time.
 */
package shooter.render;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

import shooter.Level;
import shooter.content.Sprites;
import shooter.effects.DisplayVirus;

public class RenderLevelEnd {
    private static final Color color1 = new Color(16, 96, 48), color2 = new Color(48, 96, 16);

    public void update(Level level, float x, float y) {
        if (level.isFinished() && Math.random() < 0.25)
            level.spawn(new DisplayVirus(x, y));
    }

    public void render(Graphics gfx, int time, float radius) {
        gfx.setDrawMode(Graphics.MODE_ADD);
        renderCenteredImage(gfx, Sprites.levelEnd.getSprite(2, 0), 2f * radius, new Color(16, 32, 16));

        gfx.rotate(0f, 0f, time / 50f);
        renderCenteredImage(gfx, Sprites.levelEnd.getSprite(0, 0), radius, color1);

        // Rotations add up: at time 1500 the first layer turns 30 degrees and the second 30 - 50 =
        // -20 degrees.
        gfx.rotate(0f, 0f, -time / 30f);
        renderCenteredImage(gfx, Sprites.levelEnd.getSprite(1, 0), radius, color2);

        gfx.setDrawMode(Graphics.MODE_NORMAL);
    }

    private void renderCenteredImage(Graphics gfx, Image img, float r, Color clr) {
        gfx.drawImage(img, -r, -r, r, r, 0f, 0f, img.getWidth(), img.getHeight(), clr);
    }
}
