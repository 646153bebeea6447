/*
 * Builds a borderless table with one column and two rows, since lowagie's Table takes columns then
 * rows. text1 sits above text2, each in its own font, and both cells share the same alignment and
 * leading.
 */
package brivavia.util.pdf;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;

public class PdfDoubleText extends Table{
    private String text;
    private String style;
    private int alignement;

    public static String NORMAL ="normal";
    public static String BOLD ="bold";
    public static String ITALIC ="italic";
    public static String UNDERLINE ="underline";
    public static String STRIKE ="strike";

    public PdfDoubleText(String text1, Font f1, String text2, Font f2, float leading, int alignement, float width)throws BadElementException{
        super(1,2);
        // Passing -1 keeps the table's default width instead of setting an explicit one.
        if(width!=-1){
        setWidth(width);}
        setBorder(Rectangle.NO_BORDER);
        // we create the content cells
        Cell cell = new Cell(new Phrase(text1, f1));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(alignement);
        cell.setLeading(leading);
        addCell(cell);
        Cell cell2 = new Cell(new Phrase(text2, f2));
        cell2.setBorder(Rectangle.NO_BORDER);
        cell2.setHorizontalAlignment(alignement);
        cell2.setLeading(leading);
        addCell(cell2);
    }
}
