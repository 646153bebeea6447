/*
 * Fills the fielddata data set with one row per column of each table the Dao lists for the
 * module's database. Each row holds the column's libelle, a short abbreviation, the table name,
 * the data type and the precision. Callers reach process(boolean) directly, through the parameter
 * map, or through the action handlers, all of which carry the bool_vider_table flag. When that
 * flag is set or the data set is empty, processInit rebuilds every row; otherwise processComplete
 * groups the stored rows by table with getTableChampsFieldData and adds fields only for tables not
 * yet present, through insertChampsTable.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.security.ffiles.Ffielddata;
import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import brivavia.search.Field;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

/**
 * Batch treatment bound to a LocalFindModule; the inherited fm field set in the constructor opens
 * the fielddata data set and creates the Dao used to list tables.
 */
public class FieldDataTraitement extends TraitementAdapter {

    /**
     * Replaced by each process(boolean) call with a fresh fm.createDao(), which supplies the table
     * names that drive both processing paths.
     */
    Dao dao;
    public static final int CODE_CATEGORIE = 0;
    

    /**
     * Declares one boolean parameter, bool_vider_table, which actionPerformed and process(Map)
     * read back to decide whether existing rows are deleted before loading.
     */
    public FieldDataTraitement(LocalFindModule fm) {
        this.fm = fm;
        setLibelle("Generation des descriptions de champs");
        setDescription(trans("Chargement_de_la_table_contenant_tous_les_champs_des_tables_de_votre_base_de_donnees_et_leurs_descriptions"));
        setParametres(new String[]{"bool_vider_table"}, true);
    }

    /**
     * The OK button runs exactly the same path as a direct action.
     */
    @Override
    public void okPerformed(ActionEvent e) {
        actionPerformed(e);
    }

    /**
     * Any exception raised while processing is printed, not rethrown, so the caller receives no
     * exception from a failed run.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            boolean vider_table = false;
            if (getParametersDataSet().getBoolean("bool_vider_table")) {
                vider_table = true;
            }
            process(vider_table);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The bool_vider_table entry is read through toString() and Boolean.parseBoolean, so only a
     * case-insensitive "true" empties the table; a missing key raises NullPointerException from
     * toString.
     */
    @Override
    public void process(Map params) throws Exception {
        process(Boolean.parseBoolean(params.get("bool_vider_table").toString()));
    }

    /**
     * Chooses between a full rebuild and a completion. For example, with vider_table false and 0
     * rows processInit runs, while with 120 existing rows processComplete adds only tables absent
     * from them.
     */
    public void process(boolean vider_table) throws Exception {

        // The data set is opened and listed only when it is not already open.
        SimpleDataSet sp = new SimpleDataSet(fm, "fielddata", false);
        if (!sp.isOpen()) {
            sp.open();
            sp.list();
        }
        dao = fm.createDao();
        List<String> tables = dao.getTables(fm.getDatabase(), new HashSet(), true);
        System.out.println("\nLe nombre de ligne init est : " + sp.getRowCount() + "  et le bool est : " + vider_table);
        System.out.println("\nLe nombre de table est : " + tables.size());
        // Before deleting, the rows are listed and the cursor is moved to the last one; post and
        // saveChanges then persist the deletion before processInit inserts the new rows.
        if (vider_table) {
            sp.list();
            sp.last();
            sp.deleteAllRows();
            sp.post();
            sp.saveChanges();
            System.out.println("\nLa methode d'initialisation a ete appele et le nombre de ligne de sp : " + sp.getRowCount());
           processInit(sp, tables);
        } else {
            System.out.println("\nLe nombre de ligne init est : " + sp.getRowCount());
            // An empty data set has nothing to complete, so it is handled as a first load; this
            // also keeps processComplete from receiving the null that getTableChampsFieldData
            // returns for zero rows.
            if (sp.getRowCount() == 0) {

                System.out.println("\nLa methode d'initialisation a ete appele et le nombre de ligne de sp : " + sp.getRowCount());
                processInit(sp, tables);
            } else {
                System.out.println("\nLa methode d'update a ete appele et le nombre de ligne de sp : " + sp.getRowCount());

                processComplete(sp, tables);
            }

        }
    }

    /**
     * Inserts a row for each field of each table that Table.getTable resolves; names it cannot
     * resolve are printed and skipped. The abbreviation list is reset for every table, so the same
     * abbreviation can appear in several tables. All inserted rows are saved together by the
     * single saveChanges at the end.
     */
    private void processInit(SimpleDataSet sp, List<String> tables) throws Exception {
        if (!sp.isOpen()) {
            sp.open();
        }
        Table tab = null;
        Enumeration enumt;
        String colonne = "";
        String[] col_comp = null;
        Map<String, List> map = new HashMap<String, List>();
        List<String> list = null;
        String abrev = "";
        for (String nom_table : tables) {
            tab = Table.getTable(nom_table);
            if (tab == null) {
                System.out.println("La table ne passant pas : " + nom_table);
                continue;
            }
            list = new ArrayList<String>();
            enumt = tab.getFields();
            while (enumt.hasMoreElements()) {
                abrev = "";
                Field f = ((Field) enumt.nextElement());
                // The abbreviation comes from the lowercased caption, while the stored libelle is
                // read later from getLibelle.
                colonne = f.getCaption();
                colonne = colonne.toLowerCase();
                // abbreviation: first 3 letters of a single word, or initials of several words
                col_comp = colonne.split(" ");
                // Example: "Code" gives "cod", "id" stays "id", and "date de naissance" gives
                // "ddn"; empty pieces produced by repeated spaces are skipped.
                if (col_comp.length == 1) {
                    if (colonne.length() <= 3) {
                        abrev = colonne;
                    } else {
                        abrev = colonne.substring(0, 3);
                    }
                } else {
                    for (String s : col_comp) {
                        if (s.length() != 0) {
                            abrev = abrev + s.substring(0, 1);
                        }
                    }
                }
                // make the abbreviation unique within the table by appending a counter
                if (list.contains(abrev)) {
                    // Example: if "cod" and "cod2" are already taken, the loop tries cod2, then
                    // cod3, and keeps cod3.
                    int i = 2;
                    String st = abrev + i;
                    boolean bool = true;
                    while ((bool)) {
                        if (list.contains(st)) {
                            i++;
                            st = abrev + i;
                        } else {
                            bool = false;
                        }
                    }
                    abrev = st;
                }
                // Recording the final abbreviation lets later fields of the same table detect a
                // clash with it.
                list.add(abrev);
                colonne = f.getLibelle();
                // Each field becomes one posted row; nothing reaches storage until saveChanges
                // after the loop.
                sp.insertRow(false);
                sp.setString("libelle", colonne);
                sp.setInt(Ffielddata.Data_type,f.getDataType() );
                sp.setInt(Ffielddata.Longueur_maximale , f.getPrecision() );
                 sp.setInt(Ffielddata.Longueur_maximale , f.getPrecision() );
                sp.setString("abreviation", abrev);
                sp.setString("tablename", nom_table);
                sp.post();
            }
           
        }

        sp.saveChanges();

    }

    /**
     * Only tables that have no row at all in the data set get their fields inserted, through
     * insertChampsTable. Tables already present are left unchanged even if their columns differ.
     * The caller must ensure the data set has rows, because map lookups need the non-null result
     * of getTableChampsFieldData.
     */
    private void processComplete(SimpleDataSet sp, List<String> tables) throws Exception {
        if (!sp.isOpen()) {
            sp.open();
        }
        Table tab = null;
        String colonne = "";
        String[] col_comp = null;
        String abrev = "";
        List champs = null;
        Map<String, List> map = getTableChampsFieldData(sp);
        List<String> list = new ArrayList<String>();
        sp.first();
        for (String nom_table : tables) {
            if(!map.containsKey(nom_table)) insertChampsTable(sp, nom_table);
        }
        sp.saveChanges();
    }

    /**
     * Works like processComplete, but for a table already present it also adds each field whose
     * lowercased caption is not among that table's stored libelle values, using the same
     * abbreviation rule.
     */
    private void processUpdated(SimpleDataSet sp, List<String> tables) throws Exception {
        if (!sp.isOpen()) {
            sp.open();
        }
        Table tab = null;
        Enumeration enumt;
        String colonne = "";
        String[] col_comp = null;
        String abrev = "";
        List champs = null;
        Map<String, List> map = getTableChampsFieldData(sp);
        List<String> list = new ArrayList<String>();
        sp.first();
        for (String nom_table : tables) {
            if (!map.containsKey(nom_table)) {
                insertChampsTable(sp, nom_table);
            } else {
                tab = new Table(nom_table);
                // This list starts with the stored libelle values, and new abbreviations are
                // appended to it, so abbreviation clashes are checked against that combined list.
                list = map.get(nom_table);
                enumt = tab.getFields();
                while (enumt.hasMoreElements()) {
                    abrev = "";
                    Field f = ((Field) enumt.nextElement());
                    colonne = f.getCaption();
                    colonne = colonne.toLowerCase();
                    // A field counts as already described when its lowercased caption equals one
                    // of the stored libelle values.
                    if (list.contains(colonne)) {
                        continue;
                    }
                    col_comp = colonne.split(" ");
                    if (col_comp.length == 1) {
                        if (colonne.length() <= 3) {
                            abrev = colonne;
                        } else {
                            abrev = colonne.substring(0, 3);
                        }
                    } else {
                        for (String s : col_comp) {
                            if (s.length() != 0) {
                                abrev = abrev + s.substring(0, 1);
                            }
                        }
                    }
                    if (list.contains(abrev)) {
                        int i = 2;
                        String st = abrev + i;
                        boolean bool = true;
                        while ((bool)) {
                            if (list.contains(st)) {
                                i++;
                                st = abrev + i;
                            } else {
                                bool = false;
                            }
                        }
                        abrev = st;
                    }
                    list.add(abrev);

                    colonne = f.getLibelle();

                    sp.insertRow(true);
                    sp.setString("libelle", colonne);
                    sp.setString("abreviation", abrev);
                    sp.setString("tablename", nom_table);
                     sp.setInt(Ffielddata.Data_type, f.getDataType());
                    sp.setInt(Ffielddata.Longueur_maximale, f.getPrecision());
                    sp.post();

                }
            }
        }
        sp.saveChanges();
    }

    private List getChampsTableFieldData(SimpleDataSet sp, String nom_table) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Groups the libelle of each row under its tablename, walking from the first row until next()
     * returns false. It returns null, not an empty map, when there are no rows. Example: the rows
     * (client, nom), (client, ville) and (commande, date) give {client=[nom, ville],
     * commande=[date]}.
     */
    public Map<String, List> getTableChampsFieldData(SimpleDataSet sp) throws Exception {
        if (!sp.isOpen()) {
            sp.open();
        }
        if (sp.getRowCount() == 0) {
            return null;
        }
        sp.list();
        sp.last();
        sp.first();
        Map<String, List> map = new HashMap<String, List>();
        List<String> list = new ArrayList<String>();
        String table = "";
        String colonne = "";
        do {
            table = sp.getString("tablename");
            colonne = sp.getString("libelle");
            // An existing list is extended in place; put then stores the same list again or
            // registers the new one.
            if (map.containsKey(table)) {
                list = map.get(table);
                list.add(colonne);
            } else {
                list = new ArrayList<String>();
                list.add(colonne);
            }
            map.put(table, list);
        } while (sp.next());
        return map;
    }

    /**
     * Appends one row per field of the named table, with abbreviations unique within that table.
     * It posts each row but leaves saveChanges to the caller. Here the abbreviation is taken from
     * the field's toString(), not from its caption as in processInit.
     */
    private void insertChampsTable(SimpleDataSet sp, String nom_table) throws Exception {
        if (!sp.isOpen()) {
            sp.open();
        }
        Table tab = null;
        Enumeration enumt;
        String colonne = "";
        String[] col_comp = null;
        Map<String, List> map = new HashMap<String, List>();
        List<String> list = null;
        String abrev = "";
        tab = new Table(nom_table);
        list = new ArrayList<String>();
        enumt = tab.getFields();
        while (enumt.hasMoreElements()) {
            abrev = "";
            Field f = ((Field) enumt.nextElement());
            colonne = f.toString();
            colonne = colonne.toLowerCase();
            col_comp = colonne.split(" ");
            if (col_comp.length == 1) {
                if (colonne.length() <= 3) {
                    abrev = colonne;
                } else {
                    abrev = colonne.substring(0, 3);
                }
            } else {
                for (String s : col_comp) {
                    if (s.length() != 0) {
                        abrev = abrev + s.substring(0, 1);
                    }
                }
            }
            if (list.contains(abrev)) {
                int i = 2;
                String st = abrev + i;
                boolean bool = true;
                while ((bool)) {
                    if (list.contains(st)) {
                        i++;
                        st = abrev + i;
                    } else {
                        bool = false;
                    }
                }
                abrev = st;
            }
            list.add(abrev);

            sp.insertRow(true);
            sp.setString("libelle", f.getLibelle());
            sp.setString("abreviation", abrev);
            sp.setString("tablename", nom_table);
             sp.setInt(Ffielddata.Data_type, f.getDataType());
                    sp.setInt(Ffielddata.Longueur_maximale, f.getPrecision());
            sp.post();

        }
    }

    /**
     * Runs a full rebuild, emptying the table first, on the module from MainClass, then closes the
     * session and exits the JVM.
     */
    public static void main(String[] args) throws Exception {
        LocalFindModule fm = MainClass.getFindModule();
        FieldDataTraitement field = new FieldDataTraitement(fm);
        field.process(true);
        fm.closeSession();
        System.exit(0);
    }
}
