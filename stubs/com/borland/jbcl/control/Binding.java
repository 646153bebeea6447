// Stand-in for Borland JBCL (com.borland.jbcl.control): reads and writes the current row's value of a column for the data-aware controls.
package com.borland.jbcl.control;

import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.Variant;
import java.awt.EventQueue;

/** A control's link to a dataset column: calls the control's refresh on each move or change of the dataset. */
final class Binding {
    DataSet dataSet;
    String columnName;
    private final Runnable refresh;
    private final NavigationListener nav = e -> later();
    private final DataChangeListener change = e -> later();

    Binding(Runnable refresh) {
        this.refresh = refresh;
    }

    private void later() {
        if (EventQueue.isDispatchThread()) refresh.run();
        else EventQueue.invokeLater(refresh);
    }

    void setDataSet(DataSet ds) {
        if (dataSet != null) {
            dataSet.removeNavigationListener(nav);
            dataSet.removeDataChangeListener(change);
        }
        dataSet = ds;
        if (ds != null) {
            ds.addNavigationListener(nav);
            ds.addDataChangeListener(change);
        }
        refresh.run();
    }

    void setColumnName(String name) {
        columnName = name;
        refresh.run();
    }

    boolean bound() {
        return dataSet != null && columnName != null && dataSet.isOpen() && dataSet.getRowCount() > 0;
    }

    /** The current row's value as text, "" when unbound or null. */
    String text() {
        if (!bound()) return "";
        Variant v = new Variant();
        dataSet.getVariant(columnName, v);
        return v.isNull() ? "" : v.toString();
    }

    /**
     * Writes text into the current row (an empty text is null for a non-string column); unchanged text is not written.
     * As in DataExpress, a closed dataset is opened and an empty one gets its first row.
     */
    void write(String text) {
        if (dataSet == null || columnName == null || text.equals(text())) return;
        if (!dataSet.isOpen()) dataSet.open();
        Variant v = new Variant();
        parse(text, dataSet.getColumn(columnName).getDataType(), v);
        write(v);
    }

    /** Writes a value (an item editor's) into the current row, in the same way; an unchanged value is not written. */
    void write(Variant v) {
        if (dataSet == null || columnName == null || (v.isNull() ? "" : v.toString()).equals(text())) return;
        if (!dataSet.isOpen()) dataSet.open();
        if (dataSet.getRowCount() == 0) dataSet.insertRow(false);
        dataSet.setVariant(columnName, v);
    }

    /** Fills v with text read as a value of the given Variant type (an empty text is null for a non-string type). */
    static void parse(String text, int type, Variant v) {
        String t = text.trim();
        if (t.isEmpty() && type != Variant.STRING) v.setAssignedNull();
        else switch (type) {
            case Variant.BYTE: case Variant.SHORT: case Variant.INT: v.setInt(Integer.parseInt(t)); break;
            case Variant.LONG: v.setLong(Long.parseLong(t)); break;
            case Variant.FLOAT: case Variant.DOUBLE: v.setDouble(Double.parseDouble(t.replace(',', '.'))); break;
            case Variant.BIGDECIMAL: v.setBigDecimal(new java.math.BigDecimal(t.replace(',', '.'))); break;
            case Variant.BOOLEAN: v.setBoolean(Boolean.parseBoolean(t) || t.equals("1")); break;
            case Variant.DATE: v.setDate(java.sql.Date.valueOf(t)); break;
            case Variant.TIMESTAMP: v.setTimestamp(java.sql.Timestamp.valueOf(t.length() == 10 ? t + " 00:00:00" : t)); break;
            default: v.setString(text);
        }
    }
}
