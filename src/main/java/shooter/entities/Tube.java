package shooter.entities;

import backend.LinePlotter;
import backend.MathHelper;
import backend.geom.Rectangle;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.StateBasedGame;

import shooter.Level;
import shooter.Path;

/** Tuyau dans lequel circulent des petites sphères
 **/
public class Tube extends BodylessStaticEntity {
    private static final float BALL_SPEED = 50.0f;		// vitesse de déplacement des billes dans le tuyau

    private static final Color color = new Color (128, 0, 0);

    private Path path;
    private float length;
    private Rectangle bounds;

    private float pumpEffect;				// quand >0, effet visuel de pompage (il s'agit d'un compteur décroissant)

    /** Liste triée croissante des billes dans le tuyau (sous la forme de leur distance parcourue dans le tuyau).
     *  La dernière bille est donc toujours la plus proche de la sortie.
     **/
    private ArrayList<Ball> balls;

    /**
     * Points must be non-empty, because the bounds start at the first one. getExitAngle also needs
     * at least two.
     */
    public Tube (Level level, ArrayList<Vector2f> points) {
	super (level, 0, 0);
	this.path = new Path (points);
	this.balls = new ArrayList<Ball> ();
	this.length = path.getLength ();
	this.bounds = new Rectangle ();
	// Bounds start as a zero-size box on the first point and grow to cover every point. They are
	// used for rendering and getBodyLength.
	this.bounds.setOriginAndSize (points.get (0).x, points.get (0).y, 0, 0);
	for (Vector2f p: points)
	    this.bounds.expandFromPoint (p);
    }

    @Override public int getDrawOrder () {
	return 1;
    }

    public Vector2f getExitPos () {
	return this.path.getLastPoint ();
    }

    /** Retourne l'angle en radians de la sortie du tuyau
     **/
    public float getExitAngle () {
	// The angle is that of the last segment, from the second-to-last point to the last. getTheta
	// is in degrees, hence the conversion.
	Vector2f p1 = this.path.getPoint (this.path.getPointCount ()-2);
	Vector2f p2 = this.path.getPoint (this.path.getPointCount ()-1);
	p2.sub (p1);
	return MathHelper.deg2rad ((float) p2.getTheta ());
    }

    public ArrayList<Vector2f> getPointsAsList () {
	return this.path.getPointsAsList ();
    }

    protected Path getPath () {
	return this.path;
    }

    @Override public void getRenderBounds (Rectangle bounds) {
	bounds.set (this.bounds);
    }
    @Override public void onContactBegin (Entity e, float nx, float ny) {
	;
    }
    @Override public void onContactEnd (Entity e, float nx, float ny) {
	;
    }

    @Override public float getBodyLength () {
	return this.bounds.getLength ();
    }

    @Override public void update (GameContainer container, StateBasedGame game, int delta) {
	super.update (container, game, delta);

	// déplacer les billes
	ArrayList<Ball> endedBalls = new ArrayList<Ball> ();
	for (Ball b: this.balls) {
	    // Delta is in milliseconds. At 50 units per second, a 20 ms frame moves a ball 1 unit, so
	    // a tube 100 long takes 2 seconds to cross.
	    b.distanceCrossed += BALL_SPEED * (delta / 1000.0f);
	    if (b.distanceCrossed >= this.length) {
		// si la bille est à la fin du tuyau
		endedBalls.add (b);
	    }
	}
	// Finished balls are removed after the loop. Removing inside the for-each would throw
	// ConcurrentModificationException.
	this.balls.removeAll (endedBalls);

	// si plus de bille, en relancer une
	if (this.balls.isEmpty ())
	    onBallEnd ();

	// mettre à jour le compteur d'effet de pompage
	if (this.pumpEffect > 0) {
	    // Falling by delta/400 per frame, the pump effect goes from 1 to 0 in 400 ms.
	    this.pumpEffect -= delta / 400.0f;
	    if (this.pumpEffect < 0)
		this.pumpEffect = 0;
	}
    }

    /**
     * Overridable hook. The default starts a new ball, so after each update the tube holds at
     * least one ball.
     */
    protected void onBallEnd () {
	// cet événement est appelé quand le tuyau n'a plus de bille
	startBall ();
    }

    public void startBall () {
	this.balls.add (new Ball ());
    }

    @Override protected void renderEntity (GameContainer container, StateBasedGame game, Graphics g) {

	// The pump restarts at 1 every 40 level updates. It only happens if rendering runs on that
	// update.
	if (getLevel ().getUpdates () % 40 == 0)
	    this.pumpEffect = 1;
	
	// Line width goes from 12 at full pump down to 6 when the effect is 0.
	float thick = 6.0f + 6.0f * this.pumpEffect;
	g.setLineWidth (thick);

	g.setColor (color);

	LinePlotter plotter = new LinePlotter ();
	for (int i = 0; i < this.path.getPointCount (); i++)
	    plotter.plot (g, this.path.getX (i), this.path.getY (i));

	for (Ball b: this.balls) {
	    // Balls at or past the length were removed in update, so the fraction stays in [0, 1).
	    Vector2f p = this.path.getPointInterpolated (b.distanceCrossed / this.length);
	    g.fillOval (p.x - 1, p.y - 1, 2, 2);
	}

    }

    private class Ball {
	/** Distance parcourue dans le tuyau depuis l'entrée
	 **/
	public float distanceCrossed;
    }
}
