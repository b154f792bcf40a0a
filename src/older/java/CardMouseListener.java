/*
 * Mouse adapter that, on each press, asks its ThumbnailCanvas for the index at the press point and
 * shows that picture.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CardMouseListener extends MouseAdapter {

	final ThumbnailCanvas owner;

	public void mousePressed(MouseEvent e) {
          owner.showPicture(owner.indexAt(e.getX(), e.getY()));
        }

        CardMouseListener( ThumbnailCanvas outer ) {
                this.owner = outer;
        }
}
