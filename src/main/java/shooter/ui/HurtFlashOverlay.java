/*
 * Full-screen red flash overlay. flash starts a counter of DURATION and update advances it. Until
 * the counter ends, render stretches the hurt sprite over the screen, tinted by the base red
 * scaled by the counter's progress ratio.
 */
package shooter.ui;

import backend.Counter;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

import shooter.content.Sprites;

public class HurtFlashOverlay
{
    private static final int DURATION = 250;
    private static final Color baseColor = new Color(128,0,0);
    
   private Counter counter;
   private Color color;
   
   public HurtFlashOverlay()
   {
       this.color = new Color(baseColor);
   }
   
   public void flash()
   {
       // Each call replaces the counter, so a new hit restarts the flash.
       counter = new Counter(DURATION);
   }
   
   public void update(int delta)
   {
       if(counter != null)
           counter.update(delta);
   }
   
   public void render(Graphics gfx, GameContainer gc)
   {
       // Nothing is drawn before the first flash or after the counter ends.
       if(counter == null || counter.isEnd())
           return;
        
       float ratio = counter.getProgressRatio();
        
       color.r = ratio * baseColor.r;
       color.g = ratio * baseColor.g;
       color.b = ratio * baseColor.b;

       Image image = Sprites.hurtFlash;
       // Additive mode adds the tint to the scene, so a ratio of 0 adds nothing; normal mode is
       // restored afterwards for later draws.
       gfx.setDrawMode(Graphics.MODE_ADD);
       gfx.drawImage(image, 0, 0, gc.getWidth(), gc.getHeight(),
           0, 0, image.getWidth(), image.getHeight(), color);
       gfx.setDrawMode(Graphics.MODE_NORMAL);
   }
}
