// Stand-in for Borland JBCL (com.borland.jbcl.control): a drop-down list of items that selects a dataset column's value and writes the chosen item back.
package com.borland.jbcl.control;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import java.awt.Choice;

public class ChoiceControl extends Choice implements ColumnAware {
    private final Binding binding = new Binding(() -> { if (this.binding.bound()) select(this.binding.text()); });

    public ChoiceControl() {
        addItemListener(e -> { if (binding.bound()) binding.write(getSelectedItem()); });
    }

    public void setItems(String[] items) {
        removeAll();
        if (items != null) for (String s : items) add(s);
    }

    /** The items are the values of displayColumn over the rows of the pick list. */
    public void setItems(DataSet pickList, String displayColumn) {
        removeAll();
        if (!pickList.isOpen()) pickList.open();
        int col = pickList.getColumn(displayColumn).getOrdinal();
        Variant v = new Variant();
        for (int r = 0; r < pickList.getRowCount(); r++) {
            pickList.getVariant(col, r, v);
            add(v.isNull() ? "" : v.toString());
        }
    }

    /** Selects the item equal to the value's text; the selection stays when none is. */
    public void select(Variant v) {
        select(v == null || v.isNull() ? "" : v.toString());
    }

    public void setDataSet(DataSet ds) {
        binding.setDataSet(ds);
    }

    public DataSet getDataSet() {
        return binding.dataSet;
    }

    public void setColumnName(String name) {
        binding.setColumnName(name);
    }

    public String getColumnName() {
        return binding.columnName;
    }
}
