/*
 * Runs one code lookup against the dataset of each configured category so that access can be
 * exercised for performance tests. Each entry is "category,code". Entries with a blank part are
 * skipped. Only categories whose dataset is a SimpleDataSet are queried.
 */
package com.talvalix.monitoring;

import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.util.SimpleDataSet;

public class CategoryAccessMonitor implements ICategoryAccessMonitor {

    /**
     * permet de réaliser des tests de performances liés à l un accès sur une fenêtre annuaire ou référentiel
     * 
     */
    @Override
    public void testPerf(LocalFindModule lfm) throws Exception {
        // "test.web.categorie" contient une liste "categorie,code" separee par des ';'
        String listcategories = lfm.getAppliParameters().getParameter("test.web.categorie");
        // If the parameter is absent, split on null throws NullPointerException before any query
        // runs.
        String[] categories = listcategories.split(";");
        for (String catval : categories) {
            SimpleDataSet sd = null;
            // An entry without a comma gives a single element, so vals[1] throws and ends the
            // whole loop.
            String[] vals = catval.split(",");
            String categorie = vals[0];
            String catCod = vals[1];
            if (categorie == null || categorie.trim().length() == 0 || catCod == null || catCod.trim().length() == 0)
                continue;
            if (lfm.getDataSet(categorie.trim()) instanceof SimpleDataSet)
                sd = (SimpleDataSet) lfm.getDataSet(categorie);
            if (sd != null) {
                LogicalTerm lcriteres = LT.getLogicalTerm("", sd.getTableName());
                lcriteres.add("code", "=", catCod, sd.getTableName());
                // The category must parse as an integer, or NumberFormatException reaches the
                // caller.
                lcriteres.setCodeCategorie(Integer.parseInt(categorie.trim()));
                lfm.getResultDataSet(lcriteres);
                // The result of getResultDataSet is not kept; only the category dataset is closed.
                sd.close();
            }
        }

    }

}
