/*
 * Builds the password screen: a yellow title, a centered grid of label and input rows, and a fixed
 * explanation text, all framed by four gradient strips colored from the catalog in the same way as
 * the album view. The constructor does all of the layout, so callers only need addRow to place
 * each label and field pair. Rows beyond maxRows are dropped without notice.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

class PasswordPromptPanel extends Panel {
   Panel mainPanel;
   Panel gridPanel;
   /**
    * The number of label/input pairs added so far, which also sets the grid's row count.
    */
   int rowCount;
   int maxRows;
   Label titleLabel;
   TextArea messageArea;
   private GradientPanel northNavigator;
   private GradientPanel southNavigator;
   private GradientPanel westNavigator;
   private GradientPanel eastNavigator;
   CardTest catalog;
   final CardTest owner;

   PasswordPromptPanel(CardTest owner, CardTest catalog, String title) {
      this.owner = owner;
      // A cap of ten rows; addRow ignores any calls after that.
      this.maxRows = 10;
      this.mainPanel = new Panel(new BorderLayout());
      // Starts as two rows by one column, but addRow resets the row count after each pair.
      this.gridPanel = new Panel(new GridLayout(2, 1));
      this.titleLabel = new Label("", Label.CENTER);
      this.messageArea = new TextArea("The owner of this catalog has secured it by a password. To continue viewing the albums in this catalog, you will need to enter the correct password. You may not proceed unless a correct password is entered.\n\nNOTE: If you don't know the password, you are advised to contact the owner of this catalog to provide you with the password!!", 4, 10, TextArea.SCROLLBARS_VERTICAL_ONLY);
      this.northNavigator = new GradientPanel(this.owner, (new GradientPanel(this.owner)).rowsLeft, (new GradientPanel(this.owner)).directionBottomUp);
      this.southNavigator = new GradientPanel(this.owner, (new GradientPanel(this.owner)).colsLeft, (new GradientPanel(this.owner)).directionBottomUp);
      this.westNavigator = new GradientPanel(this.owner, (new GradientPanel(this.owner)).rowsRight);
      this.eastNavigator = new GradientPanel(this.owner, (new GradientPanel(this.owner)).colsRight);
      this.rowCount = 0;
      this.catalog = catalog;
      this.setForeground(Color.white);
      this.setBackground(Color.black);
      this.setFont(new Font("ARIAL", Font.PLAIN, 12));
      this.setLayout(new BorderLayout());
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
      this.titleLabel.setText(title);
      this.titleLabel.setFont(new Font("ARIAL", Font.BOLD, 14));
      this.titleLabel.setForeground(Color.yellow);
      this.messageArea.setEditable(false);
      this.messageArea.setBackground(Color.lightGray);
      this.messageArea.setForeground(Color.black);
      // FlowLayout keeps the grid at its preferred size instead of stretching it to fill the
      // Center region.
      Panel centerPanel = new Panel(new FlowLayout(FlowLayout.CENTER));
      centerPanel.add(this.gridPanel);
      this.mainPanel.add("North", this.titleLabel);
      this.mainPanel.add("Center", centerPanel);
      this.mainPanel.add("South", this.messageArea);
      // Added without a constraint, which BorderLayout treats as Center, so it sits inside the
      // gradient frame.
      this.add(this.mainPanel);
   }

   void addRow(Component label, Component input) {
      if (this.rowCount >= this.maxRows) {
         return;
      }

      // Labels are right-aligned and inputs left-aligned, so each pair meets at the boundary
      // between the two columns.
      Panel cell = new Panel(new FlowLayout(FlowLayout.RIGHT));
      cell.add(label);
      this.gridPanel.add(cell);
      cell = new Panel(new FlowLayout(FlowLayout.LEFT));
      // Black here overrides the panel's white foreground for input components that inherit it.
      cell.setForeground(Color.black);
      cell.add(input);
      this.gridPanel.add(cell);
      // The count is updated first, then the grid's rows are set to the pair count, so GridLayout
      // derives the columns as ceil(cells / rows). After two pairs there are four cells over two
      // rows, which gives two columns and puts each label beside its input.
      ++this.rowCount;
      ((GridLayout)this.gridPanel.getLayout()).setRows(this.rowCount);
   }
}
