/*
 * Base for level-designer modes: each holds its LevelDesigner and a display name set by
 * subclasses, must render in level and HUD space and update every frame, and may override input
 * hooks that by default do nothing.
 */
package shooter.designer;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

import shooter.gamestates.LevelDesigner;

public abstract class LDMode {

    protected LevelDesigner designer;
    protected String name;

    public LDMode(LevelDesigner parentDesigner) {
        this.designer = parentDesigner;
    }

    public String getName() {
        return name;
    }

    public abstract void renderInLevel(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException;

    public abstract void renderHUD(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException;

    public abstract void update(GameContainer container, StateBasedGame game, int delta) throws SlickException;

    public void mousePressed(int button, int x, int y) { }

    public void mouseReleased(int button, int x, int y) {}

    public void mouseDragged(int oldx, int oldy, int newx, int newy) {}

    /**
     * Returning false means this mode did not handle the command.
     */
    public boolean commandEntered(Console console, String cmd, String[] args) { return false; }

    public void keyPressed(int key, char c) {}
}
