/*
 * A life status listener that also returns the datasets it needs resolved.
 */
package com.talvalix.ai;

import com.borland.dx.dataset.DataSet;

import java.util.Collection;

public interface ResolvableDataLifeStatusListener extends DataLifeStatusListener {
    public Collection<DataSet> getDataSetToResolve();
}
