/*
 * Builds a dialog that adds a table-level right: the user picks an operation, a category and an
 * inheritance type, and okPerformed appends one row to the rights data set with the fixed
 * parametres "**".
 */
package com.talvalix.security.traitementadapterdroit;

import com.borland.dx.dataset.Variant;
import com.talvalix.util.HtmlAddProcessListener;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class TraitementTableDroit extends TraitementAdapter {

    public static final int CODE_CATEGORIE = -6;
    public static final int CODE_OPERATION = -12;
    static final String TRAITEMENT_TABLE = "Ajouter une opération sur les tables ";
    static final String TRAITEMENT_TABLE_DESCRIPTION = "Sélection des tables ";
    String fieldOperation = "code_code_libelle_vueoperationtable_Operation";
    /**
     * These names are used both to define the parameters and to read the values back in
     * okPerformed, so renaming one use alone breaks the lookup.
     */
    String fieldCategorie = "code_code_libelle_categorie_categorie";
    boolean useDecimalForInt;
    
    public TraitementTableDroit(LocalFindModule lfm) {
        fm = lfm;
        setLibelle(lfm.getDefaultResourceValue(TRAITEMENT_TABLE));
        setDescription(lfm.getDefaultResourceValue(TRAITEMENT_TABLE_DESCRIPTION));
        setProcessListener(new HtmlAddProcessListener(fm));
        Parametre paramOperation = new Parametre(fieldOperation);
        Parametre paramCategorie = new Parametre(fieldCategorie);
        Parametre paramHeritage = new Parametre("code_libelle_typeheritage_Heritage");
        useDecimalForInt = lfm.getBooleanAppliParameter("mdal.usedecimalforint", false);

        // mdal.usedecimalforint, false by default, switches both code columns between INT and
        // BIGDECIMAL; okPerformed reads them through SimpleDataSet.getAsInt whichever type is set.
        paramOperation.getColumn().setDataType(useDecimalForInt ? Variant.BIGDECIMAL : Variant.INT);
        paramCategorie.getColumn().setDataType(useDecimalForInt ? Variant.BIGDECIMAL : Variant.INT);
        setParametres(new Parametre[]{paramOperation, paramCategorie, paramHeritage}, true);
    }

    @Override
    public void okPerformed(ActionEvent e) {

        try {
            int valeurOperation = SimpleDataSet.getAsInt(getParametersDataSet(), fieldOperation);
            int valeurCategorie = SimpleDataSet.getAsInt(getParametersDataSet(), fieldCategorie);

            // Index 2 is the inheritance parameter, third in the array given to setParametres.
            String valeurHeritage = getParameterValue(2);
            SimpleDataSet droitDataSet = (SimpleDataSet) getDataSet();
            // The codes are read before insertRow, so if reading them throws, the exception is
            // logged and no row is added.
            droitDataSet.insertRow(false);
            droitDataSet.setInt(true, "code_categorie", valeurCategorie);
            droitDataSet.setInt(true, "operation", valeurOperation);
            droitDataSet.setString("parametres", "**");
            droitDataSet.setString("code_type_heritage", valeurHeritage);
        } catch (Exception ex) {
            Logger.getLogger(TraitementTableDroit.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
