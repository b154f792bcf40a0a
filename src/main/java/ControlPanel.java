/*
 * Builds one row of controls: view-mode checkboxes, Smaller and Larger zoom buttons around a
 * percentage label, and an About button. Gradient shadow panels line the west, east and south
 * edges. The constructor reads the album's colour fields, so those must be set before the panel is
 * built. action picks its branch by event target. Mode boxes set the album's display mode and
 * redraw it. Zoom buttons step zoomPercent, push it to the album, redraw it and refresh the label,
 * keeping the enabled state of each zoom button in step with the value.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Strip of view-mode and zoom controls, framed by gradient shadow panels, that passes every choice
 * on to the album.
 */
class ControlPanel extends Panel {
  /**
   * Shared with the caller; it supplies the panel's colours and receives every control choice.
   */
  PhotoAlbum album;
  Checkbox actualCheck, shrinkCheck, stretchCheck;
  Button largerButton, smallerButton, aboutButton;
  Label viewAreaLabel, sizeLabel, zoomLabel;
  Panel buttonPanel;
  CheckboxGroup viewGroup;
  /**
   * Stays between 25 and 100 and matches zoomLabel's text; it is kept across mode changes, so
   * returning to shrink or stretch restores the right button states.
   */
  int zoomPercent;
  private GradientPanel westPanel, southPanel, eastPanel;

  public ControlPanel (PhotoAlbum album) {
    this.album = album;
    viewGroup = new CheckboxGroup();

    actualCheck = new Checkbox("Actual", viewGroup, false);
    // Shrink starts checked, matching the MODE_SHRINK default that PictureCanvas2.resetState sets.
    shrinkCheck = new Checkbox("Shrink", viewGroup, true);
    stretchCheck = new Checkbox("Stretch", viewGroup, false);
    aboutButton = new Button("About");
    smallerButton = new Button("Smaller");
    largerButton = new Button("Larger");
    zoomLabel = new Label("100%");
    viewAreaLabel = new Label("VIEW AREA:");
    sizeLabel = new Label("SIZE: ");
    buttonPanel = new Panel();

    // South and east fade from the dark shadow colour and west from the light one, all into the
    // frame background over album.shadowBlendFactor.
    southPanel = new GradientPanel(GradientPanel.DIRECTION_BOTTOM_UP, GradientPanel.PATTERN_FRAMED);
    westPanel = new GradientPanel(GradientPanel.DIRECTION_LEFT_RIGHT);
    eastPanel = new GradientPanel(GradientPanel.DIRECTION_RIGHT_LEFT);

    setFont(new Font("Dialog", Font.BOLD, 12));
    setLayout(new BorderLayout());
    setBackground(album.frameBgColor);
    setForeground(album.textPromptColor);
    
    buttonPanel.setFont(new Font("Dialog", Font.BOLD, 12));
    // One row with zero columns lays all nine components side by side in equal cells with 2-pixel
    // gaps.
    buttonPanel.setLayout(new GridLayout(1, 0, 2, 2));
    buttonPanel.setBackground(album.frameBgColor);
    buttonPanel.setForeground(album.textPromptColor);
    
    viewAreaLabel.setAlignment(Label.RIGHT);
    sizeLabel.setAlignment(Label.RIGHT);
    zoomLabel.setAlignment(Label.CENTER);
    zoomLabel.setBackground(Color.white);
    zoomLabel.setForeground(Color.blue);
    largerButton.setForeground(Color.black);
    smallerButton.setForeground(Color.black);
    aboutButton.setForeground(Color.black);
    
    buttonPanel.add(viewAreaLabel);
    buttonPanel.add(smallerButton);
    buttonPanel.add(zoomLabel);
    buttonPanel.add(largerButton);
    buttonPanel.add(sizeLabel);
    buttonPanel.add(actualCheck);
    buttonPanel.add(shrinkCheck);
    buttonPanel.add(stretchCheck);
    buttonPanel.add(aboutButton);
    // The string form of add gives BorderLayout its region; the shadow panels take the other
    // edges.
    add("Center", buttonPanel);
    
    southPanel.setStartColor(album.shadowDarkColor);
    southPanel.setEndColor(album.frameBgColor);
    southPanel.setColorSpan(album.shadowBlendFactor);

    eastPanel.setStartColor(album.shadowDarkColor);
    eastPanel.setEndColor(album.frameBgColor);
    eastPanel.setColorSpan(album.shadowBlendFactor);

    westPanel.setStartColor(album.shadowLightColor);
    westPanel.setEndColor(album.frameBgColor);
    westPanel.setColorSpan(album.shadowBlendFactor);

    add("West", westPanel);
    add("East", eastPanel);
    add("South", southPanel);
  
    // Zoom runs from 25 to 100 in steps of 25. It starts at the maximum, so Larger starts
    // disabled.
    zoomPercent = 100;
    largerButton.setEnabled(false);
  }
  
  public void setViewMode(int mode) {
    // Any mode other than actual or stretch checks Shrink; the CheckboxGroup clears the other
    // boxes.
    if (mode == PictureCanvas2.MODE_ACTUAL) 
      actualCheck.setState(true);
    else if (mode == PictureCanvas2.MODE_STRETCH) 
      stretchCheck.setState(true);
    else 
      shrinkCheck.setState(true);
  }
  
  /**
   * Returns true only for the three checkboxes; the About and zoom branches fall through to false,
   * which in this event model leaves the event unhandled for the parent container.
   */
  public boolean action(Event evt, Object arg) {
    if (evt.target.equals(actualCheck)) {
      // Zoom has no effect in actual mode, so both zoom buttons are disabled.
      largerButton.setEnabled(false);
      smallerButton.setEnabled(false);
      album.setDisplayMode(PictureCanvas2.MODE_ACTUAL);
      album.showAlbum();
      return true;
    } else if (evt.target.equals(shrinkCheck)) {
      // Shrink and stretch re-enable only the buttons that still have room, e.g. at 100 only
      // Smaller.
      if (zoomPercent > 25)
	smallerButton.setEnabled(true);
      if (zoomPercent < 100)
	largerButton.setEnabled(true);
      album.setDisplayMode(PictureCanvas2.MODE_SHRINK);
      album.showAlbum();
      return true;
    } else if (evt.target.equals(stretchCheck)) {
      if (zoomPercent > 25)
	smallerButton.setEnabled(true);
      if (zoomPercent < 100)
	largerButton.setEnabled(true);
      album.setDisplayMode(PictureCanvas2.MODE_STRETCH);
      album.showAlbum();
      return true;
    }
    else if (evt.target.equals(aboutButton)) {
      // Only asks the album to build its page lines; no redraw is requested here.
      album.buildPageLines();
    }
    else if (evt.target.equals(largerButton)) {
      // For example 75 becomes 100, which is clamped and disables Larger. Smaller is always usable
      // afterwards.
      zoomPercent = zoomPercent + 25;
      if (zoomPercent >= 100) {
	zoomPercent = 100;
        largerButton.setEnabled(false);
      }
      // The zoom goes to the album before showAlbum, so the redraw uses the new size.
      album.setZoom(zoomPercent);
      album.showAlbum();
      zoomLabel.setText(""+zoomPercent+"%");
      smallerButton.setEnabled(true);
    }
    else if (evt.target.equals(smallerButton)) {
      // For example, 50 becomes 25, which is clamped and disables Smaller; Larger is always
      // enabled afterwards.
      zoomPercent = zoomPercent -25;
      if (zoomPercent <= 25) {
	zoomPercent = 25;
        smallerButton.setEnabled(false);
      }
      album.setZoom(zoomPercent);
      album.showAlbum();
      zoomLabel.setText(""+zoomPercent+"%");
      largerButton.setEnabled(true);
    }
    return false;
  }                   

}
