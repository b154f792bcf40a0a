/*
 * Fills a two-column grid with thumbnail panels, either read from an index file at a URL or shown
 * as six placeholder images. buildHeader runs first: it sets the layout, adds the two heading
 * labels and resets the flags, so thumbnails fill the cells after the headings. The index
 * constructor adds the placeholders, which clear fromIndex, only when loadIndex returns false.
 * loaded is only set from outside through setLoaded.
 */
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

class ThumbnailGrid extends Panel
{
    /**
     * maxEntries is static, so it is set before any instance exists and the array always gets 100
     * slots.
     */
    LoadingImagePanel entries[] = new LoadingImagePanel[maxEntries];
    PhotoAlbum album;
    
    int count;
    
    // URL of current album's indexfile
    private URL indexUrl;
    
    public int getCount(){
        return count;
    }
    
    private boolean fromIndex;
    public boolean getFromIndex(){
        return fromIndex;
    }
    
    private boolean loaded;
    public void setLoaded(){
        loaded = true;
    }
    
    public boolean getLoaded(){
        return loaded;
    }
    
    public ThumbnailGrid(PhotoAlbum album)
    {
        this.album = album;
        buildHeader();
        addDefaultEntries();
    }
    
    public ThumbnailGrid(PhotoAlbum album, URL indexUrl)
    {
        this.album = album;
        this.indexUrl = indexUrl;
        buildHeader();
        
        // loadIndex returns false when the file cannot be opened, or when a read error comes
        // before any entry is complete.
        if (! loadIndex(this.indexUrl)) {
            addDefaultEntries();
        }
    }
    
    public boolean loadIndex(URL indURL) {
        // Open the Index file
        URLConnection indexInput;
        DataInputStream indexStream;
        
        try {
            indexInput = indURL.openConnection();
            indexStream = new DataInputStream(indexInput.getInputStream());
        } catch (IOException except) {
            album.showStatus("Couldn't open Index File - " + indURL.toString());
            album.setMessage("Couldn't open Index: " + indURL.toString());
            return false;
        } catch (SecurityException except) {
            album.showStatus("(Security Violation) Couldn't open Index File - " + indURL.toString());
            album.setMessage("(Security Violation) Couldn't open Index: " + indURL.toString());
            return false;
        }
        
        try {
            // reset to start
            // !!! Do we actually support multiple load index operations?
            String aLine;
            // lineState 0 waits for an entry's first non-empty line and takes it as the image URL.
            // lineState 1 takes later non-empty lines as the image name, until a line starting
            // with "~" closes the entry.
            int lineState = 0;
            int row = 0;
            
            count = 0;
            // Load Index data
            while((aLine = indexStream.readLine()) != null) {
                
                // We have maxEntries thumbnails + the 2 labels in the GridLayout
                if (row >= maxEntries) return true;
                
                // Example: the lines "a.jpg", "", "Sunset", "~" create entry 0 with URL a.jpg and
                // skip the empty line. They then give the entry the image name Sunset, and on "~"
                // name it Pic-1, set index 0, add it to the grid and make count 1.
                switch (lineState) {
                    // inter-entry state
                    case 0:
                        // non-empty line after an empty line
                        if (aLine.length() > 0) {
                            entries[row] = new LoadingImagePanel(album);
                            entries[row].setImageUrl(aLine);
                            lineState = 1;
                        }
                        break;
                    // read the entry's remaining lines until a "~" ends it
                    case 1:
                        // An entry still open when the file ends is never added to the grid and is
                        // not counted.
                        if (aLine.startsWith("~")) {
                            lineState = 0;
                            entries[row].setPhotoName("Pic-" + (row + 1));
                            entries[row].setEnabled(true);
                            entries[row].setPhotoIndex(row);
                            
                            add(entries[row]); 
                            
                            row++;
                            count = row;
                        } else if (aLine.length() > 0) {
                            entries[row].setImageName(aLine);
                        }
                        break;
                }
            } 
        } catch (IOException except) {
            // The entries read before the error stay; with none, the placeholders take their place.
            album.showStatus("Couldn't read Index File - " + indURL.toString());
            return count > 0;
        } catch (NullPointerException npe) {
            return true;
        } finally {
            try {
                // The stream is always set by the time this runs, because a failed open returns
                // before this try. An error on close is ignored.
                indexStream.close();
            } catch (IOException except) {
            }
        }
        return true;
    }
    
    public Insets getInsets() 
    {
        return new Insets(2,4,2,4);
    }
    
    public void buildHeader() 
    {
        Label title1 = new Label("ALBUM");
        Label title2 = new Label("INDEX");
        
        setFont(new Font("Helvetica", Font.BOLD, 12));
        setBackground(album.frameBgColor);
        // Zero rows and two columns, with gaps of 8 pixels between columns and 2 between rows. The
        // two headings form the first row and thumbnails follow in pairs.
        setLayout(new GridLayout(0, 2, 8,2));
        
        title1.setAlignment(Label.CENTER);
        title2.setAlignment(Label.CENTER);
        title1.setForeground(album.textPromptColor);
        title2.setForeground(album.textPromptColor);
        
        add(title1);
        add(title2);
        
        fromIndex = true;
        loaded = false;
    }

    public boolean addDefaultEntries() 
    {   // a default entry is just a default image
        // and a photo name based on index.
        
        for (int row = 0; row < 6; row++) {
            // Six placeholders all show photo_album.gif and are named Pic-1 to Pic-6. Unlike index
            // entries, they get no photo index.
            entries[row] = new LoadingImagePanel(album);
            
            entries[row].setImageUrl("photo_album.gif");
            entries[row].setPhotoName("Pic-" + (row + 1));
            entries[row].setEnabled(true);
            
            add(entries[row]);
        }
        // Clearing fromIndex lets getFromIndex report that the grid shows placeholders instead of
        // index entries.
        fromIndex = false;        
        return true;
    }
    
    static int maxEntries = 100;
    
    public String getIndexUrlText() 
    {
        return indexUrl.toString();
    }
    
}
