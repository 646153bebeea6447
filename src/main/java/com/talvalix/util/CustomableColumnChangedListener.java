/*
 * A ColumnChangeListener that also carries a replaceable custom ColumnChangeListener through a
 * getter and setter.
 */
package com.talvalix.util;

import com.borland.dx.dataset.ColumnChangeListener;

public interface CustomableColumnChangedListener extends ColumnChangeListener {
	public ColumnChangeListener getCustomColumnChangeListener();
	public void setCustomColumnChangeListener(ColumnChangeListener ccl);
}
