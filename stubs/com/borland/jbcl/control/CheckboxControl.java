// Stand-in for Borland JBCL (com.borland.jbcl.control): a check box showing a boolean dataset column and writing a click back.
package com.borland.jbcl.control;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import java.awt.Checkbox;

/** Checked for a value of true or a non-zero number. */
public class CheckboxControl extends Checkbox implements ColumnAware {
    private final Binding binding = new Binding(() -> {
        String t = this.binding.text().trim();
        setState(t.equalsIgnoreCase("true") || (!t.isEmpty() && !t.equals("false") && !t.matches("0+([.,]0*)?")));
    });

    public CheckboxControl() {
        addItemListener(e -> {
            if (binding.bound()) binding.write(binding.dataSet.getColumn(binding.columnName).getDataType()
                    == com.borland.dx.dataset.Variant.BOOLEAN ? String.valueOf(getState()) : getState() ? "1" : "0");
        });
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
