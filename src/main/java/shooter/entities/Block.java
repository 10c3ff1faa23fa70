/*
 * Static level geometry. The constructor turns a polygon given relative to origin (x, y) into a
 * static body with one edge fixture per polygon side. getX and getY report the origin plus half
 * the bounding-circle diameter, and renderEntity translates back by the same half, so drawing
 * lands on the origin. contains and getRenderBounds also work from the origin. Motion queries
 * return zero, and acceleration and contacts are ignored. getDef and Def store the origin and
 * points so createInstance passes the same arguments back to the constructor.
 */
package shooter.entities;

import backend.geom.Rectangle;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Cheats;
import shooter.EntityDef;
import shooter.ICollidable;
import shooter.Level;
import shooter.designer.PolygonPoints;

public class Block extends Entity implements ICollidable {
	/**
	 * Replaces the fill color while Cheats.konami is set.
	 */
	private static final Color kFillColor = new Color(255, 0, 255, 128);
	private static final Color kDrawColor = new Color(255, 255, 255, 128);
	
	public static final Color defaultDrawColor = Color.black;
	public static final Color defaultFillColor = new Color(192, 140, 64, 255);
	
	/**
	 * Points are local to originX/originY; the physics edges add the origin to them.
	 */
	private Polygon shape;
	private float originX;
	private float originY;
	private Color drawColor = defaultDrawColor;
	private Color fillColor = defaultFillColor;
	
	/**
	 * Create block
	 * @param level
	 * @param x body origin
	 * @param y body origin
	 * @param poly bounding polygon
	 */
	public Block(Level level, float x, float y, Polygon poly) {
		super(level, x, y);

		shape = poly;
		
		// Create static body
		BodyDef bd = new BodyDef();
		Body body = getLevel().physics.createBody(bd);
		body.setType(BodyType.STATIC);

		// Create physics shape for collisions
		PolygonShape edgeShape = new PolygonShape();

	    // The last point wraps around to the first, so the outline is closed; 3 points give the
	    // edges 0-1, 1-2 and 2-0.
	    for (int i = 0; i < shape.getPointCount(); ++i)
	    {
	    	float[] p1 = shape.getPoint(i);
	    	float[] p2;
	    	if(i < shape.getPointCount() - 1) 
	    		p2 = shape.getPoint(i+1);
	    	else 
	    		p2 = shape.getPoint(0);
	        edgeShape.setAsEdge(new Vec2(p1[0] + x, p1[1] + y), new Vec2(p2[0] + x, p2[1] + y));
			Fixture fixture = body.createFixture(edgeShape, 0.0f);
			fixture.getFilterData().categoryBits = 33;
			// Mask 0xffff lets these fixtures collide with any of the 16 low category bits.
			fixture.getFilterData().maskBits = 0xffff;
			// Entity's raycasts (canSee, BlockRayCast) recognize blocks through this user data.
			fixture.setUserData(this);
	    }
	    setBody(body);
		
		originX = x;
		originY = y;
	}
	
	public void setFillColor(Color clr) {
		// Copies the color, so later changes to the caller's object do not reach this block.
		fillColor = new Color(clr);
	}
	
	public Polygon getPolygon() {
		return shape;
	}

	@Override
	public float getBodyLength() {
		return 2 * shape.getBoundingCircleRadius();
	}
	
	/**
	 * Get rectangle in level that needs redrawing when dirty
	 * @param range
	 */
	@Override
	public void getRenderBounds(Rectangle range) {
		// The rectangle starts at the origin and spans the polygon's size; origin (10, 5) with a 4
		// by 2 polygon gives a 4 by 2 rectangle at (10, 5).
		range.setOriginAndSize(originX, originY, shape.getWidth(), shape.getHeight());
	}

	@Override
	protected void renderEntity(GameContainer gc, StateBasedGame game, Graphics gfx) {
		// Undoes the half-length offset that getX/getY add, so local polygon coordinates start at
		// the origin.
		gfx.translate(-0.5f * getBodyLength(), -0.5f * getBodyLength());
		if(Cheats.konami)
			gfx.setColor(kFillColor);
		else
			gfx.setColor(fillColor);
		// The fill is drawn without antialiasing, which is turned back on for the outline.
		gfx.setAntiAlias(false);
		gfx.fill(shape);
		gfx.setAntiAlias(true);
		if(Cheats.konami)
			gfx.setColor(kDrawColor);
		else
			gfx.setColor(drawColor);
		
		gfx.setColor(getLevel().getBackgroundColor());
		gfx.setLineWidth(4.f);
		gfx.draw(shape);
	}

	/**
	 * Check if world position lies within block
	 * @param x world position
	 * @param y world position
	 * @return
	 */
	public boolean contains(float x, float y) {
		// Converts a world position to polygon-local coordinates; (12, 6) with origin (10, 5)
		// tests (2, 1).
		return shape.contains(x - originX, y - originY);
	}
	
	public float getOriginX() {
		return originX;
	}
	
	public float getOriginY() {
		return originY;
	}

	@Override
	public float getX() {
		// Origin x 10 with a bounding radius of 3 gives a length of 6, so getX returns 13.
		return originX + 0.5f * getBodyLength();
	}
	
	@Override
	public float getY() {
		return originY + 0.5f * getBodyLength();
	}
	
	@Override
	public float getSpeed() {
		return 0;
	}

	@Override
	public float getSpeedAngle() {
		return 0;
	}

	@Override
	public float getVelocityY() {
		return 0f;
	}

	@Override
	public float getVelocityX() {
		return 0f;
	}

	@Override
	public float getLookAngle() {
		return 0;
	}

	@Override
	public float getBodyAngle() {
		return 0;
	}

	@Override
	public void accelerate(float ax, float ay, float dt) {}

	@Override
	public void onContactBegin(Entity other, float x, float y) {}

	@Override
	public void onContactEnd(Entity other, float x, float y) {}

	@Override
	public EntityDef getDef() {
		// Stores the origin, not the centre, because the constructor expects the origin.
		Def d = new Def();
		d.x = getOriginX();
		d.y = getOriginY();
		d.points = new PolygonPoints(shape.getPoints());
		return d;
	}

	public static class Def extends EntityDef {
		public PolygonPoints points;

		@Override
		public Entity createInstance(Level lvl) {
			Polygon poly = new Polygon(points.data);
			return new Block(lvl, x, y, poly);
		}
		
	}
}
