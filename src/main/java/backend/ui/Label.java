package backend.ui;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

/**
 * Shows a text or an image at its top-left corner. A text label built without a size sizes
 * itself to its text (widest line × number of lines) in its font, or the theme font if it has
 * none. An image label takes the image size.
 */
public class Label extends BasicWidget
{
	private String text;
	private Image image;
	private Font font;
	private Color textColor = new Color(Color.white);
	private boolean textWrap;
	private boolean autoSize;
	
	public Label(Widget parent, String text)
	{
		this(parent, 0, 0, text);
	}
	
	public Label(Widget parent, int x, int y, String text)
	{
		super(parent, x, y, 0, 0);
		this.text = text;
		autoSize = true;
		updateSize();
	}
	
	/**
	 * Label with a fixed box; setTextWrap(true) wraps the text to its width.
	 */
	public Label(Widget parent, int x, int y, int width, int height, String text)
	{
		super(parent, x, y, width, height);
		this.text = text;
	}
	
	public Label(Widget parent, Image image)
	{
		this(parent, 0, 0, image);
	}
	
	public Label(Widget parent, int x, int y, Image image)
	{
		super(parent, x, y, image.getWidth(), image.getHeight());
		this.image = image;
	}
	
	public void setText(String text)
	{
		this.text = text;
		updateSize();
	}
	
	public void setFont(Font font)
	{
		this.font = font;
		updateSize();
	}
	
	/**
	 * Copies the colour, so the label can change its own colour in place.
	 */
	public void setTextColor(Color color)
	{
		textColor = new Color(color);
	}
	
	/**
	 * The colour used for drawing; changes to it show on the next render.
	 */
	public Color getTextColor()
	{
		return textColor;
	}
	
	public void setTextWrap(boolean wrap)
	{
		textWrap = wrap;
	}
	
	/**
	 * Measures the text again; labels with a fixed box or an image keep their size.
	 */
	public void updateSize()
	{
		if(!autoSize)
			return;
		
		Font f = getEffectiveFont();
		int w = 0;
		ArrayList<String> lines = getLines(f);
		for(String line : lines)
			w = Math.max(w, f.getWidth(line));
		setSize(w, lines.size() * f.getLineHeight());
	}
	
	@Override
	public void render(GameContainer gc, Graphics gfx)
	{
		int x = getAbsoluteX();
		int y = getAbsoluteY();
		
		if(image != null)
		{
			gfx.drawImage(image, x, y);
			return;
		}
		
		Font f = getEffectiveFont();
		for(String line : getLines(f))
		{
			f.drawString(x, y, line, textColor);
			y += f.getLineHeight();
		}
	}
	
	private Font getEffectiveFont()
	{
		if(font != null)
			return font;
		return UIRenderer.getTheme().getFont();
	}
	
	/**
	 * Splits the text at '\n' and, when wrapping, between words so each line fits the width.
	 */
	private ArrayList<String> getLines(Font f)
	{
		ArrayList<String> lines = new ArrayList<String>();
		for(String paragraph : text.split("\n"))
		{
			if(!textWrap)
			{
				lines.add(paragraph);
				continue;
			}
			
			String line = "";
			for(String word : paragraph.split(" "))
			{
				String longer = line.isEmpty() ? word : line + " " + word;
				// A word wider than the label stays alone on its line.
				if(!line.isEmpty() && f.getWidth(longer) > getWidth())
				{
					lines.add(line);
					line = word;
				}
				else
				{
					line = longer;
				}
			}
			lines.add(line);
		}
		return lines;
	}
}
