/*
 * Filters the variable values attached to an object down to the variables listed on a configured
 * value sheet, and publishes the result as "tableau1". The sheet id comes either from the
 * constructor or from the operation parameters read in init. initVarsToUse turns that id into the
 * set handed to the value dataset's filter. process locates the requested object, picks the value
 * detail dataset, applies the set and refilters; doAction calls process for the current row.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.DataSet;
import com.talvalix.ai.dataset.ValeurvariableDataSet;
import com.talvalix.test.MainClass;
import com.talvalix.test.TestCase;
import com.talvalix.util.HtmlAddProcessListener;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.cache.ValueObjectCache;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;
import brivavia.util.LocateDataSet;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class VariableValueFilter extends TraitementAdapter implements TestCase {
    private String sheetId;
    /**
     * Null when no sheet id is set; empty when the sheet is missing or lists no variables;
     * otherwise the trimmed codes from the sheet's comma-separated list.
     */
    Set<String> varsToUse;
    Map params;
    LocateDataSet lds;

    /**
     * Leaves sheetId and varsToUse null, so process passes a null set to the filter.
     */
    public VariableValueFilter(LocalFindModule lfm) {
        init(lfm);
    }
    public VariableValueFilter(LocalFindModule lfm, String sheetId) {
        init(lfm);
        this.sheetId = sheetId;
        if (sheetId != null) {
            initVarsToUse();
        }
    }



    @Override
    public void init(Map params) throws Exception {
        super.init(params);
        this.params = params;
        // Operation parameters, when present, are merged into the local map before the sheet id is
        // read from it; this.params keeps the map as it was passed in.
        String parop = (String) params.get("parametres_operation");
        if (!fm.estVide(parop)) {
            params = MdalUtils.mergeParams(parop, params);
        }
        sheetId = (String) params.get("mdal.ai.feuillevaleurvariable");
        initVarsToUse();
    }

    public void initVarsToUse() {
        // A sheet whose variables read "1200008003, 1200008004" yields the set {1200008003,
        // 1200008004} after the split and trim.
        if (!fm.estVide(sheetId)) {
            sheetId = sheetId.trim();
            IFeuillevaleurvariable fvv = (IFeuillevaleurvariable) ValueObjectCache.getById("feuillevaleurvariable",sheetId);
            if (fvv != null) {
                String variables = fvv.getVariables();
                if (!fm.estVide(variables)) {
                    String[] svars = variables.split(",");
                    varsToUse = new HashSet<String>();
                    for (String s : svars) {
                        varsToUse.add(s.trim());
                    }
                }
            }

        }
        // Separates a configured sheet that resolves to nothing (an empty set) from having no
        // sheet at all (null).
        if (sheetId != null && varsToUse == null) {
            varsToUse = new HashSet<String>();
        }
        if (sheetId == null) {
            varsToUse = null;
        }

    }

    @Override
    public void init(LocalFindModule lfm) {
        this.fm = lfm;
        this.setLibelle(trans("filtrer_valeur_variable"));
        this.setProcessListener(new HtmlAddProcessListener(fm));
    }

    @Override
    public String getDescription() {
        return this.fm.getDefaultResourceValue("description_filtrer_valeur_variable");
    }

    

    public void process(int category, int objectcode) throws Exception {
        this.processStarted(null);
        this.disableCaptionCalcField();
        try {
            DataSet ds = getDataSet();
            // The category is used only when no dataset has been set; category 0 leaves ds as it
            // is.
            if (ds == null && category != 0) {
                ds = fm.getDataSet(category);
            }
            SimpleDataSet sds = (SimpleDataSet) ds;
            int co = 0;
            // For objectcode 0, co also stays 0, so process(0, 0) never relocates and works on the
            // current row.
            if (objectcode != 0) {
                if (sds.isOpen()) {
                    co = sds.getCodeObjet();
                }
            }
            if (co != objectcode) {
                // The locator is created on the first dataset that needs it and reused on later
                // calls.
                if(lds==null)lds=new LocateDataSet(ds, "codeobjet", fm);
                if (!lds.locate(objectcode, true)) {
                    // If the object is not found, processing ends here; the finally block still
                    // restores captions and ends the process.
                    return;
                }
            }
            ValeurvariableDataSet vvds = (ValeurvariableDataSet) fm.getDataSet(ValeurvariableDataSet.CODE_CATEGORIE);
            try {
                // Prefers the master's own valeurvariable detail. Any exception here, including
                // one from a null sds, keeps the dataset fetched by category.
                if (sds.getDetail("valeurvariable") != null) vvds = (ValeurvariableDataSet) sds.getDetail("valeurvariable");
            } catch (Exception e) {
            }
            vvds.setFilterVariables(varsToUse);
            if (!vvds.isOpen()) {
                vvds.open();
            }
            // refilter runs after the set is applied, whether or not the dataset was just opened.
            vvds.refilter();
            this.putDataSet("tableau1", vvds);
        } finally {
            // Restores what disableCaptionCalcField turned off, on every exit path, including the
            // early return.
            restaureCaptionCalcField();
            processEnded(null);
        }
    }

    @Override
    public void doAction(ActionEvent e) {
        try {
            DataSet ds = getDataSet();
            if (ds == null || !ds.isOpen() || ds.getRowCount() == 0) {
                return;
            }
            // Processes the object in the current row; category 0 is passed because the dataset is
            // already set.
            process(0, SimpleDataSet.getAsInt(ds, "codeobjet"));
        } catch (Exception exp) {
            exp.printStackTrace();
            this.notifyError("Erreur !", exp);
        }
    }

    public static void main(String[] args) throws Exception {
        try {
            LocalFindModule lfm = MainClass.getFindModule();
            VariableValueFilter ber = new VariableValueFilter(lfm, "1000000003");
            SimpleDataSet sds = (SimpleDataSet) lfm.getDataSet(10);
            ber.setDataSet(sds);
           
            sds.locateById("120022501", true);
            ber.process(0,0);  //seules les variables 1200008003, 1200008004
            ValeurvariableDataSet vvds = (ValeurvariableDataSet) sds.getDetail("valeurvariable");
            String var="";
            vvds.first();
            // The do-while reads the first row before testing next, so it expects at least one
            // value row.
            do{
                var+= vvds.getCodeVariable()+",";
            }while(vvds.next());
            boolean correct = var.equals("1200008003,1200008004,");
            
            ber = new VariableValueFilter(lfm, null);
            ber.setDataSet(sds);
            ber.process(0,0); //toutes les variables 1200008001,1200008002,1200008003, 1200008004
           var="";
            vvds.first();
            do{
                var+= vvds.getCodeVariable()+",";
            }while(vvds.next());
            correct = var.equals("1200008001,1200008002,1200008003,1200008004,");



            lfm.closeSession();
        } catch (Throwable exx) {
            exx.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    @Override
    public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception {
        // Built with no sheet id and no dataset, so sds is null and the exception from the detail
        // lookup is caught. The test returns true whenever process completes without throwing.
        VariableValueFilter cgf = new VariableValueFilter(lfm);
        cgf.process(0, 0);
        return true;
    }
}
