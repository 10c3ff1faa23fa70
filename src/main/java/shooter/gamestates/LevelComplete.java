/*
 * Shows the end-of-level score screen over the still-running level and sends the player on. On
 * entry it adds the time-left bonus to the player's score, then passes the score and a last-level
 * flag to the LevelScorePanel built in createUI. A click on that panel or the Space key sets
 * nextLevel. The next update then queues either score entry (no next level file) or loading of the
 * next level file, each behind the next cinematic. Leaving the state pushes the score.
 */
package shooter.gamestates;

import backend.ui.IActionListener;
import backend.ui.RootPane;
import backend.ui.UIBasicGameState;
import backend.ui.Widget;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Game;
import shooter.Level;
import shooter.Player;
import shooter.content.Sprites;
import shooter.ui.LevelScorePanel;

public class LevelComplete extends UIBasicGameState
{
	private int stateID;
	private LevelScorePanel scorePanel;
	/**
	 * Set by the panel's action or by Space, and cleared on each enter; update acts on it once it
	 * is true.
	 */
	private boolean nextLevel;
	
	public LevelComplete(int stateID)
	{
		this.stateID = stateID;
	}
	
	protected void createUI(GameContainer container, StateBasedGame game) throws SlickException
	{
		ui = new RootPane(container.getWidth(), container.getHeight());
		
		scorePanel = new LevelScorePanel(ui);
		scorePanel.addActionListener(new IActionListener() {
			public void actionPerformed(Widget sender) {
				nextLevel = true;
			}
		});
		ui.add(scorePanel);
	}
	
	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException
	{
		
	}
	
	@Override
	public void enter(GameContainer container, StateBasedGame game) throws SlickException
	{
		super.enter(container, game);
		
		// The bonus must be added before updateInfos so that the panel shows the total including
		// it.
		Player.get().score.increaseForTimeLeft(GamePlay.getLevel().getTimeSeconds());
		
		scorePanel.setVisible(true);
		scorePanel.updateInfos(Player.get().score);
		// A null next level file marks the final level, the same test update uses to choose
		// SCORE_ENTER.
		scorePanel.lastLevel(GamePlay.getLevel().getMetadata().getNextLevelFile() == null);
		nextLevel = false;
	}
	
	@Override
	public void leave(GameContainer container, StateBasedGame game) throws SlickException
	{
		super.leave(container, game);
		
		Player.get().pushScore();
	}
	
	@Override
	public int getID()
	{
		return stateID;
	}
	
	@Override
	public void render(GameContainer gc, StateBasedGame game, Graphics gfx) throws SlickException
	{
		final Level lv = GamePlay.getLevel();
		
		gfx.setAntiAlias(true);
		
		gfx.pushTransform();
		lv.viewRef.look(gfx, gc);
		
		lv.render(gc, game, gfx);
		
		gfx.popTransform();
		gfx.drawImage(Sprites.lightOverlay, 0, 0, gc.getWidth(), gc.getHeight(), 0, 0, Sprites.lightOverlay.getWidth(), Sprites.lightOverlay.getHeight());
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta) throws SlickException
	{
		final Level lv = GamePlay.getLevel();
		
		// The level keeps updating behind the score panel.
		lv.update(gc, game, delta);
		scorePanel.update(delta);
		
		if( nextLevel )
		{
			if( lv.getMetadata().getNextLevelFile() == null )
			{
				// the game is completed!
				CinematicPlaying.setNextState(Game.SCORE_ENTER);
			}
			else
			{
				CinematicPlaying.setNextState(Game.GAME_LOADING);
				GameLoading.setLevelFileName(lv.getMetadata().getNextLevelFile());
			}
			// Cinematic IDs advance by one per completed level; MainMenu starts a new game at ID
			// 0, so finishing level 1 sets the ID to 1.
			CinematicPlaying.setCinematicID(CinematicPlaying.getCinematicID() + 1);
			game.enterState(Game.CINEMATIC_PLAYING);
		}
	}
	
	@Override
	public void keyPressed(int key, char c)
	{
		super.keyPressed(key, c);
		
		if( key == Input.KEY_SPACE )
		{
			nextLevel = true;
		}
	}
}
