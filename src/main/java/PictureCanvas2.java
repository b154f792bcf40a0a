/*
 * Canvas that shows either one picture fitted to the canvas or, after setCards, a list of styled
 * text cells for a single paint. The first paint takes the canvas size from the clip rectangle and
 * creates a buffer through the host. Picture and message views are drawn into that buffer and
 * copied out, while cards are drawn straight onto the screen Graphics. fitPicture computes the
 * picture's drawn size and centred position from displayMode and the zoomed size. setCards and
 * setStatusText repaint, but setPicture only stores the image.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

class PictureCanvas2 extends Canvas {
  public static int MODE_ACTUAL = 1;
  public static int MODE_SHRINK = 2;
  public static int MODE_STRETCH = 3;

  private Dimension canvasSize, zoomedSize, imageSize;
  private Image buffer;
  private Graphics bufferGraphics;
  private Image picture;
  private String statusText;
  private CardCell cards[];
  private boolean showCards;                         // switch that selects between picture or message or cards
  private boolean suppressErrorOnce;
  private boolean needsLayout = true;           // set this at startup to layout stuff before first paint
  private int imageX, imageY, marginX, marginY;       // offsets from the beginnings to upper left corner where the picture begins
  private AlbumPanel host;
  private int displayMode;                   // ACTUAL, STRETCH, SHRINK

  /**
   * Percentage applied to the canvas size to give zoomedSize, the area fitPicture fits the picture
   * into; 150 on a 400x300 canvas gives 600x450.
   */
  private int zoomPercent = 100;         // default 100% zoom AKA unzoomed (not zoomed)

  /**
   * canvasSize comes from the first paint, so this relies on paint having run once.
   */
  public void setZoom(int newZoom) {
    zoomPercent = newZoom;
    zoomedSize = new Dimension(canvasSize.width * zoomPercent / 100, canvasSize.height * zoomPercent / 100);
    repaint();
  }

  public PictureCanvas2(AlbumPanel host) {
    super();
    suppressErrorOnce = true;
    this.host = host;
    resetState();
  }

  public void resetState() {
    imageX = imageY = 0;
    marginY = marginX = 1;
    showCards = false;
    displayMode = MODE_SHRINK;
  }

  /**
   * Any value outside 1..3 falls back to MODE_ACTUAL; setDisplayMode(0) stores and returns 1.
   */
  public int setDisplayMode(int mode) {    // return the mode that was actually set (illegal mode -> actual) 
    if (mode>=MODE_ACTUAL && mode<=MODE_STRETCH)
      displayMode=mode;
    else 
      displayMode = MODE_ACTUAL;
    return displayMode;
  }

  public void paint(Graphics g) {
    if (needsLayout) {      // it's the first time its being called, so get some stuff ready
      canvasSize = new Dimension(g.getClipRect().width, g.getClipRect().height);
      zoomedSize = new Dimension(canvasSize.width * zoomPercent / 100, canvasSize.height * zoomPercent / 100);
      buffer = host.createImage(canvasSize.width, canvasSize.height);
      needsLayout = false;
    }
    if (bufferGraphics == null) {
      bufferGraphics = buffer.getGraphics();
    }

    if (showCards == false) {
      bufferGraphics.setColor(host.album.pictureBgColor);
      bufferGraphics.fillRect(0, 0, canvasSize.width, canvasSize.height);
      bufferGraphics.setColor(Color.black);
      if (picture != null) {
        // While fitPicture reports an unknown size, nothing but the background is drawn; the 3D
        // border sits one pixel outside the picture on each side.
        if (fitPicture()) {
          bufferGraphics.drawImage(picture, imageX + marginX, imageY + marginY, imageSize.width, imageSize.height, this);
          bufferGraphics.draw3DRect(imageX + marginX - 1, imageY + marginY - 1, imageSize.width + 1, imageSize.height + 1, true);
        }
      }
      else {
        Font fnt = new Font("Helvetica", Font.PLAIN, 20);
        bufferGraphics.setFont(fnt);
        FontMetrics fontM = bufferGraphics.getFontMetrics();
        String errorMsg = "Sorry, Could Not Load Picture!!";
        bufferGraphics.setColor(Color.black);
        if (suppressErrorOnce) {     // the error message is skipped on the first such paint only
          suppressErrorOnce = false;
        }
        else {
          bufferGraphics.drawString(errorMsg, (canvasSize.width - fontM.stringWidth(errorMsg)) / 2, canvasSize.height / 4 + fontM.getHeight() / 2);
        }
        errorMsg = "Click on the Picture to Display";
        bufferGraphics.drawString(errorMsg, (canvasSize.width - fontM.stringWidth(errorMsg)) / 2, (canvasSize.height + fontM.getHeight()) / 2);
        if (statusText != null && statusText.length() > 0) {
          bufferGraphics.setColor(Color.red);
          fnt = new Font("Helvetica", Font.PLAIN, 12);
          bufferGraphics.setFont(fnt);
          fontM = bufferGraphics.getFontMetrics();
          bufferGraphics.drawString(statusText, (canvasSize.width - fontM.stringWidth(statusText)) / 2, (canvasSize.height * 3 / 4 + fontM.getHeight() / 2));
        }
      }
      g.drawImage(buffer, 0, 0, this);
      return;
    }

    // draw the cards

    int textX, padding = 10, textY = 5, marginLeft = padding, cellSpace = 8, innerIndent = 5;
    // Cards go straight to g, not the buffer. textY is the running y: it starts at 5 and each
    // cell adds 8 plus the font height.
    int cardWidth = (canvasSize.width - marginLeft * 2);
    if (cards != null) {
      g.setColor(host.album.pictureBgColor);
      g.fillRect(0, 0, canvasSize.width, canvasSize.height);
      g.setColor(Color.white);
      g.fillRect(marginLeft, textY, canvasSize.width - marginLeft * 2, canvasSize.height - textY * 2);
      for (int i = 0; i < cards.length; i++) {
        // A null entry ends the list, so a partly filled array stops at its first gap.
        if (cards[i] == null) break;
        textY = textY + cellSpace;
        textX = padding;
        int align = cards[i].getAlignment();

        Font f = cards[i].createFont();
        g.setFont(f);
        FontMetrics fontM = g.getFontMetrics();
        String cellText = cards[i].getText();
        if (cellText != null) {
          textY = textY + fontM.getHeight();
          // With cardWidth 280 and text 100 wide, right alignment puts x at 10+175=185, leaving
          // the 5-pixel indent at the right; centre gives 10+90=100, and left gives 15.
          if (align == CardCell.ALIGN_RIGHT) {
            textX = textX + (cardWidth - innerIndent - fontM.stringWidth(cellText));
          }
          else if (align == CardCell.ALIGN_CENTER) {
            textX = textX + (cardWidth - fontM.stringWidth(cellText)) / 2;
          }
          else {        // ALIGN_LEFT
            textX = textX + innerIndent;
          }
          g.setColor(cards[i].getBackgroundColor());
          // The band is one font height plus the descent tall, starting at textY, and the baseline
          // sits at textY plus the height minus the descent, inside it.
          g.fillRect(padding, textY, cardWidth, fontM.getHeight() + fontM.getDescent());
          g.setColor(cards[i].getTextColor());
          g.drawString(cellText, textX, textY + fontM.getHeight() - fontM.getDescent());
        }
      }
    }

    // Cards show for one paint only; any later repaint, including an ordinary expose, returns to
    // the picture or message view unless setCards is called again.
    showCards = false;
  }

  public void setPicture(Image picture) {
    this.picture = picture;
  }

  public void setStatusText(String text) {
    statusText = text;
    showCards = false;                // need to show the status text
    repaint();
  }

  public void update(Graphics g) {   // let paint() (not update()) do the work
    paint(g);
  }

  public void setCards(CardCell cards[]) {
    this.cards = cards;
    showCards = true;
    repaint();
  }

  /**
   * Sizes and centres the picture for the current displayMode, returning false while the image
   * reports a width or height of zero or less, as Image.getWidth does before the size is known.
   * MODE_ACTUAL keeps the natural size and only centres it.
   */
  public boolean fitPicture() {
    float scale=1, iRatio;
    imageSize = new Dimension(picture.getWidth(this), picture.getHeight(this));
    imageY = 0;                  // relative to canvas
    imageX = 0;
    if (imageSize.width <= 0 || imageSize.height <= 0)
      return false;       // picture not loaded, so can't fit

    // Stretch scales by the longer side first, then shrinks once more if the other side overflows.
    // A 200x100 image in a 402x302 zoomed area with 1-pixel margins gets a ratio of 400/200=2 and
    // becomes 400x200, which fits, so the final scale stays 1.
    if (displayMode == MODE_STRETCH) {    // stretch: scale by the longer dimension
      if (imageSize.width > imageSize.height)
        iRatio = (float) (zoomedSize.width - marginX * 2) / (float) (imageSize.width);
      else
        iRatio = (float) (zoomedSize.height - marginY * 2) / (float) (imageSize.height);
      if (iRatio <= 0) iRatio = 1;
      imageSize.width = (int) (imageSize.width * iRatio);
      imageSize.height = (int) (imageSize.height * iRatio);
      scale = 1;
      if (imageSize.height > zoomedSize.height - marginY * 2) {
        scale = (float) (zoomedSize.height - marginY * 2) / (float) (imageSize.height);
      }
      else if (imageSize.width > zoomedSize.width - marginX * 2) {
        scale = (float) (zoomedSize.width - marginX * 2) / (float) (imageSize.width);
      }
    }
    else if (displayMode == MODE_SHRINK) { // shrink: if too big, scale down to fit (width first, then height)
      // Shrink fits the width first, then checks the height. An 800x600 image in 402x302 scales by
      // 400/800 to 400x300; 300 is not above 300, so no second reduction happens.
      if (imageSize.width > zoomedSize.width - marginX * 2 || imageSize.height > zoomedSize.height - marginY * 2) {
        scale = 1;
        if (imageSize.width > zoomedSize.width - marginX * 2) {
          scale = (float) (zoomedSize.width - marginX * 2) / (float) (imageSize.width);
        }
        if (scale <= 0)
          scale = 1;
        imageSize.width = (int) (imageSize.width * scale);
        imageSize.height = (int) (imageSize.height * scale);
        scale = 1;
        if (imageSize.height > zoomedSize.height - marginY * 2) {
          scale = (float) (zoomedSize.height - marginY * 2) / (float) (imageSize.height);
        }
      }
    }
    if (scale <= 0) scale = 1;
    imageSize.width = (int) (imageSize.width * scale);
    imageSize.height = (int) (imageSize.height * scale);
    // Centring uses the canvas size, not the zoomed size, and negative offsets clamp to 0, so a
    // zoomed picture larger than the canvas is shown from its top-left corner. For 400x300 in
    // 402x302 the offset is (402-400)/2-1=0.
    imageX = (canvasSize.width - imageSize.width) / 2 - marginX;
    imageY = (canvasSize.height - imageSize.height) / 2 - marginY;
    imageX = (imageX < 0 ? 0 : imageX);
    imageY = (imageY < 0 ? 0 : imageY);

    return true;
  }


  /**
   * Only replaces zoomedSize and repaints; the component's own size is not changed here.
   */
  public void setSize(Dimension d) {
    zoomedSize = d;
    repaint();
  }
}
