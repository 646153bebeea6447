/*
 * Stores a custom ColumnChangeListener through its getter and setter only; changed and validate
 * are empty, so this class never calls the stored listener or rejects a value.
 */
package com.talvalix.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

public class CustomableColumnChangedAdapter implements CustomableColumnChangedListener {
    ColumnChangeListener custom;

	public CustomableColumnChangedAdapter() {
	}
        public ColumnChangeListener getCustomColumnChangeListener() {
          return custom;
        }
        public void setCustomColumnChangeListener(ColumnChangeListener ccl) {
          custom = ccl;
        }

        public void changed(DataSet ds, Column column, Variant vrnt) {}
        /**
         * Throws nothing, so every column change passes validation here.
         */
        public void validate(DataSet ds, Column column, Variant vrnt) throws Exception, DataSetException {}
}
