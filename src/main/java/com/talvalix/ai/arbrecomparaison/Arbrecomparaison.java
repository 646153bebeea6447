/*
 * Represents one node of a comparison tree backed by a data row. Typed getters and setters read
 * and write Variant columns, while parent and child links are kept in memory. Lookup starts from a
 * tree fetched by code from ValueObjectCache. getNode walks down one level per value, picking at
 * each node the child whose floor and ceiling match by that node's comparison type. The match is
 * done as text when the node's child data type is "s" and as a number otherwise. getNewNode goes
 * on below the matched node, reusing the last value, until it reaches a node without children.
 */
package com.talvalix.ai.arbrecomparaison;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.DataRowValueMetaData;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.trees.TreeNode;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.cache.ValueObjectCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import brivavia.util.SimpleDataSet;

public class Arbrecomparaison extends DataRowValue implements IArbrecomparaison,
    TreeNode {
    /**
     * Set through setParentNode, usually by the parent's addChild.
     */
    private TreeNode parent;

    /**
     * Created by addChild on the first child and null until then; getNewNode treats a null list as
     * a leaf and stops there.
     */
    private List<TreeNode> children;

    public Arbrecomparaison() throws Exception {
        super();
    }

    public Arbrecomparaison(ReadRow row, Map<String, Integer> mapcols) {
        super(row, mapcols);
    }

    public Arbrecomparaison(ReadRow row, Map<String, Integer> mcols,
        RowValueMetaData rvmd) {
        super(row, mcols, rvmd);
    }

    /**
     * Metadata comes from the ArbrecomparaisonDataSet category code, not from the row.
     */
    public RowValueMetaData getRowValueMetaData() throws Exception {
        return DataRowValueMetaData.getMetaData(ArbrecomparaisonDataSet.CODE_CATEGORIE);
    }

    private SimpleDataSet sds;

    /**
     * Delegates to the (row, map) constructor with a null column map.
     */
    public Arbrecomparaison(ReadRow ds) throws Exception {
        this(ds, null);
    }

    /**
     * Each getter returns the column's value, or null (NaN for a double column) when the column
     * has no value. Each setter
     * stores the value in a new Variant.
     */
    public String getCode() {
        Variant v = this.getVariant(Farbrecomparaison.Code);

        return (v == null) ? null
                           : this.getVariant(Farbrecomparaison.Code).getString();
    }

    public void setCode(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Code, v);
    }

    public String getLibelle() {
        Variant v = this.getVariant(Farbrecomparaison.Libelle);

        return (v == null) ? null
                           : this.getVariant(Farbrecomparaison.Libelle).getString();
    }

    public void setLibelle(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Libelle, v);
    }

    /**
     * Read during lookup: "s" makes this node's children be searched by text bounds, and any other
     * value makes them be searched by numeric bounds after Double.parseDouble.
     */
    public String getTypeDonneeFils() {
        Variant v = this.getVariant(Farbrecomparaison.Type_donnee_fils);

        return (v == null) ? null
                           : this.getVariant(Farbrecomparaison.Type_donnee_fils)
                                 .getString();
    }

    public void setTypeDonneeFils(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Type_donnee_fils, v);
    }

    /**
     * Passed as type_comparaison to getChild; "0", "1" and "2" select a rule, and any other value
     * makes getChild return null.
     */
    public String getTypeComparaisonPlancher() {
        Variant v = this.getVariant(Farbrecomparaison.Type_comparaison_plancher);

        return (v == null) ? null
                           : this.getVariant(Farbrecomparaison.Type_comparaison_plancher)
                                 .getString();
    }

    public void setTypeComparaisonPlancher(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Type_comparaison_plancher, v);
    }

    /**
     * getDouble is boxed to Double and unboxed. A missing value gives NaN, and every NaN
     * comparison is false, so such a child never matches in numeric cases "0", "1" or the exact
     * test of case "2".
     */
    public double getBorneInferieure() {
        Variant v = this.getVariant(Farbrecomparaison.Borne_inferieure);

        return (v == null) ? Double.NaN
                           : ((Double) this.getVariant(Farbrecomparaison.Borne_inferieure)
                                 .getDouble()).doubleValue();
    }

    public void setBorneInferieure(double value) throws Exception {
        Variant v = new Variant();
        v.setDouble(value);
        this.setVariant(Farbrecomparaison.Borne_inferieure, v);
    }

    public double getBorneSuperieure() {
        Variant v = this.getVariant(Farbrecomparaison.Borne_superieure);

        return (v == null) ? Double.NaN
                           : ((Double) this.getVariant(Farbrecomparaison.Borne_superieure)
                                 .getDouble()).doubleValue();
    }

    public void setBorneSuperieure(double value) throws Exception {
        Variant v = new Variant();
        v.setDouble(value);
        this.setVariant(Farbrecomparaison.Borne_superieure, v);
    }

    public String getFormuleValeur() {
        Variant v = this.getVariant(Farbrecomparaison.Formule_valeur);

        return (v == null) ? null
                           : this.getVariant(Farbrecomparaison.Formule_valeur)
                                 .getString();
    }

    public void setFormuleValeur(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Formule_valeur, v);
    }

    public double getValeur() {
        Variant v = this.getVariant(Farbrecomparaison.Valeur);

        return (v == null) ? Double.NaN
                           : ((Double) this.getVariant(Farbrecomparaison.Valeur)
                                 .getDouble()).doubleValue();
    }

    public void setValeur(double value) throws Exception {
        Variant v = new Variant();
        v.setDouble(value);
        this.setVariant(Farbrecomparaison.Valeur, v);
    }

    /**
     * Serves as the text floor in string lookups, and in numeric case "2" as the tolerance spec.
     */
    public String getPlancherTexte() {
        Variant v = this.getVariant(Farbrecomparaison.Plancher_texte);

        return (v == null) ? null
                           : this.getVariant(Farbrecomparaison.Plancher_texte)
                                 .getString();
    }

    public void setPlancherTexte(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Plancher_texte, v);
    }

    public String getPlafondTexte() {
        Variant v = this.getVariant(Farbrecomparaison.Plafond_texte);

        return (v == null) ? null
                           : this.getVariant(Farbrecomparaison.Plafond_texte)
                                 .getString();
    }

    public void setPlafondTexte(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Plafond_texte, v);
    }

    public String getPath() {
        Variant v = this.getVariant(Farbrecomparaison.Path);

        return (v == null) ? null
                           : this.getVariant(Farbrecomparaison.Path).getString();
    }

    public void setPath(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Path, v);
    }

    public int getMaxChild() {
        Variant v = this.getVariant(Farbrecomparaison.Max_child);

        return (v == null) ? null
                           : ((Integer) this.getVariant(Farbrecomparaison.Max_child)
                                 .getInt()).intValue();
    }

    public void setMaxChild(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        this.setVariant(Farbrecomparaison.Max_child, v);
    }

    /**
     * Returns the Parent column as text; the in-memory link is read with getParentNode.
     */
    public String getParent() {
        Variant v = this.getVariant(Farbrecomparaison.Parent);

        return (v == null) ? null
                           : this.getVariant(Farbrecomparaison.Parent).getString();
    }

    public void setParent(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Parent, v);
    }

    public int getLevel() {
        Variant v = this.getVariant(Farbrecomparaison.Level);

        return (v == null) ? null
                           : ((Integer) this.getVariant(Farbrecomparaison.Level)
                                 .getInt()).intValue();
    }

    public void setLevel(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        this.setVariant(Farbrecomparaison.Level, v);
    }

    public String getCodeStatutVie() {
        Variant v = this.getVariant(Farbrecomparaison.Statutvie);

        return (v == null) ? null
                           : this.getVariant(Farbrecomparaison.Statutvie)
                                 .getString();
    }

    public void setCodeStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Statutvie, v);
    }

    public String getMotifStatutVie() {
        Variant v = this.getVariant(Farbrecomparaison.Motif_statut_vie);

        return (v == null) ? null
                           : this.getVariant(
                Farbrecomparaison.Motif_statut_vie).getString();
    }

    public void setMotifStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Motif_statut_vie, v);
    }

    public String getDateStatutVie() {
        Variant v = this.getVariant(Farbrecomparaison.Date_statut_vie);

        return (v == null) ? null
                           : this.getVariant(
                Farbrecomparaison.Date_statut_vie).getString();
    }

    public void setDateStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Date_statut_vie, v);
    }

    public String getHeureStatutVie() {
        Variant v = this.getVariant(Farbrecomparaison.Heure_statut_vie);

        return (v == null) ? null
                           : this.getVariant(
                Farbrecomparaison.Heure_statut_vie).getString();
    }

    public void setHeureStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Heure_statut_vie, v);
    }

    public String getCodeCentreGestion() {
        Variant v = this.getVariant(Farbrecomparaison.Code_centre_gestion);

        return (v == null) ? null
                           : this.getVariant(
                Farbrecomparaison.Code_centre_gestion).getString();
    }

    public void setCodeCentreGestion(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Farbrecomparaison.Code_centre_gestion, v);
    }

    public int getCodeobjet() {
        Variant v = this.getVariant(Farbrecomparaison.Codeobjet);

        return (v == null) ? null
                           : ((Integer) this.getVariant(
                Farbrecomparaison.Codeobjet).getInt()).intValue();
    }

    public void setCodeobjet(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        this.setVariant(Farbrecomparaison.Codeobjet, v);
    }

    public TreeNode getParentNode() {
        return parent;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    /**
     * Also sets the child's back-link to this node, so both directions agree. Adding the same
     * child twice lists it twice.
     */
    public void addChild(TreeNode child) {
        if (children == null) {
            children = new ArrayList<TreeNode>();
        }

        children.add(child);
        child.setParentNode(this);
    }

    /**
     * Only sets the link; it does not add this node to the parent's children, which addChild does.
     */
    public void setParentNode(TreeNode parent) {
        this.parent = parent;
    }

    /**
     * Scans children in list order and returns the first whose text floor and ceiling bracket
     * value by String.compareTo, which is lexicographic, so "10" sorts before "9". A null bound or
     * a null value never matches. Example with floor "B" and ceiling "D": type "0" matches "B" and
     * "C" but not "D"; type "1" matches "C" and "D" but not "B".
     */
    public TreeNode getChild(String value, String type_comparaison) {
        switch (type_comparaison) {
        case "0":
                for (TreeNode node : getChildren()) {
                    Arbrecomparaison arcomp = (Arbrecomparaison) node;

                    String plancher = arcomp.getPlancherTexte();
                    String plafond = arcomp.getPlafondTexte();
                    if ((plancher != null) && (plafond != null) &&
                            (value != null) &&
                            (plancher.compareTo(value) <= 0) &&
                            (value.compareTo(plafond) < 0)) {
                        return node;
                    }
                }

                break;

        case "1":
            for (TreeNode node : getChildren()) {
                Arbrecomparaison arcomp = (Arbrecomparaison) node;

                String plancher = arcomp.getPlancherTexte();
                String plafond = arcomp.getPlafondTexte();
                if ((plancher != null) && (plafond != null) &&
                        (value != null) && (plancher.compareTo(value) < 0) &&
                        (value.compareTo(plafond) <= 0)) {
                    return node;
                }
            }

            break;

        // Type "2" requires value to equal both the floor and the ceiling text.
        case "2":
            for (TreeNode node : getChildren()) {
                Arbrecomparaison arcomp = (Arbrecomparaison) node;

                String plancher = arcomp.getPlancherTexte();
                String plafond = arcomp.getPlafondTexte();
                if ((plancher != null) && (plafond != null) &&
                        (value != null) &&
                        (plancher.compareTo(value) == 0) &&
                        (value.compareTo(plafond) == 0)) {
                    return node;
                }
            }

            break;

        // Unknown comparison types return null without scanning.
        default:
            return null;
        }

        return null;
    }

    /**
     * Same first-match scan over numeric bounds. Type "0" has an inclusive floor and exclusive
     * ceiling; type "1" has an exclusive floor and inclusive ceiling. Example with bounds 10 and
     * 20: 10 matches under "0" only, 20 under "1" only, and 15 under both.
     */
    public TreeNode getChild(double value, String type_comparaison) {
        switch (type_comparaison) {
        case "0":
            for (TreeNode node : getChildren()) {
                Arbrecomparaison arcomp = (Arbrecomparaison) node;

                if ((arcomp.getBorneInferieure() <= value) &&
                        (value < arcomp.getBorneSuperieure())) {
                    return node;
                }
            }

            break;

        case "1":
            for (TreeNode node : getChildren()) {
                Arbrecomparaison arcomp = (Arbrecomparaison) node;

                if ((arcomp.getBorneInferieure() < value) &&
                        (value <= arcomp.getBorneSuperieure())) {
                    return node;
                }
            }

            break;

        // Type "2" is an equality test against both bounds, either exact or with a tolerance read
        // from the floor text.
        case "2":

            for (TreeNode node : getChildren()) {
                Arbrecomparaison arcomp = (Arbrecomparaison) node;
                String plancher = arcomp.getPlancherTexte();

                // A non-empty floor text holds a tolerance: type letter, tolerance, a space, then tol0
                if ((plancher != null) && !("".equals(plancher))) {
                    plancher = plancher.trim();

                    try {
                        // Example: "a0.5 0.1" gives type_tolerance "a", tolerance 0.5 and tol0
                        // 0.1, so MdalUtils.equalsAbs is used. Any other first letter uses
                        // MdalUtils.equals with the same numbers.
                        String type_tolerance = plancher.substring(0, 1);
                        double tolerance = Double.parseDouble(plancher.substring(
                                    1, plancher.indexOf(" ")));
                        double tol0 = Double.parseDouble(plancher.substring(
                                    plancher.indexOf(" ") + 1).trim());

                        if (type_tolerance.equals("a")) {
                            if (MdalUtils.equalsAbs(arcomp.getBorneInferieure(),
                                        value, tolerance, tol0) &&
                                    MdalUtils.equalsAbs(arcomp.getBorneSuperieure(),
                                        value, tolerance, tol0)) {
                                return node;
                            }
                        } else {
                            if (MdalUtils.equals(arcomp.getBorneInferieure(),
                                        value, tolerance, tol0) &&
                                    MdalUtils.equals(arcomp.getBorneSuperieure(),
                                        value, tolerance, tol0)) {
                                return node;
                            }
                        }
                    } catch (Exception ex) {
                        // A floor text with no space or a non-numeric part ends the whole search
                        // with null, even when a later child could match.
                        ex.printStackTrace();

                        return null;
                    }
                } else {
                    // Without tolerance text, both bounds must equal value exactly.
                    if ((arcomp.getBorneInferieure() == value) &&
                            (arcomp.getBorneSuperieure() == value)) {
                        return node;
                    }
                }
            }

            break;

        default:
            return null;
        }

        return null;
    }

    /**
     * Fetches the root from ValueObjectCache under "arbrecomparaison" with treeCode, and returns
     * it as is when no values are given. Each value uses one level: the current node's child data
     * type chooses a text or numeric getChild, with that node's comparison type. Example: values
     * ("A", "12") take the root's child matching "A" (root type "s"), then that child's child
     * matching 12.0 (its type not "s"). Any level without a match returns null.
     */
    public TreeNode getNode(String treeCode,
        String... values)
        throws Exception {
        int length = values.length;
        int i = 0;
        Arbrecomparaison arcomp = (Arbrecomparaison) ValueObjectCache.getById("arbrecomparaison",
                treeCode);

        if (length == 0) {
            return arcomp;
        }

        do {
            // Checked before each step, so a failed match at any level stops the walk; after the
            // last value, a null result is returned as is.
            if (arcomp == null) {
                return null;
            }

            String type_fils = arcomp.getTypeDonneeFils();
            String type_comp = arcomp.getTypeComparaisonPlancher();

            if (type_fils.equals("s")) {
                arcomp = (Arbrecomparaison) arcomp.getChild(values[i], type_comp);
            } else {
                // Values for non-"s" levels go through Double.parseDouble, so non-numeric text
                // throws NumberFormatException to the caller.
                arcomp = (Arbrecomparaison) arcomp.getChild(Double.parseDouble(
                            values[i]), type_comp);
            }
        } while (++i < length);

        return arcomp;
    }

    /**
     * Starts from getNode's result and keeps descending with the last element of values until it
     * reaches a node whose children list is null. Example: after reaching the node for ("A",
     * "12"), its children and theirs are searched again with "12".
     */
    public TreeNode getNewNode(String treeCode,
        String... values)
        throws Exception {
        int length = values.length;
        Arbrecomparaison arcomp = (Arbrecomparaison) getNode(treeCode, values);

        if (arcomp == null) {
            return null;
        }

        // A node with no child list is returned directly, as getNode found it.
        List children = arcomp.getChildren();

        if (children == null) {
            return arcomp;
        }

        while (children != null) {
            String type_fils = arcomp.getTypeDonneeFils();
            String type_comp = arcomp.getTypeComparaisonPlancher();

            if (type_fils.equals("s")) {
                arcomp = (Arbrecomparaison) arcomp.getChild(values[length - 1],
                        type_comp);
            } else {
                arcomp = (Arbrecomparaison) arcomp.getChild(Double.parseDouble(
                            values[length - 1]), type_comp);
            }

            // A level with no matching child, or an empty non-null child list, makes the whole
            // lookup return null.
            if (arcomp == null) {
                return null;
            }

            children = arcomp.getChildren();
        }

        return arcomp;
    }
}
