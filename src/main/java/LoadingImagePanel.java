/*
 * Thumbnail frame tied to a PhotoAlbum: pressing sinks the border, and releasing runs loadPhoto
 * and raises it again. loadPhoto asks the album to load a picture for this panel only while image
 * is still null. It then has the album select this panel's index, show the picture large with
 * imageName as the caption, and display itself.
 */
import java.awt.Event;

class LoadingImagePanel extends FramedImagePanel {
    String imageUrl, imageName;
    PhotoAlbum album;
    int photoIndex;

    public LoadingImagePanel(PhotoAlbum album) {
	this.album = album;
	highlightColor = album.pictureMarkColor;
    }

    public void setPressed() {
	borderStyle = sunkenStyle;
	repaint();
    }

    public void setReleased() {
	borderStyle = raisedStyle;
	repaint();
    }

    public boolean mouseDown(Event e, int i, int j) {
	setPressed();
	// Returning false leaves the event unhandled under the AWT 1.0 event model, so it can pass on
	// to the containing component.
	return false;
    }

    public boolean mouseUp (Event e, int i, int j) {
	loadPhoto();
	setReleased();
	return false;
    }

    public void setImageUrl(String imageUrl) {
	this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
	return imageUrl;
    }

    public void setImageName(String imageName) {
	this.imageName = imageName;
    }

    /**
     * The name stands in the frame until loadAllImages shows the picture.
     */
    public void setPhotoName(String photoName) {
	setCaption(photoName);
	setShowCaption(true);
    }

    public void setPhotoIndex(int photoIndex) {
	this.photoIndex = photoIndex;
    }

    public boolean loadPhoto() {
	album.setCaption("L O A D I N G . . . . ");
        if (image == null) {
            album.loadPicture(this);
            album.setCaption("");
            setImage(image);
        }
            
        album.unhighlightCurrent();
        album.selectPicture(photoIndex);
        album.setBigImage(image);
        album.setCaption(imageName);
        album.showAlbum();
        return true;
    }

}
