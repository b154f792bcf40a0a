/*
 * Builds a vertical column of four navigation buttons and turns their clicks into calls on the
 * shared PhotoAlbum. The constructor stacks the buttons with blank labels as spacers and adds a
 * gradient strip on the east edge. action then matches the event target against each button and
 * calls the album method for that button.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

class ControlPanel2 extends Panel
{
    PhotoAlbum album;
    
    Button firstButton = new Button("|<");
    Button lastButton = new Button(">|");
    Button prevButton = new Button("<");
    Button nextButton = new Button(">");
    Panel buttonPanel = new Panel();
    
    private GradientPanel sideBar = new GradientPanel(
    GradientPanel.DIRECTION_RIGHT_LEFT);
    
    public ControlPanel2(PhotoAlbum album)
    {
        this.album = album;
        
        setFont(new Font("Dialog", Font.BOLD, 12));
        setLayout(new BorderLayout());
        setBackground(album.frameBgColor);
        setForeground(album.textPromptColor);
        
        buttonPanel.setFont(new Font("Dialog", Font.BOLD, 12));
        // Zero rows with one column stacks every added component vertically, so each blank label
        // below takes a full cell as a spacer between button groups.
        buttonPanel.setLayout(new GridLayout(0, 1, 2, 8));
        buttonPanel.setBackground(album.frameBgColor);
        buttonPanel.setForeground(Color.black);
        
        buttonPanel.add(new Label(""));
        buttonPanel.add(firstButton);
        buttonPanel.add(new Label(""));
        buttonPanel.add(prevButton);
        buttonPanel.add(nextButton);
        buttonPanel.add(new Label(""));
        buttonPanel.add(lastButton);
        buttonPanel.add(new Label(""));
        
        add("Center", buttonPanel);
        
        sideBar.setStartColor(album.shadowDarkColor);
        sideBar.setEndColor(album.frameBgColor);
        // The strip fades from the album's dark shadow color into the frame background over the
        // album's blend span.
        sideBar.setColorSpan(album.shadowBlendFactor);
        
        add("East", sideBar);
    }
    
    /**
     * Older AWT event hook: returning true marks the click as handled, while false for any other
     * target lets the event pass on to enclosing containers.
     */
    public boolean action(Event evt, Object arg) 
    {
        if ( evt.target.equals(prevButton) ) {
            album.previousPicture();
            return true;
        }
        
        if ( evt.target.equals(nextButton) ) {
            album.nextPicture();
            return true;
        }
        
        if ( evt.target.equals(firstButton) ) {
            album.firstPicture();
            return true;
        }
        
        if ( evt.target.equals(lastButton) ) {
            album.lastPicture();
            return true;
        }
        
        return false;
    }    
}
