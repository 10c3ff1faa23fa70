/*
 * Vertical list of MenuButtons centred on screen; arrow and letter keys move the single selected
 * entry, and confirm keys press it, which fires its callback.
 */
package shooter.ui.old;

import java.util.ArrayList;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;

public class VMenu extends Widget
{
	private static final float SPACING = 8f;
	
	private ArrayList<MenuButton> buttons = new ArrayList<>();
	private int selectedButton;
	/**
	 * Stack size: width is the widest button, and height sums each button's height plus SPACING;
	 * render centres by these, not by the inherited bounds.
	 */
	private float width;
	private float height;
		
	public VMenu()
	{
		super(null, 0, 0, 0, 0);
	}

	public VMenu(Gui gui)
	{
		super(gui, 0, 0, 0, 0);
	}
	
	public void addButton(MenuButton btn)
	{
		// The first button added starts selected, matching selectedButton's default of 0.
		if (buttons.isEmpty())
		{
			btn.setSelected(true);
		}
		
		buttons.add(btn);
		
		if (width < btn.getWidth())
		{
			width = btn.getWidth();
		}
		
		height += btn.getHeight() + SPACING;
	}

	@Override
	public void render(Graphics gfx, GameContainer gc)
	{
		gfx.pushTransform();
		// Centres the stack: three 64-high buttons give a height of 216, so on a 600-high screen y
		// is 192.
		float x = 0.5f * (gc.getWidth() - width);
		float y = 0.5f * (gc.getHeight() - height);
		gfx.translate(x, y);
		
		for (MenuButton btn : buttons)
		{
			gfx.pushTransform();
			gfx.translate(0.5f * (width - btn.getWidth()), 0);
			btn.render(gfx, gc);
			gfx.popTransform();
			gfx.translate(0, btn.getHeight() + SPACING);
		}
		
		gfx.popTransform();
	}

	public void keyPressed(int key, char ch)
	{
		switch (key)
		{
		case Input.KEY_DOWN:
		case Input.KEY_S:
			selectNext();
			break;
		case Input.KEY_UP:
		case Input.KEY_Z:
			selectPrev();
			break;
		case Input.KEY_RETURN:
		case Input.KEY_SPACE:
			enter();
			break;
		}
	}
	
	public void enter()
	{
		// Needs at least one button; with an empty list this throws IndexOutOfBoundsException.
		buttons.get(selectedButton).setPressed(true);
	}
	
	public void unpressButtons()
	{
		buttons.get(selectedButton).setPressed(false);
	}
	
	// Selection wraps around at both ends of the list
	private void setSelectedButton(int index)
	{
		if (buttons.isEmpty())
			return;
		
		buttons.get(selectedButton).setSelected(false);
		if (index < 0)
			index = buttons.size() - 1;
		// With three buttons, selectNext from index 2 asks for 3 and lands on 0.
		if (index >= buttons.size())
			index = 0;
		this.selectedButton = index;
		buttons.get(selectedButton).setSelected(true);
	}
	
	public void selectNext()
	{
		setSelectedButton(selectedButton + 1);
	}
	
	public void selectPrev()
	{
		setSelectedButton(selectedButton - 1);
	}
}
