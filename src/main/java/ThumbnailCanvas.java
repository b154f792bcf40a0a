/*
 * Shows up to 200 pictures as 50 by 40 thumbnails in a two-column grid drawn on an offscreen
 * image, and tracks which one is selected. addThumbnail stores the path, caption and thumbnail in
 * parallel arrays at index count, draws the thumbnail onto the buffer and grows the canvas. A
 * mouse press maps a point to an index through indexAt and passes it to select, which the go
 * methods also use. select tells the viewer and owner about the new picture and asks for a
 * repaint. paint copies the buffer to the screen and frames the selection in red on top.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ThumbnailCanvas extends Canvas
{
	EasyAlbum			owner;
	protected ViewerPanel				viewer;

	/**
	 * The four arrays are indexed alike: slot n holds the thumbnail, path, full image and caption
	 * of the nth added picture, and count is how many slots are filled.
	 */
	protected Image[] thumbs = new Image[200];
	protected String[] paths = new String[200];
        
	protected Image[] fullImages = new Image[200];
	protected String[] captions = new String[200];
        
	/**
	 * When true, addThumbnail keeps each original image and select hands it to the viewer instead
	 * of having the owner load the path.
	 */
	protected boolean					useFullImages = false;
	protected int						count;
	protected Image						buffer;
	protected Graphics					bufferGraphics;
	/**
	 * Index of a previous selection that paint must redraw on the buffer, or -1 when there is
	 * none; selected is -1 until a picture is chosen.
	 */
	protected int						dirtyIndex;
	protected int						selected;
	
	ThumbnailCanvas(EasyAlbum catalog, EasyAlbum catalog_, ViewerPanel v, Color bgColor) {
		super();
		
	
		init(catalog_, v);
	}

	private void init(EasyAlbum owner_, ViewerPanel v) {
		
		owner = owner_;
		viewer = v;
		count = 0;
		// A 1 by 1 starting buffer, so the first addThumbnail has an image to copy into the
		// enlarged one.
		buffer = owner.createImage(1, 1);
		dirtyIndex = -1;
		selected = -1;
		addKeyListener(owner);

		// Make the Canvas clickable.
		addMouseListener(new MouseAdapter()
		{
			public final void mousePressed(MouseEvent e)
			{
				// indexAt returns -1 on gaps and empty cells, and select ignores negative indexes,
				// so such clicks do nothing.
				select(indexAt(e.getX(), e.getY()));
			}
		});
	}

	public final boolean isDoubleBuffered()
	{
		return true;
	}

	protected final void addThumbnail(String path, Image img, String caption)
	{
		// Pictures past the 200th are dropped without notice, since every array holds 200 slots.
		if (count >= 200)
		{
			return;
		}

		paths[count] = path;
		captions[count] = caption;
		if (img == null)
		{
			thumbs[count] = null;
			fullImages[count] = null;
		}
		else
		{
			if (useFullImages)
			{
				fullImages[count] = img;
			}

			// Image.getWidth and getHeight return -1 while the size is still unknown, so such an
			// image is kept unscaled; it is still drawn at 50 by 40.
			if ((img.getWidth(this) > 100) || (img.getHeight(this) > 80))
			{
				thumbs[count] = img.getScaledInstance(50, 40, Image.SCALE_SMOOTH);

				// Wait for the image to finish
				MediaTracker t = new MediaTracker(owner);
				t.addImage(thumbs[count], 0);
	
				try
				{
					System.out.print("MediaTracker wait for thumbnail scaling ... ");
					// Blocks until the scaled copy is ready, so the drawImage below gets finished
					// pixels; on any exception the slot stays null and getThumbImage draws a grey
					// box instead.
					t.waitForAll();
					System.out.println("Done.");
				}
				catch (InterruptedException ie)
				{
					thumbs[count] = null;
				}
				catch (NullPointerException ne)
				{
					thumbs[count] = null;
				}
				catch (Exception ee)
				{
					thumbs[count] = null;
				}
			}
			else
			{
				thumbs[count] = img;
			}
		}

 

		count++;
		// The ceiling of count/2 is never below its floor, so this block runs on every added
		// picture.
		if ((int)Math.ceil((double)(count) / 2.0) >= (int)Math.floor((double)(count) / 2.0))
		{
			// Enlarge the ThumbnailCanvas
			int canvasHeight = 5 + 45 * (int)Math.ceil((double)(count) / 2.0);
			// The height allows one 45-pixel row per pair of pictures plus a 5-pixel top gap, e.g.
			// 3 pictures give 5 + 45*2 = 95. The old buffer is copied into the new one so earlier
			// thumbnails survive.
			Image tmpImage = owner.createImage(115, canvasHeight);
			Graphics tmpGraphics = tmpImage.getGraphics();
			tmpGraphics.clearRect(0, 0, 115, canvasHeight);
			tmpGraphics.drawImage(buffer, 0, 0, this);
			buffer = tmpImage;
			bufferGraphics = buffer.getGraphics();

			// Draw new image
			bufferGraphics.drawImage(getThumbImage(count - 1), getThumbX(count - 1), getThumbY(count - 1), 50, 40, this);
			// This size matches computePreferredSize for the same count.
			setSize(115, canvasHeight);
		}

		owner.showStatus((selected + 1) + " of " + count);
	}

	protected final Dimension computePreferredSize()
	{
		int canvasHeight = 5 + 45 * (int)Math.ceil((double)(count) / 2.0);
		return(new Dimension(115, canvasHeight));
	}

	private static int getThumbX(int index)
	{
		int gapInPixels = 5, thumbWidth = 50, thumbsPerRow = 2;
		// Columns start 55 pixels apart after a 5-pixel gap: even indexes sit at x 5, odd ones at
		// x 60.
		return(gapInPixels + (thumbWidth + gapInPixels) * (index % thumbsPerRow));
	}

	private static int getThumbY(int index)
	{
		int gapInPixels = 5, thumbHeight = 40;
		// Rows are 45 pixels apart with two indexes per row, e.g. index 3 sits at y 5 + 45 = 50.
		return(gapInPixels + (thumbHeight + gapInPixels) * (index / 2));
	}

	protected final int indexAt(int x, int y)
	// Find the thumbnail located at (x, y) and return its index. If nothing found, return -1.
	{
		int thumbWidth = 50, thumbHeight = 40, thumbsPerRow = 2, rowWidth = thumbsPerRow * (thumbWidth + 5);

		// A coordinate whose remainder within a 55-pixel column or 45-pixel row is at most 5 lies
		// in a gap; this also covers x and y below 6.
		if (x % (thumbWidth + 5) <= 5)
		{
			return(-1);
		}

		if ((x < 5) || (x > rowWidth))
		{
			return(-1);
		}

		if (y % (thumbHeight + 5) <= 5)
		{
			return(-1);
		}

		if (y < 5)
		{
			return(-1);
		}

		// A point below the last row is outside the grid; the final check catches the empty right
		// cell of an odd last row. For example with count 3, x 70 and y 60 give column 1, row 1
		// and index 3, which exceeds 2, so -1 is returned.
		if (y > ((thumbHeight + 5) * Math.ceil((double)(count) / (double)(thumbsPerRow))))
		{
			return(-1);
		}

		int col = x / (thumbWidth + 5);
		int row = y / (thumbHeight + 5);
		if ((col + row * thumbsPerRow) > (count - 1))
		{
			return(-1);
		}
		else
		{
			return(col + row * thumbsPerRow);
		}
	}

	private Image getThumbImage(int i)
	{
		Image pic;

		// Empty slots and indexes at or past count get a grey box with a black border labelled
		// Pic- and the 1-based index.
		if ((i >= count) || (thumbs[i] == null))
		{
			// Create a dummy image
			pic = owner.createImage(50, 40);
			Graphics picGraphics = pic.getGraphics();
			picGraphics.setColor(Color.lightGray);
			picGraphics.fillRect(0, 0, 50, 40);
			picGraphics.setColor(Color.black);
			picGraphics.drawRect(0, 0, 49, 39);
			picGraphics.drawString("Pic-" + (i + 1), 10, 20);
		}
		else
		{
			pic = thumbs[i];
		}

		return(pic);
	}

	/*
	 * Is this picture the last picture?
	 */
	protected final boolean isLast()
	{
		// With no pictures, count - 1 equals the initial selected value of -1, so this returns
		// true.
		if (selected == (count - 1))
		{
			return(true);
		}
		else
		{
			return(false);
		}
	}

	protected final boolean goFirst()
	{
		// Returns false when the first picture is already selected or nothing is selected yet.
		if (selected > 0)
		{
			select(0);
			return(true);
		}
		else
		{
			return(false);
		}
	}

	protected final boolean goLast()
	{
		// From no selection (-1) this selects the last picture whenever one exists.
		if (selected < (count - 1))
		{
			select(count - 1);
			return(true);
		}
		else
		{
			return(false);
		}
	}

	protected final boolean goNext()
	{
		// From no selection (-1) this moves to the first picture, while goPrevious from -1 returns
		// false.
		if (selected < (count - 1))
		{
			select(selected + 1);
			return(true);
		}
		else
		{
			return(false);
		}
	}

	protected final boolean goPrevious()
	{
		if (selected > 0)
		{
			select(selected - 1);
			return(true);
		}
		else
		{
			return(false);
		}
	}

	protected final String getSelectedPath()
	{
		if (selected > -1)
		{
			return(paths[selected]);
		}
		else
		{
			return("");
		}
	}

	protected final void select(int i)
	{
		// Negative indexes, such as the -1 from indexAt, are ignored.
		if ((i < 0) || (i > 200))
		{
			return;
		}

		// Remember the previous selection so paint() can redraw it unhighlighted
		if ((selected > -1) && (selected != i))
		{
			dirtyIndex = selected;
		}
		selected = i;

		// repaint only schedules paint; the viewer and status below are updated within this call.
		repaint();
		if (viewer != null)
		{
			// With useFullImages the stored original is shown; otherwise the owner loads the
			// picture again from its path.
			viewer.setImage(useFullImages ? fullImages[i] : owner.loadImage(paths[i]));
			viewer.setCaption(captions[i]);
			viewer.repaintImage();
		}

		owner.showStatus((selected + 1) + " of " + count);
	}

	public final void paint(Graphics g)
	{
		if (buffer != null)
		{
			// A fresh Graphics is taken from the current buffer each time, because addThumbnail
			// may have replaced the buffer.
			bufferGraphics = buffer.getGraphics();
		}
		if (bufferGraphics != null)
		{
			// Put the previously selected back on the canvas buffer
			if ((dirtyIndex > -1) && (dirtyIndex < 200))
			{
				bufferGraphics.drawImage(getThumbImage(dirtyIndex), getThumbX(dirtyIndex), getThumbY(dirtyIndex), 50, 40, this);
				dirtyIndex = -1;
			}

			// Copy the canvas buffer on the screen
			g.drawImage(buffer, 0, 0, this);

			// Highlight the selected picture
			if ((selected > -1) && (selected < 200))
			{
				// The red frame goes on the screen Graphics only, so the buffer keeps unframed
				// thumbnails; three rectangles, each inset one more pixel, make a frame 3 pixels
				// thick.
				g.setColor(Color.red);
				for (int i = 0; i < 3; i++)
				{
					g.drawRect(getThumbX(selected) + i, getThumbY(selected) + i, 50 - 1 - 2 * i, 40 - 1 - 2 * i);
				}
				g.setColor(Color.black);
			}
		}
	}
}
