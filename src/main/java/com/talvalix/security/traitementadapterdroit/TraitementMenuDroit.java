/*
 * Builds a dialog that adds a menu right from an operation and an inheritance type; on OK it takes
 * the category from the operation's own record and appends one rights row with parametres "**".
 */
package com.talvalix.security.traitementadapterdroit;

import com.borland.dx.dataset.Variant;
import com.talvalix.util.HtmlAddProcessListener;

import java.awt.event.ActionEvent;

import brivavia.search.LocalFindModule;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class TraitementMenuDroit extends TraitementAdapter {

    static final String TRAITEMENT_MENU = "Ajouter un menu";
    static final String TRAITEMENT_MENU_DESCRIPTION = "Ajouter un menu ";
    String fieldOperation = "code_code_libelle_vueoperationmenu_Operation";
    boolean useDecimalForInt; 
    
    public TraitementMenuDroit(LocalFindModule lfm) {
        fm = lfm;
        setLibelle(lfm.getDefaultResourceValue(TRAITEMENT_MENU));
        setDescription(lfm.getDefaultResourceValue(TRAITEMENT_MENU_DESCRIPTION));
        setProcessListener(new HtmlAddProcessListener(fm));
        Parametre paramOperation = new Parametre(fieldOperation);
        Parametre paramHeritage = new Parametre("code_type_heritage");
        useDecimalForInt = lfm.getBooleanAppliParameter("mdal.usedecimalforint", false);

        paramOperation.getColumn().setDataType(useDecimalForInt ? Variant.BIGDECIMAL : Variant.INT);
        setParametres(new Parametre[]{paramOperation, paramHeritage}, true);
    }

    @Override
    public void okPerformed(ActionEvent e) {
        try {
            int valeurOperation = SimpleDataSet.getAsInt(getParametersDataSet(), fieldOperation);
            String valeurHeritage = getParameterValue(1);
            // Fetches the data set identified by TraitementTraitementDroit.CODE_OPERATION and
            // calls select on its code column with the operation code as text; when rows remain,
            // the commande text of the current row is parsed as the category, otherwise the
            // category stays 0.
            SimpleDataSet qds = (SimpleDataSet) fm.getDataSet(TraitementTraitementDroit.CODE_OPERATION);
            qds.select("code", valeurOperation+"");
            int valeurCategorie = 0;
            if (qds.getRowCount() != 0) {
                // A commande that is not an integer makes parseInt throw before insertRow, so no
                // row is added.
                valeurCategorie = Integer.parseInt(qds.getString("commande"));
            }
            SimpleDataSet droitDataSet = (SimpleDataSet) getDataSet();
            droitDataSet.insertRow(false);
            droitDataSet.setInt(true, "code_categorie", valeurCategorie);
            droitDataSet.setInt(true, "operation", valeurOperation);
            droitDataSet.setString("parametres", "**");
            droitDataSet.setString("code_type_heritage", valeurHeritage);
        } catch (Exception ex) {
            // Unlike the sibling classes, failures here are reported through notifyError with the
            // exception message instead of being logged.
            notifyError(ex.getMessage(), ex );
        }
    }

}
