/*
 * Carries out one edit described by a parameter map. It picks a data set by category and inserts,
 * updates or deletes a row in it. It then sets field values parsed from "name=value" lists and
 * edits rows of named detail data sets. The module comes from params "fm" or from the inherited fm
 * field. The ccat check and the error messages always use fm, so the field must be set either way.
 * Posting after each edit is skipped when "postu" is "0". doAction, prepareRow and main do
 * nothing.
 */
package com.talvalix.test;

import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class TestInsert extends TraitementAdapter {

    /**
     * Key whose value's first letter, ignoring case, selects insert, update or delete.
     */
    public static final String EDIT_ACTION = "editaction";
    public static final String EDIT_IN_PLACE = "eip";
    public static final String POST_EDITS_KEY = "postu";

    /**
     * Sets the inherited fm, which process falls back on and uses for the ccat check and for
     * messages.
     */
    public TestInsert(LocalFindModule lfm) {
        fm = lfm;
        setLibelle("Test insertion ");
        setDescription("Classe de test d'insertion");
    }

    /**
     * fm is not assigned here, so it must be set before process is called.
     */
    public TestInsert() {
        setLibelle("Test mise à jour donnees ");
        setDescription("Classe de test mise à jour donnees");
    }

    public void doAction(ActionEvent e) {
    }

    protected void prepareRow(DataSet ds) throws Exception {
    }

    /**
     * Inserts, updates or deletes a row of category "ccat" (or "ldid"), chosen by the first letter
     * of "editaction" (insert by default), then sets "fields" and the detail rows listed in
     * "details".
     */
    public void process(Map params)
            throws Exception {

        LocalFindModule lfm = (LocalFindModule) params.get("fm");
        if (lfm == null) {
            lfm = fm;
        }
        // Posting stays on unless "postu" trims to "0"; any other value, or no value, keeps it on.
        String spost = (String) params.get(POST_EDITS_KEY);
        boolean posted = true;
        if (!lfm.estVide(spost)) {
            if (spost.trim().equalsIgnoreCase("0")) {
                posted = false;
            }
        }
        String ccat = (String) params.get("ccat");
        // An empty ccat falls back to "ldid".
        if (fm.estVide(ccat)) {
            ccat = (String) params.get("ldid");
        }
        String fields = (String) params.get("fields");
        java.util.logging.Logger.global.info("parametres à editer " + params.toString());
        java.util.logging.Logger.global.info("champs à editer " + fields);
        String split = (String) params.get("split");
        String trim = (String) params.get("trim");
        boolean trimed = false;
        // Values are trimmed unless "trim" is given with a value other than "true".
        if (lfm.estVide(trim) || trim.equalsIgnoreCase("true")) {
            trimed = true;
        }
        // The separator defaults to ","; a given value is trimmed and then used by split as a
        // regular expression.
        if (lfm.estVide(split)) {
            split = ",";
        } else {
            split = split.trim();
        }
        DataSet ds = lfm.getDataSet(ccat.trim());
        putDataSet(ccat, ds);
        String edt = (String) params.get(EDIT_ACTION);
        if (edt == null) {
            edt = "insert";
        }
        // Insert opens the data set if needed and adds a row, which the field values below then
        // fill.
        if (edt.trim().toLowerCase().startsWith("i")) {
            if (!ds.isOpen()) {
                ds.open();
            }
            ds.insertRow(false);
        }
        // Update finds its row: "findcol" defaults to "code", and "co" stands for "codeobjet".
        // With "eip" set to "1", the current row of an already open set is edited. Otherwise
        // "findval" selects rows. The method returns without error when findval is missing, the
        // set is closed in edit-in-place mode, or no row matches.
        if (edt.trim().toLowerCase().startsWith("u")) {
            String fc = (String) params.get("findcol");
            if (fc == null) {
                fc = "code";
            }
            if (fc.trim().equalsIgnoreCase("co")) {
                fc = "codeobjet";
            }
            String val = (String) params.get("findval");
            boolean editInPlace = false;
            String edp = (String) params.get(EDIT_IN_PLACE);
            if (edp != null) {
                editInPlace = edp.equals("1");
            }
            if (val == null && !editInPlace) {
                return;
            }
            if (editInPlace && !ds.isOpen()) {
                return;
            }

            if (!editInPlace) {
                try {
                    // The cast requires getDataSet to have returned a SimpleDataSet.
                    SimpleDataSet sd = (SimpleDataSet) ds;
                    sd.select(fc, val);
                    if (sd.getRowCount() == 0) {
                        return;
                    }
                } catch (Exception e) {
                    throw e;
                }


            }

        }
        // Delete uses the same lookup and removes the current row after the select. It posts if
        // enabled and returns without touching fields or details.
        if (edt.trim().toLowerCase().startsWith("d")) {
            String fc = (String) params.get("findcol");
            if (fc == null) {
                fc = "code";
            }
            if (fc.trim().equalsIgnoreCase("co")) {
                fc = "codeobjet";
            }
            String val = (String) params.get("findval");
            if (val == null) {
                return;
            }

            try {
                SimpleDataSet sd = (SimpleDataSet) ds;
                sd.select(fc, val);
                if (sd.getRowCount() == 0) {
                    return;
                }
            } catch (Exception e) {
                throw e;
            }
            ds.deleteRow();
            if (posted) {
                ds.post();
            }
            return;
        }

        // ccat is parsed untrimmed, so it must be plain digits: "12" gives category 12, while "
        // 12" or a table name makes parseInt throw.
        Categorie c = lfm.getCategorie(Integer.parseInt(ccat));

        Table t = c.getTable();
        String[] champs = new String[0];
        if (fields != null) {
            // Each entry is split at its first "=": with trimming on, "nom= Dupont" sets field
            // "nom" to "Dupont". Entries without "=" are skipped, and an unknown field name aborts
            // with an exception.
            champs = fields.split(split);
            java.util.logging.Logger.global.info("champs lus " + fields);
            for (String s : champs) {
                int pos = s.indexOf("=");
                if (pos == -1) {
                    continue;
                }
                String val = s.substring(++pos);
                if (trimed) {
                    val = val.trim();
                }
                String champ = s.substring(0, --pos).trim();
                Field f = t.getField(champ);
                if (f == null) {
                    throw new Exception(fm.trans("champ non existant ") + " " + champ + " " + trans("de la table ") + " " + t.getLibelle());
                }
                f.set(ds, val);
            }
            // The main row is posted only when fields were given.
            if (posted) {
                ds.post();
            }

        }


        // details holds pairs: detail table name, number of rows
        String details = (String) params.get("details");
        String[] dc = null;
        if (!lfm.estVide(details)) {
            // "ligne,2" edits two rows of the detail set named "ligne". A trailing unpaired entry
            // is dropped by the integer division.
            dc = details.split(",");
            for (int i = 0; i < dc.length / 2; i++) {
                String tableDetail = dc[2 * i].trim();
                int nbl = Integer.parseInt(dc[2 * i + 1]);
                DataSet sp1 = null;
                // The detail set is matched by table name, ignoring case, among ds's details; the
                // named detail must exist there.
                DataSet[] dets = ds.getDetails();
                for (DataSet sp : dets) {
                    if (sp.getTableName().equalsIgnoreCase(tableDetail)) {
                        sp1 = sp;
                        break;
                    }
                }
                if (!sp1.isOpen()) {
                    sp1.open();
                }
                for (int j = 0; j < nbl; j++) {
                    String ltable = sp1.getTableName().toLowerCase();
                    // Per-row parameters combine the lower-cased table name and the row index,
                    // such as "fields_ligne_0", "ea_ligne_0" and "id_ligne_0" for the first row.
                    fields = (String) params.get("fields_".concat(ltable).concat("_").concat("" + j));
                    if (fields != null) {
                        champs = fields.split(split);
                    } else {
                        champs = new String[0];
                    }
                    // Whether a detail row is inserted depends on the master action edt, not on
                    // the per-row "ea_" action.
                    if (edt.trim().toLowerCase().startsWith("i")) {
                        sp1.insertRow(false);

                    }
                    String edt1 = (String) params.get("ea_".concat(ltable).concat("_").concat("" + j));
                    if (edt1 == null) {
                        edt1 = edt;
                    }
                    // For update or delete, the rows are scanned from the first one for a
                    // "codeobjet" equal to the "id_" value. A row with no id or no match is
                    // skipped.
                    if (edt1.trim().toLowerCase().startsWith("u") || edt1.trim().toLowerCase().startsWith("d")) {
                        String fc = (String) params.get("id_".concat(ltable).concat("_").concat("" + j));
                        if (fc == null) {
                            continue;
                        }
                        int fcc = Integer.parseInt(fc.trim());
                        sp1.first();
                        while (sp1.getInt("codeobjet") != fcc) {
                            if (!sp1.next()) {
                                break;
                            }
                        }
                        if (sp1.getInt("codeobjet") != fcc) {
                            continue;
                        }


                    }
                    if (edt1.trim().toLowerCase().startsWith("d")) {
                        sp1.deleteRow();
                        if (posted) {
                            sp1.post();
                        }
                        continue;
                    }
                    // Detail field names are resolved on Table.getTable of the lower-cased name,
                    // with the same parsing as the master fields.
                    Table td = Table.getTable(ltable);
                    for (String s : champs) {
                        int pos = s.indexOf("=");
                        if (pos == -1) {
                            continue;
                        }
                        String val = s.substring(++pos);
                        if (trimed) {
                            val = val.trim();
                        }
                        String champ = s.substring(0, --pos).trim();
                        Field f = td.getField(champ);
                        if (f == null) {
                            throw new Exception(fm.trans("champ non existant ") + " " + champ + " " + trans("de la table ") + " " + td.getLibelle());
                        }
                        f.set(sp1, val);

                    }
                    if (posted) {
                        sp1.post();
                    }
                }


            }
            return;

        }
    }

    public static void main(String[] args) {
    }
}
