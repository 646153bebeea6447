package com.talvalix.test;

import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;

/**
 *
 * fournit les operations necessaires a la validation des resultats  de test et aux mesures rehabilitatoires avant le test
 * 
 */
public interface TestValidator {

    /**
     * methode appelée avant le demarrage du test et qui permet de reinitaliser 
     * (supprimer, inserer ...) les donnees en base 
     * @param lfm 
     * @param params
     * @param data
     */
    public boolean beforeTest(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception;
    /**
     * permet de valider les resultats du test
     * @param lfm
     * @param params
     * @param datas
     */
    public boolean validate(LocalFindModule lfm, Map params, DataSetMap... datas) throws Exception;
}
