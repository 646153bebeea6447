// Stand-in for Borland dbSwing (com.borland.dbswing): a Swing text field showing a dataset column and writing edits back.
package com.borland.dbswing;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.Variant;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** The edit is written back (as text) on Enter or when the field loses the focus. */
public class JdbTextField extends JTextField implements ColumnAware {
    private DataSet dataSet;
    private String columnName;
    private final NavigationListener nav = e -> SwingUtilities.invokeLater(this::refresh);
    private final DataChangeListener change = e -> SwingUtilities.invokeLater(this::refresh);

    public JdbTextField() {
        addActionListener(e -> writeBack());
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                writeBack();
            }
        });
    }

    private boolean bound() {
        return dataSet != null && columnName != null && dataSet.isOpen() && dataSet.getRowCount() > 0;
    }

    private String value() {
        Variant v = new Variant();
        dataSet.getVariant(columnName, v);
        return v.isNull() ? "" : v.toString();
    }

    private void refresh() {
        if (bound()) setText(value());
    }

    private void writeBack() {
        if (isEditable() && bound() && !getText().equals(value())) dataSet.setString(columnName, getText());
    }

    public void setDataSet(DataSet ds) {
        if (dataSet != null) {
            dataSet.removeNavigationListener(nav);
            dataSet.removeDataChangeListener(change);
        }
        dataSet = ds;
        if (ds != null) {
            ds.addNavigationListener(nav);
            ds.addDataChangeListener(change);
        }
        refresh();
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public void setColumnName(String name) {
        columnName = name;
        refresh();
    }

    public String getColumnName() {
        return columnName;
    }
}
