/*
 * Builds a black panel framed by four wipe bars for a password-protected catalog. It shows a
 * yellow title on top, a read-only grey notice at the bottom, and a scrollable grid in the centre
 * that callers fill with addRow. Each addRow call adds up to two cells, one right-aligned and one
 * left-aligned. It then sets the grid's row count to the number of rows added so far.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;

public final class PasswordPanel extends Panel
{

	int rowCount;
	
	Panel content;
	Panel gridPanel;
	Label titleLabel;
	TextArea messageArea;
	
	private WipePanel topBar;
	private WipePanel bottomBar;
	private WipePanel leftBar;
	private WipePanel rightBar;

	EasyAlbum listener;
	
	int count;

	final private EasyAlbum catalog;

	PasswordPanel(EasyAlbum catalog, EasyAlbum l, String s)
	{
		this.catalog = catalog;
		
		rowCount = 10;
		
		content = new Panel(new BorderLayout());
		// This is only the starting shape; addRow resets the row count after every row, and the
		// column count follows from how many cells are present.
		gridPanel = new Panel(new GridLayout(2,1));
		titleLabel = new Label("",Label.CENTER);
		messageArea = new TextArea("The owner of this catalog "
				+ "has secured it by a password. To continue viewing the albums "
				+ "in this catalog, you will need to enter the correct password."
				+ " You may not proceed unless a correct password is entered.\n\n"
				+ "NOTE: If you don't know the password, you are advised to contact "
				+ "the owner of this catalog to provide you with the password!!",3, 10, TextArea.SCROLLBARS_VERTICAL_ONLY);
		
		topBar = new WipePanel(this.catalog,WipePanel.NORTH, WipePanel.FADE);
		bottomBar = new WipePanel(this.catalog,WipePanel.SOUTH, WipePanel.FADE);
		leftBar = new WipePanel(this.catalog,WipePanel.WEST);
		rightBar = new WipePanel(this.catalog,WipePanel.EAST);
		
		count = 0;
		
		listener = l;
		
		setForeground(Color.white);
		setBackground(Color.black);
		
		setFont(new Font("ARIAL", Font.PLAIN,12));
		
		this.setLayout(new BorderLayout());
		
		topBar.setFromColor(listener.wipeColor);
		topBar.setSpeed(5);
		
		leftBar.setFromColor(listener.wipeColor);
		leftBar.setSpeed(5);
		
		rightBar.setFromColor(listener.wipeColor);
		rightBar.setSpeed(5);
		
		bottomBar.setFromColor(listener.wipeColor);
		bottomBar.setSpeed(5);
		
		add("North", topBar);
		add("West", leftBar);
		add("East", rightBar);
		add("South", bottomBar);
		
		titleLabel.setText(s);
		titleLabel.setFont(new Font("ARIAL", Font.BOLD, 14));
		titleLabel.setForeground(Color.yellow);
		
		messageArea.setEditable(false);
		messageArea.setBackground(Color.lightGray);
		messageArea.setForeground(Color.black);
		
		ScrollPane scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);

		scrollPane.add(gridPanel);
		
		content.add("North",titleLabel);
		content.add("Center",scrollPane);
		content.add("South",messageArea);
		
		this.add(content);
	}
	
	
	final void addRow(Component c1, Component c2) {
		// At most rowCount rows (ten) are accepted; later calls return without adding cells or
		// counting a row.
		if(count >= rowCount) return;

		if (c1 != null)
		{
			// Right-aligning the first cell and left-aligning the second makes the two cells'
			// contents meet in the middle of the row.
			Panel p1 = new Panel(new FlowLayout(FlowLayout.RIGHT));
			p1.add(c1);									
			gridPanel.add(p1);
		}

		if (c2 != null)
		{
			Panel p2 = new Panel(new FlowLayout(FlowLayout.LEFT));
			// Exact class comparison: only plain Button instances, not subclasses, get a wrapper
			// with a black foreground.
			if(c2.getClass() == Button.class)
			{
				p2.setForeground(Color.black);
			}
			p2.add(c2);
			gridPanel.add(p2);
		}
		gridPanel.getParent().validate();
		
		count++;
		
		GridLayout gl = (GridLayout)gridPanel.getLayout();
		
		// GridLayout then derives columns as (cells + rows - 1) / rows. After one row with two
		// cells, rows = 1 gives two columns. A row that passes a null contributes only one cell,
		// and cells fill the grid in the order they were added.
		gl.setRows(count);
	}


}
