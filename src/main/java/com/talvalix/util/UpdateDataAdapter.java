package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

/**
 * A processing step that edits fields of the current row of a dataset chosen by category ccat. A
 * parameter dataset holds one column per field. setDynamicDefaults copies the row's values into
 * it, the user edits them, and process copies them back and posts. init can reconfigure everything
 * from a map: merged operation parameters, a fields descriptor, a category and auditable field
 * names.
 */
public class UpdateDataAdapter extends TraitementAdapter {

    static final String parametres_operation = "parametres_operation";
    private int MAX_HISTORY_VAL_LENGTH = 200;

    public UpdateDataAdapter() {
    }
    // fildescriptor: champs séparés par ';', chacun sous la forme libelleChamp,TypeChamp,...
    String[] fields; // Liste de nom des champs à paramétrer
    String paramDescriptor; // descripteur des paramètres
    Map params;// paramètres reçus à l'initialisation
    /**
     * Maps each lower-cased field label to the third part of its descriptor entry and is passed to
     * createParametersDataSet; it stays null when no entry has a third part.
     */
    Map editors;
    String fieldName;
    String defaultPrefix;
    int tailleParDefaut;
    String remplissageParDefaut;
    String fieldContent = "memo_valeurs";
    String dsFieldName;
    int ccat; // catégorie du dataset à utiliser
    List<String> auditableFields;

    /**
     * The given names become both the edited fields and the parameters; fm falls back to the
     * provider's module only after setParametres has run.
     */
    public UpdateDataAdapter(
            LocalFindModule lfm,
            String lib,
            String[] champs,
            int categorie) {
        try {
            fm = lfm;
            setLibelle(trans(lib));
            this.fields = champs;
            ccat = categorie;
            setParametres(champs,
                    true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lfm == null) {

            fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
    }

    /**
     * Names are trimmed, so " statut" is stored as "statut".
     */
    public void setAuditableFields(String[] auditables) {
        auditableFields = new ArrayList<>();
        for (String s : auditables) {
            auditableFields.add(s.trim());
        }
    }

    @Override
    public void init(Map params) throws Exception {
        super.init(params);
        // The field keeps the map as received; the merged map below lives only in the local
        // variable and is what the later lookups read.
        this.params = params;
        Parametre[] champs = null;
        // ajout des params_op au param 
        String parop = (String) params.get(parametres_operation);

        if (!fm.estVide(parop)) {
            // remplacer les paramètres
            params = MdalUtils.mergeParams(parop, params);
        }
        paramDescriptor = (String) params.get("mdal.fieldsdescriptor");
        String dt = (String) params.get("mdal.parametercategory");
        // A non-numeric category is ignored, keeping the constructor's ccat.
        if (dt != null && dt.trim().length() != 0) {
            try {
                ccat = Integer.parseInt(dt.trim());
            } catch (Exception exxx) {
            }
        }
        String sauditables = (String) params.get("mdal.auditablesfields");
        if (!fm.estVide(sauditables)) {
            // A comma list here replaces any names set through setAuditableFields.
            String[] ssad = sauditables.split(",");
            auditableFields = new ArrayList<>();
            for (String s : ssad) {
                auditableFields.add(s.trim());
            }
        }
        // Each ';' entry is label,type,editor, so "a,12,x;b" yields parameter a typed 12 with
        // editor "x" under key "a", and parameter b with no type. fields then holds each
        // Parametre's label, and a non-integer type throws out of init.
        if (!fm.estVide(paramDescriptor)) {
            editors = new HashMap<>();
            String[] desc = paramDescriptor.split(";");
            champs = new Parametre[desc.length];
            fields = new String[desc.length];
            int ipo = 0;
            for (String s : desc) {
                String[] pp = s.split(",");
                // libelle de champs, type de champs, ...

                Parametre p = new Parametre(pp[0].trim());
                if (pp.length > 1) {
                    p.setDataType(Integer.parseInt(pp[1].trim()));
                }
                if (pp.length > 2) {
                    // The stored value is the third part, keyed by the lower-cased label.
                    editors.put(p.getLibelle().toLowerCase(), pp[2].trim());
                }
                fields[ipo] = p.getLibelle();
                champs[ipo++] = p;
            }
        }
        // An empty map is turned back into null so createParametersDataSet gets the same value as
        // with no descriptor.
        if (this.editors != null && this.editors.size() == 0) {
            editors = null;
        }
        // Without a descriptor, champs is null, so the constructor's parameters stay but the
        // parameter dataset is still rebuilt.
        this.initParametres(champs);
    }

    @Override
    public void setDataSet(com.borland.dx.dataset.DataSet ds) {
        // Each parameter column takes its data type from the matching target column so values copy
        // across unchanged; a field missing on either side is skipped silently.
        if (this.fields != null) {
            for (String s : fields) {
                try {
                    this.getParametersDataSet().getColumn(s).setDataType(ds.getColumn(s).getDataType());
                } catch (Exception ex) {
                }
            }
        }
        super.setDataSet(ds);
    }

    public void initParametres(Parametre[] champs) throws Exception {
        if (champs != null) {
            this.setParametres(champs, true);
        }
        createParametersDataSet(editors);
    }

    @Override
    public void okPerformed(ActionEvent e) {
        try {
            process();
        } catch (Exception exp) {
            exp.printStackTrace();
            this.notifyError("Erreur!", exp);
        }

    }

    @Override
    public void readParams() throws Exception {
        super.readParams();
        setDynamicDefaults();
    }

    @Override
    public void setDynamicDefaults() throws Exception {
        super.setDynamicDefaults();
        com.borland.dx.dataset.DataSet ds = getDataSet();
        if (ds == null) {
            // With no dataset set, the one for category ccat is fetched and kept.
            ds = fm.getDataSet(this.ccat);
            setDataSet(ds);
        }
        // A closed dataset leaves the parameters without defaults.
        if (!ds.isOpen()) {
            return;
        }
        DataSet pds = getParametersDataSet();
        // Copies from the row that ds is positioned on.
        DataSet.copyTo(fields, ds, fields, pds); // On replace les valeurs ds le param DataSet
    }

    /**
     * Writes the parameter values into the current row (the one setDynamicDefaults read) and
     * posts it.
     */
    public void process() throws Exception {
        com.borland.dx.dataset.DataSet ds = getDataSet();
        if (ds == null) {
            ds = fm.getDataSet(this.ccat);
            setDataSet(ds);
        }
        // Unlike setDynamicDefaults, process opens a closed dataset rather than giving up.
        if (!ds.isOpen()) {
            ds.open();
        }
        DataSet.copyTo(fields, getParametersDataSet(), fields, ds);
        // Posting writes the copied values into the row; without it they stay pending in the
        // dataset.
        ds.post();
        SimpleDataSet sds = null;

    }
    String choixMarque = "bool__restreindre_marquees";
    String marqueColumn = "marque";
    boolean saveChanges = true;

    /**
     * Fills two parameter values by hand, selects codes 1 to 4 on the category dataset, runs
     * process and closes the session.
     */
    public static void main(String[] args) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        UpdateDataAdapter rlc = new UpdateDataAdapter(lfm, "recherche numeros", new String[]{"local__gps", "statut_exploitation"},
                888014);
        rlc.setAuditableFields(new String[]{"local__gps", "statut_exploitation"});
        DataSet ds = rlc.getParametersDataSet();
        // The parameter dataset is opened before setString, which writes to its current row.
        ds.open();
        ds.setString("local__gps", "1020");
        ds.setString("statut_exploitation", "13");
        SimpleDataSet sd = (SimpleDataSet) lfm.getDataSet(888014);
        sd.select("code", "1", "2", "3", "4");

        rlc.process();
        lfm.closeSession();
    }
}
