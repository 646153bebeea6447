/*
 * Reloads a query data set with the records attached to the selected list node. doAction takes the
 * listened QueryDataSet, or the tree's data set, and reads the node's key and path, so the tree
 * object must be an MpAtTreeObject. It fills default table and column properties once. Unless the
 * data set has a master link, it closes it, rebuilds its query through MpAtExternTree in either
 * the active-members variant or the other one, and executes it. It then sets the table name from
 * the "enreg" property and marks the key column as the row id.
 */
package com.talvalix.trees.traitement;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.trees.MpAtExternTree;
import com.talvalix.trees.MpAtTreeObject;
import com.talvalix.trees.TreeAware;
import com.talvalix.trees.ui.DefaultTree;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import brivavia.util.TraitementAdapter;
import brivavia.util.TreeObject;

public class RechercheMembreTraitement extends TraitementAdapter implements TreeAware {

    TreeObject to;
    DefaultTree tree;
    Hashtable properties;
    /**
     * True selects the active-members query variant.
     */
    private boolean useActiveMembers = true;

    public static final int CODE_CATEGORIE_LISTE_MEMBRE = 3219923;
    QueryDataSet listenedDataSet;

    public void setUseActiveMembers(boolean bool) {
        this.useActiveMembers = bool;
    }

    public RechercheMembreTraitement() {
        setLibelle("recheche membre");
    }

    /**
     * Defaults are filled only when no map exists, so a map given to setProperties beforehand
     * replaces all of them, including "database". That map must then supply every key the query
     * builders read.
     */
    public void initProperties() {
        if (this.properties != null) {
            return;
        }
        properties = new Hashtable();
        properties.put("enreg", "personne");
        properties.put("tree", "listepersonne");
        properties.put("join", "membreliste");//le nom de la table de jointure

        properties.put("enregcode", "code");
        properties.put("treecode", "code");
        properties.put("joincode", "code");

        properties.put("codejoinenreg", "code_personne");
        properties.put("codejointree", "code_liste_personne");
        // Uses the tree's database, or the listened data set's query database when no tree is set.
        properties.put("database", getTree() != null ? getTree().getLfm().getDatabase() : listenedDataSet.getQuery().getDatabase());

    }

    @Override
    public void setTreeObject(TreeObject to) {
        this.to = to;
    }

    @Override
    public TreeObject getTreeObject() {
        return to;
    }

    public void setListenedDataSet(QueryDataSet listenedDataSet) {
        this.listenedDataSet = listenedDataSet;
    }

    @Override
    public void doAction(ActionEvent ae) {
        try {

            // Without either source, nothing is reloaded.
            if (tree == null && this.listenedDataSet == null) {
                return;
            }
            QueryDataSet dataSet = this.listenedDataSet;
            if (dataSet == null) {
                dataSet = (QueryDataSet) this.tree.getDataSet();
            }

            String codeNoeudListe = to.getKeyValue();
            String pathNoeudListe = ((MpAtTreeObject) to).getPath();
            initProperties();

            // A detail data set driven by a master link is left untouched, and the table name and
            // row id setup below are skipped too.
            if (dataSet.getMasterLink() != null) {
                return;
            } else {
                dataSet.close();

                if (useActiveMembers) {
                    MpAtExternTree.setQuerySelectEnregChildrenNodeActive(codeNoeudListe, pathNoeudListe, dataSet, true, properties);
                } else {
                    MpAtExternTree.setQuerySelectEnregChildrenNode2(codeNoeudListe, pathNoeudListe, dataSet, true, properties);
                }
                dataSet.executeQuery();
            }
            dataSet.setTableName((String) properties.get("enreg"));
            String champcle = (String) properties.get("champcle");
            // The defaults never set "champcle", so "code" is used unless a caller's properties
            // provide it.
            if (champcle == null || champcle.trim().length() == 0) {
                champcle = "code";
            }
            dataSet.getColumn(champcle).setRowId(true);
        } catch (Exception ex) {
            // Failures are only printed, with no notifyError and no logger entry.
            ex.printStackTrace();
        }
    }

    public Hashtable getProperties() {
        return properties;
    }

    public void setProperties(Hashtable properties) {
        this.properties = properties;
    }

    @Override
    public void setTree(DefaultTree tree) {
        this.tree = tree;
    }

    @Override
    public DefaultTree getTree() {
        return this.tree;

    }
}
