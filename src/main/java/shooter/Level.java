/*
 * Holds one playable level: a zero-gravity jbox2d world plus two component maps, entities and
 * effects, that are updated, stepped and drawn each frame. update runs the countdown (killing the
 * player at zero), updates both maps, steps physics, then eases progress toward either the
 * player's share of the distance to the level end or the boss's lost health, and blends the
 * background and fog colours by progress squared. render draws a parallax background and scrolling
 * fog, then on-screen entities in two passes, then effects. Levels are saved and loaded as a
 * LevelDef through XMLTools, and reload() rebuilds the level from the stored definition.
 */
package shooter;

import backend.GameComponent;
import backend.GameComponentMap;
import backend.MathHelper;
import backend.View;
import backend.XMLTools;
import backend.audio.MusicPlayer;
import backend.geom.Rectangle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.callbacks.QueryCallback;
import org.jbox2d.collision.AABB;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.util.Log;

import shooter.content.Sounds;
import shooter.content.Sprites;
import shooter.effects.Particle;
import shooter.entities.Block;
import shooter.entities.Entity;
import shooter.entities.Item;
import shooter.entities.LevelEnd;
import shooter.entities.LivingEntity;
import shooter.entities.organisms.Virus;
import shooter.gamestates.MainMenu;

public class Level
{	
	/**
	 * Level height in world units: PlayerView divides it by zoom to get the view height, and both
	 * backdrop layers are drawn this many units tall (the literal 80 in renderBackground and
	 * renderFog).
	 */
	public static final int HEIGHT = 80;
	public static final String SAVES_DIR = "content/levels/";
	
	/**
	 * Last definition saved or loaded; reload() only logs a warning while it is null.
	 */
	private LevelDef defData;
	
	/**
	 * Entities are the components that get queried, collided and saved; each one must be an
	 * Entity, since getEntities and makeDef cast every component.
	 */
	protected GameComponentMap entities = new GameComponentMap();
	/**
	 * Effects are only updated and drawn, never saved or queried.
	 */
	protected GameComponentMap effects = new GameComponentMap();

	/**
	 * The area query and the contact listener read fixture user data as Entity, so each fixture
	 * must carry its owning entity.
	 */
	public World physics;
	/**
	 * Must be set before update or render: the particle spawner and both backdrop layers read its
	 * bounds without a null check.
	 */
	public PlayerView viewRef;
	public Virus player;
	/**
	 * When set, progress follows the boss's lost health instead of the player's distance to the
	 * level end.
	 */
	public LivingEntity boss;

	protected Image background, fog;
	/**
	 * Start colours of the progress blend; bgColor and fogColor are overwritten in place on each
	 * unpaused update.
	 */
	protected Color baseBgColor = new Color(128, 48, 48);
	protected Color baseFogColor = new Color(160, 128, 32, 128);
	protected Color bgColor = new Color(baseBgColor), fogColor = new Color(baseFogColor);

	/**
	 * Countdown for the level; null after clear() until reload() builds a new one, and
	 * getTimeSeconds reports 0 meanwhile.
	 */
	protected LevelTime time;
	private int updates;
	private boolean paused;
	/**
	 * Smoothed completion ratio, clamped to [0, 1] while a live player exists.
	 */
	private float progress;
	private boolean finished;
	/**
	 * Progress divides the player's x by this x, so it marks the distance that counts as complete;
	 * spawning a LevelEnd moves it.
	 */
	private Vector2f levelEndPos;
	
	private LevelMeta metadata;
	
	private ILevelListener levelListener;
	
	public Level()
	{
		// Zero gravity; the second argument lets idle bodies sleep.
		physics = new World(new Vec2(0, 0), true);
		physics.setContactListener(new LevelContactListener());
		
		background = Sprites.levelBackground1;
		fog = Sprites.levelFog1;
		
		metadata = new LevelMeta();
		// The timer starts from the default metadata's base time; reload() replaces both once a
		// definition is loaded.
		time = new LevelTime(metadata.getBaseTime());
		levelEndPos = new Vector2f(200, 0);
	}
	
	public LevelMeta getMetadata() { return metadata; }
	
	public Vector2f getLevelEndPos() { return levelEndPos; }
	
	public void finish()
	{
		// Music stop, sound and player disposal run only on the first call, so finish() may be
		// called repeatedly; player must be non-null on that first call.
		if (!finished)
		{
			MusicPlayer.get().stop();
			Sounds.levelComplete.play(1f, 0.75f);
			player.dispose();
		}
		finished = true;
	}
	
	public boolean isFinished() { return finished; }
	
	public float getProgress() { return progress; }
	
	public int getEntityCount() { return entities.size(); }
	public int getEffectCount() { return effects.size(); }
	
	public void setPaused(boolean p) { paused = p; }	
	public boolean isPaused() { return paused; }
	
	public void clear()
	{
		// Only entities and the player, boss and timer references are dropped; effects, metadata,
		// progress and the finished flag are kept.
		entities.clear();
		player = null;
		time = null;
		boss = null;
	}
	
	public void setLevelEndPos(float x, float y) { levelEndPos.set(x, y); }
	
	public void spawn(Entity toSpawn)
	{
		// Records a LevelEnd's position so progress is measured against it.
		if (LevelEnd.class.isInstance(toSpawn)) levelEndPos.set(toSpawn.getX(), toSpawn.getY());
		entities.stageComponent(toSpawn);
	}
	
	public void spawn(Effect toSpawn) { effects.stageComponent(toSpawn); }
	
	public final float getTimeSeconds() { return time == null ? 0 : time.getSeconds(); }
	public final int getUpdates() { return updates; }
	
	public void update(GameContainer gc, StateBasedGame game, int delta)
	{
		// While paused only the maps are flushed: the timer, component updates, physics and
		// progress all stand still.
		if (paused)
		{
			entities.flush();
			effects.flush();
			return;
		}
		
		// The countdown runs only while a live player exists; reaching zero kills the player
		// rather than ending the level directly.
		if (player != null && !player.isDisposed() && time != null)
		{
			time.update(delta);
			if (time.timeOut()) player.kill();
		}	
		
		updates++;
		// Components update before the physics step, so anything they change on bodies this frame
		// is integrated in the same update.
		entities.updateAll(gc, game, delta);
		effects.updateAll(gc, game, delta);
		
		updateFancyParticles(viewRef);
		
		// Delta arrives in milliseconds and jbox2d steps in seconds: 16 ms gives a 0.016 s step
		// with 3 velocity and 8 position iterations. Forces are cleared right after so they do not
		// carry into the next frame.
		physics.step(delta / 1000f, 3, 8);
		physics.clearForces();
		
		if (player != null && !player.isDisposed())
		{
			float p = 0;
			// Target ratio: 0 to 1 as the player's x runs from 0 to levelEndPos.x, or the fraction
			// of health the boss has lost.
			if (boss == null)
				p = player.getX() / levelEndPos.x;
			else
				p = 1f - boss.getHealthRatio();
			
			// Moves 1% of the remaining gap each update, e.g. from 0 toward a target of 0.5 the
			// first step gives 0.005, so the meter eases rather than jumps.
			progress += 0.01f * (p - progress);
			
			// Once finished, progress is pinned at 1 whatever the target.
			if (finished) progress = 1f;
			if (progress > 1) progress = 1;
			if (progress < 0) progress = 0;
		}
		else
		{
			//states CINEMATIC_PLAYING and MAIN_MENU (the latter only after the game was won)
			if (game.getCurrentStateID() == Game.CINEMATIC_PLAYING || (game.getCurrentStateID() == Game.MAIN_MENU && MainMenu.won))
				progress = 1f;
		}
		
		//update background
		float p = getProgress();
		Color fogColor2 = new Color(0, 128, 0), bgColor2 = new Color(0, 128, 32);
		// Blending by progress squared delays the colour shift: at progress 0.5 the colours are
		// only a quarter of the way to the green targets.
		MathHelper.interpolateColor(bgColor, baseBgColor, bgColor2, p * p);
		MathHelper.interpolateColor(fogColor, baseFogColor, fogColor2, p * p);
	}

	public void render(GameContainer gc, StateBasedGame game, Graphics gfx)
	{
		renderBackground(gfx);
		renderFog(gfx);
		
		//draw entities
		Rectangle bounds = new Rectangle();
		// Components with draw order 1 are held back and drawn after all others, so they appear on
		// top.
		ArrayList<GameComponent> secondPassCmps = new ArrayList<GameComponent>();
		Collection<GameComponent> cmps = entities.asCollection();
		for (GameComponent cmp : cmps)
		{
			if (!cmp.isVisible()) continue;
			
			if (cmp.getDrawOrder() == 1)
			{
				secondPassCmps.add(cmp);
				continue;
			}
			
			// One scratch rectangle is refilled by each component before its on-screen test.
			cmp.getRenderBounds(bounds);
			if (viewRef.getBounds().intersects(bounds)) cmp.render(gc, game, gfx); //draw if onscreen
		}
		for (GameComponent cmp : secondPassCmps)
		{
			if (!cmp.isVisible()) continue;
			cmp.getRenderBounds(bounds);
			if (viewRef.getBounds().intersects(bounds)) cmp.render(gc, game, gfx); //draw if onscreen
		}

		//draw particles
		cmps = effects.asCollection();
		// Effects are drawn last, above both entity passes.
		for (GameComponent cmp : cmps)
		{
			if (!cmp.isVisible()) continue;
			cmp.getRenderBounds(bounds);
			if (viewRef.getBounds().intersects(bounds)) cmp.render(gc, game, gfx); //draw if onscreen
		}
	}
	
	private void renderBackground(Graphics gfx)
	{
		// The background scrolls at half the camera speed for parallax and is blended additively,
		// with normal mode restored afterwards.
		final float off = -viewRef.getBounds().left() * 0.5f;
		gfx.setDrawMode(Graphics.MODE_ADD);
		renderHLayer(gfx, viewRef, background, off, bgColor, 160, 80);
		gfx.setDrawMode(Graphics.MODE_NORMAL);
	}
	
	private void renderFog(Graphics gfx)
	{
		// Fog scrolls at 1.5 times the camera speed and also shifts by 4 units per second as the
		// countdown runs, so it moves even when the camera is still.
		final float off = -viewRef.getBounds().left() * 1.5f - 4f * getTimeSeconds();
		renderHLayer(gfx, viewRef, fog, off, fogColor, 320, 80);
	}
	
	/**
	 * Draws img twice side by side, each w by h units, so the pair covers 2w starting up to w left
	 * of the view's left edge. For off = 200 and w = 160 the offset reduces to 40 and beginX
	 * becomes left - 120, so the copies span left - 120 to left + 200.
	 */
	private static void renderHLayer(Graphics gfx, View view, Image img, float off, Color clr, int w, int h)
	{
		float beginX = view.getBounds().left();
		
		beginX += MathHelper.fmod(off, w) - w; //translate given offset in range [0, w[, then make it appear from outside the view bounds so it loops (no pop fx)
		//also make sure background is looped (2nd image)
		gfx.pushTransform();
		// Anti-aliasing is switched off only for these two draws and set back to true afterwards,
		// whatever it was before.
		gfx.setAntiAlias(false);
		gfx.drawImage(img, beginX, 0, beginX + w, h, 0, 0, img.getWidth(), img.getHeight(), clr); //left half
		// Translating instead of adding w keeps both draw calls identical; the push/pop pair keeps
		// the shift from reaching later drawing.
		gfx.translate(w, 0); //gotta do an offset!
		gfx.drawImage(img, beginX, 0, beginX + w, h, 0, 0, img.getWidth(), img.getHeight(), clr); //right half
		gfx.setAntiAlias(true);
		gfx.popTransform();
	}
	
	private void updateFancyParticles(View view)
	{
		// Roughly every other unpaused update spawns one orange particle at a random point inside
		// the current view.
		if (Math.random() < 0.5)
		{
			Particle p = new Particle(MathHelper.randFloat(view.getBounds().left(), view.getBounds().right()), MathHelper.randFloat(view.getBounds().top(), view.getBounds().bottom()));
			p.setColor(1f, 0.5f, 0);
			spawn(p);
		}
	}
	
	public Virus respawnPlayer()
	{
		// Spawns at x 10 and half the level height; the previous player reference is replaced but
		// not disposed or removed here.
		player = new Virus(this, 10f, 40f);
		spawn(player);
		Sounds.start.play();
		
		return player;
	}
	
	//#### EXTERNAL QUERY METHODS ####//
	
	public boolean isBlockAt(float x, float y)
	{
		// The 40-unit half-size box is only the broad phase: any block containing the point
		// overlaps it, and Block.contains makes the exact test.
		final float halfWidth = 40, halfHeight = 40;
		
		ArrayList<Entity> entities = getEntitiesInCenteredRect(x, y, halfWidth, halfHeight);
		
		for (Entity e : entities)
		{
			if (Block.class.isInstance(e))
			{
				Block b = (Block)e;
				if (b.contains(x, y)) return true;
			}
		}
		
		return false;
	}
	
	//#### INTERNAL QUERY METHODS ####//
	
	//convenience method. returns the entity with the given target ID
	public Entity getEntity(int targetID) { return (Entity)entities.get(targetID); }
	
	//find all entities that touch given point
	public ArrayList<Entity> getEntities(float x, float y) { return getEntities(x, y, -1); }
	/**
	 * Linear scan over every entity's render bounds. lim caps the result size; -1 (the default) or
	 * 0 never equals a size after an add, so both mean no limit.
	 */
	public ArrayList<Entity> getEntities(float x, float y, int lim)
	{
		//for now iterates over all entities
		//find all entities that touch (x, y)
		Rectangle bounds = new Rectangle();
		Collection<GameComponent> cmps = entities.asCollection();
		ArrayList<Entity> list = new ArrayList<Entity>();
		
		for (GameComponent cmp : cmps)
		{
			cmp.getRenderBounds(bounds);
			if (bounds.contains(x, y)) //found an entity
			{
				list.add((Entity)cmp);
				if (list.size() == lim) break; //number limit reached
			}
		}
		
		return list;
	}
	
	/**
	 * Results come from jbox2d's broad phase: fixtures whose boxes overlap the area, not exact
	 * shapes, and one entry per fixture, so an entity with several fixtures can appear more than
	 * once.
	 */
	public ArrayList<Entity> getEntitiesInCenteredRect(float x, float y, float hw, float hh)
	{
		AABB aabb = new AABB(new Vec2(x - hw, y - hh), new Vec2(x + hw, y + hh));
		EntitiesInAreaQuery callback = new EntitiesInAreaQuery();
		physics.queryAABB(callback, aabb);
		
		return callback.list;
	}
	
	//stores an ArrayList of entities that were found from a physics-world query about an AABB rectangle area
	private class EntitiesInAreaQuery implements QueryCallback
	{
		public ArrayList<Entity> list;

		public EntitiesInAreaQuery() { list = new ArrayList<Entity>(); }
		
		public boolean reportFixture(Fixture fixture)
		{
			list.add((Entity)fixture.getUserData());
			// Returning true asks the world to keep reporting until every overlapping fixture has
			// been seen.
			return true;
		}
	}
	
	//handle collision events
	private class LevelContactListener implements ContactListener
	{
		/**
		 * Events reach entities only when both fixtures carry ICollidable user data; each side is
		 * told about the other, and both impulse arguments are always 0.
		 */
		private void contact(Contact contact, boolean begin)
		{
			Fixture f1 = contact.getFixtureA(), f2 = contact.getFixtureB();
			Object obj1 = f1.getUserData(), obj2 = f2.getUserData();
			
			if (!ICollidable.class.isInstance(obj1) || !ICollidable.class.isInstance(obj2))
				return;
			
			ICollidable e1 = (ICollidable)obj1, e2 = (ICollidable)obj2;
			
			if (begin)
			{
				e1.onContactBegin((Entity)obj2, 0f, 0f);
				e2.onContactBegin((Entity)obj1, 0f, 0f);
			}
			else
			{
				e1.onContactEnd((Entity)obj2, 0f, 0f);
				e2.onContactEnd((Entity)obj1, 0f, 0f);
			}
		}
		
		public void beginContact(Contact contact) { contact(contact, true); }
		public void endContact(Contact contact) { contact(contact, false); }

		public void postSolve(Contact contact, ContactImpulse impulse) { }

		/**
		 * jbox2d re-enables each contact before calling preSolve, so Items are disabled here on
		 * every step to stay non-blocking while begin and end events still fire.
		 */
		public void preSolve(Contact contact, Manifold oldManifold)
		{
			Object obj1 = contact.getFixtureA().getUserData();
			Object obj2 = contact.getFixtureB().getUserData();
			if (Item.class.isInstance(obj1) || Item.class.isInstance(obj2))
				contact.setEnabled(false); //items never physically block anything
		}
	}
	
	//#### I/O METHODS ####//
	
	//Save methods
	
	public void saveToFile(String file) throws FileNotFoundException, IOException
	{
		// Keeps the saved definition as defData, so a later reload() returns the level to this
		// saved state.
		defData = makeDef();
		XMLTools.encodeToFile(defData, file);
	}
	
	public LevelDef makeDef()
	{
		LevelDef levelDef = new LevelDef(this.getMetadata());
		Collection<GameComponent> cmps = entities.asCollection();
		
		for (GameComponent cmp : cmps)
		{
			// Entities whose getDef returns null are left out of the saved level.
			EntityDef entityDef = ((Entity)cmp).getDef();
			if (entityDef == null) continue;
			
			levelDef.addEntityDef(entityDef);
		}
		
		return levelDef;
	}
	
	/**
	 * Replaces the stored definition and rebuilds the level from it.
	 */
	public void reload(LevelDef def)
	{
		defData = def;
		reload();
	}
	
	public void reload()
	{
		// Order matters: clear first, then copy the metadata, spawn the definition's entities, and
		// build the timer only after the metadata so it uses the loaded base time.
		if (defData != null)
		{
			clear();
			
			metadata = new LevelMeta(defData.metadata);
			defData.populateLevel(this);
			time = new LevelTime(metadata.getBaseTime());
		}
		else Log.warn("Level can't be reloaded. Must be saved or opened from a file first.");

	}
	
	//Load methods
	
	public void loadFromFile(String file) throws FileNotFoundException, IOException
	{
		// If decoding throws, the exception propagates before reload(), and the previous
		// definition and entities stay as they were.
		defData = (LevelDef)XMLTools.decodeFromFile(file);
		reload();
	}
	
	//#### OTHER ####//
	
	public Color getBackgroundColor() { return bgColor; }
	
	public void setListener(ILevelListener l) { this.levelListener = l; }
	
	/**
	 * Tutorial messages are dropped silently when no listener is set.
	 */
	public void riseTutorialMessage(int ID)
	{
		if (this.levelListener != null)
			this.levelListener.onTutorialMessage(ID);
	}
	
	public void checkTutorialMessage(int ID)
	{
		if (this.levelListener != null)
			this.levelListener.checkTutorialMessage(ID);
	}
}
