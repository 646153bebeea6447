/*
 * Exposes a DataSet as an HTML grid source, turning captions, names and values into Text, HtmlCell
 * and HtmlColumn elements. colonnes optionally maps grid positions to dataset column indexes; when
 * it is null, position i is column i. getCell reads an explicit row, while getColumn and
 * getColumnValue read the current row, which next() advances. Header names and header cells are
 * computed once and cached, and errors are printed and turned into null, -1 or false.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.Variant;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class HtmlDataSetObject extends HtmlGridIterator implements DataSetAware {

    public HtmlObject getColumnCaption(int i) {
        // Maps i through colonnes when present, e.g. colonnes {3, 1} turns i=0 into dataset column
        // 3.
        int j = colonnes==null?i:colonnes[i];
        try{
        return Text.getText(Text.T2, dataSet.getColumn(j).getCaption());
        }catch(Exception exp){exp.printStackTrace();return null;}
    }

    public static HtmlDataSetObject getHtmlDataSetObject(DataSet ds) {
        return new HtmlDataSetObject(ds);
    }

    protected HtmlDataSetObject() {
    }

    /**
     * Grid position to dataset column index map; null means identity. Subclasses in this package
     * set and read it directly.
     */
    int[] colonnes;

    private HtmlDataSetObject(DataSet ds, int[] cols) {
        dataSet = ds;
        colonnes = cols;
    }

    DataSet dataSet;

    protected HtmlDataSetObject(DataSet ds) {
        dataSet = ds;
    }

    public void setDataSet(DataSet newDataSet) {
        dataSet = newDataSet;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    /**
     * Counts every dataset column, leaving colonnes out; HtmlDataSetGridIterator overrides this
     * with the length of colonnes.
     */
    public int getColumnCount() {
        return dataSet.getColumnCount();
    }

    public int getRowCount() {
        try {
            return dataSet.getRowCount();
        } catch (Exception exp) {
            exp.printStackTrace();
            // -1 signals that the row count could not be read.
            return -1;
        }
    }

    /**
     * Reads row i of column j through getVariant(j, i, value), with j used as a dataset index
     * without the colonnes map.
     */
    public HtmlCell getCell(int i, int j) {
        try {
            HtmlCell hc = HtmlCell.getCell();
            Variant value = new Variant();
            Column col = dataSet.getColumn(j);
            dataSet.getVariant(j, i, value);
             // CHEMIN_ columns return here, so their link markup skips both the blank check and
             // escaping.
             if (col.getColumnName().toUpperCase().startsWith("CHEMIN_")) {
                Link hi = Link.getLink(col.getFormatter().format(value), "ouvrir");
                StringBuffer bf = new StringBuffer();
                hi.getCode(bf);
                hc.add(bf.toString());
                return hc;
            }
            String valeur = col.getFormatter().format(value);
            // A null, empty or whitespace-only value becomes hcol's empty placeholder, which is
            // added unescaped; any other value is escaped.
            if (valeur == null || valeur.trim().isEmpty()) {
                valeur = hcol.getEmptyValue();
            } else {
                valeur = escapeHtml(valeur);
            }
            hc.add(valeur);

            return hc;
        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }

    }

    public String getOriginalColumnName(int i) {
        int j = colonnes == null ? i : colonnes[i];
        return dataSet.getColumn(j).getColumnName();
    }

    HtmlColumn hcol = new HtmlColumn();
    /**
     * Header caches are filled on first use and never reset in this class, so setDataSet keeps the
     * first dataset's headers.
     */
    HtmlObject[] columnsNames;

    HtmlCell[] columnCells;

    HtmlGridIterator it;

    public HtmlElement getColumn(int j) {
        // The cast throws ClassCastException if the provider's module is not a LocalFindModule.
        return getColumn((LocalFindModule) FindModuleProvider.getFindModule(), j);
    }

    /**
     * Numeric columns rendered with a ratio manager come back as plain text, others as a cell.
     */
    public HtmlElement getColumn(LocalFindModule lfm, int j) {
        // Maps j through colonnes, then hands the markup to an HtmlColumn configured with poltype
        // and this object's ratio and scope managers.
        int i = colonnes == null ? j : colonnes[j];
        TagPair tp = null;
        try {

            HtmlCell hc = HtmlCell.getCell();
            HtmlColumn hcolonne = new HtmlColumn(dataSet, dataSet.getColumn(i));
            hcolonne.setFormatType(poltype);
            hcolonne.setRatioManager(getRatioManager());
            hcolonne.setColScopeManager(getColScopeManager());
            if (getRatioManager()!=null && LocalFindModule.isNumber(dataSet.getColumn(i))){
                Text t = Text.getText("");
                hcolonne.getBeginTag(t);
                return t;
            }
            hcolonne.getBeginTag(hc);
            return hc;
        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }
        
    }

    /**
     * i is a dataset column index used without colonnes, and the value comes from the current row;
     * CHEMIN_ columns become link markup, others escaped text.
     */
    public HtmlObject getColumnValue(int i) {
        try {
            Variant value = new Variant();
            Column col = dataSet.getColumn(i);
            dataSet.getVariant(i, value);
            if (col.getColumnName().toUpperCase().startsWith("CHEMIN_")) {
                Link hi = Link.getLink(col.getFormatter().format(value), "ouvrir");
                StringBuffer bf = new StringBuffer();
                hi.getCode(bf);
                return Text.getText(bf.toString());
            }
            return Text.getText(escapeHtml(col.getFormatter().format(value)));
        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }
    }

    private static String escapeHtml(String s) {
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

    /**
     * Builds header names from the captions of every dataset column, leaving colonnes out, and
     * caches the result.
     */
    public HtmlObject[] getColumnsNames() {
        if (columnsNames != null) {
            return columnsNames;
        }

        try {
            Column[] temp = dataSet.getColumns();
            int ncol = temp.length;
            HtmlObject[] ho = new HtmlObject[ncol];
            for (int i = 0; i < ncol; i++) {
                ho[i] = Text.getText(temp[i].getCaption());
            }
            columnsNames = ho;
            return ho;

        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }

    }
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
     * Before the cache exists, returns a T2 caption mapped through colonnes; once it exists, the
     * cached entry is read at i directly.
     */
    public HtmlObject getColumnName(int i) {
        if (columnsNames != null) {
            return columnsNames[i];
        }
        int j = colonnes == null ? i : colonnes[i];
        try {
            return Text.getText(Text.T2, dataSet.getColumn(j).getCaption());
        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }

    }

    public boolean next() {
        try {
            return dataSet.next();
        } catch (Exception exp) {
            exp.printStackTrace();
            return false;
        }
    }
    
    
    
    /**
     * Lays the current row out vertically, e.g. three columns give a grid of three rows, each
     * holding a caption cell and that column's value. The count comes from getColumnCount, so a
     * subclass that narrows it also limits the rows.
     */
    public HtmlObject getRowAsLines(){
        HtmlObject[] columnCells = getColumnsCaptionCells();
        int nc=getColumnCount();
        
        HtmlGrid t = HtmlGrid.getGrid();
        for (int i=0; i<nc; i++){
            HtmlRow r= HtmlRow.getRow();
            r.add(columnCells[i]);
            r.add(getColumn(i));
            t.add(r);
        }
        return t;
    }

}
