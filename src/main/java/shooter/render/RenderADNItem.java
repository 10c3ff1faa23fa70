/*
 * Draws an item entity as two sine strands half a period apart. They span a square of side 2,
 * scaled to half the body length and turned 45 degrees, followed by an additive glow in the same
 * colour. The wave scrolls with the entity's lifetime.
 */
package shooter.render;

import backend.LinePlotter;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.content.Sprites;
import shooter.entities.Entity;

public class RenderADNItem implements IEntityRenderer {
    private static final int NB_SEGMENTS = 8;

    private Color color;

    public RenderADNItem(Color c) {
        // Copied, so later changes to the caller's Color don't reach this renderer.
        color = new Color(c);
    }

    public void render(Entity e, Graphics gfx, StateBasedGame game, GameContainer gc) {
        float tstep = 0.5235988f;
        // Eight points 0.25 apart run x from -1 to 0.75.
        float xstep = 2f / NB_SEGMENTS;
        // One radian of phase per 200 units of lifetime.
        float phase = e.getLifeTime() / 200f;
        float r = e.getBodyLength() / 2f;
        float t;
        float x;

        LinePlotter plotter = new LinePlotter();

        gfx.pushTransform();
        gfx.scale(r, r);
        gfx.rotate(0f,0f, 45f);
        gfx.setLineWidth(4f);

        gfx.setColor(color);
        t = phase;
        x = -1f;

        plotter.start();
        for (int i = 0; i < NB_SEGMENTS; i++) {
            plotter.plot(gfx, x, 0.5f * (float)Math.sin(t));
            t += tstep;
            x += xstep;
        }

        // Since sin(t + pi) = -sin(t), the second strand mirrors the first about y = 0.
        t = phase + 3.1415927f;
        x = -1f;

        plotter.start();
        for (int i = 0; i < NB_SEGMENTS; i++) {
            plotter.plot(gfx, x, 0.5f * (float)Math.sin(t));
            t += tstep;
            x += xstep;
        }

        gfx.setAntiAlias(false);
        gfx.setDrawMode(Graphics.MODE_ADD);
        // Still inside scale(r, r), so the glow spans the unit square, as the strands do.
        gfx.drawImage(Sprites.glow, -1f, -1f, 1f, 1f, 0f, 0f, Sprites.glow.getWidth(), Sprites.glow.getHeight(), color);
        gfx.setAntiAlias(true);
        gfx.setDrawMode(Graphics.MODE_NORMAL);

        gfx.popTransform();
    }
}
