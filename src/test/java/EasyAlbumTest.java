/*
 * Starts EasyAlbum in an AppletHost over the example folder, drives it by dispatching synthetic
 * AWT events on the calling thread, and checks the outcome by reading private fields through
 * AppletHost.field. The loader tests skip the applet: catalog builds a catalog file's bytes, load
 * writes them to a temporary file and runs CatalogLoader on it, and the tests check status codes
 * and messages. After each test the last started host's frame is disposed; tests that start a
 * second applet close the first host themselves, because start overwrites host.
 */
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EasyAlbumTest {
	/**
	 * Lines end in CRLF; the loader tests read the second line back as the first album's
	 * description and the file name on the fourth line as "./images/" plus that name.
	 */
	private static final String DATA = "Summer\r\nBy the sea\r\n~~\r\nsunrise.png\r\nSunrise\r\n~\r\n~~~\r\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private AppletHost host;

	@After
	public void close() {
		if (host != null) {
			host.close();
		}
	}

	private EasyAlbum start(AppletHost applied) {
		host = applied;
		return host.start(new EasyAlbum());
	}

	private static AppletHost example() throws Exception {
		return new AppletHost(AppletHost.folder("example"));
	}

	/**
	 * Depth-first in child order; a matching child is returned before its own children are
	 * searched, and null means no match anywhere below container.
	 */
	private static <T extends Component> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void click(Button button) {
		// dispatchEvent delivers the event synchronously on the calling thread, so the button's
		// handler has run before click returns.
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
	}

	private static void change(Component source, Object item) {
		// Always reports SELECTED, even when a Checkbox is being unchecked; the caption test sets
		// the checkbox state before calling this.
		source.dispatchEvent(new ItemEvent((java.awt.ItemSelectable) source, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	}

	private static void key(Component target, int code) {
		// Calls keyPressed on each registered listener directly, so keyboard focus plays no part;
		// no typed or released events are sent.
		for (KeyListener listener : target.getKeyListeners()) {
			listener.keyPressed(new KeyEvent(target, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		}
	}

	private static int selected(EasyAlbum album) throws Exception {
		return ((ThumbnailCanvas) AppletHost.field(album, "thumbnails")).selected;
	}

	private static String caption(EasyAlbum album) throws Exception {
		return ((TextArea) AppletHost.field(AppletHost.field(album, "viewer"), "captionArea")).getText();
	}

	/**
	 * Layout: signature bytes, a zero byte, then per pair a tag byte, a byte 1, the data bytes and
	 * a zero byte; e.g. ("OTHER", 149, DATA) gives "OTHER", 0, 149, 1, DATA, 0. ISO-8859-1 writes
	 * each char up to 255 as one byte, which keeps the +128 shifted names one byte per char.
	 * Arguments must alternate Integer and String or the casts fail.
	 */
	private static byte[] catalog(String signature, Object... tagsAndData) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(signature.getBytes(ISO_8859_1));
		out.write(0);
		for (int i = 0; i < tagsAndData.length; i += 2) {
			out.write((Integer) tagsAndData[i]);
			out.write(1);
			out.write(((String) tagsAndData[i + 1]).getBytes(ISO_8859_1));
			out.write(0);
		}
		return out.toByteArray();
	}

	/**
	 * Each call writes a new temporary file and uses a fresh, never-started EasyAlbum; the loader
	 * gets a status label before load runs.
	 */
	private CatalogLoader load(byte[] content) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), content);
		CatalogLoader loader = new CatalogLoader(new EasyAlbum());
		loader.setStatusLabel(new Label());
		loader.load(file.toURI().toURL(), EasyAlbum.SIGNATURES);
		return loader;
	}

	@Test
	public void theCatalogLoadsOrItsStatusShowsWithAHelpButton() throws Exception {
		EasyAlbum album = start(example());
		assertEquals("", ((Label) AppletHost.field(album, "statusLabel")).getText());
		assertNotNull(find(album, ViewerPanel.class));
		host.close();

		album = start(example().param("catalog_file", "nothere.dat"));
		HelpPanel help = find(album, HelpPanel.class);
		assertEquals("COULD NOT FIND CATALOG FILE!!", help.titleLabel.getText());
		assertTrue(album.getErrorText().contains("nothere.dat"));
		click(help.helpButton);
		// The help page resolves against the code base, the example folder.
		assertEquals(new URL(host.codeBase, "help.html"), host.shownDocument);
	}

	@Test
	public void aPasswordOpensTheCatalogAndAWrongOneSaysBadPassword() throws Exception {
		EasyAlbum album = start(example().param("catalog_file", "locked_catalog.dat"));
		PasswordPanel panel = find(album, PasswordPanel.class);
		TextField field = AppletHost.field(album, "passwordField");
		field.setText("guess");
		click((Button) AppletHost.field(album, "okButton"));
		// A wrong password keeps the password panel up with a new title and builds no viewer.
		assertEquals("BAD PASSWORD", panel.titleLabel.getText());
		assertNull(find(album, ViewerPanel.class));
		field.setText("secret");
		click((Button) AppletHost.field(album, "okButton"));
		// The right password removes the panel and shows the first picture of the unlocked
		// catalog.
		assertNull(find(album, PasswordPanel.class));
		assertEquals("Green hills in spring", caption(album));
	}

	@Test
	public void choosingAnAlbumShowsItsDescriptionThumbnailsAndFirstPicture() throws Exception {
		EasyAlbum album = start(example());
		LabelPanel description = AppletHost.field(album, "descriptionPanel");
		assertEquals("A summer by the sea", description.titleLabel.getText());
		assertEquals(3, ((ThumbnailCanvas) AppletHost.field(album, "thumbnails")).count);
		assertEquals("Sunrise over the bay", caption(album));
		Choice albums = AppletHost.field(album, "albumChoice");
		// Choice.select changes the selection without firing item events, so change sends the
		// ItemEvent the applet reacts to.
		albums.select(1);
		change(albums, "Spring");
		assertEquals("Walks in the hills", description.titleLabel.getText());
		ThumbnailCanvas thumbnails = AppletHost.field(album, "thumbnails");
		assertEquals(2, thumbnails.count);
		assertEquals("./images/flower.png", thumbnails.paths[1]);
		assertEquals("Green hills in spring", caption(album));
	}

	@Test
	public void clickingAThumbnailShowsItsPictureAndALargePictureCanBeDragged() throws Exception {
		EasyAlbum album = start(example().param("pic_mode", "1"));
		ThumbnailCanvas thumbnails = AppletHost.field(album, "thumbnails");
		// In ThumbnailCanvas's grid of 55×45 cells, the press at (70, 20) lands in column 70/55 =
		// 1, row 20/45 = 0, which is picture index 1.
		thumbnails.dispatchEvent(new MouseEvent(thumbnails, MouseEvent.MOUSE_PRESSED, 0, 0, 70, 20, 1, false));
		assertEquals(1, selected(album));
		assertEquals("The big beach: drag it around", caption(album));
		PictureCanvas canvas = ViewerPanel.getImagePanel(AppletHost.field(album, "viewer"));
		// Polls for dragging to be enabled for up to 100 × 50 ms = 5 s, because the picture loads
		// in the background.
		for (int wait = 0; !AppletHost.<Boolean>field(canvas, "dragEnabled") && wait < 100; wait++) {
			Thread.sleep(50);
		}
		int panX = AppletHost.field(canvas, "panX");
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, false));
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 150, 100, 1, false));
		// Pressing at x 100 and releasing at x 150 must pan the picture 50 px.
		assertEquals(panX + 50, (int) AppletHost.field(canvas, "panX"));

		// A picture whose size is not known at its first paint is drawn once it is read.
		Image hills = Toolkit.getDefaultToolkit().createImage(new File("example/images/hills.png").getAbsolutePath());
		((ViewerPanel) AppletHost.field(album, "viewer")).setImage(hills);
		// This first paint runs before hills is read, so its size is still unknown; the tracker
		// then waits for the pixels, and the second paint into shot must draw the picture.
		EventQueue.invokeAndWait(() -> canvas.paint(canvas.getGraphics()));
		MediaTracker tracker = new MediaTracker(canvas);
		tracker.addImage(hills, 0);
		tracker.waitForAll();
		BufferedImage shot = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> canvas.paint(shot.getGraphics()));
		// >> binds tighter than &, so this takes the red byte of the centre pixel, compared with a
		// tolerance of 8.
		assertEquals(0x4D, shot.getRGB(shot.getWidth() / 2, shot.getHeight() / 2) >> 16 & 0xFF, 8);
	}

	@Test
	public void buttonsAndKeysMoveThroughThePictures() throws Exception {
		EasyAlbum album = start(example());
		click((Button) AppletHost.field(album, "lastButton"));
		// The example's first album has 3 pictures, so the last is index 2.
		assertEquals(2, selected(album));
		click((Button) AppletHost.field(album, "previousButton"));
		assertEquals(1, selected(album));
		click((Button) AppletHost.field(album, "firstButton"));
		click((Button) AppletHost.field(album, "nextButton"));
		assertEquals(1, selected(album));
		ThumbnailCanvas thumbnails = AppletHost.field(album, "thumbnails");
		key(thumbnails, KeyEvent.VK_END);
		assertEquals(2, selected(album));
		// At the ends the keys leave the selection as it is: RIGHT at the last picture, LEFT at
		// the first; HOME goes to the viewer, which also moves the thumbnails.
		key(thumbnails, KeyEvent.VK_RIGHT);
		assertEquals(2, selected(album));
		key(AppletHost.field(album, "viewer"), KeyEvent.VK_HOME);
		assertEquals(0, selected(album));
		key(thumbnails, KeyEvent.VK_LEFT);
		assertEquals(0, selected(album));
	}

	@Test
	public void theSlideShowStepsToTheLastPictureAndEndsWithTheApplet() throws Exception {
		// A short slide_delay lets the show reach the last picture within the 5 s poll below.
		EasyAlbum album = start(example().param("slide_delay", "50"));
		Button slide = AppletHost.field(album, "slideButton");
		click(slide);
		assertEquals("Stop Show", slide.getLabel());
		// The show has ended once the slideShow field is null again.
		for (int wait = 0; AppletHost.field(album, "slideShow") != null && wait < 100; wait++) {
			Thread.sleep(50);
		}
		assertEquals(2, selected(album));
		assertEquals("Slide Show", slide.getLabel());
		SchedulerThread scheduler = AppletHost.field(album, "scheduler");
		// destroy has to end the scheduler thread; join waits up to 5 s for it.
		album.destroy();
		scheduler.join(5000);
		assertFalse(scheduler.isAlive());
	}

	@Test
	public void theCaptionHidesAndShowsAndTheModesComeFromParameters() throws Exception {
		EasyAlbum album = start(example().param("pic_mode", "3"));
		ViewerPanel viewer = AppletHost.field(album, "viewer");
		TextArea captionArea = AppletHost.field(viewer, "captionArea");
		Checkbox check = AppletHost.field(album, "captionCheck");
		check.setState(false);
		// The state is set first; the item event then removes the caption area or puts it back in
		// the viewer's centre panel.
		change(check, "Caption");
		assertNull(captionArea.getParent());
		check.setState(true);
		change(check, "Caption");
		assertSame(ViewerPanel.getCenterPanel(viewer), captionArea.getParent());
		assertEquals(3, (int) AppletHost.field(ViewerPanel.getImagePanel(viewer), "mode"));
		host.close();

		// new String gives an object distinct from the literal, so "Full" is honoured only if the
		// applet compares the text by value; pic_mode 9 ends up as mode 1.
		album = start(example().param("view_mode", new String("Full")).param("pic_mode", "9"));
		PictureCanvas canvas = ViewerPanel.getImagePanel(AppletHost.field(album, "viewer"));
		assertSame(album.fullPanel, canvas.getParent());
		assertEquals(1, (int) AppletHost.field(canvas, "mode"));
	}

	@Test
	public void theTitleShowsAsTextOrAsAnImage() throws Exception {
		EasyAlbum album = start(example().param("title_text", "Our Catalog"));
		TitleLabel title = find(album, TitleLabel.class);
		assertEquals("Our Catalog", title.text);
		assertNull(title.image);
		host.close();
		title = find(start(example().param("title_image", "images/title.png")), TitleLabel.class);
		assertNotNull(title.image);
	}

	@Test
	public void theLoaderRejectsAForeignSignature() throws Exception {
		CatalogLoader loader = load(catalog("OTHER", 149, DATA));
		assertEquals(11, loader.status);
		assertEquals("INVALID CATALOG FILE (#SGN)", loader.getStatusMessage());
	}

	@Test
	public void theLoaderRejectsUnknownEncodingsAndDecodesKnownOnes() throws Exception {
		// Tag 141 with "3" yields a message naming that value; "x" under tag 141 and "7" under tag
		// 146 both give status 12.
		CatalogLoader loader = load(catalog("EASYALBUM", 141, "3", 149, DATA));
		assertEquals("INVALID CATALOG FILE (#ENCD3)", loader.getStatusMessage());
		assertEquals(12, load(catalog("EASYALBUM", 141, "x", 149, DATA)).status);
		assertEquals(12, load(catalog("EASYALBUM", 146, "7", 149, DATA)).status);

		StringBuilder encoded = new StringBuilder();
		for (char c : "hills.png".toCharArray()) {
			// Each char is shifted up by 128, e.g. 'h' (104) becomes 232; tag 146 with "1" makes
			// the loader undo the shift so the name reads back as hills.png.
			encoded.append((char) (c + 128));
		}
		loader = load(catalog("EASYALBUM", 146, "1", 149, DATA.replace("sunrise.png", encoded.toString())));
		assertEquals(0, loader.status);
		assertEquals("./images/hills.png", loader.imagePaths[0][0]);
	}

	@Test
	public void theLoaderChecksTheChecksums() throws Exception {
		// The matching checksum is the sum of DATA's char codes; one more gives status 21 and a
		// non-number gives 13.
		long sum = 0;
		for (char c : DATA.toCharArray()) {
			sum += c;
		}
		CatalogLoader loader = load(catalog("EASYALBUM", 148, String.valueOf(sum), 149, DATA));
		assertEquals(0, loader.status);
		assertEquals("By the sea", loader.albumDescriptions[0]);
		assertEquals(21, load(catalog("EASYALBUM", 148, String.valueOf(sum + 1), 149, DATA)).status);
		assertEquals(13, load(catalog("EASYALBUM", 148, "many", 149, DATA)).status);
		// With tag 141 "0", tag 159 "1" gives status 13 while "48" loads.
		assertEquals(13, load(catalog("EASYALBUM", 141, "0", 159, "1", 149, DATA)).status);
		assertEquals(0, load(catalog("EASYALBUM", 141, "0", 159, "48", 149, DATA)).status);
	}
}
