/*
 * Menu entry drawn as a rounded box with centred text, whose colour arrays are indexed 1 when
 * selected and 0 otherwise; a VMenu drives its selected and pressed states.
 */
package shooter.ui.old;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

import shooter.content.Sounds;

public class MenuButton extends Widget
{
	private static final int ROUNDING = 24;
	private static final float DEFAULT_WIDTH = 500;
	private static final float DEFAULT_HEIGHT = 64;
	private static final Color[] borderColor = new Color[] {
			new Color(0, 0, 0, 0), new Color(255, 255, 0)};
	private static final Color[] bgColor = new Color[] {
			new Color(32, 32, 0, 128), new Color(64, 64, 0, 128)};
	private static final Color[] textColor = new Color[] {
			new Color(255, 255, 255, 192), new Color(255, 255, 255)};

	private boolean selected;
	private String text;
	private IActionCallback callback;
	private boolean pressed;
	/**
	 * Drawing size used by render, kept apart from the inherited bounds.
	 */
	private float width;
	private float height;

	public MenuButton(VMenu menu, String text)
	{
		super(menu, 0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT);

		this.text = text;
		this.width = DEFAULT_WIDTH;
		this.height = DEFAULT_HEIGHT;
	}

	public void setSelected(boolean select)
	{
		// The sound plays only on an unselected-to-selected change, so repeated true calls stay
		// silent.
		if (select && !selected)
		{
			Sounds.select.play();
		}
		
		selected = select;
	}

	@Override
	public void render(Graphics gfx, GameContainer gc)
	{
		// The fill is additive with anti-aliasing off; both settings are restored before the
		// border is drawn.
		gfx.setDrawMode(Graphics.MODE_ADD);
		boolean wasAntiAlias = gfx.isAntiAlias();
		gfx.setAntiAlias(false);
		gfx.setColor(bgColor[selected ? 1 : 0]);
		gfx.setLineWidth(3);
		gfx.fillRoundRect(0, 0, width, height, ROUNDING);
		gfx.setAntiAlias(wasAntiAlias);
		gfx.setDrawMode(Graphics.MODE_NORMAL);
		gfx.setColor(borderColor[selected ? 1 : 0]);
		gfx.setLineWidth(3);
		gfx.drawRoundRect(0, 0, width, height, ROUNDING);
		
		// Centres the label: 100 pixels of text on a 500-wide button starts at x 200.
		float textX = 0.5f * (width - gfx.getFont().getWidth(text));
		gfx.setColor(textColor[selected ? 1 : 0]);
		gfx.drawString(text, textX, 8);
	}

	public void setActionCallback(IActionCallback callback)
	{
		this.callback = callback;
	}

	public void setPressed(boolean press)
	{
		// Fires only on an unpressed-to-pressed change, so it fires again only after
		// setPressed(false).
		if (!pressed && press && callback != null)
		{
			callback.actionPerformed(this);
		}

		pressed = press;
	}
	
	public boolean isPressed()
	{
		return pressed;
	}
}
