// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Lookup of a column in another data set. */
public class PickListDescriptor {
    private final DataSet dataSet;
    private final String[] columns;
    private final String[] displayColumns;
    private final String[] destinationColumns;
    private final String lookupDisplayColumn;

    /**
     * enforceIntegrity is ignored here, unlike DataExpress, which keeps it.
     */
    public PickListDescriptor(DataSet dataSet, String[] columns, String[] displayColumns, String[] destinationColumns,
                              String lookupDisplayColumn, boolean enforceIntegrity) {
        this.dataSet = dataSet;
        this.columns = columns;
        this.displayColumns = displayColumns;
        this.destinationColumns = destinationColumns;
        this.lookupDisplayColumn = lookupDisplayColumn;
    }

    public DataSet getPickListDataSet() { return dataSet; }

    public String[] getPickListColumns() { return columns; }

    public String[] getPickListDisplayColumns() { return displayColumns; }

    public String[] getDestinationColumns() { return destinationColumns; }

    public String getLookupDisplayColumn() { return lookupDisplayColumn; }
}
