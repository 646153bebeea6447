/*
 * Renders a DataSet as an HTML grid limited to a chosen list of column indexes, colonnes, which
 * maps each grid position to a dataset column. Callers move through rows with next() and then ask
 * for values, which getColumn reads from the dataset's current row. Header names and header cells
 * are built once and cached in the inherited columnsNames and columnCells fields. Values can be
 * wrapped in tag pairs picked from each column's ColScope range, and columns named CHEMIN_ are
 * rendered as links. Failures are printed and returned as null or false rather than thrown.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import brivavia.util.ColScope;
import brivavia.util.ColScopeManager;

public class HtmlDataSetGridIterator extends HtmlDataSetObject {

    public int[] getColonnes() {
        return colonnes;
    }

    /**
     * The no-argument form leaves dataSet and colonnes null, so a dataset and a column list must
     * be in place before any column method runs, since getColumnCount dereferences colonnes.
     */
    public static HtmlDataSetGridIterator getIterator() {
        return new HtmlDataSetGridIterator();
    }

    public static HtmlDataSetGridIterator getIterator(DataSet ds) {
        return new HtmlDataSetGridIterator(ds);
    }

    public static HtmlDataSetGridIterator getIterator(DataSet ds, int[] cols) {
        return new HtmlDataSetGridIterator(ds, cols);
    }

    private HtmlDataSetGridIterator(DataSet ds) {
        super(ds);
    }

    protected HtmlDataSetGridIterator(DataSet ds, int[] cols) {
        super(ds);
        colonnes = cols;
    }

    public HtmlDataSetGridIterator() {
    }

    /**
     * Counts the selected columns, not the dataset's, and throws NullPointerException when
     * colonnes is null.
     */
    public int getColumnCount() {
        return colonnes.length;
    }

    /**
     * k is a position in colonnes and the row index i takes no part; the cell holds the begin tag
     * of an HtmlColumn bound to that dataset column with this grid's ratio and scope managers, so
     * formatting comes from HtmlColumn.
     */
    public HtmlCell getCell(int i, int k) {
        try {
            int j = colonnes[k];
            HtmlCell hc = HtmlCell.getCell();
            HtmlColumn hcolonne = new HtmlColumn(dataSet, dataSet.getColumn(j));
            hcolonne.setRatioManager(getRatioManager());
            hcolonne.setColScopeManager(getColScopeManager());

            hc.add(hcolonne.getBeginTag());
            return hc;

        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }
    }

    /**
     * Renders the current row's value for grid position j; when scopes holds a ColScope for the
     * mapped dataset column, the value is wrapped in the tag pair chosen below, and otherwise it
     * is written bare.
     */
    public HtmlCell getColumn(int j, ColScopeManager scopes) {
        int i = colonnes[j];
        
        TagPair tp = null;
        HtmlCell hc = HtmlCell.getCell();
        Variant value = new Variant();
        try {
            Column col = dataSet.getColumn(i);
            ColScope scop = scopes.get(i);
            
            if (scop != null) {
                double val= scop.getValue();
                // Exact double equality: with min 0 and max 10, a value of 0 gets tppolmin, 10
                // gets tppolmax, and 4 is wrapped by tppol at the index returned by getPlage(4).
                if (val==scop.getMin())
                    tp=tppolmin;
                    else 
                        if (val==scop.getMax())
                            tp = tppolmax;
                        else
                    tp = tppol[scop.getPlage(val)];
            }
            
            dataSet.getVariant(i, value);
            if (tp != null)
                hc.add(tp.begin);
            // The name test ignores case, so chemin_doc and CHEMIN_DOC both become a Link built
            // from the formatted value and the text ouvrir, whose markup is added unescaped; all
            // other columns are HTML-escaped.
            if (col.getColumnName().toUpperCase().startsWith("CHEMIN_")) {
                Link hi = Link.getLink(col.getFormatter().format(value), "ouvrir");
                StringBuffer bf = new StringBuffer();
                hi.getCode(bf);
                hc.add(bf.toString());
            } else {
                hc.add(escapeHtml(col.getFormatter().format(value)));

            }
            if (tp != null){
                hc.add(tp.end);
            tp= null;
            }

            return hc;

        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }
    }

    /**
     * Header names are dataset column names, not captions, picked through colonnes: with colonnes
     * {2, 0} the result holds the names of columns 2 and 0. The array is cached, so later changes
     * to colonnes or the dataset do not show.
     */
    public HtmlObject[] getColumnsNames() {
        if (columnsNames != null) {
            return columnsNames;
        }

        try {
            String[] temp = dataSet.getColumnNames(dataSet.getColumnCount());
            int ncol = colonnes.length;
            HtmlObject[] ho = new HtmlObject[ncol];
            for (int i = 0; i < ncol; i++) {
                ho[i] = Text.getText(temp[colonnes[i]]);
            }
            columnsNames = ho;
            return ho;

        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }

    }

    /**
     * Builds a new array on each call with one caption per selected column; an entry is null where
     * its caption lookup failed.
     */
    public HtmlObject[] getColumnsCaption() {
        try {
            dataSet.getColumnNames(dataSet.getColumnCount());
            int ncol = colonnes.length;
            HtmlObject[] ho = new HtmlObject[ncol];
            for (int i = 0; i < ncol; i++) {
                ho[i] = getColumnCaption(i);
            }
            return ho;

        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }

    }

    /**
     * Relies on getColumnsNames to fill columnsNames first; the resulting cells are cached
     * separately in columnCells.
     */
    public HtmlCell[] getColumnsNamesCells() {
        if (columnCells != null) {
            return columnCells;
        }
        getColumnsNames();
        int ncol = columnsNames.length;
        HtmlCell[] ho = new HtmlCell[ncol];
        for (int i = 0; i < ncol; i++) {
            ho[i] = HtmlCell.getCell();
            ho[i].add(columnsNames[i]);
        }
        columnCells = ho;
        return ho;
    }

    /**
     * Once names are cached this returns the plain cached Text; before that it builds a T2 Text
     * from the column name.
     */
    public HtmlObject getColumnName(int i) {
        if (columnsNames != null) {
            return columnsNames[i];
        }
        try {
            return Text.getText(Text.T2, dataSet.getColumn(colonnes[i]).getColumnName());
        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }

    }

    public HtmlObject getColumnCaption(int i) {
        try {
            return Text.getText(Text.T2, dataSet.getColumn(colonnes[i]).getCaption());
        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }

    }

    /**
     * Moves the cursor that getColumn reads; an exception ends iteration by returning false.
     */
    public boolean next() {
        try {
            return dataSet.next();
        } catch (Exception exp) {
            exp.printStackTrace();
            return false;
        }
    }

    /**
     * Null stays null; the five HTML-special characters become entities, e.g. a<b becomes a&lt;b.
     */
    static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
