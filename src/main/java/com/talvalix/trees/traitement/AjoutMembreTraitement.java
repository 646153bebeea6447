/*
 * Adds a membership row that links the current record to the selected tree node. ajout takes the
 * person code from the listened data set, or from the tree's data set when none is set, and takes
 * the list code from the tree object. It then counts existing rows with the same list, the same
 * person and a null code_fonction through a Dao, and throws if any exist. Otherwise it inserts a
 * row, fills the fields according to each column's type, marks the row active, posts it and saves.
 * Both doAction overloads run ajout and report failures through notifyError and the logger.
 */
package com.talvalix.trees.traitement;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.trees.TreeAware;
import com.talvalix.trees.ui.DefaultTree;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorisable;
import brivavia.search.IsNullTerm;
import brivavia.search.LT;
import brivavia.search.LogicalTerm;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;
import brivavia.util.TreeObject;

public class AjoutMembreTraitement extends TraitementAdapter
        implements TreeAware, DataSetAware {

    String libelle = "Ajout membre";
    String description = "";
    TreeObject to;
    DefaultTree tree;

    public void setFieldLibelle(String captionField) {
        this.fieldLibelle = captionField;
    }

    /**
     * Caption detection runs at most once per instance: after the first ajout, a fieldLibelle that
     * was not found stays null unless setFieldLibelle provides one.
     */
    private boolean fieldLibelleNotTested = true;
    /**
     * Zero means type_element__membre is left unwritten on the inserted row.
     */
    private int typeElementMembre = 0;
    public static final int CODE_CATEGORIE_LISTE_MEMBRE = 3220927;

    public AjoutMembreTraitement() {
        setLibelle("Ajout membre");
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
            ajout();
        } catch (Exception ex) {
            ex.printStackTrace();
            this.notifyError("error", ex);
            Logger.getLogger(AjoutMembreTraitement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    String fieldPersonne = "code_personne";
    String fieldListe = "code_liste_personne";
    String fieldLibelle;
    /**
     * The initializer calls the getter while codeCategorie still holds its default, so it starts
     * as null until setCodeCategorie or setParams assigns it; ajout only needs it when
     * membreDataSet was never set.
     */
    String codeCategorie = getCodeCategorie();

    /**
     * Supplying membreDataSet here makes ajout use it instead of loading one from the tree's
     * module by category.
     */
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
            ajout();
        } catch (Exception ex) {
            this.notifyError("error", ex);
            Logger.getLogger(AjoutMembreTraitement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Column of the source data set that holds the person code.
     */
    private String keyFieldMembre = "code";
    /**
     * Created lazily on the first ajout and reused afterwards.
     */
    private Dao dao;
    DataSet membreDataSet;
    /**
     * Takes precedence over the tree's data set as the source of the current record.
     */
    DataSet listenedDataSet;

    public void setKeyFieldMembre(String keyField) {
        this.keyFieldMembre = keyField;
    }

    public void ajout() throws Exception {


        // Only returns early when both sources are missing; a null tree with a listened data set
        // still reaches the tree call below unless membreDataSet was set beforehand, and takes
        // its dao from the process's module.
        if (tree == null && this.listenedDataSet == null) {
            System.out.println("The tree object is null");

            return;
        }
        com.borland.dx.dataset.DataSet dataSet = this.listenedDataSet;
        if (dataSet == null) {
            dataSet = this.tree.getDataSet();
        }
        // The key always becomes a string: string columns are read directly, other types are read
        // as int and concatenated, so 42 becomes "42". It is parsed back with Integer.parseInt
        // when the target column is not a string.
        String codePersonne = ((dataSet.getColumn(keyFieldMembre).getDataType() == Variant.STRING) ? (dataSet.getString(keyFieldMembre)) : dataSet.getInt(keyFieldMembre) + "");
        // The tree object must be set before ajout, because the list code is its key value.
        String codeListe = to.getKeyValue();

        // Detect the caption column once: libelle, then designation, then nom
        if (fieldLibelleNotTested && fieldLibelle == null) {

            Column col = null;
            try {
                // Each lookup is wrapped because asking for a missing column throws; the exception
                // is ignored and the next name is tried.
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
            // Cleared even when no column matched, so the search is not repeated on later calls.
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
        // The cast requires membreDataSet to implement Categorisable; the term carries its
        // category.
        lt.setCodeCategorie(((Categorisable) membreDataSet).getCodeCategorie());
        lt.add(fieldListe, "=", codeListe, membreDataSet.getTableName());
        lt.add(fieldPersonne, "=", codePersonne, membreDataSet.getTableName());
        // Only rows without a function count as duplicates, so an existing row that has a
        // code_fonction does not block the insert.
        lt.add(new IsNullTerm("code_fonction"));
        if (this.dao == null) {
            // Without a tree, the dao comes from the process's own find module.
            this.dao = (tree != null ? tree.getLfm() : getFindModule()).createDao();
        }
        int count = dao.count(membreDataSet.getTableName(), lt, dao.getDatabase());
        // For example, a count of 1 throws the translated message before anything is inserted.
        if (count >= 1) {
            throw new Exception(trans("tentative_doublon_de_membre_existant_sans_fonction_verifier_code_objet_non_nul_"));
        }
        Logger.global.info("Paramètre de l'insertion du listemembre : " + codePersonne + " , " + codeListe + " " + membreDataSet + " nombre precedents " + count);
        if (!membreDataSet.isOpen()) {
            membreDataSet.open();
        }

        membreDataSet.insertRow(false);
        if (membreDataSet.getColumn(getFieldPersonne()).getDataType() == Variant.STRING) {
            membreDataSet.setString(getFieldPersonne(), codePersonne);
        } else {
            // Integer.parseInt throws NumberFormatException when a string key such as "A12" meets
            // an int column, which leaves the inserted row unposted.
            SimpleDataSet.setAsInt(membreDataSet, getFieldPersonne(), Integer.parseInt(codePersonne));
        }
        if (membreDataSet.getColumn(getFieldListe()).getDataType() == Variant.STRING) {
            membreDataSet.setString(getFieldListe(), codeListe);
        } else {
            SimpleDataSet.setAsInt(membreDataSet, getFieldListe(), Integer.parseInt(codeListe));
        }
        if (this.typeElementMembre != 0) {
            SimpleDataSet.setAsInt(membreDataSet, "type_element__membre", this.typeElementMembre);
        }
        // A failure writing designation, such as the column being absent, is printed and the
        // insert still proceeds.
        try {
            if (libelle != null) {
                membreDataSet.setString("designation", libelle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        membreDataSet.setString("code_statut_vie", ValeurStatutVie.ACTIF);
        membreDataSet.post();
        // post commits the row to the data set, and saveChanges then writes it out.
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

}
