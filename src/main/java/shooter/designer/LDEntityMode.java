/*
 * Level-designer mode for placing, selecting, dragging and deleting entities. A fixed list of
 * named factories, each wrapping a preconfigured entity definition, is built once; A and E cycle
 * through it, and a left click on empty space or on a Plax spawns the current one at the edit
 * position. A left click on another editable entity selects it, and holding the left button then
 * pulls it toward the cursor each update. A right click, or Delete on the selection, disposes the
 * entity. A console command toggles whether newly placed living entities get a shield.
 */
package shooter.designer;

import backend.MathHelper;
import backend.geom.Rectangle;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

import shooter.EntityDef;
import shooter.Level;
import shooter.entities.Block;
import shooter.entities.Entity;
import shooter.entities.LevelEnd;
import shooter.entities.LivingEntity;
import shooter.entities.TriggerBlock;
import shooter.entities.Tube;
import shooter.entities.TutorialTrigger;
import shooter.entities.experimental.Lazor;
import shooter.entities.experimental.LazorCell;
import shooter.entities.items.ADN;
import shooter.entities.items.HealthBonus;
import shooter.entities.items.ScoreBonus;
import shooter.entities.items.ShieldBonus;
import shooter.entities.organisms.AntidoteBoss;
import shooter.entities.organisms.ArmorCell;
import shooter.entities.organisms.DividerCell;
import shooter.entities.organisms.OrangeCell;
import shooter.entities.organisms.PingPongRedCell;
import shooter.entities.organisms.Plax;
import shooter.entities.organisms.RedCell;
import shooter.entities.organisms.RunCell;
import shooter.gamestates.LevelDesigner;

public class LDEntityMode extends LDMode {

    /**
     * The entity this mode outlines and pulls; null when nothing is selected.
     */
    private Entity selectedEntity;

    private ArrayList<EntityFactory> entityFactories;
    /**
     * Index into entityFactories, kept in range by the wrap-around in keyPressed.
     */
    private int currentFactory;
    /**
     * Set by the "set shield" command and applied only at placement, so entities already in the
     * level are unchanged.
     */
    private boolean shield;

    public LDEntityMode(LevelDesigner parentDesigner) {

        super(parentDesigner);
        name = "Entity mode";
        entityFactories = new ArrayList<EntityFactory>();

        // Insertion order is the order in which A and E cycle, starting at the first factory.
        entityFactories.add(new EntityFactory("Orange", new OrangeCell.Def()));

        // Variants of one type each get their own Def object, since every factory keeps and
        // mutates the def it holds.
        OrangeCell.Def bigOrange = new OrangeCell.Def();
        bigOrange.big = true;
        entityFactories.add(new EntityFactory("BigOrange", bigOrange));

        PingPongRedCell.Def hppRedCell = new PingPongRedCell.Def();
        hppRedCell.orientation = PingPongRedCell.HORIZONTAL;
        entityFactories.add(new EntityFactory("PingPongRedCell_H", hppRedCell));

        PingPongRedCell.Def vppRedCell = new PingPongRedCell.Def();
        vppRedCell.orientation = PingPongRedCell.VERTICAL;
        entityFactories.add(new EntityFactory("PingPongRedCell_V", vppRedCell));

        entityFactories.add(new EntityFactory("Runner", new RunCell.Def()));

        entityFactories.add(new EntityFactory("Divider", new DividerCell.Def()));

        Plax.Def plaxDef = new Plax.Def();
        plaxDef.radius = 1.5F;
        plaxDef.fixed = false;
        entityFactories.add(new EntityFactory("Plax1", plaxDef));

        plaxDef = new Plax.Def();
        plaxDef.radius = 2F;
        plaxDef.fixed = false;
        entityFactories.add(new EntityFactory("Plax2", plaxDef));

        plaxDef = new Plax.Def();
        plaxDef.radius = 2.5F;
        plaxDef.fixed = false;
        entityFactories.add(new EntityFactory("Plax3", plaxDef));

        entityFactories.add(new EntityFactory("ArmorCell", new ArmorCell.Def()));

        entityFactories.add(new EntityFactory("LazorCell", new LazorCell.Def()));

        entityFactories.add(new EntityFactory("LevelEnd", new LevelEnd.Def()));

        entityFactories.add(new EntityFactory("Boss", new AntidoteBoss.Def()));

        entityFactories.add(new EntityFactory("TriggerBlock", new TriggerBlock.Def()));

        entityFactories.add(new EntityFactory("TriggerTutorial", new TutorialTrigger.Def()));

        entityFactories.add(new EntityFactory("Red", new RedCell.Def()));

        entityFactories.add(new EntityFactory("ScoreBonus", new ScoreBonus.Def()));

        entityFactories.add(new EntityFactory("HealthBonus", new HealthBonus.Def()));

        entityFactories.add(new EntityFactory("ShieldBonus", new ShieldBonus.Def()));

        ADN.Def gmGreen = new ADN.Def();
        gmGreen.type = ADN.HEALTH;
        entityFactories.add(new EntityFactory("Health ADN", gmGreen));

        ADN.Def gmOrange = new ADN.Def();
        gmOrange.type = ADN.SHOOT;
        entityFactories.add(new EntityFactory("Force ADN", gmOrange));

        ADN.Def gmYellow = new ADN.Def();
        gmYellow.type = ADN.SPEED;
        entityFactories.add(new EntityFactory("Speed ADN", gmYellow));
    }

    /**
     * Returns the current factory's def itself, whose x and y hold the position of the last entity
     * placed from it.
     */
    public EntityDef getEntityDef() {
        return entityFactories.get(currentFactory).def;
    }

    @Override
    public void renderInLevel(GameContainer gc, StateBasedGame game, Graphics gfx) {

        Input input = gc.getInput();
        Vector2f editPos = designer.getEditPos();

        // The yellow outline marks the selection, and the line to the cursor shows the pull
        // applied in update while the left button is held.
        if (selectedEntity != null) {
            Rectangle bounds = new Rectangle();
            selectedEntity.getRenderBounds(bounds);
            gfx.setColor(Color.yellow);
            gfx.setLineWidth(2);
            gfx.drawRect(bounds.left(), bounds.top(), bounds.getWidth(), bounds.getHeight());

            if (input.isMouseButtonDown(Input.MOUSE_LEFT_BUTTON)) {
                gfx.setLineWidth(1);
                gfx.drawLine(selectedEntity.getX(), selectedEntity.getY(), editPos.x, editPos.y);
            }
        }
    }

    @Override
    public void renderHUD(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException {

        // The HUD line shows the name of the factory a left click would spawn.
        gfx.drawString("Factory : " + entityFactories.get(currentFactory).getName(), 16, 100);
    }

    @Override
    public void update(GameContainer container, StateBasedGame game, int delta) {

        Input input = container.getInput();
        Vector2f editPos = designer.getEditPos();
        Vector2f acc;
        float f;

        if (selectedEntity != null && input.isMouseButtonDown(Input.MOUSE_LEFT_BUTTON)) {

            // The pull points from the entity toward the cursor, with a force that grows linearly
            // with distance and body mass: 0.5 units away with mass 2 gives 0.5 × 1000 × 2 = 1000.
            acc = new Vector2f(editPos.x - selectedEntity.getX(), editPos.y - selectedEntity.getY());
            acc.normalise();

            float d = MathHelper.distance(editPos.x, editPos.y, selectedEntity.getX(), selectedEntity.getY());
            f = d * 1000 * selectedEntity.getBodyMass();

            acc.scale(f);

            selectedEntity.accelerate(acc.x, acc.y, delta / 1000F);
        }
    }

    private Entity getEditableEntity(float x, float y) {

        ArrayList<Entity> list = designer.getLevel().getEntities(x, y);

        for (Entity e : list) {
            // Blocks, lazors and tubes are never returned, so this mode cannot select, drag or
            // delete them; the first other entity under the point wins.
            if (!Block.class.isInstance(e) && !Lazor.class.isInstance(e) && !Tube.class.isInstance(e)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public void mousePressed(int button, int x, int y) {

        Vector2f pos = designer.getEditPos();
        Entity e = getEditableEntity(pos.x, pos.y);

        // Clicking where there is no editable entity clears the selection, whatever the button.
        if (e == null) {
            selectedEntity = null;
        }

        if (button == Input.MOUSE_LEFT_BUTTON) {

            // A Plax under the cursor does not block placement, so entities can be placed on top
            // of one.
            if (e == null || Plax.class.isInstance(e)) {
                placeEntity(pos.x, pos.y);
            }
            else {
                selectedEntity = e;
            }
        }
        else if (button == Input.MOUSE_RIGHT_BUTTON && e != null) {

            // The selection is cleared before disposal so that update and rendering stop acting on
            // the removed entity.
            if (selectedEntity == e) {
                selectedEntity = null;
            }

            e.dispose();
        }
    }

    private void placeEntity(float x, float y) {

        Level level = designer.getLevel();
        EntityFactory f = entityFactories.get(currentFactory);
        Entity e = f.create(level, x, y);

        // Placed living entities get a shield lasting Integer.MAX_VALUE when shields are enabled.
        if (LivingEntity.class.isInstance(e)) {
            if (shield) {
                ((LivingEntity) e).enableShield(Integer.MAX_VALUE);
            }
        }
        level.spawn(e);
    }

    @Override
    public void keyPressed(int key, char c) {

        if (key == Input.KEY_DELETE) {
            if (selectedEntity != null) {
                selectedEntity.dispose();
                selectedEntity = null;
            }
        }
        else if (key == Input.KEY_A) {
            // A steps forward and E steps backward through the factories, wrapping at both ends.
            ++currentFactory;
            if (currentFactory == entityFactories.size())
                currentFactory = 0;
        }
        else if (key == Input.KEY_E) {
            --currentFactory;
            if (currentFactory < 0)
                currentFactory = entityFactories.size()-1;
        }
    }

    @Override
    public boolean commandEntered(Console console, String cmd, String[] args) {


        // Handles "set shield N", where any nonzero N enables shields; a non-numeric N is refused.
        // Other commands return false so they can be handled elsewhere.
        if (cmd.equals("set") && args.length == 2 && args[0].equals("shield")) {
            try {
                // On a parse failure the old shield value is kept, and returning true still marks
                // the command as handled.
                shield = Integer.parseInt(args[1]) != 0;
            }
            catch (NumberFormatException e) {
                console.print("Failed : '" + args[1] + "' is not an integer");
                return true;
            }
            if (shield) {
                console.print("Cell shields enabled.");
            }
            else {
                console.print("Cell shields disabled.");
            }
            return true;
        }

        return false;
    }

    /**
     * Pairs a display name with one entity definition that is reused for every entity created from
     * it.
     */
    private static class EntityFactory {

        private EntityDef def;
        private String name;

        public EntityFactory(String name, EntityDef creator) {
            def = creator;
            this.name = name;
        }

        public Entity create(Level lvl, float x, float y) {
            // The position is written into the shared def before the instance is created, so
            // creation depends on this order of steps.
            def.x = x;
            def.y = y;
            return def.createInstance(lvl);
        }

        public String getName() {
            return name;
        }
    }
}
