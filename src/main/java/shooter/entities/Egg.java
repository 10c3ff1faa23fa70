/*
 * A container that later spawns another entity described by an EntityDef. The constructor sets a
 * countdown with random jitter and a damped circular body. Each update opens the egg when the
 * countdown reports completion or a contact was flagged. open disposes the egg and spawns the
 * definition at its current position, carrying over the spawner ID.
 */
package shooter.entities;

import backend.Counter;
import backend.MathHelper;

import org.jbox2d.dynamics.Body;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Collisions;
import shooter.EntityDef;
import shooter.Level;
import shooter.content.Sounds;

/**
 * Container for an entity. Opens after delay or contact.
 */
public class Egg extends Entity {
	public final static float RADIUS = 0.5f;
	
	private Counter openDelay;
	private EntityDef spawnDef;
	private boolean contact;
	
	public Egg(Level level, float x, float y, EntityDef spawnDef) {
		// Default open delay of 600, before jitter.
		this(level, x, y, spawnDef, 600);
	}
	
	/**
	 * Opportunity to grab loot upon collision
	 * @param level
	 * @param x
	 * @param y
	 * @param spawnDef EntityDef used to spawn when opening
	 * @param openDelayTime 
	 */
	public Egg(Level level, float x, float y, EntityDef spawnDef, int openDelayTime) {
		super(level, x, y);
		
		this.spawnDef = spawnDef;
		
		// Adds MathHelper.randS of a tenth of the delay; for 600 that is randS(60), truncated to
		// int.
		openDelay = new Counter(openDelayTime + (int)MathHelper.randS(0.1f * openDelayTime));
		
		Body body = createCircularBody(x, y, RADIUS, Collisions.CAT_SHOT);
		body.setLinearDamping(0.5f);
		setBody(body);
	}
	
	public void setSpawnDef(EntityDef def) {
		spawnDef = def;
	}
	
	@Override
	public void onContactBegin(Entity other, float x, float y) {
		// Contacts in the first 250 ms of life are ignored, so touching something right after
		// spawning does not open the egg.
		if(getLifeTime() > 250) {
			contact = true;
		}
	}

	@Override
	public void onContactEnd(Entity other, float x, float y) {}

	@Override
	public float getBodyLength() {
		return 2f * RADIUS;
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame game, int delta) {
		super.update(gc, game, delta);

		if(openDelay.update(delta) || contact) {
			open();
		}
	}
	
	/**
	 * Spawn the contained entity
	 */
	protected void open() {
		// Makes the open happen once even if both triggers fire or update runs again after
		// disposal.
		if(isDisposed()) return;

		dispose();
		
		// With no definition, or once the level is finished, the egg is still disposed but nothing
		// spawns.
		if(spawnDef != null && !getLevel().isFinished()) {
			// Overwrites the position on the shared definition object, which is then reused to
			// build the instance.
			spawnDef.x = getX();
			spawnDef.y = getY();
			Entity spawned = spawnDef.createInstance(getLevel());
			spawned.setSpawnerID(getSpawnerID());
			getLevel().spawn(spawned);
			Sounds.pop.play(1f, 0.25f);
		}
	}

	@Override
	protected void renderEntity(GameContainer gc, StateBasedGame game, Graphics gfx) {
		gfx.pushTransform();
		gfx.rotate(0, 0, getBodyAngle());
		gfx.setColor(Color.orange);
		// An ellipse 1.0 wide and 0.75 tall, turned with the body angle.
		gfx.fillOval(-RADIUS, -0.750f * RADIUS, 2f * RADIUS, 1.5f * RADIUS);
		gfx.popTransform();
	}
}
