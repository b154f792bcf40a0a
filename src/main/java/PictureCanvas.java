/*
 * Shows one picture in a double-buffered canvas, scaled by zoom and display mode, or, for a single
 * paint, a card of formatted text lines. paint rebuilds the off-screen buffer only when the image,
 * zoom, mode or view size has changed, using fitImage to scale and centre the picture, and
 * otherwise reuses the buffer. When the scaled picture overflows the view, fitImage turns on
 * dragging, and mouse press and release then pan the picture by the drag distance, clamped at its
 * edges. Buffers come from the owner's createImage and are filled with the owner's owner's
 * background colour.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class PictureCanvas extends Canvas implements MouseListener {
	/**
	 * Display modes: minMode (1) draws the picture at its own size, fitMode (2) only shrinks it to
	 * the frame, and maxMode (3) scales it up or down to fill the frame.
	 */
	public int minMode, fitMode, maxMode;
	private int zoomPercent = 100;
	private Image image;
	private String message;
	private int mode;					
	private CardCell[] textLines; 
	private boolean showingText;		
	/**
	 * Top-left drawing offset of the picture, set by fitImage to centre it and changed by
	 * dragging; a negative value means the picture runs past the left or top edge.
	 */
	private int panX, panY;	
	private int marginX, marginY;
	private Dimension viewSize;							
	private Dimension frameSize;
	private Dimension imageSize;							
	private boolean initialized = true;
	private ViewerPanel owner;
	private Image buffer;
	private Graphics bufferGraphics;
	/**
	 * Values used for the last completely drawn buffer; a change in any of them forces a rebuild,
	 * and the initial null and -1 values make the first paint rebuild.
	 */
	private Image lastImage;
	private Dimension lastSize;
	private int lastZoom = -1;
	private int lastMode = -1;
	private boolean dragEnabled;
	private Point dragStart;
	private Point dragEnd;
	final EasyAlbum catalog;
	public PictureCanvas(EasyAlbum catalog, ViewerPanel owner) { 	
		super();
		this.catalog = catalog;
		minMode = 1;
		fitMode = 2;
		maxMode = 3;
		this.owner = owner;	
		initView();
	}
	public void initView() {
			panX = 0;
			panY = 0;
			marginY = 1;
			marginX = 1;
			showingText = false;
			mode = fitMode;
			addMouseListener(this);
	}
	/**
	 * An out-of-range mode falls back to minMode, so setMode(5) draws at natural size and returns
	 * 1.
	 */
	public int setMode(int newmode) {		
		if(newmode >= minMode && newmode <= maxMode) {
			mode = newmode;		
		} else {
			mode = minMode;
		}
		this.repaint();
		return mode;
	}

	public void paint(Graphics g) {
		if(!showingText) {
			viewSize = this.getSize();
			if(image != null) {				
				if(lastZoom!=zoomPercent || lastMode!=mode || lastImage==null
						|| lastSize==null || lastImage!=image 
						|| viewSize.width!=lastSize.width 
						|| viewSize.height!=lastSize.height) {
					// The frame is the view scaled by zoom: a 400x300 view at 150 percent gives a
					// 600x450 frame, so maxMode scales the picture beyond the view and it becomes
					// draggable.
					frameSize = new Dimension(viewSize.width*zoomPercent/100, viewSize.height*zoomPercent/100);
					if(bufferGraphics != null) bufferGraphics.dispose();
					buffer = owner.createImage(viewSize.width, viewSize.height);
					bufferGraphics = buffer.getGraphics(); 
					bufferGraphics.setColor(owner.owner.backgroundColor);
					bufferGraphics.fillRect(0, 0, viewSize.width, viewSize.height);
					bufferGraphics.setColor(Color.black);
					// When fitImage returns false the image size is still unknown and the buffer
					// keeps only the background fill. Until the whole image is drawn, the buffer is
					// built again on the next paint.
					if(fitImage()) {	
						boolean drawn = bufferGraphics.drawImage(image, panX+marginX, panY+marginY, imageSize.width, imageSize.height, this);
						bufferGraphics.draw3DRect(panX+marginX-1, panY+marginY-1, imageSize.width +1, imageSize.height +1, true);
						if(drawn) {
							lastSize = viewSize;
							lastImage = image;
							lastZoom = zoomPercent;
							lastMode = mode;
						}
					}
				} else if (dragEnabled) {
					bufferGraphics.setColor(owner.owner.backgroundColor);
					bufferGraphics.fillRect(0, 0, viewSize.width, viewSize.height);
					bufferGraphics.drawImage(image, panX+marginX, panY+marginY, imageSize.width, imageSize.height, this);
					bufferGraphics.draw3DRect(panX+marginX-1, panY+marginY-1, imageSize.width +1, imageSize.height +1, true);
				}
			} else {
				// With no image, the cache is cleared, dragging is turned off and a failure notice
				// is drawn at mid-height, with any message centred in red at three quarters of the
				// height.
				lastImage = null;
				dragEnabled = false;
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if(bufferGraphics != null) bufferGraphics.dispose();
				buffer = owner.createImage(viewSize.width, viewSize.height);
				bufferGraphics = buffer.getGraphics(); 
				bufferGraphics.setColor(owner.owner.backgroundColor);
				bufferGraphics.fillRect(0, 0, viewSize.width, viewSize.height);
				bufferGraphics.setColor(Color.black);
				Font bigFont = new Font("Helvetica", Font.PLAIN, 14);
				bufferGraphics.setFont(bigFont);
				FontMetrics fm = bufferGraphics.getFontMetrics();
				String oopsMsg = "Could Not Load the Picture!!";
				bufferGraphics.drawString(oopsMsg, (viewSize.width-fm.stringWidth(oopsMsg))/2, viewSize.height/2+fm.getHeight()/2);				
				if(message != null && message.length()>0) {
					bufferGraphics.setColor(Color.red);
					Font smallFont = new Font("Helvetica", Font.PLAIN, 12);
					bufferGraphics.setFont(smallFont);	
					FontMetrics fm2 = bufferGraphics.getFontMetrics();
					bufferGraphics.drawString(message,(viewSize.width-fm2.stringWidth(message))/2,3*viewSize.height/4+fm2.getHeight()/2);
				}				
			}
			g.drawImage(buffer,0,0,this);
		} else {
				// Text mode: draws the info lines on a white card
				int hmarg=10,vmarg=5,xpos=hmarg,ypos=vmarg,spacing=8;
				int lpad=5,rpad=5;
				int conWidth = viewSize.width-2*hmarg;
				// This branch uses the viewSize stored by the last picture paint. Lines are drawn
				// top down until the first null entry; each line adds 8 of spacing, and a line
				// with text also adds its font height. In a 420-wide view conWidth is 400, so a
				// centred string 100 wide starts at 10 + 150 = 160.
				if(textLines != null) {
					g.setColor(owner.owner.backgroundColor);
					g.fillRect(0, 0, viewSize.width, viewSize.height);
					g.setColor(Color.white);
					g.fillRect(hmarg, vmarg, viewSize.width-2*hmarg,viewSize.height-2*vmarg);
					String lineTxt;
					for(int i=0; i < textLines.length && textLines[i] != null; ++i) {
						xpos = hmarg;
						ypos += spacing;
						int aln = textLines[i].getAlignment();
						g.setFont(textLines[i].createFont());
						FontMetrics fm = g.getFontMetrics();
						lineTxt = textLines[i].getText();
						if(lineTxt != null) {
							ypos += fm.getHeight();
							if(aln == CardCell.ALIGN_RIGHT) {
								xpos += conWidth - rpad - fm.stringWidth(lineTxt);
							} else if(aln == CardCell.ALIGN_CENTER) {
								xpos += (conWidth - fm.stringWidth(lineTxt))/2;
							} else {
								xpos += lpad;
							}
							g.setColor(textLines[i].getBackgroundColor());
							g.fillRect(hmarg, ypos, conWidth, fm.getHeight() + fm.getDescent());
							g.setColor(textLines[i].getTextColor());
							g.drawString(lineTxt, xpos, ypos + fm.getHeight() - fm.getDescent());							
						}
					}
				}
				// The flag is cleared after one paint, so the next repaint goes back to the
				// picture.
				showingText = false;
			}
		}
		// Scales the image for the current mode, centres it and returns false while its size is unknown.
		public boolean fitImage() {
			float scale = 1, extrascale;
			imageSize = new Dimension(image.getWidth(this), image.getHeight(this));
			panX = panY = 0;
			if(imageSize.width <= 0 || imageSize.height <= 0) {						
				return false;
			}
			// maxMode fits the longer side to the frame less its margins, then shrinks further if
			// the other side still overflows: a 200x100 image in a 400x300 frame scales by 398/200
			// to 398x199 and is centred at panX 0, panY 49.
			if(mode == maxMode) {
				if(imageSize.width > imageSize.height) {
					extrascale = (float) (frameSize.width-marginX*2)/(float) imageSize.width;
				} else {
					extrascale = (float) (frameSize.height-marginY*2)/(float) imageSize.height;
				}
				extrascale = extrascale <=0 ? 1 : extrascale;
				imageSize.width = (int) (extrascale * imageSize.width);
				imageSize.height = (int) (extrascale * imageSize.height);		
				if(imageSize.height > frameSize.height-marginY*2) {
					scale = (float) (frameSize.height-marginY*2)/(float) imageSize.height;
				} else if(imageSize.width > frameSize.width-marginX*2) {
					scale = (float) (frameSize.width-marginX*2)/(float) imageSize.width;
				}			
			} else if(mode == fitMode) {
				if (imageSize.width > frameSize.width-marginX*2 || imageSize.height > frameSize.height-marginY*2) {
					if(imageSize.width > frameSize.width-marginX*2) {
						scale = (float) (frameSize.width-marginX*2)/(float) imageSize.width;
					}
					extrascale = scale <=0 ? 1 : scale;
					imageSize.width = (int) (extrascale * imageSize.width);
					imageSize.height = (int) (extrascale * imageSize.height);		
					scale = 1;
					if(imageSize.height > frameSize.height-marginY*2) {
						scale = (float) (frameSize.height-marginY*2)/(float) imageSize.height;
					}
				}
			}
			// A zero or negative scale, which comes from a frame smaller than its margins, is
			// replaced by 1.
			scale = scale <=0 ? 1 : scale;
			imageSize.width = (int) (scale * imageSize.width);
			imageSize.height = (int) (scale * imageSize.height);
			panX = (viewSize.width - imageSize.width)/2 - marginX;
			panY = (viewSize.height - imageSize.height)/2 - marginY;
			// A negative pan means the picture is larger than the view on that axis, so dragging
			// is enabled.
			if(panX < 0 || panY < 0) {
				dragEnabled = true;
				setCursor(new Cursor(Cursor.MOVE_CURSOR));
			} else {
				dragEnabled = false;
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			return true;
		}
		public void setImage(Image image) {
			this.image = image;
	    }
		/**
		 * Stores the frame size without calling the superclass, so the component's own size is not
		 * changed here; paint replaces frameSize from the zoom whenever it rebuilds the buffer.
		 */
		public void setSize(Dimension size) {
			this.frameSize = size;
			this.repaint();
	    }
        public void mouseExited(MouseEvent evt) {
		}
        public void mouseClicked(MouseEvent evt) {
		}
        public void mouseEntered(MouseEvent evt) {
		}        
        public void mousePressed(MouseEvent evt) {
			 // Only the start point is kept; the picture moves once, on release.
			 if(dragEnabled) {
			  dragStart = evt.getPoint();
			  System.out.println("Started Mouse Drag @ "+dragStart.x+", "+dragStart.y);
			  System.out.println("Current TopX="+panX+", TopY="+panY);
		  	}
		}
        public void mouseReleased(MouseEvent evt) {
	        // Dragging right raises panX toward 0, and dragging left lowers it no further than
	        // viewSize.width - imageSize.width, so no gap opens at either edge; the vertical axis
	        // works the same way. With panX -100, a 150 drag to the right stops at 0.
	        if(dragEnabled){
	          dragEnd = evt.getPoint(); 
	          int deltaX = dragEnd.x - dragStart.x;
	          int deltaY = dragEnd.y - dragStart.y;
	          System.out.println("End Mouse Drag: deltaX="+deltaX+", deltaY="+deltaY);
			  if(deltaX > 0) { //Move View Left
			  	if(panX < 0) {
					panX = (panX + deltaX > 0) ? 0 : panX + deltaX;
				}
			 } else if(deltaX < 0) { //Move View Right
			 	if((panX + viewSize.width) < imageSize.width) {
					panX = (panX + deltaX + imageSize.width<viewSize.width) ? viewSize.width - imageSize.width : panX + deltaX;
				}
			 }
			 if(deltaY > 0) { //Move View Up
			  	if(panY < 0) {
					panY = (panY + deltaY > 0) ? 0 : panY + deltaY;
				}
			 } else if(deltaY < 0) { //Move View Down
			 	if((panY + viewSize.height) < imageSize.height) {
					panY = (panY + deltaY + imageSize.height < viewSize.height) ? viewSize.height - imageSize.height : panY + deltaY;						
				}
			 }
			 System.out.println("New TopX="+panX+", TopY="+panY);
			 // This repaint takes the drag branch of paint and draws the picture at the new pan.
			 repaint();
		// Beep when the picture has reached an edge in both directions
		if ((panX >= 0 && panY >= 0) 
		   || (viewSize.width >= (panX + imageSize.width) && viewSize.height >= (panY + imageSize.height))
		   || (panX >= 0 && viewSize.height >= (panY + imageSize.height))
		   || (viewSize.width >= (panX + imageSize.width) && panY >= 0)) {
				Toolkit.getDefaultToolkit().beep();
			}
		}
    }
}
