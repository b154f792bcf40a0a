/*
 * Panel that paints a bevelled frame into an off-screen image and then copies that image to the
 * screen in one drawImage call. Inside the frame it shows either a centred caption or a scaled
 * image, with the caption taking precedence, and it can overlay a three-pixel highlight outline.
 * borderStyle picks a raised look (light top-left, dark bottom-right) or, for any other value, a
 * sunken one with the colours swapped and the contents shifted one pixel inward. Each setter
 * except setCaption calls repaint, and update goes straight to paint so the background is not
 * cleared first.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

class FramedImagePanel extends Panel {
	/**
	 * 1 draws raised; every other value, including the default 0 before the constructor sets it,
	 * draws the sunken branch.
	 */
	int borderStyle;
	boolean highlighted;
	Color highlightColor = Color.cyan;
	final int raisedStyle = 1;
	final int sunkenStyle = 2;
	Image image;
	String caption;
	boolean showCaption = false;
	Image buffer;
	Graphics bufferGraphics;
	int fontSize = 10;
	int inset = 2;
	Rectangle clipBounds;

	public FramedImagePanel() {
		borderStyle = raisedStyle;
	}

	public void paint(Graphics g) {
		// The buffer has the panel's size; it is made anew when that size changes.
		if (clipBounds == null || !clipBounds.getSize().equals(getSize())) {
			clipBounds = new Rectangle(getSize());
			buffer = null;
		}
		if (buffer == null) {
			buffer = this.createImage(clipBounds.width, clipBounds.height);
		}
		// A fresh Graphics is taken from the buffer on every paint and disposed at the end, so no
		// drawing state carries over between paints.
		bufferGraphics = buffer.getGraphics();
		bufferGraphics.setColor(Color.lightGray);
		bufferGraphics.fillRect(0, 0, clipBounds.width, clipBounds.height);
		if (borderStyle == raisedStyle) {
			// draw light top and left edges
			bufferGraphics.setColor(Color.white);
			bufferGraphics.drawLine(1, 1, clipBounds.width - 2, 1);
			bufferGraphics.drawLine(1, 1, 1, clipBounds.height - 3);
			// draw dark right and bottom edges
			bufferGraphics.setColor(Color.black);
			bufferGraphics
					.drawLine(clipBounds.width - 1, 0, clipBounds.width - 1,
							clipBounds.height - 1); // column
			bufferGraphics.drawLine(clipBounds.width - 1,
					clipBounds.height - 1, 0, clipBounds.height - 1); // line
			// draw grey middle edges
			bufferGraphics.setColor(Color.gray);
			bufferGraphics.drawLine(0, 0, clipBounds.width - 1, 0);
			bufferGraphics.drawLine(0, 0, 0, clipBounds.height - 1);
			bufferGraphics.drawLine(clipBounds.width - 2, 1,
					clipBounds.width - 2, clipBounds.height - 2);
			bufferGraphics.drawLine(clipBounds.width - 2,
					clipBounds.height - 2, 2, clipBounds.height - 2);
			if (showCaption) {
				Font fnt = new Font("Dialog", Font.BOLD, fontSize);
				bufferGraphics.setColor(Color.black);
				bufferGraphics.setFont(fnt);
				FontMetrics fm = bufferGraphics.getFontMetrics(fnt);
				// clipBounds is built from a Dimension, so its x and y are 0. For a 100x40 panel,
				// a caption 40 pixels wide and a font height of 12, the text starts at x=30 with
				// its baseline at y=26.
				bufferGraphics.drawString(caption, (clipBounds.width
						- clipBounds.x - fm.stringWidth(caption)) / 2,
						(clipBounds.height - clipBounds.y + fm.getHeight()) / 2);
			} else if (image != null) {
				// The image is stretched to the panel size less 4: at width 100 it spans x=2..97,
				// inside the grey and black right edges at 98 and 99.
				bufferGraphics.drawImage(image, inset, inset, clipBounds.width
						- inset - 2, clipBounds.height - inset - 2, this);
			}
			if (highlighted) {
				bufferGraphics.setColor(highlightColor);
				// Three nested one-pixel rectangles, each 1 pixel further in and 2 pixels smaller,
				// form a 3-pixel-thick outline over the contents.
				bufferGraphics.drawRect(inset, inset, clipBounds.width - inset
						- 3, clipBounds.height - inset - 3);
				bufferGraphics.drawRect(inset + 1, inset + 1, clipBounds.width
						- inset - 5, clipBounds.height - inset - 5);
				bufferGraphics.drawRect(inset + 2, inset + 2, clipBounds.width
						- inset - 7, clipBounds.height - inset - 7);
			}
		} else {
			// draw dark top and left edges
			bufferGraphics.setColor(Color.black);
			bufferGraphics.drawLine(1, 1, clipBounds.width - 2, 1);
			bufferGraphics.drawLine(1, 1, 1, clipBounds.height - 3);
			// draw light right and bottom edges
			bufferGraphics.setColor(Color.white);
			bufferGraphics
					.drawLine(clipBounds.width - 1, 0, clipBounds.width - 1,
							clipBounds.height - 1); // column
			bufferGraphics.drawLine(clipBounds.width - 1,
					clipBounds.height - 1, 0, clipBounds.height - 1); // line
			// draw grey middle edges
			bufferGraphics.setColor(Color.gray);
			bufferGraphics.drawLine(0, 0, clipBounds.width - 1, 0);
			bufferGraphics.drawLine(0, 0, 0, clipBounds.height - 1);
			bufferGraphics.drawLine(clipBounds.width - 2, 1,
					clipBounds.width - 2, clipBounds.height - 2);
			bufferGraphics.drawLine(clipBounds.width - 2,
					clipBounds.height - 2, 2, clipBounds.height - 2);
			if (showCaption) {
				Font fnt = new Font("Dialog", Font.PLAIN, fontSize);
				bufferGraphics.setColor(Color.black);
				bufferGraphics.setFont(fnt);
				FontMetrics fm = bufferGraphics.getFontMetrics(fnt);
				bufferGraphics.drawString(caption, (clipBounds.width
						- clipBounds.x - fm.stringWidth(caption)) / 2,
						(clipBounds.height - clipBounds.y + fm.getHeight()) / 2);

			} else if (image != null) {
				// Sunken contents start at 3 instead of 2 and lose 6 pixels in each dimension, so
				// at width 100 the image spans x=3..96.
				bufferGraphics.drawImage(image, inset + 1, inset + 1,
						clipBounds.width - (inset + 1) * 2, clipBounds.height
								- (inset + 1) * 2, this);
			}
			if (highlighted) {
				bufferGraphics.setColor(highlightColor);
				bufferGraphics.drawRect(inset + 1, inset + 1, clipBounds.width
						- (inset + 1) * 2 - 1, clipBounds.height
						- (inset + 1) * 2 - 1);
				bufferGraphics.drawRect(inset + 2, inset + 2, clipBounds.width
						- (inset + 1) * 2 - 3, clipBounds.height
						- (inset + 1) * 2 - 3);
				bufferGraphics.drawRect(inset + 3, inset + 3, clipBounds.width
						- (inset + 1) * 2 - 5, clipBounds.height
						- (inset + 1) * 2 - 5);
			}
		}
		g.drawImage(buffer, 0, 0, this);
		bufferGraphics.dispose();
	}

	public void highlight() {
		highlighted = true;
		repaint();
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void unhighlight() {
		highlighted = false;
		repaint();
	}

	public void setImage(Image img) {
		image = img;
		repaint();
	}

	/**
	 * Stores the text without repainting; the new caption appears on the next paint, for example
	 * one triggered by setShowCaption.
	 */
	public void setCaption(String s) {
		caption = s;
	}

	public void setShowCaption(boolean yes) {
		showCaption = yes;
		repaint();
	}
}
