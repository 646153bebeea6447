/*
 * A row filter that accepts every row it receives, so no row of the data set is hidden.
 */
package com.talvalix.security;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;

class GroupeRowFilterListener implements RowFilterListener  {
    public GroupeRowFilterListener() {
    }

    public void filterRow(ReadRow rr, RowFilterResponse rfr) {
        rfr.add();
    }
}
