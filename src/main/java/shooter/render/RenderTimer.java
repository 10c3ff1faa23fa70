/*
 * Draws a clock text near the top of the screen from a time in seconds, split into minutes,
 * seconds and two digits taken from the fractional part. The colour changes as time runs low. The
 * pieces are laid out one after another with relative translations inside a pushed transform, so
 * the caller's transform is left unchanged.
 */
package shooter.render;

import backend.MathHelper;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

import shooter.content.Fonts;

public class RenderTimer
{

    public static void draw(GameContainer gc, Graphics gfx, float time)
    {
        // For time = 75.4, s = 75 % 60 = 15 and m = 75 / 60 = 1; the % 100 keeps c to two digits.
        int c = (int)(MathHelper.frac(time) * 100f) % 100;
        int s = ((int)time) % 60;
        int m = ((int)time) / 60;
        
        String mStr = "" + m;
        // Seconds and c are zero-padded to two digits, e.g. 7 becomes "07"; minutes are not
        // padded.
        String sStr = s < 10 ? "0" + s : "" + s;
        String cStr = c < 10 ? "0" + c : "" + c;
        
        // Orange under 10 seconds, yellow under 60, pale green otherwise.
        if(time < 60)
        {
            if(time < 10)
                gfx.setColor(Color.orange);
            else
                gfx.setColor(Color.yellow);
        }
        else
        {
            gfx.setColor(new Color(192, 255, 192));
        }
        
        gfx.setFont(Fonts.global48);
        
        String double_point = " :  ";
        
        int double_point_width = gfx.getFont().getWidth(double_point);
        int number_width = gfx.getFont().getWidth("0");
        
        // Assumes every digit is as wide as "0" and adds one separator width.
        int total_width = number_width*(mStr.length() + sStr.length() + cStr.length()) + double_point_width;
                
        gfx.pushTransform();
        
        // Centred horizontally, shifted 16 pixels left, and placed one line height plus 32 pixels
        // down.
        gfx.translate( (gc.getWidth() - total_width)/2 -16, gfx.getFont().getLineHeight() + 32 );
        
        // Each piece is drawn at the local origin, then the origin moves past it so the next piece
        // starts where this one ends.
        gfx.drawString(mStr, 0, 0);
        gfx.translate(number_width * mStr.length(), 0);
        gfx.drawString(double_point, 0, 0);
        gfx.translate(double_point_width, 0);
        gfx.drawString(sStr, 0, 0);
        gfx.translate(number_width * sStr.length(), 0);
        gfx.drawString(double_point, 0, 0);
        gfx.translate(double_point_width, 0);
        gfx.drawString(cStr, 0, 0);
        gfx.translate(number_width * cStr.length(), 0);
        
        gfx.popTransform();
        
    }

}
