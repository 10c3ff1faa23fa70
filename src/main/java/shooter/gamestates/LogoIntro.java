/*
 * Plays a fixed four-second logo intro, then switches to the main menu. endCounter, advanced in
 * update, drives both the logo tint and an initial fade from black in render, while logoY eases
 * toward the vertical centre on each update. Leaving the state loads the font, sprite and sound
 * assets from the assets folder.
 */
package shooter.gamestates;

import backend.Counter;
import backend.ui.UIBasicGameState;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.util.Log;

import shooter.Game;
import shooter.content.Fonts;
import shooter.content.Sounds;
import shooter.content.Sprites;

public class LogoIntro extends UIBasicGameState
{
	private int stateID;
	/**
	 * Starts at 0, so the logo slides down from the top edge toward the centre.
	 */
	private float logoY;
	private Counter endCounter;
	
	public LogoIntro(int stateID)
	{
		this.stateID = stateID;
		// Its progress ratio drives the tint and the fade-in, and reaching its end enters MAIN_MENU.
		endCounter = new Counter(4000);
	}
	
	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException
	{
	}
	
	@Override
	public void enter(GameContainer container, StateBasedGame game) throws SlickException
	{
		super.enter(container, game);
		Sounds.start.play(1.0f, 0.5f);
	}
	
	@Override
	public void leave(GameContainer container, StateBasedGame game) throws SlickException
	{
		super.leave(container, game);
		
		Log.info("Loading fonts...");
		Fonts.load("assets/");
		
		Log.info("Loading sprites...");
		Sprites.load("assets/");
		
		Log.info("Loading sounds...");
		Sounds.load("assets/");
	}

	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException
	{
		final float p = endCounter.getProgressRatio();
		// The tint runs from pure green at progress 0 to white at progress 1; at 0.5 it is (0.5,
		// 1, 0.5).
		Color logoColor = new Color(p, 1.0f, p);
		
		gfx.setAntiAlias(false);
		gfx.drawImage(
				Sprites.introLogo,
				(gc.getWidth() - Sprites.introLogo.getWidth())/2,
				logoY,
				logoColor
			);
		
		if( p <= 0.2f )
		{
			// The black overlay's alpha falls from 1 to 0 over the first fifth of the counter; at
			// p 0.1, about 400 ms in, it is 0.5.
			gfx.setColor(new Color(0.0f, 0.0f, 0.0f, 1.0f - (p / 0.2f)));
			gfx.fillRect(0, 0, gc.getWidth(), gc.getHeight());
		}
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta) throws SlickException
	{
		// where will our logo stay?
		final float midY = (gc.getHeight() - Sprites.introLogo.getHeight())/2.0f;
		// Moves a tenth of the remaining distance per update, regardless of delta; with midY 200
		// the logo goes 0, 20, 38, 54.2.
		logoY += 0.1f * (midY - logoY);
		
		if( endCounter.update(delta) )
		{
			game.enterState(Game.MAIN_MENU);
		}
	}

	@Override
	protected void createUI(GameContainer container, StateBasedGame game) throws SlickException
	{
		
	}

	@Override
	public int getID()
	{
		return stateID;
	}
}
