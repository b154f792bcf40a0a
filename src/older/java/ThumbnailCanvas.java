/*
 * Keeps up to 200 pictures as 50×40 thumbnails in a two-column grid drawn into one off-screen
 * image, and tracks which picture is current. addPicture scales each image, grows the grid image
 * by copying the old one into a taller one, draws the new cell and selects the first picture
 * added. showPicture moves the selection, passes the picture and its stored path to the navigator
 * panel and updates the owner's counter text. paint first redraws the previously current cell
 * (pendingIndex) into the grid, copies the grid to the screen, then outlines the current cell in
 * red. attach must run before anything else, since it resets the count and indices and creates the
 * first grid image from the owner.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

class ThumbnailCanvas extends Canvas {
   /**
    * Supplies the off-screen images, the border colour, picture loading and the counter text; set
    * by attach.
    */
   CardTest owner;
   protected AlbumViewPanel navigator;
   /**
    * Set to 200 by the constructor; it sizes the four parallel arrays below, each indexed by
    * picture number 0 to count-1.
    */
   protected final int capacity;
   protected Image[] images;
   protected String[] captions;
   /**
    * Filled only while keepFullImages is true; showPicture then passes these images to the
    * navigator instead of asking the owner to load one.
    */
   protected Image[] fullImages;
   protected String[] paths;
   protected boolean keepFullImages;
   /**
    * Number of pictures added; addPicture stores at this index and then increments it.
    */
   protected int count;
   protected final int thumbHeight;
   protected final int thumbWidth;
   /**
    * With the thumbnail size, the margins give cells 55 px wide (50+5) and 45 px high (40+5); two
    * columns make the grid 5 + 2·55 = 115 px wide.
    */
   protected final int marginX;
   protected final int marginY;
   protected final int columns;
   /**
    * Holds every thumbnail drawn so far; addPicture replaces it with a taller copy for each new
    * picture.
    */
   protected Image gridImage;
   protected Graphics gridGraphics;
   protected Color background;
   /**
    * Cell whose thumbnail paint redraws into the grid before copying it; -1 when there is none.
    */
   protected int pendingIndex;
   /**
    * Selected picture, -1 until the first picture is added.
    */
   protected int currentIndex;
   final CardTest catalog;

   /**
    * Once 200 pictures are stored, further pictures are dropped without notice. A null image still
    * takes a slot, so its cell later shows the placeholder from createThumbnail.
    */
   protected void addPicture(String caption, Image image, String path) {
      if (this.count >= 200) {
         return;
      }

      this.captions[this.count] = caption;
      this.paths[this.count] = path;
      if (image == null) {
         this.images[this.count] = null;
         this.fullImages[this.count] = null;
      } else {
         if (this.keepFullImages) {
            this.fullImages[this.count] = image;
         }

         // The tracker blocks until the scaled 50×40 copy is ready; if the wait is interrupted or
         // throws, the thumbnail is set to null and the placeholder is drawn for it.
         MediaTracker tracker = new MediaTracker(this.owner);
         this.images[this.count] = image.getScaledInstance(this.thumbWidth, this.thumbHeight, Image.SCALE_SMOOTH);
         tracker.addImage(this.images[this.count], 0);

         try {
            tracker.waitForAll();
         } catch (InterruptedException e) {
            this.images[this.count] = null;
         } catch (NullPointerException e) {
            this.images[this.count] = null;
         } catch (Exception e) {
            this.images[this.count] = null;
         }
      }

      // Counting first makes count-1 the index of the new picture in the offset calls below.
      ++this.count;
      if ((int)Math.ceil(this.count / 2.0) >= (int)Math.floor(this.count / 2.0)) {
         // grow the off-screen grid image and draw the new thumbnail into it
         int width = 115;
         // Height for n pictures in rows of two is 5 + 45·ceil(n/2); with 3 pictures that is 5 +
         // 45·2 = 95 px, the same size computeSize reports.
         int height = 5 + 45 * (int)Math.ceil(this.count / 2.0);
         Image grown = this.owner.createImage(width, height);
         Graphics graphics = grown.getGraphics();
         graphics.setColor(this.owner.borderColor);
         graphics.fillRect(0, 0, width, height);
         // Copying the old grid at (0,0) keeps every earlier thumbnail, so only the new cell has
         // to be drawn.
         graphics.drawImage(this.gridImage, 0, 0, this);
         this.gridImage = grown;
         this.gridGraphics = this.gridImage.getGraphics();
         this.gridGraphics.drawImage(this.createThumbnail(this.count - 1), this.xOffset(this.count - 1), this.yOffset(this.count - 1), this.thumbWidth, this.thumbHeight, this);
         this.setSize(width, height);
      }

      // The first picture added becomes current, which also fills the navigator and the counter.
      if (this.count == 1) {
         this.showPicture(0);
      }

      this.owner.setCounterText(this.currentIndex + 1 + " of " + this.count);
   }

   /**
    * Matches the grid image addPicture builds, e.g. 2 pictures give 115×50.
    */
   protected Dimension computeSize() {
      int width = 115;
      int height = 5 + 45 * (int)Math.ceil(this.count / 2.0);
      return new Dimension(width, height);
   }

   protected int yOffset(int index) {
      // Integer division picks the row before the cast, so index 3 is row 1 and y = 5 + 45 = 50.
      return 5 + 45 * (int)Math.floor((double)(index / 2));
   }

   /**
    * The layout fields attach relies on are set before it is called; attach then sets the count,
    * both indices and a 1×1 starting grid image.
    */
   ThumbnailCanvas(CardTest catalog, CardTest owner, AlbumViewPanel navigator, Color background) {
      this.catalog = catalog;
      this.capacity = 200;
      this.images = new Image[this.capacity];
      this.captions = new String[this.capacity];
      this.fullImages = new Image[this.capacity];
      this.paths = new String[this.capacity];
      this.keepFullImages = false;
      this.thumbHeight = 40;
      this.thumbWidth = 50;
      this.marginX = 5;
      this.marginY = 5;
      this.columns = 2;
      this.attach(owner, navigator);
      this.background = background;
   }

   /**
    * Painting already goes through the prepared gridImage, copied to the screen in one drawImage.
    */
   public boolean isDoubleBuffered() {
      return true;
   }

   // Returns the index of the thumbnail under the point, or -1 for a margin or an empty cell.
   protected int indexAt(int x, int y) {
      // Worked case with 3 pictures, point (70, 20): 70 % 55 = 15 is past the 5 px margin and 70 ≤
      // 110; 20 % 45 = 20 is past the margin and 20 ≤ 45·2; column 70/55 = 1, row 20/45 = 0,
      // giving index 1. The empty cell at column 1, row 1 would give 3, which the last check turns
      // into -1.
      int remainder = x % (this.thumbWidth + this.marginX);
      if (remainder <= this.marginX) {
         return -1;
      } else if (x < this.marginX) {
         return -1;
      } else if (x > (this.thumbWidth + this.marginX) * this.columns) {
         return -1;
      } else {
         remainder = y % (this.thumbHeight + this.marginY);
         if (remainder <= this.marginY) {
            return -1;
         } else if (y < this.marginY) {
            return -1;
         } else if ((double)y > (double)(this.thumbHeight + this.marginY) * Math.ceil((double)this.count / this.columns)) {
            return -1;
         } else {
            int column = x / (this.thumbWidth + this.marginX);
            int row = y / (this.thumbHeight + this.marginY);
            return column + row * this.columns > this.count - 1 ? -1 : column + row * this.columns;
         }
      }
   }

   public void paint(Graphics g) {
      // Graphics are fetched again from gridImage on every paint, so drawing reaches the current
      // grid even after addPicture has replaced it.
      if (this.gridImage != null) {
         this.gridGraphics = this.gridImage.getGraphics();
      }

      if (this.gridGraphics != null) {
         // Clearing pendingIndex after the redraw means each deselected cell is redrawn into the
         // grid once.
         if (this.pendingIndex > -1 && this.pendingIndex < this.capacity) {
            this.gridGraphics.drawImage(this.createThumbnail(this.pendingIndex), this.xOffset(this.pendingIndex), this.yOffset(this.pendingIndex), this.thumbWidth, this.thumbHeight, this);
            this.pendingIndex = -1;
         }

         g.drawImage(this.gridImage, 0, 0, this);
         // The highlight goes onto the screen graphics, not into gridImage: three nested one-pixel
         // rectangles form a 3 px red frame inside the 50×40 cell.
         if (this.currentIndex > -1 && this.currentIndex < this.capacity) {
            g.setColor(Color.red);
            g.drawRect(this.xOffset(this.currentIndex), this.yOffset(this.currentIndex), this.thumbWidth - 1, this.thumbHeight - 1);
            g.drawRect(this.xOffset(this.currentIndex) + 1, this.yOffset(this.currentIndex) + 1, this.thumbWidth - 3, this.thumbHeight - 3);
            g.drawRect(this.xOffset(this.currentIndex) + 2, this.yOffset(this.currentIndex) + 2, this.thumbWidth - 5, this.thumbHeight - 5);
            g.setColor(Color.black);
         }

      }
   }

   /**
    * Each navigation method returns false without repainting when it cannot move; with nothing
    * selected (-1) first also returns false.
    */
   protected boolean first() {
      if (this.currentIndex > 0) {
         this.showPicture(0);
         return true;
      } else {
         return false;
      }
   }

   /**
    * With no pictures, count-1 is -1, so no move happens.
    */
   protected boolean last() {
      if (this.currentIndex < this.count - 1) {
         this.showPicture(this.count - 1);
         return true;
      } else {
         return false;
      }
   }

   protected boolean next() {
      if (this.currentIndex < this.count - 1) {
         this.showPicture(this.currentIndex + 1);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Even indices sit at x = 5 and odd ones at 5 + 55 = 60.
    */
   protected int xOffset(int index) {
      return 5 + (this.thumbWidth + this.marginX) * (index % this.columns);
   }

   protected void showPicture(int index) {
      if (index >= 0 && index <= this.capacity) {
         // The old selection becomes pendingIndex so the next paint restores its cell; choosing
         // the same index again leaves pendingIndex as it was.
         if (this.currentIndex > -1 && this.currentIndex != index) {
            this.pendingIndex = this.currentIndex;
         }

         this.currentIndex = index;
         this.repaint();
         if (this.navigator != null) {
            if (this.keepFullImages) {
               this.navigator.setPictureImage(this.fullImages[index]);
            } else {
               // Without kept full images, the owner is asked to load using the caption string
               // stored for that picture, and the stored path becomes the navigator's description.
               this.navigator.setPictureImage(this.owner.loadImage(this.captions[index]));
            }

            this.navigator.setDescription(this.paths[index]);
            this.navigator.refresh();
         }

         // Shown 1-based, e.g. index 2 with 3 pictures gives "3 of 3".
         this.owner.setCounterText(this.currentIndex + 1 + " of " + this.count);
      }
   }

   protected boolean isLast() {
      // With no pictures, currentIndex -1 equals count-1, so this also returns true.
      if (this.currentIndex == this.count - 1) {
         return true;
      } else {
         return false;
      }
   }

   protected boolean previous() {
      if (this.currentIndex > 0) {
         this.showPicture(this.currentIndex - 1);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Puts the canvas back to empty with no selection; each call also registers one more
    * CardMouseListener on this canvas.
    */
   void attach(CardTest owner, AlbumViewPanel navigator) {
      this.owner = owner;
      this.navigator = navigator;
      this.count = 0;
      this.gridImage = this.owner.createImage(1, 1);
      this.pendingIndex = -1;
      this.currentIndex = -1;
      this.addMouseListener(new CardMouseListener(this));
   }

   protected Image createThumbnail(int index) {
      Image thumbnail;
      // Indices at or beyond count, or without a scaled image, get a new light-gray 50×40
      // placeholder labelled with the 1-based number, e.g. index 4 shows "Pic-5"; each such call
      // creates a fresh image.
      if (index < this.count && this.images[index] != null) {
         thumbnail = this.images[index];
      } else {
         thumbnail = this.owner.createImage(this.thumbWidth, this.thumbHeight);
         Graphics graphics = thumbnail.getGraphics();
         graphics.setColor(Color.lightGray);
         graphics.fillRect(0, 0, this.thumbWidth, this.thumbHeight);
         graphics.setColor(Color.black);
         graphics.drawRect(0, 0, this.thumbWidth - 1, this.thumbHeight - 1);
         graphics.drawString("Pic-" + (index + 1), 10, 20);
      }

      return thumbnail;
   }
}
