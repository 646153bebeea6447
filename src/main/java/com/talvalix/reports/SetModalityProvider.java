/*
 * Implements ModalityProvider with getModality returning null for every row and init throwing
 * UnsupportedOperationException.
 */
package com.talvalix.reports;

import com.borland.dx.dataset.DataSet;

import java.util.Map;

public class SetModalityProvider implements ModalityProvider{

    public SetModalityProvider() {
    }

    @Override
    public String getModality(DataSet data, String facteurCandidat, Map paramsModalities) {
        return null;
    }

    @Override
    public void init(Map params) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
