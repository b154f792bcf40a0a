/*
 * Builds the album footer: gradient edges on the top, left and right, the album title in the
 * middle and a clickable credit line beneath it. Every color comes from the shared PhotoAlbum.
 * When the credit label is clicked, its mouse listener asks the applet context to open a web page.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;

class FooterPanel extends Panel
{    
    PhotoAlbum album;
    
    private Label titleLabel;
    private Label creditLabel;
    
    private GradientPanel topBar = new GradientPanel(
    GradientPanel.DIRECTION_TOP_DOWN,
    GradientPanel.PATTERN_FRAMED);
    
    private GradientPanel leftBar = new GradientPanel(
    GradientPanel.DIRECTION_LEFT_RIGHT);
    
    private GradientPanel rightBar = new GradientPanel(
    GradientPanel.DIRECTION_RIGHT_LEFT);
    
    private Panel centerPanel = new Panel(new BorderLayout());
    
    public FooterPanel(PhotoAlbum album)
    {
        setLayout(new BorderLayout());
        
        this.album = album;
        setBackground(album.frameBgColor);
        
        // The top and left edges start from the light shadow color and the right edge from the
        // dark one. Each fades into the frame background over the same blend span.
        topBar.setStartColor(album.shadowLightColor);
        topBar.setEndColor(album.frameBgColor);
        topBar.setColorSpan(album.shadowBlendFactor);
        
        rightBar.setStartColor(album.shadowDarkColor);
        rightBar.setEndColor(album.frameBgColor);
        rightBar.setColorSpan(album.shadowBlendFactor);
        
        leftBar.setStartColor(album.shadowLightColor);
        leftBar.setEndColor(album.frameBgColor);
        leftBar.setColorSpan(album.shadowBlendFactor);
        
        add("North", topBar);
        add("West", leftBar);
        add("East", rightBar);
        
        // setup info text
        titleLabel = new Label(
        "" + album.title
        + (!album.titleText.equals("") ? ( " - " ) : "")
        + album.titleText);
        
        // The label text adds the " - " separator only when titleText is non-empty. For example,
        // title "Trip" with titleText "Day 1" shows "Trip - Day 1", and with no titleText just
        // "Trip".
        titleLabel.setFont(new Font("Verdana", Font.BOLD, 24));
        titleLabel.setForeground(album.titleTextColor);
        centerPanel.add("Center", titleLabel);
        
        // setup credit
        creditLabel = new Label("   Generated using Photo Album Studio by AlbumMaker.example");
        creditLabel.setFont(new Font("Helvetica", Font.PLAIN, 12));        
        creditLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        creditLabel.setAlignment(Label.RIGHT);
        // The credit is drawn blue unless both the frame background and the title color are blue,
        // and only in that case it turns white.
        if (Color.blue.equals(album.frameBgColor) && Color.blue.equals(album.titleTextColor)) {
            creditLabel.setForeground(Color.white);
        } else {
            creditLabel.setForeground(Color.blue);
        }
        // linkListener is declared further down, but field initializers run before the constructor
        // body, so it is already set here.
        creditLabel.addMouseListener(linkListener);
        
        centerPanel.add("South", creditLabel);
        
        add("Center", centerPanel);
    }
    
    /**
     * On release over the credit label, the page is shown in the browser window or frame named by
     * the second argument to showDocument.
     */
    MouseAdapter linkListener = new MouseAdapter() 
    {
        public void mouseReleased(MouseEvent e) 
        {
            try {
                album.getAppletContext().showDocument(
                new URL("http://www.albummaker.example"), "albummaker" );
            } catch (MalformedURLException ee) {
                // the link is simply not opened
            }
        }
    };
}
