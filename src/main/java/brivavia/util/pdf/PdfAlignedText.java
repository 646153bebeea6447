/*
 * Shows one piece of text as a borderless, full-width table with a single cell. The text is set in
 * a font whose style is given by name, and it is placed horizontally according to the lowagie
 * alignment value passed in.
 */
package brivavia.util.pdf;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;

public class PdfAlignedText extends Table{
    private String text;
    private String style;
    private int alignement;

    public static String NORMAL ="normal";
    public static String BOLD ="bold";
    public static String ITALIC ="italic";
    public static String UNDERLINE ="underline";
    public static String STRIKE ="strike";

    public PdfAlignedText(String text, String style, int alignement)throws BadElementException{
        super(1);
        // Style and text are stored before the cell is built because the font and the phrase read
        // them back through the getters. Calling the setters later does not change the cell
        // already added.
        setStyle(style);
        setText(text);
        setWidth(100.0f);
        setBorder(Rectangle.NO_BORDER);
        // we create the content cell
        Font font = new Font();
        // Font.setStyle takes style names such as the constants declared above.
        font.setStyle(getStyle());
        Cell cell = new Cell(new Phrase(getText(), font));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(alignement);
        addCell(cell);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
