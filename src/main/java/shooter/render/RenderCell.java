/*
 * Draws a cell as a wobbling polygon around the entity's origin. The polygon is built on the first
 * render, on a circle of half the body length, with segments as per-vertex radius offsets. Each
 * later render nudges every offset randomly, clamps it and rewrites the vertex positions in place.
 * The shape is then turned to the body angle plus angleOffset, tinted toward green by viral
 * illness and shaken when fully ill or poisoned. It is filled, then outlined in white while the
 * entity is hurt.
 */
package shooter.render;

import backend.MathHelper;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Cheats;
import shooter.entities.Entity;
import shooter.entities.LivingEntity;

public class RenderCell implements IEntityRenderer {
    private static final int DEFAULT_NB_SEGMENTS = 24;

    private static final Color illOutlineColor = new Color(0, 255, 0), illInsideColor = new Color(0, 255, 0, 128);

    private Color baseOutlineColor, baseInsideColor;

    /**
     * Largest distance a vertex may move in or out from the base radius.
     */
    private float segmentVariation;

    /**
     * Offsets start at 0, so the first render gives a regular polygon.
     */
    private float[] segments = new float[DEFAULT_NB_SEGMENTS];

    private Polygon shape;

    private Color outlineColor, insideColor;

    private float angleOffset;

    private float variationRate;

    public RenderCell() {
        this(new Color(255,128,0), new Color(255,128,0,96));
    }

    public RenderCell(Color out, Color in) {
        this(out, in, 0.7f);
    }

    public RenderCell(Color out, Color in, float segmentVariation) {
        baseOutlineColor = new Color(out);
        baseInsideColor = new Color(in);
        outlineColor = new Color(baseOutlineColor);
        insideColor = new Color(baseInsideColor);
        this.segmentVariation = segmentVariation;
        variationRate = 0.15f;
    }

    /**
     * This constructor sets the vertex count; the others keep 24 vertices.
     */
    public RenderCell(Color out, Color in, float segmentVariation, int nbSegments) {
        segments = new float[nbSegments];
        baseOutlineColor = new Color(out);
        baseInsideColor = new Color(in);
        outlineColor = new Color(baseOutlineColor);
        insideColor = new Color(baseInsideColor);
        this.segmentVariation = segmentVariation;
        variationRate = 0.15f;
    }

    public void setVariationRate(float rate) {
        variationRate = rate;
    }

    public void render(Entity c, Graphics gfx, StateBasedGame game, GameContainer gc) {
        float r = c.getBodyLength() / 2f;
        float step = 6.2831855f / segments.length;
        float t = -3.1415927f;

        // The first call only builds the polygon; offsets start changing on the next render.
        if (shape == null) {
            shape = new Polygon();
            for (int i = 0; i < segments.length; i++) {
                float x = (float)((r + segments[i]) * Math.cos(t));
                float y = (float)((r + segments[i]) * Math.sin(t));

                shape.addPoint(x, y);

                t += step;
            }
        }

        else {
            float[] points = shape.getPoints();
            for (int i = 0; i < segments.length; i++) {
                // With the defaults 0.7 and 0.15 the bound passed to randS is 0.0525, and the
                // clamp below keeps each offset between -0.7 and 0.7.
                segments[i] += MathHelper.randS(0.5f * variationRate * segmentVariation);

                if(segments[i] < -segmentVariation)
                    segments[i] = -segmentVariation;
                if(segments[i] > segmentVariation)
                    segments[i] = segmentVariation;

                float x = (float) ((r + segments[i]) * Math.cos(t));
                float y = (float) ((r + segments[i]) * Math.sin(t));

                // Points are stored as x, y pairs, so vertex i sits at indices 2i and 2i + 1.
                points[i * 2] = x;
                points[i * 2 + 1] = y;

                t += step;
            }
        }

        gfx.setLineWidth(2f);

        gfx.pushTransform();
        gfx.rotate(0f, 0f, angleOffset + MathHelper.rad2deg(c.getBodyAngle()));

        boolean shake = false;
        if(LivingEntity.class.isInstance(c)) {
            LivingEntity living = (LivingEntity)c;
            float illness = living.getViralIllness();
            MathHelper.interpolateColor(outlineColor, baseOutlineColor, illOutlineColor, illness);
            MathHelper.interpolateColor(insideColor, baseInsideColor, illInsideColor, illness);
            // Shaking needs illness of exactly 1 or poison; partial illness only tints.
            shake = illness == 1f | living.isPoisoned();
        }

        if(shake) {
            // For a body length of 20 the bound passed to randS is 0.8 on each axis.
            float s = c.getBodyLength() * 0.04f;
            gfx.translate(MathHelper.randS(s), MathHelper.randS(s));
        }

        gfx.setColor(insideColor);
        gfx.setAntiAlias(false);
        gfx.fill(new Polygon(shape.getPoints()));
        gfx.setAntiAlias(true);

        boolean blink = false;
        if (LivingEntity.class.isInstance(c)) {
            blink = ((LivingEntity) c).beenHurt();
        }

        if (blink) {
            // Outline width grows with radius: for r = 8 it is 8 while hurt and 4 otherwise.
            gfx.setLineWidth(4f + (r / 2f));
            gfx.setColor(Color.white);
        } else {
            gfx.setLineWidth(2f + (r / 4f));

            // Without the cheat flag the outline is black, so the illness tint then shows only in
            // the fill.
            if (Cheats.konami)
                gfx.setColor(outlineColor);
            else
                gfx.setColor(Color.black);
        }

        gfx.draw(shape);

        gfx.popTransform();
    }

    public void setAngleOffset(float angle) {
        angleOffset = angle;
    }
}
