/*
 * Holds the text, colours, alignment and font settings of one cell and builds an AWT Font from
 * them. The constructor first fills every field with fixed defaults, then overlays its arguments;
 * the setters treat null or -1 as "keep the current value", so a caller passes those to leave a
 * default in place.
 */
import java.awt.Color;
import java.awt.Font;

class CardCell {
  public static int ALIGN_LEFT = 1;
  public static int ALIGN_CENTER = 2;
  public static int ALIGN_RIGHT = 3;
  /**
   * Style values are passed unchanged as the style argument of new Font in createFont, so 0, 1 and
   * 2 line up with Font.PLAIN, BOLD and ITALIC.
   */
  public static int STYLE_PLAIN = 0;
  public static int STYLE_BOLD = 1;
  public static int STYLE_ITALIC = 2;
  public static int STYLE_EXTRA = 4;

  private Color defaultBackground, defaultTextColor, backgroundColor, textColor;
  private String defaultFontName, fontName, text;
  private int defaultSize, defaultStyle, fontStyle, fontSize;
  private int defaultAlignment, alignment;

  public String getText() {
    return text;
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public CardCell(String text, Color textColor, Color backgroundColor, int alignment, String fontName, int fontStyle, int fontSize) {
    defaultFontName = "Serif"; defaultStyle = STYLE_PLAIN;
    defaultSize = 10;
    defaultBackground = Color.white; defaultTextColor = Color.black;     
    defaultAlignment = ALIGN_LEFT;
    // Must follow the default assignments above, since it copies them into the live fields and
    // sets text to empty; the text assignment after it then replaces that.
    resetDefaults();
    this.text = text;
    setColors(textColor,backgroundColor);
    setAlignment(alignment);
    setFont(fontName,fontStyle,fontSize);
  }

  public void setColors(Color text, Color background) {
    if (text != null) this.textColor = text;
    if (background != null) this.backgroundColor = background;
  }

  public void setFontName(String fontName) {
    if (fontName != null) this.fontName = fontName;
  }

  public void setFontSize(int fontSize) {
    // -1 is the skip value for the int setters; any other number, including 0 or other negatives,
    // is stored as given.
    if (fontSize != -1) this.fontSize = fontSize;
  }

  public void setFont(String fontName,int fontStyle,int fontSize) {
    setFontName(fontName);
    setFontStyle(fontStyle);
    setFontSize(fontSize);
  }

  public Font createFont() {
    return new Font(fontName,fontStyle,fontSize);
  }

  public void setAlignment(int alignment) {
    if (alignment != -1) this.alignment = alignment;
  }

  public Color getTextColor() {
    return textColor;
  }

  public int getAlignment() {
    return alignment;
  }

  public void setFontStyle(int fontStyle) {
    if (fontStyle != -1) this.fontStyle = fontStyle;
  }

  public void resetDefaults() {
    text = "";
    fontName = defaultFontName;
    fontSize = defaultSize;
    fontStyle = defaultStyle;
    alignment = defaultAlignment;
    textColor = defaultTextColor;
    backgroundColor = defaultBackground;
  }

}
