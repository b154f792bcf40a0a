/*
 * Shows a bold title either as a supplied image or, when there is no image, as its text painted
 * twice to give a drop shadow.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;

public final class TitleLabel extends Label
{

	Image image;

	String text;
	Color color;
	
	final private EasyAlbum catalog;

	TitleLabel(EasyAlbum catalog, String title, Color c, Image img)
	{
		this.catalog = catalog;
		
		image = img;
		setTitle(title, c);
	}

	private void setTitle(String title, Color c)
	{
		text = title;
		color = c;

		setFont(new Font("Arial", Font.BOLD, 20));
		setAlignment(LEFT);

		setBackground(color);
		setForeground(color);
		setText(" " + text);
	}

	public final void paint(Graphics g)
	{
		if (image != null)
		{
			g.drawImage(image, 0, 0, null);
			setSize(200, 30);
		}
		else
		{
			g.setFont(new Font("Arial", Font.BOLD, 20));

			g.setColor(catalog.parseColor("444444"));
			// The shadow is drawn first at (7,17), then the main text at (5,15) over it, so the
			// shadow shows 2 pixels to the right and below.
			g.drawString(text, 7, 17);
			g.setColor(catalog.parseColor("2222FF"));
			g.drawString(text, 5, 15);
		}
	}
}
