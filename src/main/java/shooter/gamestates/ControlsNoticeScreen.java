/*
 * The two control images are loaded from disk on every enter and dropped on leave. The buttons are
 * built once in createUI and reset by enter. Button clicks only change pic and the start flag; the
 * switch to GAME_PLAY happens in the next update, which also counts down the music delay. render
 * draws the current page centred, with a page label below it.
 */
package shooter.gamestates;

import backend.Counter;
import backend.audio.MusicPlayer;
import backend.ui.IActionListener;
import backend.ui.PushButton;
import backend.ui.RootPane;
import backend.ui.UIBasicGameState;
import backend.ui.Widget;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Game;
import shooter.content.Fonts;
import shooter.content.Sounds;
import shooter.content.Sprites;
import shooter.content.Strings;
import shooter.entities.Block;

/**
 * Pages through the control images with next/previous buttons and starts the in-game music after
 * one second. Pressing next on the last page enters GAME_PLAY.
 */
public class ControlsNoticeScreen extends UIBasicGameState implements IActionListener {
	private Image[] images;
	private int pic;
	private int stateID;
	/**
	 * Set by actionPerformed when next is pressed on the last page; update acts on it on the
	 * following frame.
	 */
	private boolean start;
	private Counter musicStartCounter;
	private PushButton next;
	private PushButton previous;

	public ControlsNoticeScreen(int stateID) {
		this.stateID = stateID;
	}

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException {

	}

	@Override
	public void enter(GameContainer container, StateBasedGame game) throws SlickException {
		start = false;
		images = new Image[2];
		images[0] = new Image("assets/gfx/controls1.png");
		images[1] = new Image("assets/gfx/controls2.png");
		pic = 0;
		// One-second delay before the in-game music loop starts; update nulls it after it fires,
		// so the music is started once per entry.
		musicStartCounter = new Counter(1000);
		super.enter(container, game);
		// The UI is built only once, so the buttons are put back to page 1 on every enter.
		next.setText(Strings.get().next);
		previous.setVisible(false);
	}

	@Override
	public void leave(GameContainer container, StateBasedGame game) throws SlickException {
		super.leave(container, game);
		// Drops the image references; enter reloads them, so render relies on running between an
		// enter and a leave.
		images = null;
	}

	@Override
	protected void createUI(GameContainer container, StateBasedGame game) throws SlickException {
	    ui = new RootPane(container.getWidth(), container.getHeight());
		
        previous = new PushButton(ui, 0, 0, 300, 64, Strings.get().previous);
        previous.addActionListener(this);
        previous.setAlign(Widget.ALIGN_LEFT, Widget.ALIGN_BOTTOM, 64, 64);
        previous.setVisible(false);
        ui.add(previous);
        
        next = new PushButton(ui, 0, 0, 300, 64, Strings.get().next);
        next.addActionListener(this);
        next.setAlign(Widget.ALIGN_RIGHT, Widget.ALIGN_BOTTOM, 64, 64);
        ui.add(next);
	}

	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException {
		gfx.setBackground(Block.defaultFillColor);

		gfx.drawImage(Sprites.lightOverlay, 0, 0, gc.getWidth(), gc.getHeight(), 0, 0,
		              Sprites.lightOverlay.getWidth(), Sprites.lightOverlay.getHeight());

		// Centres the image, e.g. on a 1280-wide screen an 800-wide image gets x = (1280 - 800) /
		// 2 = 240.
		Image img = images[pic];
		float x = (gc.getWidth() - img.getWidth()) / 2;
		float y = (gc.getHeight() - img.getHeight()) / 2;
		gfx.drawImage(images[pic], x, y, x + img.getWidth(), y + img.getHeight(), 0, 0, img.getWidth(), img.getHeight());

		// One-based page label, e.g. "1/2" on the first of two pages.
		String pages = (pic + 1) + "/" + images.length;
		gfx.setColor(Color.black);
		gfx.setFont(Fonts.global48);
		gfx.drawString(pages, (gc.getWidth() - gfx.getFont().getWidth(pages)) / 2,
		               gc.getHeight() - gfx.getFont().getHeight(pages) - 32);
	}

	@Override
	public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {
		if (start) game.enterState(Game.GAME_PLAY);

		if (musicStartCounter != null) {
			if (musicStartCounter.update(delta)) {
				MusicPlayer.get().loop(Sounds.ingameMusic, 0.1f);
				musicStartCounter = null;
			}
		}
	}

	@Override
	public int getID() {
		return stateID;
	}

	@Override
	public void actionPerformed(Widget sender) {
		// With two images: next on page 0 gives pic 1, previous becomes visible and next's label
		// changes; next again gives pic 2, which is clamped back to 1 and sets start.
		if (sender == next) pic++;
		if (sender == previous) pic--;
		if (pic < 0) pic = 0;
		if (pic == images.length - 1)
			next.setText("Commencer");
		else
			next.setText("Suivant");
		previous.setVisible(pic != 0);
		// The clamp runs in the same click handler, so the out-of-range index never reaches
		// render.
		if (pic >= images.length) {
			pic = images.length - 1;
			start = true;
		}
	}
}
