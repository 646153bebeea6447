// Stand-in for Borland JBCL (com.borland.jbcl.control): a text area showing a dataset column and writing edits back when it loses the focus.
package com.borland.jbcl.control;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import java.awt.TextArea;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class TextAreaControl extends TextArea implements ColumnAware {
    private final Binding binding = new Binding(() -> setText(this.binding.text()));

    public TextAreaControl() {
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (isEditable() && binding.bound()) binding.write(getText());
            }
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
