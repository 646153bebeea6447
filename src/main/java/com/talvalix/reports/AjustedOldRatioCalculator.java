package com.talvalix.reports;

import java.util.Map;

import brivavia.util.CompteurEntier;

/**
 * interface de calcul de l'estimation and ajusted odd ratio;
 */
interface AjustedOldRatioCalculator {
    /**
     *     
     * @param modalities
     * @param paramsAjustedOddRatio
     * @return une map dont les clé sont les facteurs candidat 
     * et les valeurs les statistiques de modalité associées
     */
    public Map<String,ModalityStat> getAjustedOddRatio(Map<String, Map<String, CompteurEntier[]>> modalities, Map paramsAjustedOddRatio);
    
}
