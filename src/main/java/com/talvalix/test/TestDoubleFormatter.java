/*
 * Builds a one-column in-memory TableDataSet, opens it and inserts a row. It stores 1/3 in that
 * row and then asks the column for its formatter and display mask; neither result is kept.
 */
package com.talvalix.test;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;

public class TestDoubleFormatter {

    void testFormatter() {
        TableDataSet tds = new TableDataSet();

        // 7 is the data type of a double column
        Column col = new Column("ee", "ff", 7);
        tds.addColumn(col);
        tds.open();
        // insertRow must come before setDouble so that column 0 has a row to hold the value.
        tds.insertRow(false);
        double dd = 1d / 3d;
        tds.setDouble(0, dd);
        col.getFormatter();

        col.getDisplayMask();
    }
    public static void main(String[] args) {

        TestDoubleFormatter tdf = new TestDoubleFormatter();
        tdf.testFormatter();
    }
}
