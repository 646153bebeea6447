// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** A second cursor over the rows of a storage, with its own sort and filter; edits go to the storage. */
public class DataSetView extends DataSet {
    private StorageDataSet storage;

    StorageDataSet store() { return storage; }

    public void setStorageDataSet(StorageDataSet storage) {
        this.storage = storage;
        seen = -1;
    }
}
