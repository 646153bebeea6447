/*
 * Makes vertical space as a borderless, full-width, one-column table of nb empty cells, so nb of
 * zero or less adds no cells. The second constructor also uses leading as the table padding and as
 * each cell's leading, which makes every row taller.
 */
package brivavia.util.pdf;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;

public class PdfBigVerticalSpace extends Table{

    public PdfBigVerticalSpace(int nb)throws BadElementException{
        super(1);
        setWidth(100.0f);
        setBorder(Rectangle.NO_BORDER);
        // we create the empty cells
        for(int i=0;i<nb;i++){
            Cell cell = new Cell("");
            cell.setBorder(Rectangle.NO_BORDER);
            addCell(cell);}
    }
    public PdfBigVerticalSpace(int nb, int leading)throws BadElementException{
        super(1);
        setWidth(100.0f);
        setBorder(Rectangle.NO_BORDER);
        // The same value serves both as the table padding and, below, as the leading of every
        // cell.
        setPadding(leading);
        for(int i=0;i<nb;i++){
            Cell cell = new Cell("");
            cell.setLeading(leading);
            cell.setBorder(Rectangle.NO_BORDER);
            addCell(cell);}
    }
}
