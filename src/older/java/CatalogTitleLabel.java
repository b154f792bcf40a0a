/*
 * A title label that paints its own text as a blue heading with a white shadow, with the current
 * catalog name printed along its bottom edge.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;

class CatalogTitleLabel extends Label {
   Color color;
   String text;
   final CardTest catalog;

   CatalogTitleLabel(CardTest catalog, String text, Color color) {
      this.catalog = catalog;
      this.text = text;
      this.color = color;
      this.setFont(new Font("Arial", Font.BOLD, 20));
      this.setAlignment(Label.LEFT);
      this.setBackground(this.color);
      // Foreground equals background, so any text the label draws in its own colors does not show
      // against it.
      this.setForeground(this.color);
      this.setText(" " + this.text);
   }

   public void paint(Graphics g) {
      g.setFont(new Font("Arial", Font.BOLD, 20));
      g.setColor(Color.white);
      // White is drawn first, one pixel right and down, and blue over it, which leaves a white
      // shadow edge.
      g.drawString(this.text, 6, 16);
      g.setColor(Color.blue);
      g.drawString(this.text, 5, 15);
      g.setFont(new Font("Arial", Font.PLAIN, 11));
      g.setColor(Color.black);
      g.drawString("Catalog: " + this.catalog.getCatalogName(), 5, this.getSize().height - 5);
   }
}
