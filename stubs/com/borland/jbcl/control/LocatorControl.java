// Stand-in for Borland JBCL (com.borland.jbcl.control): a type-ahead field that moves the dataset to the first row whose column starts with the typed text.
package com.borland.jbcl.control;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import java.awt.TextField;

/** Case-insensitive prefix search over the rows, run on each change of the text; the row stays when nothing matches. */
public class LocatorControl extends TextField implements ColumnAware {
    private DataSet dataSet;
    private String columnName;

    public LocatorControl() {
        addTextListener(e -> locate(getText()));
    }

    private void locate(String prefix) {
        if (dataSet == null || columnName == null || prefix.isEmpty() || !dataSet.isOpen()) return;
        int col = dataSet.getColumn(columnName).getOrdinal();
        String p = prefix.toLowerCase();
        Variant v = new Variant();
        for (int r = 0; r < dataSet.getRowCount(); r++) {
            dataSet.getVariant(col, r, v);
            if (!v.isNull() && v.toString().toLowerCase().startsWith(p)) {
                dataSet.goToRow(r);
                return;
            }
        }
    }

    public void setDataSet(DataSet ds) {
        dataSet = ds;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public void setColumnName(String name) {
        columnName = name;
    }

    public String getColumnName() {
        return columnName;
    }
}
