package shooter;

import backend.ui.Widget;
import backend.ui.WidgetContainer;

import org.newdawn.slick.Color;

import shooter.content.Strings;
import shooter.entities.LivingEntity;
import shooter.entities.organisms.RunCell;
import shooter.ui.AnimatedLabel;

/**
 * Messages du tutoriel, controllables via les evenements du niveau.
 */
public class TutorialMessages implements ILevelListener {	
	// ID des messages
	public static final int TOUCH_TO_INFECT = 0;
	public static final int CLICK_TO_SHOOT = 1;
	public static final int SPACE_TO_EXPLODE = 2;
	public static final int HIT_TO_DAMAGE = 3;
	/**
	 * The IDs index both labels and flags, so each must stay within 0..COUNT-1.
	 */
	public static final int COUNT = 4;
	
	// Etats des flags
	private static final int FLAG_UNCHECKED = 0;
	private static final int FLAG_ACTIVE = 1;
	/**
	 * A message goes UNCHECKED to ACTIVE by rise(), back by down(), or on to CHECKED by check();
	 * only uncheckAll() clears CHECKED.
	 */
	private static final int FLAG_CHECKED = 2;
	
	// Labels
	private AnimatedLabel[] labels;
	// Etat d'activation
	private int[] flags;
	
	// Message courant
	private int flagID;
	
	public TutorialMessages(WidgetContainer parent) {
		labels = new AnimatedLabel[COUNT];
		flags = new int[COUNT];
		
		setLabel(parent, TOUCH_TO_INFECT, Strings.get().touchToInfect);
		setLabel(parent, CLICK_TO_SHOOT, Strings.get().clickToShoot);
		setLabel(parent, SPACE_TO_EXPLODE, Strings.get().spaceToExplode);
		setLabel(parent, HIT_TO_DAMAGE, Strings.get().hitToDamage);
	}
	
	/**
	 * Ajout d'un label.
	 * @param parent container parent
	 * @param id ID du message
	 * @param message texte du message
	 */
	private void setLabel(WidgetContainer parent, int id, String message) {
		// A repeated ID keeps the first label.
		if (labels[id] != null)
			return;
		
		AnimatedLabel label = new AnimatedLabel(parent, 0, 0, message);
		labels[id] = label;
		label.setAlign(Widget.ALIGN_CENTER, Widget.ALIGN_BOTTOM, 0, 128);
		label.setAnimation(new Color(0, 255, 0), new Color(255, 255, 255), 16f);
		label.setVisible(false);
		parent.add(label);
	}

	/** Enleve toutes les checks. */
	public void uncheckAll() {
		for (int i = 0; i < flags.length; i++) {
			flags[i] = FLAG_UNCHECKED;
			labels[i].setVisible(false);
		}
	}
	
	/**
	 * Check un message.
	 * @param ID ID du message
	 */
	public void check(int ID) {
		flags[ID] = FLAG_CHECKED;
		labels[ID].setVisible(false);
	}

	/**
	 * Afficher un message.
	 * @param mid ID message
	 */
	public void rise(int mid) {
		// Only the latest raised message is animated by update(). The state is not checked here,
		// so a level event can show a checked message again.
		flagID = mid;
		flags[flagID] = FLAG_ACTIVE;
		labels[flagID].setVisible(true);
	}
	
	/**
	 * Cacher un message.
	 * @param mid ID message
	 */
	public void down(int mid) {
		// A checked message stays hidden and checked.
		if (flags[mid] != FLAG_CHECKED) {
			labels[mid].setVisible(false);
			flags[mid] = FLAG_UNCHECKED;
		}
	}
	
	/**
	 * Message verifie ?
	 * @param mid ID message
	 * @return oui ou non
	 */
	public boolean isChecked(int mid) {
		if (flags[mid] == FLAG_CHECKED)
			return true;
		return false;
	}
	
	/**
	 * flagID starts at 0, so the first message is the animated one until some rise().
	 */
	public void update(Level level, int delta) {
		// Animation
		if (labels[flagID].isVisible())
			labels[flagID].update(delta);
		
		// Verification des flags
		if (level.player == null || level.player.isDisposed())
			return;
		
		LivingEntity host = level.player.getHost();
		
		// This message has no down branch: once raised it stays visible until checked.
		if (flags[TOUCH_TO_INFECT] == FLAG_UNCHECKED) {
			LivingEntity targetHost = level.player.getNearestInfectable();
			if (targetHost != null)
				rise(TOUCH_TO_INFECT);
		}
		// When several conditions hold in one frame, the last rise() decides which label animates.
		if (flags[CLICK_TO_SHOOT] == FLAG_UNCHECKED) {
			if (host != null && host.hasShootDevice())
				rise(CLICK_TO_SHOOT);
		}
		else if (flags[CLICK_TO_SHOOT] == FLAG_ACTIVE) {
			if (host == null)
				down(CLICK_TO_SHOOT);
		}
		if (flags[SPACE_TO_EXPLODE] == FLAG_UNCHECKED) {
			// Raised only when the value is exactly 1f.
			if (host != null && host.getViralIllness() == 1f)
				rise(SPACE_TO_EXPLODE);
		}
		else if (flags[SPACE_TO_EXPLODE] == FLAG_ACTIVE) {
			if (host == null)
				down(SPACE_TO_EXPLODE);
		}
		if (flags[HIT_TO_DAMAGE] == FLAG_UNCHECKED) {
			if (host != null && RunCell.class.isInstance(host))
				rise(HIT_TO_DAMAGE);
		}
		else if (flags[HIT_TO_DAMAGE] == FLAG_ACTIVE) {
			if (host == null)
				down(HIT_TO_DAMAGE);
		}
	}

	@Override
	public void onTutorialMessage(int ID) {
		rise(ID);
	}
	
	@Override
	public void checkTutorialMessage(int ID) {
		check(ID);
	}
}
