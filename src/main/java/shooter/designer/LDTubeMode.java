/*
 * Level-designer mode for drawing tubes. A PathEditor collects points at the designer's edit
 * position, Enter spawns a SpawnerTube along them using the designer's entity-mode definition, and
 * a middle click takes an existing tube back into the editor.
 */
package shooter.designer;

import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

import shooter.entities.Entity;
import shooter.entities.SpawnerTube;
import shooter.entities.Tube;
import shooter.gamestates.LevelDesigner;

public class LDTubeMode extends LDMode {

    private PathEditor pathEditor;

    public LDTubeMode(LevelDesigner parentDesigner) {
        super(parentDesigner);
        this.name = "Tube mode";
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

        // A middle click loads the tube's points into the editor and removes the tube, so it comes
        // back only when Enter spawns a new one.
        if (button == Input.MOUSE_MIDDLE_BUTTON) {
            Tube t = getTube(pos.x, pos.y);
            if (t != null) {
                pathEditor.setPoints(t.getPointsAsList());
                t.dispose();
            }
        }
    }

    @Override
    public void mouseDragged(int oldx, int oldy, int newx, int newy) {
        pathEditor.mouseDragged(designer.getEditPos());
    }

    @Override
    public void keyPressed(int key, char c) {

        // The editor handles every key first, Enter included, before the tube is spawned.
        pathEditor.keyPressed(key, c);

        if (key == Input.KEY_ENTER) {
            designer.getLevel().spawn(new SpawnerTube(designer.getLevel(), pathEditor.points, designer.getEntityModeDef()));
        }
    }

    /**
     * Returns the first Tube among the entities under the point, or null.
     */
    private Tube getTube(float x, float y) {

        ArrayList<Entity> list = designer.getLevel().getEntities(x, y);

        for (Entity e : list) {
            if (Tube.class.isInstance(e))
                return (Tube) e;
        }

        return null;
    }
}
