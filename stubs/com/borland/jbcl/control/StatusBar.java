// Stand-in for Borland JBCL (com.borland.jbcl.control): a status line showing the dataset's position ("Row i of n") or a given text.
package com.borland.jbcl.control;

import com.borland.dx.dataset.DataSet;
import java.awt.Label;

public class StatusBar extends Label {
    private final Binding binding = new Binding(this::showPosition);

    public StatusBar() {
    }

    private void showPosition() {
        DataSet ds = binding.dataSet;
        if (ds == null) return;
        if (!ds.isOpen()) setText("");
        else setText("Ligne " + (ds.getRowCount() == 0 ? 0 : ds.getRow() + 1) + " / " + ds.getRowCount());
    }

    public void setDataSet(DataSet ds) {
        binding.setDataSet(ds);
    }
}
