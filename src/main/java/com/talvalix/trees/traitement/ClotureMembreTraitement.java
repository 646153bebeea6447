/*
 * Closes the membership rows that link the current record to the selected tree node. The person
 * code and list code are resolved as when adding: the person from the listened data set or the
 * tree's data set, and the list from the tree object's key. cloture selects the matching rows into
 * membreDataSet, which must be a SimpleDataSet. It then walks them, calls closeData on each row
 * that is neither closed nor cancelled, posts every row and saves. The constructor translates the
 * label and marks the processing critical.
 */
package com.talvalix.trees.traitement;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.Variant;
import com.talvalix.trees.TreeAware;
import com.talvalix.trees.ui.DefaultTree;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorisable;
import brivavia.search.LT;
import brivavia.search.LogicalTerm;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;
import brivavia.util.TreeObject;

public class ClotureMembreTraitement extends TraitementAdapter
        implements TreeAware, DataSetAware {

    String libelle = "cloture membre";
    String description = "";
    TreeObject to;
    DefaultTree tree;

    public void setFieldLibelle(String captionField) {
        this.fieldLibelle = captionField;
    }

    private boolean fieldLibelleNotTested = true;
    private int typeElementMembre = 0;
    public static final int CODE_CATEGORIE_LISTE_MEMBRE = 3220927;

    public ClotureMembreTraitement() {
        setLibelle(trans("cloture_membre"));
        setCritical(true);
    }

    @Override
    public void setTreeObject(TreeObject to) {
        this.to = to;
    }

    @Override
    public TreeObject getTreeObject() {
        return to;
    }

    public void doAction(String action) {
        try {
            cloture();
        } catch (Exception ex) {
            ex.printStackTrace();
            this.notifyError("error", ex);
            Logger.getLogger(ClotureMembreTraitement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    String fieldPersonne = "code_personne";
    String fieldListe = "code_liste_personne";
    String fieldLibelle;
    /**
     * The getter runs while the field is still unassigned, so codeCategorie starts as null until a
     * setter assigns it.
     */
    String codeCategorie = getCodeCategorie();

    public void setParams(String fieldPersonne, String fieldListe, String codeCategorie, DataSet membreDataSet) {
        this.setFieldListe(fieldListe);
        this.setFieldPersonne(fieldPersonne);
        this.setCodeCategorie(codeCategorie);
        this.setDataSet(membreDataSet);
    }

    public String getFieldPersonne() {
        return fieldPersonne;
    }

    public void setFieldPersonne(String fieldPersonne) {
        this.fieldPersonne = fieldPersonne;
    }

    public String getFieldListe() {
        return fieldListe;
    }

    public void setFieldListe(String fieldListe) {
        this.fieldListe = fieldListe;
    }

    public String getCodeCategorie() {
        return codeCategorie;
    }

    public void setCodeCategorie(String codeCategorie) {
        this.codeCategorie = codeCategorie;
    }

    @Override
    public void doAction(ActionEvent ae) {
        try {
            cloture();
        } catch (Exception ex) {
            this.notifyError("error", ex);
            Logger.getLogger(ClotureMembreTraitement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Column of the source data set that holds the person code.
     */
    private String keyFieldMembre = "code";
    private Dao dao;
    DataSet membreDataSet;
    DataSet listenedDataSet;

    public void setKeyFieldMembre(String keyField) {
        this.keyFieldMembre = keyField;
    }

    public void cloture() throws Exception {


        // Returns silently only when both sources are missing; with a listened data set and no
        // tree, membreDataSet must already be set.
        if (tree == null && this.listenedDataSet == null) {
            System.out.println("The tree object is null");

            return;
        }
        com.borland.dx.dataset.DataSet dataSet = this.listenedDataSet;
        if (dataSet == null) {
            dataSet = this.tree.getDataSet();
        }
        // Non-string keys are read as int and turned into text, so 42 becomes "42".
        String codePersonne = ((dataSet.getColumn(keyFieldMembre).getDataType() == Variant.STRING) ? (dataSet.getString(keyFieldMembre)) : dataSet.getInt(keyFieldMembre) + "");
        String codeListe = to.getKeyValue();

        // Detect the caption column once: libelle, then designation, then nom
        if (fieldLibelleNotTested && fieldLibelle == null) {

            Column col = null;
            try {
                col = dataSet.getColumn("libelle");
            } catch (Exception e) {
            }
            if (col == null) {
                try {
                    col = dataSet.getColumn("designation");
                } catch (Exception e) {
                }

            }
            if (col == null) {
                try {
                    col = dataSet.getColumn("nom");
                } catch (Exception e) {
                }
            }
            if (col != null) {
                fieldLibelle = col.getColumnName();
            }
            fieldLibelleNotTested = false;


        }
        String libelle = null;

        if (fieldLibelle != null) {
            libelle = dataSet.getString(fieldLibelle);
        }
        if (this.membreDataSet == null) {
            membreDataSet = tree.getLfm().getDataSet(getCodeCategorie());
        }
        LogicalTerm lt = brivavia.search.LT.getLogicalTerm("", membreDataSet.getTableName());
        lt.setCodeCategorie(((Categorisable) membreDataSet).getCodeCategorie());
        lt.add(fieldListe, "=", codeListe, membreDataSet.getTableName());
        // Unlike adding, there is no code_fonction filter, so rows with a function are closed as
        // well.
        lt.add(fieldPersonne, "=", codePersonne, membreDataSet.getTableName());


        // Throws ClassCastException if the membre data set is not a SimpleDataSet.
        SimpleDataSet sds = (SimpleDataSet) membreDataSet;
        sds.select(lt, true);
        
        // Close every matching membership row that is still open
        if (sds.getRowCount() != 0) {
            do {
                if (!sds.isClosed() && !sds.isCancelled()) {
                    sds.closeData(null, null, null, null);

                }

                // post runs for every visited row, including rows that were already closed or
                // cancelled.
                sds.post();
            } while (sds.next());
        }

        membreDataSet.saveChanges();


    }

    @Override
    public void setTree(DefaultTree tree) {
        this.tree = tree;
    }

    @Override
    public DefaultTree getTree() {
        return this.tree;
    }

    @Override
    public DataSet getDataSet() {
        return membreDataSet;
    }

    public void setListenedDataSet(DataSet listenedDataSet) {
        this.listenedDataSet = listenedDataSet;
    }

    @Override
    public void setDataSet(DataSet membreDataSet) {
        this.membreDataSet = membreDataSet;
    }

    public void setTypeElementMembre(int typeMembre) {
        this.typeElementMembre = typeMembre;
    }

    public void setProperties(Hashtable properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
