import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;

// A panel with a label on top; the rest of the panel holds any
// components added to it.
public final class LabelPanel extends Panel {

	Label titleLabel;
	Panel contentPanel = new Panel(new FlowLayout(FlowLayout.LEFT,0,0));

	Color textColor = Color.black;

	LabelPanel(EasyAlbum catalog, String s, Color col) {
		textColor = col;
		initLabel(s);
	}
	LabelPanel(EasyAlbum catalog, String s) {
		initLabel(s);
	}

	private void initLabel(String s) {
		titleLabel = new Label(s);
		titleLabel.setForeground(textColor);

		this.setLayout(new BorderLayout(0,0));

		this.add("North", titleLabel);
		this.add("Center", contentPanel);
	}

	final void setLabelText(String s) {
		titleLabel.setText(s);
	}

	final void addContent(Component c) {
		contentPanel.add(c);
	}

	public final void paint(Graphics g) {
	}
}
