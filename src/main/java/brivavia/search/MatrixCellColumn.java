package brivavia.search;

import com.borland.dx.dataset.Column;

import brivavia.web.HtmlCell;
import brivavia.web.HtmlColumnDesignable;
import brivavia.web.HtmlElement;
import brivavia.web.Text;

public class MatrixCellColumn extends Column implements HtmlColumnDesignable {

    /**
     * MatrixCellColumn construct a matrixcell column
     * @param cn the column name
     * @param cap the libelle
     * @param type the type
     * @param cols the nested column names names
     */
    public MatrixCellColumn(String cn, String cap, int type,
                            String[] cols) {
        super(cn, cap, type);
        this.cols = cols;
        // nc stays 1 when no nested columns are given.
        if (cols != null)

            nc = cols.length;
    }

    private int nc = 1;

    String[] cols;

    public String[] getCols() {
        return cols;
    }

    public int getNbCols() {

        return nc;
    }

    public HtmlCell getCaptionCell() {
        HtmlCell cell = HtmlCell.getCell();
        // The caption spans one header column per nested column.
        cell.set("COLSPAN", "" + nc);
        cell.add(Text.getText(HtmlElement.BOLD, getCaption()));
        return cell;

    }
    
}
