/*
 * Paints a stepped colour gradient into an offscreen image and then copies that image onto an AWT
 * panel. The constructors and setters only store settings in fields, and every constructor calls
 * setDefaults before applying its own arguments. paint cuts the panel's height or width into
 * stripes and gives each stripe a colour between startColor and endColor by its offset. It places
 * bars according to direction and pattern. The buffer is kept between paints and rebuilt only when
 * the panel's size changes.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

class GradientPanel extends Panel {
  static final int DIRECTION_TOP_DOWN = 1;
  static final int DIRECTION_BOTTOM_UP = 2;
  static final int DIRECTION_LEFT_RIGHT = 3;
  static final int DIRECTION_RIGHT_LEFT = 4;
  
  static final int PATTERN_PLAIN = 1;
  static final int PATTERN_FRAMED = 2;
  static final int PATTERN_LEFT_OPEN = 3;
  static final int PATTERN_RIGHT_OPEN = 4;
  static final int PATTERN_FRAMED_TAPER = 5;
  static final int PATTERN_EDGES_ONLY = 6;

  /**
   * Holds the size the buffer was created at, so paint can detect a resize. bufferGraphics is a
   * fresh drawing context taken from buffer on each paint.
   */
  Rectangle clipBounds;
  Image buffer;
  Graphics bufferGraphics;
  Color startColor, endColor;
  /**
   * stepCount sets how many stripes the length is cut into; colorSpan divides each channel
   * difference and must not be zero.
   */
  int stepCount, colorSpan;
  int direction, pattern;
  float stripeSize;
  int stripeLength;

  public GradientPanel() {
    setDefaults();
  }

  /**
   * setDefaults runs first, so every setting except direction keeps its default.
   */
  public GradientPanel(int direction) {
    setDefaults();
    this.direction = direction;
  }

  public GradientPanel(int direction, int pattern) {
    setDefaults();
    this.direction = direction;
    this.pattern = pattern;
  }

  public void paint(Graphics g) {

    // With no start colour the method returns without drawing anything.
    if (startColor != null) {
      int startRedComponent = startColor.getRed();
      int startGreenComponent = startColor.getGreen();
      int startBlueComponent = startColor.getBlue();
      int endRedComponent = endColor.getRed();
      int endGreenComponent = endColor.getGreen();
      int endBlueComponent = endColor.getBlue();
      // The buffer is sized from the panel, and made anew when the panel's size changes.
      if (clipBounds == null || !clipBounds.getSize().equals(getSize())) {
        clipBounds = new Rectangle(getSize());
        buffer = this.createImage(clipBounds.width,clipBounds.height);
      }
      bufferGraphics = buffer.getGraphics();
      bufferGraphics.setColor(startColor);
      if ((direction == DIRECTION_TOP_DOWN) || (direction == DIRECTION_BOTTOM_UP)) {
	stripeLength = clipBounds.height;
      }
      else {
	stripeLength = clipBounds.width;
      }
      // The division is done on ints before widening, so a height of 95 with 10 steps gives 9, and
      // the loop then draws 11 stripes at 0, 9 and so on up to 90, the last one running past the
      // edge.
      stripeSize = (stripeLength) / stepCount;
      // A length shorter than stepCount would give zero and the loop would never advance, so
      // stripes are kept at least one pixel wide.
      if (stripeSize < 1) stripeSize = 1;
      for (int i = 0; i < stripeLength; i = i + (int)stripeSize) {
	// Each stripe's colour lies between startColor and endColor as its offset i lies along
	// stripeLength. colorSpan divides the difference before it is scaled, so colorSpan must be
	// nonzero.
	int red = startRedComponent - ((startRedComponent - endRedComponent)/colorSpan * i/stripeLength);
	// Worked example: white to black with colorSpan 1, length 100 and i 50 gives 255 - 255*50/100
	// = 128. With colorSpan 2 it gives 255 - 127*50/100 = 192, so a larger span stops short of
	// endColor. Each channel must stay within 0 to 255 or the Color constructor throws.
	int green = startGreenComponent - ((startGreenComponent - endGreenComponent)/colorSpan * i/stripeLength);
	int blue = startBlueComponent - ((startBlueComponent - endBlueComponent)/colorSpan * i/stripeLength);
	bufferGraphics.setColor(new Color(red, green, blue));
	if (direction == DIRECTION_TOP_DOWN) {
	  if (pattern == PATTERN_PLAIN) {
	    bufferGraphics.fillRect(0, i, clipBounds.width, (int)stripeSize);
	  }
	  else if (pattern == PATTERN_FRAMED) {
	    // Each stripe draws a bar inset by i from both sides, plus a column at each side running
	    // down from row i, so later stripes nest inside earlier ones as frames open at the bottom.
	    bufferGraphics.fillRect(i, i, clipBounds.width-i*2, (int)stripeSize);
	    bufferGraphics.fillRect(i, i, (int)stripeSize, clipBounds.height);
	    bufferGraphics.fillRect(clipBounds.width-i-(int)stripeSize, i, (int)stripeSize, clipBounds.height);
	  }
	  else if (pattern == PATTERN_RIGHT_OPEN) {
	    // Same as framed, except the bar runs on to the right edge.
	    bufferGraphics.fillRect(i, i, clipBounds.width-i, (int)stripeSize);
	    bufferGraphics.fillRect(i, i, (int)stripeSize, clipBounds.height);
	    bufferGraphics.fillRect(clipBounds.width-i-(int)stripeSize, i, (int)stripeSize, clipBounds.height);
	  }
	  else if (pattern == PATTERN_LEFT_OPEN) {
	    // Same as framed, except the bar starts at the left edge.
	    bufferGraphics.fillRect(0, i, clipBounds.width-i, (int)stripeSize);
	    bufferGraphics.fillRect(i, i, (int)stripeSize, clipBounds.height);
	    bufferGraphics.fillRect(clipBounds.width-i-(int)stripeSize, i, (int)stripeSize, clipBounds.height);
	  }
	  else if (pattern == PATTERN_EDGES_ONLY) {
	    // Only the two side columns are drawn, full height, stepping inward from both edges.
	    bufferGraphics.fillRect(i, 0, (int)stripeSize, clipBounds.height);
	    bufferGraphics.fillRect(clipBounds.width-i-(int)stripeSize, 0, (int)stripeSize, clipBounds.height);
	  }
	}
	else if (direction == DIRECTION_BOTTOM_UP) {
	  if (pattern == PATTERN_PLAIN) {
	    // Offsets count up from the bottom edge, so startColor lies at the bottom.
	    bufferGraphics.fillRect(0, clipBounds.height-i-(int)stripeSize, clipBounds.width, (int)stripeSize);
	  }
	  else if (pattern == PATTERN_FRAMED) {
	    bufferGraphics.fillRect(i, clipBounds.height-i-(int)stripeSize, clipBounds.width-i*2, (int)stripeSize);
	    // The side columns run from the top down to the current stripe, mirroring the top-down
	    // frames.
	    bufferGraphics.fillRect(i, 0, (int)stripeSize, clipBounds.height-i-(int)stripeSize);
	    bufferGraphics.fillRect(clipBounds.width-i-(int)stripeSize, 0, (int)stripeSize, clipBounds.height-i-(int)stripeSize);
	  }
	  else if (pattern == PATTERN_RIGHT_OPEN) {
	    bufferGraphics.fillRect(i, clipBounds.height-i-(int)stripeSize, clipBounds.width-i, (int)stripeSize);
	    bufferGraphics.fillRect(i, 0, (int)stripeSize, clipBounds.height-i-(int)stripeSize);
	    bufferGraphics.fillRect(clipBounds.width-i-(int)stripeSize, 0, (int)stripeSize, clipBounds.height-i-(int)stripeSize);
	  }
	  else if (pattern == PATTERN_LEFT_OPEN) {
	    bufferGraphics.fillRect(0, clipBounds.height-i-(int)stripeSize, clipBounds.width-i, (int)stripeSize);
	    bufferGraphics.fillRect(i, 0, (int)stripeSize, clipBounds.height-i-(int)stripeSize);
	    bufferGraphics.fillRect(clipBounds.width-i-(int)stripeSize, 0, (int)stripeSize, clipBounds.height-i-(int)stripeSize);
	  }
	  else if (pattern == PATTERN_EDGES_ONLY) {
	    bufferGraphics.fillRect(i, 0, (int)stripeSize, clipBounds.height);
	    bufferGraphics.fillRect(clipBounds.width-i-(int)stripeSize, 0, (int)stripeSize, clipBounds.height);
	  }
	}
	else if (direction == DIRECTION_LEFT_RIGHT) {
	  // For horizontal directions pattern is not consulted; each stripe is a full-height column.
	  bufferGraphics.fillRect(i, 0, (int)stripeSize, clipBounds.height);
	}
	else if (direction == DIRECTION_RIGHT_LEFT) {
	  bufferGraphics.fillRect(clipBounds.width-i-(int)stripeSize, 0, (int)stripeSize, clipBounds.height);
	}
      }
      // The gradient reaches the panel in a single copy rather than stripe by stripe.
      g.drawImage(buffer,0,0,this);
      bufferGraphics.dispose();
    }
  }

  /**
   * Takes effect on the next paint; zero makes the colour step divide by zero.
   */
  public void setColorSpan(int colorSpan) {
    this.colorSpan = colorSpan;
  }

  public void setEndColor(Color endColor) {
    this.endColor = endColor;
  }

  public void setStartColor(Color startColor) {
    this.startColor = startColor;
  }

  public void setDefaults() {
    stepCount = 10;          // number of different colored stripes
    colorSpan = 1;           // divisor applied to each color step
    startColor = Color.white;
    endColor = Color.black;
    pattern = PATTERN_PLAIN;
    direction = DIRECTION_TOP_DOWN;
  }

}
