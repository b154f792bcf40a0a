/*
 * Starts PhotoAlbum in an AppletHost, waits for its loading thread, then presses controls and
 * reads private fields to check parameters, thumbnails, navigation, display modes, zoom, the about
 * card and the licence check. press goes through the older Component.action(Event, Object) route
 * rather than dispatching AWT events, while mouse dispatches button-1 events at (5, 5). paint
 * renders a component into a BufferedImage on the event thread so pixel colours can be checked.
 * broken points index_base at a test resource folder in which one picture fails to load.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class PhotoAlbumTest {
	private AppletHost host;

	@After
	public void close() {
		host.close();
	}

	private PhotoAlbum start(AppletHost applied) throws Exception {
		host = applied;
		PhotoAlbum album = host.start(new PhotoAlbum());
		// Joins the album's loading thread for up to 20 s so images have finished loading before
		// assertions; nothing is awaited when no thread was started.
		if (album.thread != null) {
			album.thread.join(20000);
		}
		return album;
	}

	private static AppletHost example() throws Exception {
		return new AppletHost(AppletHost.folder("example"));
	}

	private static AppletHost broken() throws Exception {
		return example().param("index_base", AppletHost.folder("src/test/resources/broken").toString());
	}

	private static void press(Component panel, Object target) {
		// Calls the panel's action handler directly, with target as the Event's target and a null
		// argument.
		panel.action(new Event(target, Event.ACTION_EVENT, null), null);
	}

	private static void mouse(Component target, int id) {
		target.dispatchEvent(new MouseEvent(target, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	private static PictureCanvas2 canvas(PhotoAlbum album) throws Exception {
		return AppletHost.field(AppletHost.field(album, "panel"), "picturePanel");
	}

	private static BufferedImage paint(Component panel, int width, int height) throws Exception {
		// Size and paint are run on the event thread through invokeAndWait, so the image is
		// complete when returned; the clip covers the whole image.
		BufferedImage shot = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = shot.getGraphics();
		g.setClip(0, 0, width, height);
		EventQueue.invokeAndWait(() -> {
			panel.setSize(width, height);
			panel.paint(g);
		});
		return shot;
	}

	/**
	 * Null cells are skipped; String.valueOf turns a null text into "null", so such a line still
	 * counts.
	 */
	private static List<String> cardTexts(PhotoAlbum album) {
		List<String> texts = new ArrayList<>();
		for (CardCell cell : album.pageLines) {
			if (cell != null) {
				texts.add(String.valueOf(cell.getText()));
			}
		}
		return texts;
	}

	@Test
	public void licenceShowsTheAlbumOnAFileCodeBaseAndOnlyTheNoticeElsewhere() throws Exception {
		assertTrue(start(example()).getComponentCount() > 0);
		host.close();
		// A code base on another host with license_agreement set leaves the applet with no
		// components, while the file code base above shows the album.
		PhotoAlbum other = start(new AppletHost(new URL("http://127.0.0.1:8765/example/"))
				.param("license_agreement", "any text"));
		assertEquals(0, other.getComponentCount());

		UrlValidator validator = new UrlValidator();
		// isAllowedBase accepts the album folder URL but rejects a folder below it.
		assertTrue(validator.isAllowedBase(new URL("http://albumowner.photohost.example/PhotoAlbum/")));
		assertFalse(validator.isAllowedBase(new URL("http://albumowner.photohost.example/PhotoAlbum/more/")));
	}

	@Test
	public void parametersShapeTheScreenAndBadValuesKeepTheDefaults() throws Exception {
		PhotoAlbum album = start(example().param("title_text", "Trip").param("frame_bg_color", "336699")
				.param("title_text_color", "blue!").param("default_pic_mode", "3").param("shadow_blend_factor", "12"));
		// "336699" is read as hex RGB, while "blue!" and 12 are rejected, leaving titleTextColor
		// blue and shadowBlendFactor 1.
		assertEquals(new Color(0x336699), album.frameBgColor);
		assertEquals(Color.blue, album.titleTextColor);
		assertEquals(1, album.shadowBlendFactor);
		Label title = AppletHost.field(AppletHost.field(album, "header"), "titleLabel");
		assertEquals("Java Photo Album (jd) v2.0 - Trip", title.getText());
		// default_pic_mode 3 ticks the stretch box and sets the canvas to stretch mode.
		assertTrue(((ControlPanel) AppletHost.field(album, "footer")).stretchCheck.getState());
		assertEquals(PictureCanvas2.MODE_STRETCH, (int) AppletHost.field(canvas(album), "displayMode"));
		host.close();

		// Empty bases fall back to the code base, and the index still gives 4 thumbnails.
		album = start(example().param("image_base", "").param("index_base", ""));
		assertEquals(4, ((ThumbnailGrid) AppletHost.field(album, "photoGrid")).getCount());
		assertEquals(host.codeBase, AppletHost.field(album, "imageBaseUrl"));
	}

	@Test
	public void shadowBarsAndFramesDrawOverTheirWholeSize() throws Exception {
		host = example();
		GradientPanel down = new GradientPanel(GradientPanel.DIRECTION_TOP_DOWN);
		GradientPanel left = new GradientPanel(GradientPanel.DIRECTION_RIGHT_LEFT);
		FramedImagePanel frame = new FramedImagePanel();
		// A null layout keeps the sizes paint sets, and addNotify creates the frame's peers so the
		// panels are displayable.
		host.frame.setLayout(null);
		host.frame.add(down);
		host.frame.add(left);
		host.frame.add(frame);
		host.frame.addNotify();

		BufferedImage shot = paint(down, 95, 95);
		// & 0xFF takes the blue byte: top-down runs from white at the top to dark at the bottom,
		// right-left is white at its right edge.
		assertEquals(Color.white.getRGB(), shot.getRGB(47, 2));
		assertTrue((shot.getRGB(47, 92) & 0xFF) < 30);
		shot = paint(left, 95, 10);
		assertEquals(Color.white.getRGB(), shot.getRGB(90, 5));
		assertTrue((shot.getRGB(47, 5) & 0xFF) > 100);

		// Painting at 20×20 and then 50×60 checks that the frame is redrawn over the larger size,
		// light gray inside and gray at the right edge.
		paint(frame, 20, 20);
		shot = paint(frame, 50, 60);
		assertEquals(Color.lightGray.getRGB(), shot.getRGB(25, 45));
		assertEquals(Color.gray.getRGB(), shot.getRGB(48, 30));
	}

	@Test
	public void theIndexGivesTheThumbnails() throws Exception {
		ThumbnailGrid grid = AppletHost.field(start(example()), "photoGrid");
		assertEquals(4, grid.getCount());
		// getFromIndex is true when the entries came from the index file.
		assertTrue(grid.getFromIndex());
		assertEquals("hills.png", grid.entries[2].getImageUrl());
		assertEquals("Green hills in spring", grid.entries[2].imageName);
	}

	@Test
	public void anUnreadableIndexGivesTheSixDemoThumbnailsAndTheErrorLine() throws Exception {
		PhotoAlbum album = start(example().param("index_file", "nothere.dat"));
		ThumbnailGrid grid = AppletHost.field(album, "photoGrid");
		assertFalse(grid.getFromIndex());
		// Two further components sit beside the six demo entries, which show captions from "Pic-1"
		// to "Pic-6".
		assertEquals(2 + 6, grid.getComponentCount());
		assertEquals("Pic-6", grid.entries[5].caption);
		assertTrue(grid.entries[5].showCaption);
		String message = AppletHost.field(canvas(album), "statusText");
		// The message names a file: URL because the code base is a local folder.
		assertTrue(message, message.startsWith("Couldn't open Index: file:"));
	}

	@Test
	public void picturesLoadInTheBackgroundWithProgress() throws Exception {
		ThumbnailGrid grid = AppletHost.field(start(example()), "photoGrid");
		for (int i = 0; i < grid.getCount(); i++) {
			assertNotNull(grid.entries[i].image);
			assertFalse(grid.entries[i].showCaption);
		}
		// A progress line with one picture loaded and #2 loading appears, and the last line is the
		// final tally.
		assertTrue(host.statuses.contains("Total:4 Loaded:1 Loading #2"));
		assertEquals("Total:4 Loaded:4 Couldn't load:0", host.statuses.get(host.statuses.size() - 1));
	}

	@Test
	public void aPictureThatFailsStaysDisabledWithItsName() throws Exception {
		ThumbnailGrid grid = AppletHost.field(start(broken()), "photoGrid");
		// The failed picture is disabled and shows its default caption; later pictures still load
		// and the grid counts as loaded.
		assertFalse(grid.entries[1].isEnabled());
		assertTrue(grid.entries[1].showCaption);
		assertEquals("Pic-2", grid.entries[1].caption);
		assertTrue(grid.entries[2].isEnabled());
		assertTrue(grid.getLoaded());
		assertEquals("Total:3 Loaded:2 Couldn't load:1", host.statuses.get(host.statuses.size() - 1));
	}

	@Test
	public void clickingAThumbnailShowsItsPictureAndMovesTheMark() throws Exception {
		PhotoAlbum album = start(example());
		ThumbnailGrid grid = AppletHost.field(album, "photoGrid");
		assertTrue(grid.entries[0].highlighted);
		LoadingImagePanel third = grid.entries[2];
		// A press followed by a release makes a click on the thumbnail.
		mouse(third, MouseEvent.MOUSE_PRESSED);
		mouse(third, MouseEvent.MOUSE_RELEASED);
		assertTrue(third.highlighted);
		assertFalse(grid.entries[0].highlighted);
		// The canvas shows the same image object the thumbnail holds.
		assertSame(third.image, AppletHost.field(canvas(album), "picture"));
		Label caption = AppletHost.field(AppletHost.field(album, "panel"), "captionLabel");
		assertEquals("Green hills in spring", caption.getText());
	}

	@Test
	public void theNavigationButtonsMoveAndAreDisabledAtTheEnds() throws Exception {
		PhotoAlbum album = start(example());
		ThumbnailGrid grid = AppletHost.field(album, "photoGrid");
		ControlPanel2 buttons = AppletHost.field(album, "sidebar");
		// The first picture is selected at start, so first and previous are disabled.
		assertFalse(buttons.firstButton.isEnabled() || buttons.prevButton.isEnabled());
		press(buttons, buttons.lastButton);
		assertTrue(grid.entries[3].highlighted);
		assertFalse(buttons.nextButton.isEnabled() || buttons.lastButton.isEnabled());
		assertTrue(buttons.firstButton.isEnabled() && buttons.prevButton.isEnabled());
		press(buttons, buttons.prevButton);
		assertTrue(grid.entries[2].highlighted);
		assertFalse(grid.entries[3].highlighted);
		assertTrue(buttons.nextButton.isEnabled() && buttons.lastButton.isEnabled());
		press(buttons, buttons.firstButton);
		press(buttons, buttons.nextButton);
		assertTrue(grid.entries[1].highlighted);
		// After first then next, only entry 1 is highlighted.
		assertFalse(grid.entries[0].highlighted || grid.entries[2].highlighted);
	}

	@Test
	public void theDisplayModesSetTheCanvasAndTheZoomButtons() throws Exception {
		PhotoAlbum album = start(example());
		ControlPanel controls = AppletHost.field(album, "footer");
		// Actual size disables both zoom buttons; shrink enables only smaller.
		press(controls, controls.actualCheck);
		assertEquals(PictureCanvas2.MODE_ACTUAL, (int) AppletHost.field(canvas(album), "displayMode"));
		assertFalse(controls.smallerButton.isEnabled() || controls.largerButton.isEnabled());
		press(controls, controls.shrinkCheck);
		assertEquals(PictureCanvas2.MODE_SHRINK, (int) AppletHost.field(canvas(album), "displayMode"));
		assertTrue(controls.smallerButton.isEnabled());
		assertFalse(controls.largerButton.isEnabled());
	}

	@Test
	public void zoomRunsFrom25To100Percent() throws Exception {
		PhotoAlbum album = start(example());
		ControlPanel controls = AppletHost.field(album, "footer");
		PictureCanvas2 canvas = canvas(album);
		// Zoom is pressed only once the canvas has a size, polling for up to 5 s.
		for (int wait = 0; AppletHost.field(canvas, "canvasSize") == null && wait < 100; wait++) {
			Thread.sleep(50);
		}
		// Four presses end at the 25% floor, where smaller is disabled; one larger press from
		// there gives 50%.
		for (int i = 0; i < 4; i++) {
			press(controls, controls.smallerButton);
		}
		assertEquals("25%", controls.zoomLabel.getText());
		assertFalse(controls.smallerButton.isEnabled());
		press(controls, controls.largerButton);
		assertEquals("50%", controls.zoomLabel.getText());
		assertEquals(50, (int) AppletHost.field(canvas, "zoomPercent"));
		assertTrue(controls.smallerButton.isEnabled() && controls.largerButton.isEnabled());
	}

	@Test
	public void aboutShowsTheCardWithTheErrorsThereWere() throws Exception {
		PhotoAlbum album = start(example());
		ControlPanel controls = AppletHost.field(album, "footer");
		press(controls, controls.aboutButton);
		// The about card has 18 lines and the canvas switches to showing cards.
		assertEquals(18, cardTexts(album).size());
		assertTrue(AppletHost.<Boolean>field(canvas(album), "showCards"));
		host.close();

		album = start(example().param("index_file", "nothere.dat"));
		// buildPageLines is called again to rebuild the lines: the missing index adds two lines
		// (20), and marking the grid loaded adds two more (22).
		album.buildPageLines();
		assertEquals(20, cardTexts(album).size());
		assertTrue(cardTexts(album).contains("ERROR: Photo Index Could Not Be Loaded !!  Demo Index is in Effect."));
		((ThumbnailGrid) AppletHost.field(album, "photoGrid")).setLoaded();
		album.buildPageLines();
		assertEquals(22, cardTexts(album).size());
		host.close();

		album = start(broken());
		album.buildPageLines();
		// A failed picture adds its error line, giving 20 lines.
		assertTrue(cardTexts(album).contains("ERROR: Some or all image(s) could not be Loaded !!"));
		assertEquals(20, cardTexts(album).size());
	}

	@Test
	public void theCreditLineOpensTheMakersPage() throws Exception {
		PhotoAlbum album = start(example());
		Label credit = AppletHost.field(AppletHost.field(album, "header"), "creditLabel");
		// Releasing the mouse on the credit label opens the maker's page through showDocument.
		mouse(credit, MouseEvent.MOUSE_RELEASED);
		assertEquals("http://www.albummaker.example", String.valueOf(host.shownDocument));
	}
}
