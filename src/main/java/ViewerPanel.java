/*
 * Arranges an image canvas, with an optional caption beneath it, inside four wipe bars, taking
 * colors and key handling from the owner. The constructor must set owner before layoutComponents,
 * which reads the owner's colors. layoutComponents must also create the canvas before setMode
 * forwards the mode to it. hideCaption and showCaption remove or re-add the caption area under the
 * canvas and lay the panel out again. The remaining methods pass image, mode, caption text and
 * repaint requests on to the canvas or the caption area.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * The viewer panel that displays the image panel and the text area for the
 * image caption. Also decorates the panel with wipe panels. The caption can
 * be hidden and shown again.
 */
final class ViewerPanel extends Panel
{
	protected EasyAlbum							owner;

	private WipePanel topBar;
	private WipePanel bottomBar;
	private WipePanel leftBar;
	private WipePanel rightBar;

	private PictureCanvas imagePanel;

	private TextArea							captionArea;
	private Panel								centerPanel;
	/**
	 * Decides only whether the caption is attached at the start; after that it follows hideCaption
	 * and showCaption calls.
	 */
	private boolean								captionVisible;

	final private EasyAlbum catalog;

	public ViewerPanel(EasyAlbum catalog, EasyAlbum owner_, int mode, boolean caption) {
		super();
		this.catalog = catalog;

		topBar = new WipePanel(this.catalog, WipePanel.NORTH, WipePanel.FADE);
		bottomBar = new WipePanel(this.catalog, WipePanel.SOUTH, WipePanel.FADE);
		leftBar = new WipePanel(this.catalog, WipePanel.WEST);
		rightBar = new WipePanel(this.catalog, WipePanel.EAST);
	
		owner = owner_;
		captionVisible = caption;
		layoutComponents();
		setMode(mode);
	}

	private void layoutComponents() {
		setLayout(new BorderLayout());
		setBackground(owner.backgroundColor);
		captionArea = new TextArea("", 1, 10, TextArea.SCROLLBARS_VERTICAL_ONLY);
		captionArea.setEditable(false);
		captionArea.setFont(new Font("Arial", Font.BOLD, 12));
		captionArea.setForeground(owner.captionColor);
		captionArea.setBackground(owner.backgroundColor);

		topBar.setFromColor(owner.wipeColor);
		topBar.setSpeed(5);
		// Each bar and the panel itself register the owner as key listener, so key presses reach
		// it whichever of them has focus.
		topBar.addKeyListener(owner);

		leftBar.setFromColor(owner.wipeColor);
		leftBar.setSpeed(5);
		leftBar.addKeyListener(owner);

		rightBar.setFromColor(owner.wipeColor);
		rightBar.setSpeed(5);
		rightBar.addKeyListener(owner);

		bottomBar.setFromColor(owner.wipeColor);
		bottomBar.setSpeed(5);
		bottomBar.addKeyListener(owner);

		add("North", topBar);
		add("West", leftBar);
		add("East", rightBar);
		add("South", bottomBar);

		imagePanel = new PictureCanvas(catalog, this);

		centerPanel = new Panel();
		centerPanel.setLayout(new BorderLayout());
		if (captionVisible)
		{
			centerPanel.add("South", captionArea);
		}
		centerPanel.add("Center", imagePanel);
		add("Center", centerPanel);

		if ("Full".equals(catalog.viewMode))
		{
			// In full view mode the canvas moves to the catalog's full panel. AWT removes a
			// component from its old container when it is added to another, so centerPanel is left
			// without the canvas.
			catalog.fullPanel.add("Center", imagePanel);
			catalog.fullPanel.validate();
		}

		addKeyListener(owner);
	}

	public final void hideCaption()
	{
		captionVisible = false;
		centerPanel.remove(captionArea);
		centerPanel.validate();
	}

	public final void showCaption()
	{
		captionVisible = true;
		centerPanel.add("South", captionArea);
		centerPanel.validate();
	}

	public final Image createImage(int x,int y) {
	  return(owner.createImage(x,y));
	}

	public final void setImage(Image i)
	{
		imagePanel.setImage(i);
	}

	public final void setMode(int mode)
	{
		// Guards calls made before layoutComponents has created the canvas.
		if (imagePanel != null)
		{
			imagePanel.setMode(mode);
		}
	}

	public final void setCaption(String caption)
	{
		captionArea.setText(caption);
	}

	public final void repaintImage()
	{
		imagePanel.repaint();
	}

	static PictureCanvas getImagePanel(ViewerPanel panel)
	{
		return panel.imagePanel;
	}

	static Panel getCenterPanel(ViewerPanel panel)
	{
		return panel.centerPanel;
	}
}
