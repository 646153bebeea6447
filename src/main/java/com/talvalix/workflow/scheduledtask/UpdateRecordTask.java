/*
 * A scheduled task that sets fields on records. init stores the parameter map, and it must run
 * before process, which doAction calls. process reads the separator, the "vals" pairs, the find
 * module under "fm" and the task under "sctk". It loads either the record whose codeobjet equals
 * the task's element base or, when that base is 0, the records matching the task's filter. It
 * writes every pair into each loaded row and saves them together.
 */
package com.talvalix.workflow.scheduledtask;

import com.talvalix.util.Initializable;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class UpdateRecordTask implements Initializable, Traitement {
    
    Map params;

    public UpdateRecordTask() {
    }

    @Override
    public void init(Map params) throws Exception {
        this.params = params;
    }

    public void process() throws Exception {
        // The separator defaults to ",". String.split treats it as a regular expression, so a
        // separator such as "|" needs escaping. For example, "libelle=a,prix=3" gives two pairs.
        String sep = (String) params.get("sep");
        if (sep == null) {
            sep = ",";
        }
        String vals = (String) params.get("vals");
        // A map without "vals" throws NullPointerException here.
        String[] valeurs = vals.split(sep);

        String rid = (String) params.get("rid");
        
        LocalFindModule fm = (LocalFindModule) params.get("fm");
        
        Scheduledtask sc = (Scheduledtask) params.get("sctk");
        int co = sc.getElementBase();
        int ty = sc.getTypeElementBase();        
        SimpleDataSet ds = (SimpleDataSet) fm.getDataSet(ty);
        Categorie c = Categorie.get(ty + "", fm);
        Table t = c.getTable();
        // A nonzero element base selects one record by codeobjet. Zero falls back to the task's
        // filter, and a null filter is treated as the empty string.
        if(co != 0) {
            ds.select("codeobjet", co + "");
        } else {
            String fil = sc.getFiltre();
            if(fil == null){
                fil = "";
            }
            LogicalTerm lt = LT.getLogicalTerm(fil, ds.getTableName());
            // The Dao is created on first use and kept for later calls on the same instance.
            if(dao == null){
                dao = fm.createDao();
            }
            dao.executeQuery(ds, lt, t, false);
        }
        SimpleDataSet sp = ds;
        // When no rows were found, nothing is written or saved.
        if(sp.getRowCount() == 0){
            return;
        }
        boolean bm = sp.isBatchMode();
        
        // Batch mode is on for the whole update (the rows are saved together at the end) and the
        // previous mode is restored in finally, even when a field set fails.
        sp.setBatchMode(true);
        try{
            // The current row is written and posted first, and next() then moves on until it
            // returns false.
            do {
                for (int i = 0; i < valeurs.length; i++) {                
                    // Only the text between the first and second "=" is used, so "a=b=c" sets
                    // field a to "b". A pair with no "=" throws ArrayIndexOutOfBoundsException.
                    String[] fi_vali = valeurs[i].split("=");
                    Field f = t.getField(fi_vali[0]);
                    f.set(sp, fi_vali[1]);
                }
                sp.post();
            } while(sp.next());
            sp.saveChanges();
        } finally {
            sp.setBatchMode(bm);
        }
    }

    @Override
    public void doAction(ActionEvent e) {
        try {
            process();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getLibelle() {
        // The label and the description are both "updatefield".
        return "updatefield";
    }

    @Override
    public String getDescription() {
        return "updatefield";
    }

    private Dao dao;
}
