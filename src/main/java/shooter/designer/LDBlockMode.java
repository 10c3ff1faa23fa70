/*
 * Level-designer mode for drawing polygonal blocks. A PathEditor collects points from the mouse
 * and keys, Enter turns them into a Block spawned in the level, and a middle click picks up an
 * existing block for re-editing. Mouse positions come from the designer's edit position rather
 * than from the screen coordinates passed in.
 */
package shooter.designer;

import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.util.Log;

import shooter.Level;
import shooter.entities.Block;
import shooter.entities.Entity;
import shooter.gamestates.LevelDesigner;

public class LDBlockMode extends LDMode {

    private PathEditor pathEditor;

    public LDBlockMode(LevelDesigner parentDesigner) {
        super(parentDesigner);
        this.name = "Block mode";
        this.pathEditor = new PathEditor();
    }


    @Override
    public void renderInLevel(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException {
        pathEditor.render(gc, gfx, designer.getEditPos());
    }

    @Override
    public void renderHUD(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException {

    }

    @Override
    public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {

    }

    @Override
    public void mousePressed(int button, int x, int y) {

        Vector2f pos = designer.getEditPos();

        pathEditor.mousePressed(button, pos);

        // A middle click loads the block's outline into the editor, shifted back by its origin,
        // and removes the block, so it is recreated only when Enter is pressed again.
        if (button == Input.MOUSE_MIDDLE_BUTTON) {
            Block b = getBlock(pos.x, pos.y);
            if (b != null) {
                pathEditor.setPointsFromPolygon(b.getPolygon(), b.getOriginX(), b.getOriginY());
                b.dispose();
            }
        }
    }

    private Block getBlock(float x, float y) {

        // Returns the first Block among the entities under the point, or null.
        ArrayList<Entity> list = designer.getLevel().getEntities(x, y);

        for (Entity e : list) {
            if (Block.class.isInstance(e))
                return (Block) e;
        }

        return null;
    }

    @Override
    public void mouseDragged(int oldx, int oldy, int newx, int newy) {
        pathEditor.mouseDragged(designer.getEditPos());
    }

    @Override
    public void keyPressed(int key, char c) {

        pathEditor.keyPressed(key, c);

        if (key == Input.KEY_ENTER) {
            makeBlock();
        }
    }

    private void makeBlock() {

        ArrayList<Vector2f> points = pathEditor.points;

        if (points.size() < 3) {
            Log.info("Not enough points to create a polygon.");
            return;
        }

        // Find the upper-left point to be the origin of the block
        Vector2f origin = new Vector2f(points.get(0));

        // The minimum x and y are taken separately, so the origin is the bounding-box corner and
        // may not be a vertex.
        for (Vector2f p : points) {
            if (p.x < origin.x)
                origin.x = p.x;
            if (p.y < origin.y)
                origin.y = p.y;
        }

        Polygon polygon = new Polygon();
        // Points are stored relative to the origin: (5,2), (3,8), (9,4) give origin (3,2) and
        // offsets (2,0), (0,6), (6,2).
        for (Vector2f p : points) {
            polygon.addPoint(p.x - origin.x, p.y - origin.y);
        }
        Level lvl = designer.getLevel();

        lvl.spawn(new Block(lvl, origin.x, origin.y, polygon));
    }
}
