/*
 * Acts as both the stub and the context of one applet, so getParameter reads the params map and
 * getCodeBase and getDocumentBase both return the URL given to the constructor. Tests chain param
 * calls, call start, read the recorded statuses and last shown document, and call close to dispose
 * the frame. field reads any declared field by reflection for assertions.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Test helper that hosts an applet the way javaws does: in a shown window, with parameters, a code
 * base, and a context that records the status lines and documents it is asked for.
 */
class AppletHost implements AppletStub, AppletContext {
	/**
	 * Names never set give null from getParameter; setting a name again replaces its value.
	 */
	final Map<String, String> params = new HashMap<>();
	/**
	 * Synchronized so status lines can be added from the applet's own threads while a test reads
	 * the list.
	 */
	final List<String> statuses = Collections.synchronizedList(new ArrayList<String>());
	URL codeBase, shownDocument;
	Frame frame = new Frame();

	AppletHost(URL codeBase) {
		this.codeBase = codeBase;
	}

	/**
	 * For an existing directory the URI ends in a slash, so relative names such as "help.html"
	 * resolve inside it.
	 */
	static URL folder(String path) throws Exception {
		return new File(path).getAbsoluteFile().toURI().toURL();
	}

	AppletHost param(String name, String value) {
		params.put(name, value);
		return this;
	}

	<T extends Applet> T start(T applet) {
		// The stub is set before init so parameters and the code base are available there, and the
		// frame is shown first so the applet is displayable during init, which AWT requires before
		// createImage returns an image.
		applet.setStub(this);
		frame.add(applet);
		frame.setSize(900, 600);
		frame.setVisible(true);
		applet.init();
		applet.start();
		frame.validate();
		return applet;
	}

	void close() {
		frame.dispose();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	/**
	 * Both overloads only record the URL; the target window name is ignored.
	 */
	public void showDocument(URL url) { shownDocument = url; }
	public void showDocument(URL url, String target) { shownDocument = url; }
	public void showStatus(String status) { statuses.add(status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
