/*
 * Iterator over a string grid that also gives its size, column names, and cells by index.
 */
package brivavia.web;

import java.util.Iterator;

public interface GridIterator extends Iterator {
    public int getColumnCount();

    public int getRowCount();

    public String get(int row, int col);

    public String get(int row);

    public String[] getColumnsName();
}
