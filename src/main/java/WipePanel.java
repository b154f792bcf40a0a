/*
 * Paints a color gradient in bands that step from fromColor toward toColor. Constructors apply the
 * defaults first and then override direction and style; the setters change speed and colors before
 * painting. Each paint call makes an offscreen image the size of the panel, fills it band by band,
 * and copies it to the screen with one drawImage call.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public final class WipePanel extends Panel {
  int width;
  int height;
  int steps;
  /**
   * Fixed at 10 by initDefaults. The strip is split into about this many bands, and the size of
   * each color step grows with i / divisor.
   */
  int divisor;
  /**
   * Larger values make each color step smaller, because the remaining distance to the target color
   * is divided by speed.
   */
  int speed;
  float stepPixels;
  int direction;
  int style;

  Image buffer;
  Graphics bufferGraphics;

  Color fromColor;
  Color toColor; 
  
  public final static int NORTH = 1;
  public final static int SOUTH = 2;
  public final static int WEST = 3;
  public final static int EAST = 4;

  public final static int SIMPLE = 1;
  public final static int FADE = 2;
  public final static int WEDGE = 3;
  public final static int TRIANGLE = 4;
  public final static int FUNNEL = 6;
  
  public WipePanel(EasyAlbum catalog) {
	  initDefaults();
  }
  
  public WipePanel(EasyAlbum catalog, int direction) {
	  initDefaults();

    this.direction = direction;
  }

  public WipePanel(EasyAlbum catalog, int direction, int style) {
	  initDefaults();

    this.direction = direction;
    this.style = style;
  }
  
  /**
   * Every constructor calls this first, so any direction or style passed in must be assigned
   * afterwards, or it would be reset.
   */
  private void initDefaults() {
    width=0; height=0; divisor=10; speed=1;
    
    fromColor = Color.white; toColor = Color.black;
    style = SIMPLE; direction = NORTH;
  }
  
  public final void setSpeed(int s) {
    speed = s;
  }

  public final void setFromColor(Color c) {
    fromColor = c;
  }

  public final void setToColor(Color c) {
    toColor = c;
  }
  
  @Override
public final void paint(Graphics g) {
    int r = fromColor.getRed(), grn = fromColor.getGreen(), b = fromColor.getBlue();
    int tr = toColor.getRed(), tg = toColor.getGreen(), tb = toColor.getBlue();
    
    if(fromColor != null) {
      width = getSize().width;
      height = getSize().height;

      // Bands advance down the height for NORTH and SOUTH, and across the width otherwise.
      steps = (direction == NORTH || direction == SOUTH) ? height : width;

      buffer = createImage(width,height);
      bufferGraphics = buffer.getGraphics();
      
      bufferGraphics.setColor(fromColor);

      // Integer division, widened to float
      stepPixels = steps / divisor;
      // For example, a 25-pixel-high NORTH strip gives 25 / 10 = 2 pixels per band. A strip under
      // 10 pixels gives 0, which is raised to 1 here so the loop still advances.
      if(stepPixels < 1) stepPixels = 1F;

      for(int i = 0; i < steps; i += (int)stepPixels) {
        // Each channel changes from its previous value, so the steps build on each other. With red
        // 200, target 0 and speed 5, the bands at i = 0, 2 and 4 give 200, then 200 - 40*2/10 =
        // 192, then 192 - 38*4/10 = 177.
        r=r-((r-tr)/speed)*i/divisor;
        grn=grn-((grn-tg)/speed)*i/divisor;
        b=b-((b-tb)/speed)*i/divisor;

        bufferGraphics.setColor(new Color(r,grn,b));

        // Only NORTH and SOUTH use style; WEST and EAST always draw plain vertical bands.
        if(direction == NORTH) {
          if(style == SIMPLE) {
            bufferGraphics.fillRect(0, i, width, (int)stepPixels);
          } else if(style == FADE) {
            // Besides the horizontal band, FADE, TRIANGLE and WEDGE also paint vertical strips:
            // one from the left at x = i and one measured from the right edge, both running
            // downward.
            bufferGraphics.fillRect(i, i, width-(int)(i * stepPixels*2), (int)stepPixels);
            
            bufferGraphics.fillRect(i, i, (int)stepPixels, height);
            bufferGraphics.fillRect(width - (int)((i+1) * stepPixels), i,(int)stepPixels, height);
          } else if(style == TRIANGLE) {
            bufferGraphics.fillRect(i, i, width-(int)(i * stepPixels), (int)stepPixels);
            
            bufferGraphics.fillRect(i, i, (int)stepPixels, height);
            bufferGraphics.fillRect(width - (int)((i+1) * stepPixels), i,(int)stepPixels, height);
          } else if(style == WEDGE) {
            bufferGraphics.fillRect(0, i, width-(int)(i * stepPixels), (int)stepPixels);
            
            bufferGraphics.fillRect(i, i, (int)stepPixels, height);
            bufferGraphics.fillRect(width - (int)((i+1) * stepPixels), i,(int)stepPixels, height);
          } else if(style == FUNNEL) {
            bufferGraphics.fillRect(i, 0, (int)stepPixels, height);
                        
            bufferGraphics.fillRect(width - (int)((i+1) * stepPixels), 0,(int)stepPixels, height);
          }

        } else if(direction == SOUTH) {
          if(style == SIMPLE) {
            // SOUTH mirrors NORTH, placing bands from the bottom edge upward.
            bufferGraphics.fillRect(0, height - (int)((i+1) * stepPixels), width, (int)stepPixels);
          } else if(style == FADE) {
            bufferGraphics.fillRect(i, height - (int)((i+1) * stepPixels), width-(int)(i * stepPixels*2), (int)stepPixels);
            
            bufferGraphics.fillRect(i, 0, (int)stepPixels, height - (int)((i+1) * stepPixels));

            bufferGraphics.fillRect(width - (int)((i+1) * stepPixels), 0,(int)stepPixels, height - (int)((i+1) * stepPixels));
          } else if(style == TRIANGLE) {
            bufferGraphics.fillRect(i, height - (int)((i+1) * stepPixels), width-(int)(i * stepPixels), (int)stepPixels);
            
            bufferGraphics.fillRect(i, 0, (int)stepPixels, height - (int)((i+1) * stepPixels));

            bufferGraphics.fillRect(width - (int)((i+1) * stepPixels), 0,(int)stepPixels, height - (int)((i+1) * stepPixels));
          } else if(style == WEDGE) {
            bufferGraphics.fillRect(0, height - (int)((i+1) * stepPixels), width-(int)(i * stepPixels), (int)stepPixels);

            bufferGraphics.fillRect(i, 0, (int)stepPixels, height - (int)((i+1) * stepPixels));

            bufferGraphics.fillRect(width - (int)((i+1) * stepPixels), 0,(int)stepPixels, height - (int)((i+1) * stepPixels));
          } else if(style == FUNNEL) {
            bufferGraphics.fillRect(i, 0, (int)stepPixels, height);
                        
            bufferGraphics.fillRect(width - (int)((i+1) * stepPixels), 0,(int)stepPixels, height);
          }
          
        } else if(direction == WEST) {
          bufferGraphics.fillRect(i, 0, (int)stepPixels, height);

        } else if(direction == EAST) {
          // EAST places its bands measured from the right edge.
          bufferGraphics.fillRect(width - (int)((i+1) * stepPixels), 0,(int)stepPixels, height);
        }
      }

      // The finished buffer reaches the screen in one call, so the bands are not drawn to the
      // screen one at a time. The buffer's graphics are then released, and the next paint builds a
      // new buffer.
      g.drawImage(buffer, 0, 0, this);
      bufferGraphics.dispose();
    }
  }
}
