// Stand-in for Borland JBCL (com.borland.jbcl.model): the (row, column) address of a grid cell.
package com.borland.jbcl.model;

public class MatrixLocation {
    public int row, column;

    public MatrixLocation(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
