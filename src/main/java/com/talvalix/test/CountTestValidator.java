/*
 * Checks that a table's row count changed by an expected amount during a test. beforeTest stores
 * the count of rows that match the filter in totfacprec. validate counts again and requires that
 * baseline plus the "count" parameter. If validate runs without beforeTest on the same instance
 * first, the baseline stays 0. Both methods succeed without counting when the "table" parameter is
 * absent.
 */
package com.talvalix.test;

import java.util.Map;

import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;

public class CountTestValidator extends DefaultTestValidator
{

    public boolean validate(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
    {
        initDao(lfm, params);
        
        String table = (String) params.get("table");
        if (table == null)
            return true;
        String filtre = (String) params.get("filtre");
        if (filtre == null)
            filtre = "";
        LT.getLogicalTerm(filtre, table);

        int total = dao.count(table, LT.getLogicalTerm(filtre, table),lfm.getDatabase());
        String nbvale = (String) params.get("count");
        int vale = 0;
        if (!lfm.estVide(nbvale))
        {
            // A non-numeric count makes parseInt throw NumberFormatException, which propagates out
            // of validate.
            vale = Integer.parseInt(nbvale.trim());
        }
        // With 10 rows before and count "3", exactly 13 rows are required now. A blank count means
        // no change is expected.
        int totat = totfacprec + vale;
        int diff = total - totat;
        System.out.println("nbtot nbatendus " + total + " " + totat + (diff == 0 ? "succes test" : "echec test") + " " + params.toString());
        return totat - total == 0;
    }

    /**
     * Baseline row count written by beforeTest and read by validate.
     */
    int totfacprec = 0;

    @Override
    public boolean beforeTest(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
    {
        initDao(lfm, params);

        String table = (String) params.get("table");
        if (table == null)
        {
            return true;
        }
        String filtre = (String) params.get("filtre");
        if (filtre == null)
            filtre = "";
        LT.getLogicalTerm(filtre, table);
        totfacprec = dao.count(table, LT.getLogicalTerm(filtre, table),lfm.getDatabase());
        return true;
    }
}
