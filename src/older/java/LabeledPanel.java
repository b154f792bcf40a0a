/*
 * A container with a title label on top and a content panel below; addToContent puts components
 * into the content panel, which lines them up left to right.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;

class LabeledPanel extends Panel {
   Label titleLabel;
   Panel contentPanel;
   final CardTest catalog;

   LabeledPanel(CardTest catalog, String title) {
      this.catalog = catalog;
      this.titleLabel = new Label("");
      // Left-aligned with zero gaps, so added components sit flush against each other.
      this.contentPanel = new Panel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      this.titleLabel.setText(title);
      this.setLayout(new BorderLayout(0, 0));
      this.add("North", this.titleLabel);
      this.add("Center", this.contentPanel);
   }

   void addToContent(Component component) {
      this.contentPanel.add(component);
   }

   /**
    * Empty override: the panel draws nothing of its own.
    */
   public void paint(Graphics g) {
   }

   void setTitle(String title) {
      this.titleLabel.setText(title);
   }
}
