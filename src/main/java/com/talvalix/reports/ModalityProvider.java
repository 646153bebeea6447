package com.talvalix.reports;

import com.borland.dx.dataset.DataSet;

import java.util.Map;

/**
 * Maps the current row of a dataset column to a modality label.
 */
public interface ModalityProvider {

    /**
     * recupere une modalite en fonction de parametres 
     */
    public String getModality(DataSet data, String facteurCandidat,Map paramsModalities);
    public void init(Map params);
    
}
