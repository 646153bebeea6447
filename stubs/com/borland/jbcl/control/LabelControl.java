// Stand-in for Borland JBCL (com.borland.jbcl.control): a label showing a dataset column of the current row.
package com.borland.jbcl.control;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import java.awt.Label;

public class LabelControl extends Label implements ColumnAware {
    private final Binding binding = new Binding(() -> { if (this.binding.columnName != null) setText(this.binding.text()); });

    public LabelControl() {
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
