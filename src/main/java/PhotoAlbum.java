import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;

public class PhotoAlbum extends Applet implements Runnable {	
	public String title = "Java Photo Album (jd) v2.0";
	public String copyrightNotice = "All rights reserved with AlbumWorks.example, I/we agree to the terms of use @ "+
							"http://AlbumWorks.example/PhotoAlbumStudio/terms_of_use.asp";
	/**
	 * buildPageLines writes 18 fixed lines plus up to two pairs of error lines, so 22 is the most
	 * it ever fills.
	 */
	public CardCell pageLines[] = new CardCell[22];
	private AlbumPanel panel;
	private ThumbnailGrid photoGrid;
	private FooterPanel header;
	private ControlPanel footer;
	private ControlPanel2 sidebar;
	/**
	 * Index into photoGrid.entries of the selected picture, or -1 before anything is selected.
	 */
	private int currentIndex; 	
	Thread thread;
	private String licenseText, indexFile, indexBase, imageBase;
	private URL imageBaseUrl, indexBaseUrl;
	private final String licenseParam = "license_agreement";
	private final String indexFileParam = "index_file";
	private final String indexBaseParam = "index_base";
	private final String imageBaseParam = "image_base";
	private final String widthParam = "width";
	private final String heightParam = "height";
	private final String frameBgColorParam = "frame_bg_color";
	private final String pictureBgColorParam = "picture_bg_color";
	private final String pictureTextColorParam = "picture_text_color";
	private final String pictureMarkColorParam = "picture_mark_color";
	private final String textPromptColorParam = "text_prompt_color";
	private final String shadowDarkColorParam = "shadow_dark_color";
	private final String shadowLightColorParam = "shadow_light_color";
	private final String shadowBlendFactorParam = "shadow_blend_factor";
	private final String titleTextParam = "title_text";
	private final String titleTextColorParam = "title_text_color";
	private final String defaultPicModeParam = "default_pic_mode";
    /**
     * Set by init; when true, init builds no components and paint only draws a notice.
     */
    private boolean unlicensed = false;
    public Color pictureMarkColor = Color.red;
    public Color frameBgColor = new Color(Integer.parseInt("77CCFF", 16));
    public Color pictureBgColor = Color.gray;
    public Color pictureTextColor = Color.white;
    public Color textPromptColor = Color.white;
    public Color shadowDarkColor = Color.black;
    public Color shadowLightColor = Color.black;
	public int shadowBlendFactor = 1;
    /**
     * Scratch value shared by every numeric parameter parse in readParameters.
     */
    private int parsedValue;
    /**
     * Replaced only by a default_pic_mode value that falls inside the canvas's mode range.
     */
    private int defaultPicMode = PictureCanvas2.MODE_ACTUAL;
    public String titleText = "";
	public Color titleTextColor = Color.blue;
	private String[] demoIndexFiles = {"sea_ranier1_photo_index.dat", "sea_falls_photo_index.dat"};

	public void stop() {
		if (thread != null) {
			// A loader that suspended itself on an error is let go, so that it ends.
			thread.resume();
			// Clearing the reference makes the next start create a fresh loader thread, which
			// reloads only the entries still lacking an image.
			thread = null;
		}
	}

	public void unhighlightCurrent() {
		// The range check covers the initial -1 and any index past the current entry count.
		if(currentIndex >= 0 && currentIndex < photoGrid.getCount()) {
			photoGrid.entries[currentIndex].unhighlight();
		}
	}

	/**
	 * When licensed, painting is left to the album panel, which repaints its canvas; otherwise a
	 * one-line notice naming the code base is drawn at (20, 50).
	 */
	public void paint(Graphics g) {
		if(!unlicensed) {
			panel.show();
		} else {
			g.drawString( "Your Site ("+getCodeBase().toString()+") is not licensed to run Java Photo Album (jd)!!", 20, 50);
		}
	}
	public void setDisplayMode(int newMode) {
		// Keeps the control panel's view mode and the canvas's display mode in step.
		footer.setViewMode(newMode);
		panel.setDisplayMode(newMode);
	}
	public void selectPicture(int picIndex) {
		// Precondition: picIndex is a valid entry index. At 0 the first and previous buttons are
		// disabled, and at count - 1 next and last are; with a single picture all four are
		// disabled.
		currentIndex = picIndex;
		photoGrid.entries[currentIndex].highlight();
		if(currentIndex == 0) {
			sidebar.firstButton.setEnabled(false);
			sidebar.prevButton.setEnabled(false);
		} else {
			sidebar.firstButton.setEnabled(true);
			sidebar.prevButton.setEnabled(true);
		}
		if(currentIndex == photoGrid.getCount() - 1) {
			sidebar.lastButton.setEnabled(false);
			sidebar.nextButton.setEnabled(false);
		} else {
			sidebar.lastButton.setEnabled(true);
			sidebar.nextButton.setEnabled(true);
		}
	}
	public String[][] getParameterInfo() {
		String pinfo[][] = {
			{indexFileParam, "String", "Name (only name) of the file which conatins the Content Index for the Photo Album"},
			{imageBaseParam, "String", "Absolute or Relative to CodeBase, Path for Directory of Images of Photographs"},
		};
		return pinfo;
	}
	public void destroy() {
	}		
	public void nextPicture() {
		// currentIndex is not changed here; the neighbouring entry is only highlighted and asked
		// to load, and nothing happens at the last entry.
		if(currentIndex < photoGrid.getCount()-1){
			photoGrid.entries[currentIndex+1].highlight();
			photoGrid.entries[currentIndex+1].loadPhoto();
		}
	}
	public void setBigImage(Image nimage) {
		panel.setBigImage(nimage);		
	}
	public void previousPicture() {
		if(currentIndex > 0) {
			photoGrid.entries[currentIndex-1].highlight();
			photoGrid.entries[currentIndex-1].loadPhoto();
		}
	}
	public void lastPicture() {
		// Guards against an empty grid; with 5 entries this loads entries[4].
		if(photoGrid.getCount()>0) {
			photoGrid.entries[photoGrid.getCount()-1].loadPhoto();
		}
	}
	public void setMessage(String message) {
		panel.setMessage(message);
	}
	public void setZoom(int zoomPercent) {
		panel.setZoom(zoomPercent);
	}
	public void firstPicture() {
		// Assumes the grid has at least one entry; the load is wrapped in the entry's pressed and
		// released states.
		photoGrid.entries[0].setPressed();
		photoGrid.entries[0].loadPhoto();
		photoGrid.entries[0].setReleased();
	}	
	public void setCaption(String note) {
		panel.setCaption(note);
	}
	/**
	 * Resolves the entry's image path against imageBaseUrl and blocks the calling thread on a
	 * MediaTracker until the image finishes or fails. It returns true and stores the image in
	 * entry.image only when the tracker reports no error; every failure returns false and leaves
	 * entry.image as it was.
	 */
	public boolean loadPicture(LoadingImagePanel entry) {
		MediaTracker tracker = new MediaTracker(this);
		Image image;
		try {
			// With image base images/ under the code base, an entry path of a.jpg resolves to
			// images/a.jpg under the code base.
			image = getImage(new URL(imageBaseUrl, entry.getImageUrl()));
		} catch(MalformedURLException e) {
			return false;
		} catch(SecurityException e) {
			// Security failures are reported both in the browser status bar and on the picture
			// canvas; the other failures return false without a message.
			showStatus("(Security Violation) Couldn't open Picture - " + entry.getImageUrl());
			setMessage("(Security Violation) Couldn't open Picture - : " + entry.getImageUrl());
			return false;
		} catch(NullPointerException ne) {
			return false;
		}
		tracker.addImage(image, 0);
		try {
			tracker.waitForAll();
		} catch (SecurityException se) {
			showStatus("(Security Violation) Couldn't open Picture - " + entry.getImageUrl());
			setMessage("(Security Violation) Couldn't open Picture - : " + entry.getImageUrl());
			return false;
		} catch (InterruptedException ie) {
			return false;
		} catch(NullPointerException ne) {
			showStatus("Oops! I got Null Pointer Exception while reading image");
			return false;
		} catch(Exception e) {
			return false;
		}
		if(!tracker.isErrorAny()) {
			entry.image = image;
			return true;
		} else {
			return false;
		}
	}
	public void showAlbum() {
		panel.show();
	}
	/**
	 * Builds the info card: 18 fixed lines, then two more when the grid did not read its index
	 * file and two more when getLoaded is true, for at most 22, the length of pageLines. Cells
	 * with null text act as spacers; with defSize 12 they have size 8 and the title has size 12*2
	 * + 6 = 30.
	 */
	public void buildPageLines() {
		String sitePage = "http://AlbumWorks.example/PhotoAlbumStudio";
		String webSite = "http://AlbumWorks.example/JavaPhotoAlbum";
		String email1 = "PhotoAlbumStudio@AlbumWorks.example";
		String email2 = "JavaPhotoAlbum@AlbumWorks.example";
		int i=0,defSize = 12;
		if(defSize < 8) {
			defSize = 8;
		}
		pageLines[i++] = new CardCell(title, Color.blue, null, CardCell.ALIGN_CENTER,
			null, CardCell.STYLE_BOLD + CardCell.STYLE_EXTRA, defSize*2 + 6);
		pageLines[i++] = new CardCell(null, null, Color.white, -1, null, -1, defSize-4);
		pageLines[i++] = new CardCell(null, null, Color.white, -1, null, -1, defSize-4);
		pageLines[i++] = new CardCell(null, null, Color.white, -1, null, -1, defSize-4);

		String cText = "DESIGNED, DEVELOPED AND CONCEPT by JD.";
		pageLines[i++] = new CardCell(cText, Color.orange, Color.black, CardCell.ALIGN_CENTER,
			null, -1, defSize);
		pageLines[i++] = new CardCell(null, null, Color.yellow, -1, null, -1, defSize-4);
		pageLines[i++] = new CardCell("This photo album has been created using Photo Album Studio by AlbumWorks.example",
				null, null, CardCell.ALIGN_CENTER, null, -1, defSize);
		cText = "Web - " + sitePage + "     EMail - "+ email1;
		pageLines[i++] = new CardCell(cText, null, null, CardCell.ALIGN_CENTER, null, -1, defSize);
		pageLines[i++] = new CardCell(null, null, Color.white, -1, null, -1, defSize-4);
		pageLines[i++] = new CardCell("Best viewed with 800x600 resolution or higher",
				null, null, CardCell.ALIGN_CENTER, null, -1, defSize);
		pageLines[i++] = new CardCell(null, null, Color.white, -1, null, -1, defSize-4);
		
		cText = "Copyright 1998-2002 (c) AlbumWorks.example, All rights reserved.";
		pageLines[i++] = new CardCell(cText, Color.magenta, Color.black, CardCell.ALIGN_CENTER, null, -1, defSize);
		cText = "Web - " + webSite + "     EMail - "+ email2;
		pageLines[i++] = new CardCell(cText, null, null, CardCell.ALIGN_CENTER, null, -1, defSize);
		pageLines[i++] = new CardCell(null, null, Color.yellow, -1, null, -1, defSize-4);

		pageLines[i++] = new CardCell(null, null, Color.yellow, -1, null, -1, defSize-4);
		cText = "DISCLAIMER";
		pageLines[i++] = new CardCell(cText, Color.red, null, CardCell.ALIGN_CENTER, 
			"ARIAL", CardCell.STYLE_BOLD + CardCell.STYLE_EXTRA, defSize+2);
		cText = "All the pictures/captions displayed by this aplication are responsibility of the author/publisher of this album.";
		pageLines[i++] = new CardCell(cText, Color.red, null, CardCell.ALIGN_CENTER, "ARIAL", -1, defSize);
		pageLines[i++] = new CardCell(null, null, Color.yellow, -1, null, -1, defSize-4);

		if(!photoGrid.getFromIndex()) {
			cText = "Photo Index - " +photoGrid.getIndexUrlText();
			pageLines[i++] = new CardCell(cText, Color.darkGray, Color.lightGray, -1, null, -1, defSize);
			cText = "ERROR: Photo Index Could Not Be Loaded !!  Demo Index is in Effect.";
			pageLines[i++] = new CardCell(cText, Color.red, Color.yellow, CardCell.ALIGN_RIGHT, null, -1, defSize);
		}
		if(photoGrid.getLoaded()) {			
			cText = "Image Base - " + imageBaseUrl.toString();
			pageLines[i++] = new CardCell(cText, Color.darkGray, Color.lightGray, -1, null, -1, defSize);

			cText = "ERROR: Some or all image(s) could not be Loaded !!";
			pageLines[i++] = new CardCell(cText, Color.red, Color.yellow, CardCell.ALIGN_RIGHT, null, -1, defSize);
		}
		// Writing always starts at index 0, and only the slots written in this call are replaced.
		panel.setPageLines(pageLines);
	}
	

	/**
	 * A thread suspended by loadAllImages after an exception is resumed here instead of a new one
	 * being started; after stop() has let it go, a new one starts.
	 */
	public void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		} else {
			thread.resume();
		}
	}
	public String getAppletInfo() {
		return "Name: " + title + "\r\n" +
			   "Author: Jane Doe\r\n" +
		       "Copyright: (c)1999, Jane Doe";
	}
	/**
	 * Walks every grid entry on the loader thread and loads only entries with no image yet, so a
	 * restarted thread skips pictures already loaded. The status text is updated before each load;
	 * with 10 entries of which 7 load, the final text is Total:10 Loaded:7 Couldn't load:3.
	 */
	private void loadAllImages() {
		int total = photoGrid.getCount();
		int loaded=0;
		try {
			for(int i=0;i < total;i++) {
				if(photoGrid.entries[i].image == null) {
					showStatus("Total:"+total+" Loaded:"+loaded+" Loading #"+(i+1));
					loadPicture(photoGrid.entries[i]);
				}
				// An entry that loaded is enabled and shows its image without a caption; a failed
				// one marks the grid through setLoaded and is disabled.
				if(photoGrid.entries[i].image != null) {
					loaded++;
					photoGrid.entries[i].setEnabled(true);
					photoGrid.entries[i].setImage(photoGrid.entries[i].image);
					photoGrid.entries[i].setShowCaption(false);
				} else {
					photoGrid.setLoaded();
					photoGrid.entries[i].disable();
				}
				
			}
			showStatus("Total:"+total+" Loaded:"+loaded+" Couldn't load:"+(total-loaded));
		} catch(Exception e) {
			// Any exception stops the loop and suspends this thread until start() or stop() resumes it.
			thread.suspend();
		} 
	}
	/**
	 * Reads the applet parameters into fields, keeping the default whenever a parameter is missing
	 * or does not parse. Colours are read as hexadecimal RGB, so FF0000 gives Color(255, 0, 0);
	 * shadow_blend_factor is read as decimal.
	 */
	public void readParameters() {
		this.imageBase = getParameter(imageBaseParam);
        if(imageBase == null) {
        	imageBase = "images/";
        }
		try {
			// A trailing separator is added so the base is treated as a directory. Without it, URL
			// resolution would replace the last path segment instead of appending the picture
			// name. An empty base is the code base itself.
			if(imageBase.length() > 0 && imageBase.charAt(imageBase.length()-1) != '/' && imageBase.charAt(imageBase.length()-1) != '\\') {
				imageBase += "/";
			}
			imageBaseUrl = new URL(getCodeBase(),imageBase);
		} catch(MalformedURLException mue) {
			imageBaseUrl = getCodeBase();
		}
		try {
			licenseText = getParameter("license_agreement");
			if(licenseText==null) {
				licenseText = "";
			}
		} catch(NullPointerException e) {
			licenseText = "";
		}
		indexFile = getParameter(indexFileParam);
		if(indexFile == null) {
			indexFile = "photo_index.dat";
		}
		indexBase = getParameter(indexBaseParam);
		// Without index_base, the index file is looked up relative to the applet's code base.
		if(indexBase == null) {
			indexBaseUrl = getCodeBase();
		} else {
			try {
				if(indexBase.length() > 0 && indexBase.charAt(indexBase.length()-1) != '/' && indexBase.charAt(indexBase.length()-1) != '\\') {
					indexBase += "/";
				}
				indexBaseUrl = new URL(getCodeBase(),indexBase);
			} catch(MalformedURLException mue) {
				indexBaseUrl = getCodeBase();
			}
		}
		try {
			titleText = getParameter(titleTextParam);
			if(titleText==null) {
				titleText = "";
			}
		} catch(NullPointerException e) {
			titleText = "";
		}

		// The mode is also parsed as hexadecimal, so 10 means 16; it is kept only if it lies
		// between MODE_ACTUAL and MODE_STRETCH.
		if(getParameter(defaultPicModeParam) != null) {
			try {
				parsedValue = Integer.parseInt(getParameter(defaultPicModeParam), 16);
				if(parsedValue >= PictureCanvas2.MODE_ACTUAL && parsedValue <= PictureCanvas2.MODE_STRETCH) {
					defaultPicMode = parsedValue;
				}
			} catch(NumberFormatException ex) { }
        }
        
		if(getParameter(titleTextColorParam) != null) {
			try {
				parsedValue = Integer.parseInt(getParameter(titleTextColorParam), 16);
				titleTextColor = new Color(parsedValue);
			} catch(NumberFormatException ex) { }
        }

		if(getParameter(pictureMarkColorParam) != null) {
			try {
				parsedValue = Integer.parseInt(getParameter(pictureMarkColorParam), 16);
				pictureMarkColor = new Color(parsedValue);
			} catch(NumberFormatException ex) { }
        }
        
		if(getParameter(frameBgColorParam) != null) {
			try {
				parsedValue = Integer.parseInt(getParameter(frameBgColorParam), 16);
				frameBgColor = new Color(parsedValue);
			} catch(NumberFormatException ex) { }
        }
		if(getParameter(shadowDarkColorParam) != null) {
			try {
				parsedValue = Integer.parseInt(getParameter(shadowDarkColorParam), 16);
				shadowDarkColor = new Color(parsedValue);
			} catch(NumberFormatException ex) { }
        }

		if(getParameter(shadowLightColorParam) != null) {
			try {
				parsedValue = Integer.parseInt(getParameter(shadowLightColorParam), 16);
				shadowLightColor = new Color(parsedValue);
			} catch(NumberFormatException ex) { }
        }

		// Only 1 to 9 is accepted; 0, negative values and 10 or more keep the current factor.
		if(getParameter(shadowBlendFactorParam) != null) {
			try {
				parsedValue = Integer.parseInt(getParameter(shadowBlendFactorParam));
				if(parsedValue > 0 && parsedValue < 10) {
					shadowBlendFactor = parsedValue;
				}
			} catch(NumberFormatException ex) { }
        }
        
		if(getParameter(pictureBgColorParam) != null) {
			try {
				parsedValue = Integer.parseInt(getParameter(pictureBgColorParam), 16);
				pictureBgColor = new Color(parsedValue);
			} catch(NumberFormatException ex) { }
        }
		if(getParameter(pictureTextColorParam) != null) {
			try {
				parsedValue = Integer.parseInt(getParameter(pictureTextColorParam), 16);
				pictureTextColor = new Color(parsedValue);
			} catch(NumberFormatException ex) { }
        }

		if(getParameter(textPromptColorParam) != null) {
			try {
				parsedValue = Integer.parseInt(getParameter(textPromptColorParam), 16);
				textPromptColor = new Color(parsedValue);
			} catch(NumberFormatException ex) { }
        }
        
	} 
	/**
	 * photoGrid is null when init skipped building the album, so an unlicensed applet's thread
	 * ends at once.
	 */
	public void run() {
		if(photoGrid != null) {
			loadAllImages();
		}
	}
	public void init() {
		unlicensed = !new UrlValidator().isAllowedBase(getCodeBase());
		readParameters();
		if(licenseText.equalsIgnoreCase(copyrightNotice)) {
			unlicensed = false;
		}
		if(!unlicensed) {
			this.setLayout(new BorderLayout());
			header = new FooterPanel(this);
			add("North", header);
			panel = new AlbumPanel(this);
			add("Center", panel);
			footer = new ControlPanel(this);
			add("South", footer);
			sidebar = new ControlPanel2(this);
			
			add("East", sidebar);
			try {
				// A malformed index URL falls back to constructing the grid without an index URL.
				photoGrid = new ThumbnailGrid(this, new URL(indexBaseUrl, indexFile));
			} catch(MalformedURLException e) {
				photoGrid = new ThumbnailGrid(this);
			} 
	
			// The thumbnails sit in a west pane with a gradient strip from shadowLightColor to the
			// frame colour, using shadowBlendFactor as its colour span.
			Panel thumbPane = new Panel();
			GradientPanel westBar = new GradientPanel(GradientPanel.DIRECTION_LEFT_RIGHT);
			thumbPane.setLayout(new BorderLayout());	
			thumbPane.setBackground(this.frameBgColor);
			westBar.setStartColor(shadowLightColor);
			westBar.setEndColor(this.frameBgColor);
			westBar.setColorSpan(shadowBlendFactor);
			thumbPane.add("West", westBar);
			thumbPane.add("Center", photoGrid);
			add("West", thumbPane);
			// -1 means nothing is selected yet, so unhighlightCurrent does nothing until selectPicture
			// runs.
			currentIndex = -1;
			// The display mode is set before the first picture loads, so the first image appears
			// in the configured mode.
			setDisplayMode(defaultPicMode);
			firstPicture() ;
		}
	}
}
