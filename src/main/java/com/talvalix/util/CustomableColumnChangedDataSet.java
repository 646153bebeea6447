/*
 * Declares adding a ColumnChangeListener under a given name.
 */
package com.talvalix.util;

import com.borland.dx.dataset.ColumnChangeListener;

public interface CustomableColumnChangedDataSet {
	public void addColumnChangeListener(String name,ColumnChangeListener ccl);
}
