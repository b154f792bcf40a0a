/*
 * Applet that reads its settings from applet parameters, loads the catalog beside its code with
 * CatalogLoader, and then shows an error page, a password prompt or the album browser.
 * CatalogLoader writes what it decodes back into this object through the package-level setters and
 * fields at the end, which init relies on when it checks unlocked and the password. The browser
 * builds one ThumbnailCanvas per shown album and moves it with buttons and keys. A slide show is a
 * ScheduledTask added to the TaskQueue shared with the SchedulerThread started in init, and the
 * queue's monitor is held when adding to it or stopping the thread.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The catalog viewer applet. It loads the catalog named by its parameters with CatalogLoader and
 * then shows its status (HelpPanel), asks for its password (PasswordPanel) or shows its albums:
 * the title, the album choice with the description, the thumbnails and the viewer.
 */
public class EasyAlbum extends Applet implements ActionListener, ItemListener, KeyListener
{
	// The catalog headers this viewer accepts; CatalogLoader looks the file's header up in it.
	static final String	SIGNATURES = "EASYALBUM";

	/**
	 * Defaults, replaced in readParameters when the matching parameter parses.
	 */
	Color				backgroundColor = Color.black;
	Color				captionColor = Color.white;
	Color				wipeColor = Color.gray;
	private Color		titleColor = Color.lightGray;
	/**
	 * "Full" puts fullPanel in the centre and the viewer under the controls; any other value puts
	 * the viewer in the centre.
	 */
	String				viewMode = "Normal";
	Panel				fullPanel = new Panel(new BorderLayout());

	private String		catalogFile, titleText, helpPage;
	private Image		titleImage;
	/**
	 * Passed to ViewerPanel; stays 2 when pic_mode is missing or not a number.
	 */
	private int			pictureMode = 2;
	private boolean		captionShown = true;
	/**
	 * Milliseconds between slides.
	 */
	private long		slideDelay = 3000;

	// Set by CatalogLoader. The records 145 to 176 have no known meaning and are only kept.
	boolean				unlocked;
	/**
	 * header also serves as the signature and combinedKey as the decoding key; decoded holds the
	 * result of the loader's last decrypt call.
	 */
	private String		header = "", combinedKey = "", password = "", decoded = "", errorText;
	private int			encodingMethod;
	private long		checksum;
	private String		record145, record167, record168, record169, record170;
	int					record150, record151, record152, record153, record154, record155, record156, record157, record158;
	int					record162, record163, record164, record165, record166;
	int					record171, record172, record173, record174, record175, record176;

	private CatalogLoader	loader;
	/**
	 * Starts at the bottom of the applet and is moved into the control row by showCatalog.
	 */
	private Label		statusLabel = new Label("", Label.CENTER);
	private HelpPanel	help;
	private PasswordPanel	passwordPanel;
	private TextField	passwordField;
	private Button		okButton, firstButton, previousButton, nextButton, lastButton, slideButton;
	private Choice		albumChoice;
	private LabelPanel	descriptionPanel;
	private ScrollPane	thumbnailPane;
	private Checkbox	captionCheck;
	private ViewerPanel	viewer;
	private ThumbnailCanvas	thumbnails;
	private TaskQueue	queue;
	private SchedulerThread	scheduler;
	/**
	 * Non-null only while a slide show runs, and changed under this object's monitor.
	 */
	private ScheduledTask	slideShow;

	public void init()
	{
		readParameters();
		setLayout(new BorderLayout());
		setBackground(backgroundColor);
		statusLabel.setForeground(captionColor);
		add("South", statusLabel);

		// The loader needs the label before load, which sets it to "0%".
		loader = new CatalogLoader(this);
		loader.setStatusLabel(statusLabel);
		try
		{
			// Resolved against the applet's code base; a malformed URL gives status 99, "ERROR!!".
			loader.load(new URL(getCodeBase(), catalogFile), SIGNATURES);
		}
		catch (MalformedURLException e)
		{
			loader.status = 99;
		}
		statusLabel.setText(loader.getStatusMessage());

		// Any status but 0 shows the help panel with the message, the file name and any error
		// text. Otherwise unlocked, set by the loader from record 144, chooses between albums and
		// the password prompt.
		if (!loader.hasStatus(0))
		{
			help = new HelpPanel(this, this, loader.getStatusMessage());
			help.addComponent(new Label("Catalog: " + catalogFile));
			if (getErrorText() != null)
			{
				help.addColoredComponent(new Label(getErrorText()), Color.red);
			}
			add("Center", help);
		}
		else if (unlocked)
		{
			showCatalog();
		}
		else
		{
			askPassword();
		}

		// Started on every path, including when the catalog failed.
		queue = new TaskQueue(this);
		scheduler = new SchedulerThread(this, queue);
		scheduler.start();
	}

	// Ends the slide show and lets the scheduler thread run out.
	public void destroy()
	{
		stopSlideShow();
		// notify is called while holding the queue's monitor, as Java requires, after the slide
		// show has been cancelled.
		synchronized (queue)
		{
			scheduler.running = false;
			queue.notify();
		}
	}

	private void readParameters()
	{
		catalogFile = parameter("catalog_file", "catalog.dat");
		titleText = parameter("title_text", "");
		helpPage = parameter("help_page", "help.html");
		viewMode = parameter("view_mode", viewMode);
		backgroundColor = colorParameter("background_color", backgroundColor);
		captionColor = colorParameter("caption_color", captionColor);
		wipeColor = colorParameter("wipe_color", wipeColor);
		titleColor = colorParameter("title_bg_color", titleColor);
		// Only "no", in any case, hides captions; a missing parameter leaves them shown.
		captionShown = !"no".equalsIgnoreCase(getParameter("show_caption"));
		if (getParameter("title_image") != null)
		{
			// A title image that fails to load becomes null.
			titleImage = loadImage(getParameter("title_image"));
		}
		try
		{
			pictureMode = Integer.parseInt(parameter("pic_mode", "2"));
		}
		catch (NumberFormatException e)
		{
		}
		try
		{
			slideDelay = Long.parseLong(parameter("slide_delay", "3000"));
		}
		catch (NumberFormatException e)
		{
		}
	}

	private String parameter(String name, String otherwise)
	{
		String value = getParameter(name);
		return (value == null ? otherwise : value);
	}

	private Color colorParameter(String name, Color otherwise)
	{
		Color color = parseColor(getParameter(name));
		return (color == null ? otherwise : color);
	}

	// Hexadecimal RGB such as "2222FF"; null for anything else.
	Color parseColor(String text)
	{
		try
		{
			// A missing parameter reaches here as null, and Integer.parseInt throws
			// NumberFormatException for null as for bad text, so both fall back to the default.
			// "2222FF" gives red 0x22, green 0x22 and blue 0xFF.
			return new Color(Integer.parseInt(text, 16));
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	// Waits until the picture is read, so that ThumbnailCanvas can measure it; null if it can't be.
	Image loadImage(String path)
	{
		Image image = getImage(getCodeBase(), path);
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try
		{
			// Blocks the calling thread until the image is done; an interrupt ends the wait early,
			// and the image is returned unless an error was already recorded.
			tracker.waitForAll();
		}
		catch (InterruptedException e)
		{
		}
		return (tracker.isErrorAny() ? null : image);
	}

	private void askPassword()
	{
		// Enter in the field and the OK button both reach checkPassword through actionPerformed.
		passwordPanel = new PasswordPanel(this, this, "THIS CATALOG IS PROTECTED BY A PASSWORD");
		passwordField = new TextField(12);
		passwordField.setEchoChar('*');
		passwordField.addActionListener(this);
		okButton = new Button("OK");
		okButton.setBackground(Color.lightGray);
		okButton.addActionListener(this);
		passwordPanel.addRow(new Label("Password:"), passwordField);
		passwordPanel.addRow(new Label(""), okButton);
		add("Center", passwordPanel);
	}

	private void checkPassword()
	{
		// Compared with the decoded record 144 as plain text.
		if (passwordField.getText().equals(getPassword()))
		{
			remove(passwordPanel);
			showCatalog();
		}
		else
		{
			// Sets 22 only to fetch its message, "BAD PASSWORD", for the panel title.
			loader.status = 22;
			passwordPanel.titleLabel.setText(loader.getStatusMessage());
			passwordField.setText("");
		}
	}

	private void showCatalog()
	{
		viewer = new ViewerPanel(this, this, pictureMode, captionShown);

		albumChoice = new Choice();
		// Choice entries follow albumNames order, so getSelectedIndex is the album index that
		// showAlbum expects.
		for (int i = 0; i < loader.albumNames.length; i++)
		{
			albumChoice.add(loader.albumNames[i]);
		}
		albumChoice.addItemListener(this);
		LabelPanel albums = new LabelPanel(this, "Albums:", captionColor);
		albums.addContent(albumChoice);
		descriptionPanel = new LabelPanel(this, "", captionColor);
		Panel choosing = new Panel(new GridLayout(2, 1));
		choosing.add(albums);
		choosing.add(descriptionPanel);
		thumbnailPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		Panel west = new Panel(new BorderLayout());
		west.add("North", choosing);
		west.add("Center", thumbnailPane);

		Panel controls = new Panel(new FlowLayout());
		controls.setForeground(captionColor);
		firstButton = addButton(controls, "|<");
		previousButton = addButton(controls, "<");
		nextButton = addButton(controls, ">");
		lastButton = addButton(controls, ">|");
		slideButton = addButton(controls, "Slide Show");
		captionCheck = new Checkbox("Caption", captionShown);
		captionCheck.addItemListener(this);
		controls.add(captionCheck);
		// Adding the label here takes it out of the applet's South area, since an AWT component
		// has one parent.
		controls.add(statusLabel);
		Panel south = new Panel(new BorderLayout());
		south.add("South", controls);

		add("North", new TitleLabel(this, titleText, titleColor, titleImage));
		add("West", west);
		if ("Full".equals(viewMode))
		{
			add("Center", fullPanel);
			south.add("Center", viewer);
		}
		else
		{
			add("Center", viewer);
		}
		add("South", south);
		// Laid out before the first album fills the thumbnail pane.
		validate();
		showAlbum(0);
	}

	private Button addButton(Panel panel, String label)
	{
		Button button = new Button(label);
		button.addActionListener(this);
		panel.add(button);
		return button;
	}

	private void showAlbum(int album)
	{
		descriptionPanel.setLabelText(loader.albumDescriptions[album]);
		// A fresh canvas per album. Each image is loaded and waited for in turn, and adding the
		// canvas to the ScrollPane replaces the previous album's canvas.
		thumbnails = new ThumbnailCanvas(this, this, viewer, backgroundColor);
		for (int i = 0; i < loader.imagePaths[album].length; i++)
		{
			String path = loader.imagePaths[album][i];
			thumbnails.addThumbnail(path, loadImage(path), loader.imageCaptions[album][i]);
		}
		thumbnailPane.add(thumbnails);
		thumbnailPane.validate();
		// An album without images leaves nothing selected.
		if (thumbnails.count > 0)
		{
			thumbnails.select(0);
		}
	}

	// Steps to the next picture every slideDelay milliseconds until the last one.
	private synchronized void toggleSlideShow()
	{
		// A second press cancels the running show.
		if (slideShow != null)
		{
			stopSlideShow();
			return;
		}
		slideShow = new ScheduledTask(this)
		{
			public void run()
			{
				// Ends itself when goNext can't move or has reached the last picture, so the show
				// never wraps.
				if (!thumbnails.goNext() || thumbnails.isLast())
				{
					stopSlideShow();
				}
			}
		};
		slideShow.period = slideDelay;
		// First step one delay from now, then one every period.
		slideShow.time = System.currentTimeMillis() + slideDelay;
		slideButton.setLabel("Stop Show");
		synchronized (queue)
		{
			queue.add(slideShow);
			queue.notify();
		}
	}

	private synchronized void stopSlideShow()
	{
		if (slideShow != null)
		{
			// The task is only marked as cancelled, under its own lock; nothing here takes it off
			// the queue.
			synchronized (slideShow.lock)
			{
				slideShow.state = ScheduledTask.CANCELLED;
			}
			slideShow = null;
			slideButton.setLabel("Slide Show");
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Enter in the password field fires an action event too.
		if (source == okButton || source == passwordField)
		{
			checkPassword();
		}
		else if (source == firstButton)
		{
			thumbnails.goFirst();
		}
		else if (source == previousButton)
		{
			thumbnails.goPrevious();
		}
		else if (source == nextButton)
		{
			thumbnails.goNext();
		}
		else if (source == lastButton)
		{
			thumbnails.goLast();
		}
		else if (source == slideButton)
		{
			toggleSlideShow();
		}
		else if (help != null && source == help.helpButton)
		{
			try
			{
				// help_page is resolved against the code base and opened in a new window.
				getAppletContext().showDocument(new URL(getCodeBase(), helpPage), "_blank");
			}
			catch (MalformedURLException ex)
			{
			}
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Only albumChoice and captionCheck register this listener, so any other source is the
		// checkbox.
		if (e.getSource() == albumChoice)
		{
			showAlbum(albumChoice.getSelectedIndex());
		}
		else if (captionCheck.getState())
		{
			viewer.showCaption();
		}
		else
		{
			viewer.hideCaption();
		}
	}

	public void keyPressed(KeyEvent e)
	{
		// Home, Left, Right and End mirror the four navigation buttons; other keys are ignored.
		switch (e.getKeyCode())
		{
			case KeyEvent.VK_HOME:
				thumbnails.goFirst();
				break;
			case KeyEvent.VK_LEFT:
				thumbnails.goPrevious();
				break;
			case KeyEvent.VK_RIGHT:
				thumbnails.goNext();
				break;
			case KeyEvent.VK_END:
				thumbnails.goLast();
				break;
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	// What CatalogLoader reads and keeps here.
	void setErrorText(String text)
	{
		errorText = text;
	}

	String getErrorText()
	{
		return errorText;
	}

	void setHeader(String text)
	{
		header = text;
	}

	void appendHeader(String text)
	{
		header = header + text;
	}

	/**
	 * The header read by CatalogLoader serves as the signature.
	 */
	String getSignature()
	{
		return header;
	}

	void setCombinedKey(String key)
	{
		combinedKey = key;
	}

	/**
	 * The loader joins the prefix, the header and record 140's text to form this key.
	 */
	String getEncodingKey()
	{
		return combinedKey;
	}

	void setEncodingMethod(int method)
	{
		encodingMethod = method;
	}

	int getEncodingMethod()
	{
		return encodingMethod;
	}

	// Record 144, the catalog's password: empty when it has none.
	void setPassword(String text)
	{
		password = text;
	}

	String getPassword()
	{
		return password;
	}

	void setChecksum(long sum)
	{
		checksum = sum;
	}

	long getChecksum()
	{
		return checksum;
	}

	void setDecoded(String text)
	{
		// Overwritten by each decrypt call, so it holds only the last decoded text.
		decoded = text;
	}

	String getDecoded()
	{
		return decoded;
	}

	void setRecord145(String text)
	{
		record145 = text;
	}

	void setRecord167(String text)
	{
		record167 = text;
	}

	void setRecord168(String text)
	{
		record168 = text;
	}

	void setRecord169(String text)
	{
		record169 = text;
	}

	void setRecord170(String text)
	{
		record170 = text;
	}
}
