/*
 * Decides whether a URL is accepted: any string not starting with http passes, and otherwise it
 * must equal one of a fixed list of base addresses.
 */
import java.net.URL;

class UrlValidator {

  private String baseUrls[] = {
	"http://members.photohost.example/albumowner/PhotoAlbum/",
	"http://members.photohost.example/albumowner/PhotoAlbum/users/",
	"http://albumowner.photohost.example/PhotoAlbum/",
	"http://albumowner.photohost.example/PhotoAlbum/users/",
	"http://albumowner.photohost.example/cgi-bin/PhotoAlbum/",
	"http://albumowner.photohost.example/cgi-bin/PhotoAlbum/users/"
  };

  public boolean isAllowedBase(URL url) {

    String u = url.toString();

    if (!u.startsWith("http")) return true;

    try {

      for (int i = 0; i < baseUrls.length; i++) {
        // Each entry gains a trailing slash unless it ends in / or \, and the array keeps the
        // change. The comparison is exact, so the URL of a file below a base does not match.
        if (!(baseUrls[i].charAt(baseUrls[i].length() - 1) == '/') && !(baseUrls[i].charAt(baseUrls[i].length() - 1) == '\\')) {
          baseUrls[i] = baseUrls[i] + "/";
        }
        if (u.equals(baseUrls[i])) {
	  return true;
        }
      }
    }
    catch (StringIndexOutOfBoundsException se) {
      // a base url was of zero length
      return false;
    }

    return false;

  }
}
