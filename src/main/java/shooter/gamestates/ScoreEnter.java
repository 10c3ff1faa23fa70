/*
 * Game state in which the player saves a final score under a name. Each entry shows the player's
 * total score in a ScoreEnterWindow, loops the credits music, clears the saved flag, resets the
 * fader and focuses the name field. The window reports to actionPerformed as its listener. A
 * non-empty name is pushed into the score table, which is then saved, and sets validate. After
 * that, update drives the ScreenFader and switches to the main menu once it finishes.
 */
package shooter.gamestates;

import backend.audio.MusicPlayer;
import backend.ui.IActionListener;
import backend.ui.RootPane;
import backend.ui.UIBasicGameState;
import backend.ui.Widget;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Game;
import shooter.Player;
import shooter.ScoreTable;
import shooter.ScoreTableEntry;
import shooter.content.Sounds;
import shooter.ui.ScoreEnterWindow;
import shooter.ui.ScreenFader;

public class ScoreEnter extends UIBasicGameState implements IActionListener {

    private int stateID;

    private ScoreEnterWindow window;

    /**
     * Set once a name has been saved; it both starts the fade in update and blocks a second save.
     */
    private boolean validate;

    private ScreenFader fadeOut;

    private Color bgColor = new Color(32, 96, 16);

    public ScoreEnter(int id) {
        stateID = id;
    }

    @Override
    public void init(GameContainer container, StateBasedGame game) throws SlickException { }

    @Override
    public void render(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException {
        gfx.setBackground(bgColor);
    }

    @Override
    public void enter(GameContainer container, StateBasedGame game) throws SlickException {
        // Runs before the lines below, which use window and fadeOut; both are assigned only in
        // createUI.
        super.enter(container, game);
        // Read on every entry, since the UI is built only on the first.
        window.setScore(Player.get().getTotalScore());

        MusicPlayer.get().loop(Sounds.creditsMusic, 0.25f);

        validate = false;

        fadeOut.reset();

        window.focusField();

        MainMenu.won = true;
    }

    @Override
    public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {
        // The fade runs only after a non-empty name was saved; MAIN_MENU is entered once
        // fadeOut.update returns true.
        if (validate) {
            if (fadeOut.update(delta))
                game.enterState(Game.MAIN_MENU);
        }
    }

    @Override
    protected void createUI(GameContainer container, StateBasedGame game) throws SlickException {
        ui = new RootPane(container.getWidth(), container.getHeight());

        fadeOut = new ScreenFader(ui, 1000);
        ui.add(fadeOut);

        // The window is built with this state as its listener, which is how a confirmed name
        // reaches actionPerformed.
        window = new ScoreEnterWindow(ui, this);
        window.alignToCenter();
        window.setVisible(true);
        ui.add(window);

    }

    @Override
    public int getID() {
        return stateID;
    }

    private void saveScore() {
        // A null table from load is replaced by an empty one, so the entry is still saved.
        ScoreTable table = ScoreTable.load();
        if (table == null)
            table = new ScoreTable();

        table.pushEntry(new ScoreTableEntry(window.getEnteredName(), Player.get().getTotalScore()));

        table.save();
    }

    @Override
    public void actionPerformed(Widget sender) {
        // An empty name is ignored: nothing is saved and the window stays up. Once saved, the score
        // is not saved again during the fade.
        if (window.getEnteredName().isEmpty() == false && !validate) {
            saveScore();

            validate = true;
        }
    }
}
