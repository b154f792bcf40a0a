/*
 * Shows one album picture above a read-only description, framed by four gradient strips whose
 * colors come from the catalog object. The constructor stores both CardTest references and builds
 * the strips. It then lays everything out through buildLayout, and only after that passes the
 * starting index to setPictureIndex, because the picture canvas exists only once layout has run.
 * setPictureImage, setDescription and refresh then update the canvas and text area in place.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;

class AlbumViewPanel extends Panel {
   private boolean authenticated;
   private GradientPanel northNavigator;
   private GradientPanel southNavigator;
   private GradientPanel westNavigator;
   private GradientPanel eastNavigator;
   private PictureCanvas imageView;
   private ScrollPane scrollPane;
   private TextArea textArea;
   protected CardTest catalog;
   final CardTest outer;

   /**
    * Overrides Component.createImage so that off-screen images come from the catalog component
    * instead of from this panel.
    */
   public Image createImage(int width, int height) {
      return this.catalog.createImage(width, height);
   }

   public AlbumViewPanel(CardTest outer, CardTest catalog, int pictureIndex) {
      this.outer = outer;
      this.authenticated = true;
      // Each strip's style argument is read from a separate GradientPanel that is built only to
      // supply that field value.
      this.northNavigator = new GradientPanel(this.outer, (new GradientPanel(this.outer)).rowsLeft, (new GradientPanel(this.outer)).directionBottomUp);
      this.southNavigator = new GradientPanel(this.outer, (new GradientPanel(this.outer)).colsLeft, (new GradientPanel(this.outer)).directionBottomUp);
      this.westNavigator = new GradientPanel(this.outer, (new GradientPanel(this.outer)).rowsRight);
      this.eastNavigator = new GradientPanel(this.outer, (new GradientPanel(this.outer)).colsRight);
      // catalog must be set before buildLayout runs, because buildLayout reads its colors.
      this.catalog = catalog;
      this.buildLayout();
      this.setPictureIndex(pictureIndex);
   }

   public void setPictureIndex(int index) {
      // The null check covers calls made before buildLayout has created the canvas;
      // setPictureImage and setDescription have no such check.
      if (this.imageView != null) {
         this.imageView.setMode(index);
      }

   }

   public void setPictureImage(Image image) {
      this.imageView.setImage(image);
   }

   public void setDescription(String description) {
      this.textArea.setText(description);
   }

   public void buildLayout() {
      this.setLayout(new BorderLayout());
      this.setBackground(this.catalog.panelBackground);
      // One visible row and ten columns, with a vertical scrollbar only, so long descriptions wrap
      // and scroll downward.
      this.textArea = new TextArea("", 1, 10, TextArea.SCROLLBARS_VERTICAL_ONLY);
      this.textArea.setEditable(false);
      this.textArea.setFont(new Font("Arial", Font.BOLD, 12));
      this.textArea.setForeground(this.catalog.textColor);
      this.textArea.setBackground(this.catalog.panelBackground);
      this.northNavigator.setStartColor(this.catalog.borderColor);
      this.northNavigator.setSteps(5);
      this.westNavigator.setStartColor(this.catalog.borderColor);
      this.westNavigator.setSteps(5);
      this.eastNavigator.setStartColor(this.catalog.borderColor);
      this.eastNavigator.setSteps(5);
      this.southNavigator.setStartColor(this.catalog.borderColor);
      this.southNavigator.setSteps(5);
      this.add("North", this.northNavigator);
      this.add("West", this.westNavigator);
      this.add("East", this.eastNavigator);
      this.add("South", this.southNavigator);
      this.imageView = new PictureCanvas(this.outer, this);
      this.scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
      Panel content = new Panel();
      content.setLayout(new BorderLayout());
      // Within the Center region the text sits under the picture, and the picture takes all the
      // remaining space.
      content.add("South", this.textArea);
      content.add("Center", this.imageView);
      this.add("Center", content);
   }

   public void refresh() {
      this.imageView.repaint();
   }
}
