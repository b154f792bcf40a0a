/*
 * Frames the album's picture display: four gradient bars surround a centre panel that holds the
 * picture canvas above a centred caption label. The album applet passes the display mode, image,
 * zoom, status text, caption and info-card lines through this panel, and each setter forwards to
 * the canvas or the label. The colours are read from the album's public fields when the layout is
 * built, so the album must have read its parameters before constructing this panel.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;

class AlbumPanel extends Panel {
	private boolean ready = true;
	protected PhotoAlbum album;
	private GradientPanel northBar = new GradientPanel(GradientPanel.DIRECTION_TOP_DOWN, GradientPanel.PATTERN_FRAMED);
	private GradientPanel southBar = new GradientPanel(GradientPanel.DIRECTION_BOTTOM_UP, GradientPanel.PATTERN_FRAMED);
	private GradientPanel westBar = new GradientPanel(GradientPanel.DIRECTION_LEFT_RIGHT);
	private GradientPanel eastBar = new GradientPanel(GradientPanel.DIRECTION_RIGHT_LEFT);
	private PictureCanvas2 picturePanel;
	private Label captionLabel;
	/**
	 * Off-screen images for this panel are requested from the album applet, not from the panel's
	 * own peer.
	 */
	public Image createImage(int width, int height) {
			return this.album.createImage(width,height);
	}	
	public AlbumPanel(PhotoAlbum album) {
		this.album = album;
		buildLayout();
	}
	public void setDisplayMode(int newMode) {
		picturePanel.setDisplayMode(newMode);
	}
	public void setBigImage(Image newImage) {
		picturePanel.setPicture(newImage);
	}
	public void setZoom(int zoomPercent) {
		picturePanel.setZoom(zoomPercent);
	}	
	public void setMessage(String message) {
		picturePanel.setStatusText(message);
	}
	public void setCaption(String note) {
		captionLabel.setText(note);
	}
	/**
	 * The setters above use picturePanel and captionLabel, which are only created here, so they
	 * must not run before the constructor has finished.
	 */
	public void buildLayout() {
		setLayout(new BorderLayout());		
		this.setBackground(this.album.pictureBgColor);
		captionLabel = new Label("");
		captionLabel.setFont(new Font("Arial", Font.BOLD, 12));
		captionLabel.setForeground(this.album.pictureTextColor);
		captionLabel.setAlignment(Label.CENTER);
		northBar.setStartColor(this.album.frameBgColor);
		northBar.setColorSpan(5);
		westBar.setStartColor(this.album.frameBgColor);
		westBar.setColorSpan(5);
		eastBar.setStartColor(this.album.frameBgColor);
		eastBar.setColorSpan(5);
		southBar.setStartColor(this.album.frameBgColor);
		southBar.setColorSpan(5);
		add("North", northBar);
		add("West", westBar);
		add("East", eastBar);
		add("South", southBar);
		Panel centerPanel = new Panel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add("South", captionLabel);
		picturePanel = new PictureCanvas2(this);
		centerPanel.add("Center", picturePanel);
		add("Center", centerPanel);		
	}
	public void setPageLines(CardCell[] pageLines) {
		picturePanel.setCards(pageLines);
	}
	/**
	 * This does not change visibility; it only asks the picture canvas to repaint, and the album's
	 * paint relies on it to refresh the display.
	 */
	public void show() {
		picturePanel.repaint();
	}
}
