/*
 * Builds a dialog that adds a field-level right: the user picks an operation, a category, a list
 * of fields and an inheritance type, and okPerformed appends one row to the rights data set. The
 * "Champs" column is edited by FieldSelectorEditor, which reads the chosen category from this same
 * parameters data set, loads that category's data set and returns the picked column names as
 * comma-separated text, so the category has to be set before fields are chosen.
 */
package com.talvalix.security.traitementadapterdroit;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.Variant;
import com.talvalix.util.HtmlAddProcessListener;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class TraitementChampDroit extends TraitementAdapter {

    public static final int CODE_CATEGORIE = -6;
    public static final int CODE_OPERATION = -12;
    static final String TRAITEMENT_CHAMP = "Ajouter une opération sur les champs ";
    static final String TRAITEMENT_CHAMP_DESCRIPTION = "Droit sur les champs ";
    boolean useDecimalForInt;
    
    public TraitementChampDroit(LocalFindModule lfm) {
        // A null lfm is replaced by the provider's find module and assigned to both fm and the
        // local lfm, so the resource and parameter calls below use it too.
        if (lfm != null) {
            fm =  lfm;
        } else {
            fm = lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        setLibelle(lfm.getDefaultResourceValue(TRAITEMENT_CHAMP));
        setDescription(lfm.getDefaultResourceValue(TRAITEMENT_CHAMP_DESCRIPTION));
        setProcessListener(new HtmlAddProcessListener(fm));
        
        Parametre paramOperaton = new Parametre("code_code_libelle_vueoperationchamp_operation");
        Parametre paramCategorie = new Parametre("code_code_libelle_categorie_categorie");
        Parametre paramChamp = new Parametre("Champs");
        Parametre paramHeritage = new Parametre("code_libelle_typeheritage_heritage");
        useDecimalForInt = lfm.getBooleanAppliParameter("mdal.usedecimalforint", false);

        // The application parameter mdal.usedecimalforint, false by default, makes the category
        // and operation columns BIGDECIMAL instead of INT.
        paramCategorie.getColumn().setDataType(useDecimalForInt ? Variant.BIGDECIMAL : Variant.INT);
        paramOperaton.getColumn().setDataType(useDecimalForInt ? Variant.BIGDECIMAL : Variant.INT);
        setParametres(new Parametre[]{paramOperaton, paramCategorie, paramChamp, paramHeritage}, true);
        Column col = getParametersDataSet().getColumn("Champs");
        col.setItemEditor(new FieldSelectorEditor(getParametersDataSet(), "code_code_libelle_categorie_categorie"));        
    }

    @Override
    public void okPerformed(ActionEvent e) {        try {
            // Columns 0 and 1 are read by position, matching the order operation then category in
            // the array passed to setParametres; reordering that array swaps the two values.
            int valeurOperation = SimpleDataSet.getAsInt(getParametersDataSet(), getParametersDataSet().getColumn(0).getColumnName());
            int valeurCategorie = SimpleDataSet.getAsInt(getParametersDataSet(), getParametersDataSet().getColumn(1).getColumnName());
            // Holds the names joined by FieldSelectorEditor, such as "nom,prenom", which are
            // stored unchanged as the row's parametres.
            String valeurChamp = getParameterValue("Champs");
            String valeurHeritage = getParameterValue(3);
            SimpleDataSet droitDataSet = (SimpleDataSet) getDataSet();
            droitDataSet.insertRow(false);
            droitDataSet.setInt(true, "code_categorie", valeurCategorie);
            droitDataSet.setInt(true, "operation", valeurOperation);
            droitDataSet.setString("parametres", valeurChamp);
            droitDataSet.setString("code_type_heritage", valeurHeritage);
        } catch (Exception ex) {
            Logger.getLogger(TraitementChampDroit.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
