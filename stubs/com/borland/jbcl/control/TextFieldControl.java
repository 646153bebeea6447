// Stand-in for Borland JBCL (com.borland.jbcl.control): a text field showing a dataset column and writing edits back.
package com.borland.jbcl.control;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** The edit is written back on Enter or when the field loses the focus. */
public class TextFieldControl extends TextField implements ColumnAware {
    final Binding binding = new Binding(() -> setText(this.binding.text()));

    public TextFieldControl() {
        addActionListener(e -> writeBack());
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                writeBack();
            }
        });
    }

    void writeBack() {
        if (isEditable()) binding.write(getText());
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

    public void setReadOnly(boolean readOnly) {
        setEditable(!readOnly);
    }
}
