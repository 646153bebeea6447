// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Fills a storage data set when it opens. */
public abstract class Provider implements java.io.Serializable {
    public abstract void provideData(StorageDataSet dataSet, boolean toOpen);
}
