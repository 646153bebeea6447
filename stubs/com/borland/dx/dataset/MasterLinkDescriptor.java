// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Link of a detail data set to the current row of a master. */
public class MasterLinkDescriptor {
    private final DataSet master;
    private final String[] masterColumns;
    private final String[] detailColumns;
    private final boolean cascadeUpdates;
    private final boolean cascadeDeletes;

    public MasterLinkDescriptor(DataSet master, String[] masterColumns, String[] detailColumns) {
        this(master, masterColumns, detailColumns, false, false, false);
    }

    public MasterLinkDescriptor(DataSet master, String[] masterColumns, String[] detailColumns, boolean fetchAsNeeded) {
        this(master, masterColumns, detailColumns, fetchAsNeeded, false, false);
    }

    /**
     * This stub drops fetchAsNeeded, unlike DataExpress, which keeps it and reports it through
     * isFetchAsNeeded.
     */
    public MasterLinkDescriptor(DataSet master, String[] masterColumns, String[] detailColumns, boolean fetchAsNeeded,
                                boolean cascadeUpdates, boolean cascadeDeletes) {
        this.master = master;
        this.masterColumns = masterColumns;
        this.detailColumns = detailColumns;
        this.cascadeUpdates = cascadeUpdates;
        this.cascadeDeletes = cascadeDeletes;
    }

    public DataSet getMasterDataSet() { return master; }

    public String[] getMasterLinkColumns() { return masterColumns; }

    public String[] getDetailLinkColumns() { return detailColumns; }

    public boolean isCascadeUpdates() { return cascadeUpdates; }

    public boolean isCascadeDeletes() { return cascadeDeletes; }
}
