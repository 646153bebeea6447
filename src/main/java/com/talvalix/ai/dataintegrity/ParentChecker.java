package com.talvalix.ai.dataintegrity;

/**
 * Checks, for a row whose life status changes, whether matching parent rows exist with the row's
 * old status.
 */
public class ParentChecker implements IDaChecker {
    brivavia.search.LocalFindModule fm;
    brivavia.util.Dao dao;
    
    public ParentChecker(brivavia.search.LocalFindModule lfm) {
        if (lfm==null)
            fm = (brivavia.search.LocalFindModule)brivavia.search.FindModuleProvider.getFindModule();
        else
            fm = lfm;
    }

    /**
     * Vérifie qu'aucune ligne parente n'a l'ancien statut de vie de la ligne
     * @param ds
     * @param rr
     * @param rwr
     * @return false si une ligne parente correspondante existe
     */
    public boolean check(com.borland.dx.dataset.DataSet ds, com.borland.dx.dataset.ReadRow rr, com.borland.dx.dataset.ReadWriteRow rwr)
            throws Exception
    {
        // A null status is turned into the empty string, so null and "" count as the same status.
        String statutvie_new = rwr.getString("code_statut_vie")==null?"":rwr.getString("code_statut_vie");
        String statutvie_old = rr.getString("code_statut_vie")==null?"":rr.getString("code_statut_vie");
        
        // The Dao is created on the first call and reused after that.
        if (dao==null)
            dao = fm.createDao();
        //ParentsRelation
        java.util.Vector parentReletion = brivavia.util.Relation.getDbFathers(ds.getTableName());
        boolean changer =true;
        // A table with no parent relations always passes.
        if (parentReletion!= null && parentReletion.size()>0){
            int size = parentReletion.size();
            brivavia.util.Relation r = null;
            for (int i =0;i<size;i++){
                r = (brivavia.util.Relation)parentReletion.get(i);
                String[] champsFils = r.getChampsFils();
                String[] champsPere = r.getChampsPere();
                String[] valeurFils = new String[champsPere.length];
                String [] operateurs = new String[champsPere.length];
                //logicalTerm
                String table_name_pere = r.getTablePere();
                brivavia.search.LogicalTerm lt = brivavia.search.LT.getLogicalTerm("",table_name_pere);
                for (int j = 0;j<champsPere.length; j++){
                    // Child values come from the current row of ds, not from rr or rwr, so ds must
                    // be positioned on the row being checked.
                    valeurFils[j] = brivavia.search.Field.getString(ds,champsFils[j]);
                    operateurs[j] = "=";
                    // Each child column value is compared with = on the parent table under the
                    // matching parent column's name.
                    lt.add(champsPere[j],"=",valeurFils[j],table_name_pere);
                }
                //rajout de statut de vie
                lt.add("code_statut_vie","=",statutvie_old,table_name_pere);
                // Count
                int nbrow = dao.count(table_name_pere,lt,fm.getDatabase());
                // Stops at the first parent relation that has a match; statutvie_new is read but
                // never used in this decision.
                if (nbrow>0) return false;
            }           
        }
        return changer;
    }
}
