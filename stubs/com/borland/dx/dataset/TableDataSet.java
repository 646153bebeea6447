// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** An in-memory data set: columns given by addColumn/setColumns, rows by insertRow/post or a provider. */
public class TableDataSet extends StorageDataSet {
}
