/*
 * Builds a black, framed panel with fading wipe bars on its four edges, tinted from the listener's
 * wipe color. Its centre stacks a yellow title, a scrollable single-column grid of caller-added
 * rows, and a help button whose clicks go to the same listener. The constructor assembles
 * everything. Afterwards addComponent, addColoredComponent and addStyledComponent all lead into
 * one method that styles a component, appends it to the grid and grows the grid's row count.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;

public final class HelpPanel extends Panel
{

	int rowCount;
	
	Panel content;
	Panel gridPanel;
	Label titleLabel;
	Button helpButton;
	
	private WipePanel topBar;
	private WipePanel bottomBar;
	private WipePanel leftBar;
	private WipePanel rightBar;

	EasyAlbum listener;
	
	int count;

	final private EasyAlbum catalog;

	
	HelpPanel(EasyAlbum catalog, EasyAlbum l, String s) {
		this.catalog = catalog;
		
		// Caps the grid: addStyledComponent accepts at most rowCount - 1 components, which is nine
		// here.
		rowCount = 10;
		
		content = new Panel(new BorderLayout());
		gridPanel = new Panel(new GridLayout(rowCount,1));
		titleLabel = new Label("",Label.CENTER);
		helpButton = new Button("Click here for Help");
		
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
		
		helpButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		helpButton.addActionListener(listener);
		helpButton.setFont(new Font("ARIAL", Font.BOLD,12));
		helpButton.setForeground(Color.blue);
		
		ScrollPane scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);

		scrollPane.add(gridPanel);
		
		content.add("North",titleLabel);
		content.add("Center",scrollPane);
		content.add("South",helpButton);
		
		
		// Added without a constraint, so BorderLayout places the content block in the centre,
		// between the four wipe bars.
		this.add(content);
	}
	
	final void addComponent(Component c) {
		addStyledComponent(c,new Font("Arial",Font.BOLD,12),Color.white);
	}
	
	final void addColoredComponent(Component c,Color col) {
		addStyledComponent(c,new Font("Arial",Font.BOLD,12),col);
	}
	
	final void addStyledComponent(Component c,Font fnt,Color col) {
		// Once nine components are present, further calls return here without adding anything or
		// changing count.
		if(count >= rowCount -1) return;

		c.setFont(fnt);
		c.setForeground(col);									
		
		gridPanel.add(c);
				
		count++;
		
		GridLayout gl = (GridLayout)gridPanel.getLayout();
		
		// Keeps one spare row beyond the components. With three components the grid has four rows
		// and one column, because GridLayout works out columns from the component count when rows
		// is non-zero: (3 + 4 - 1) / 4 = 1.
		gl.setRows(count +1);
		
		gridPanel.validate();
	}


}
