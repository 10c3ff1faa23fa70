package backend.experimental;

import org.newdawn.slick.geom.Vector2f;

/** An entity that can be controlled by a player. */
public interface IPlayerControllable {
	/** Makes the player attack. */
	public void playerAttack(Vector2f target);
	/** Makes the player uses his super ability. */
	public void playerSuperAttack(Vector2f target);
	/** Makes the player uses his extra ability obtained by pressing space. */
	public void playerSpacePower();
}
