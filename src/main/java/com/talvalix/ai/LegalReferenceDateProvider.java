/*
 * Computes a legal reference date string from a dataset and parameters.
 */
package com.talvalix.ai;

import com.borland.dx.dataset.DataSet;

import java.util.Map;

public interface LegalReferenceDateProvider {
    public String getLegalReferenceDate(DataSet ds, Map params)throws Exception ;
}
