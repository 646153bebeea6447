/*
 * Builds a dialog that adds a row-filter right from a category, an operation, a field, an
 * operator, a value and an inheritance type; on OK it appends one rights row whose parametres pack
 * the filter into one comma-separated string. The "Champ" column uses FieldSelectorEditor, which
 * reads the category from the same parameters data set, so the category must be chosen before the
 * field.
 */
package com.talvalix.security.traitementadapterdroit;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.Variant;
import com.talvalix.util.HtmlAddProcessListener;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class TraitementLineFilterDroit extends TraitementAdapter {

    public static final int CODE_CATEGORIE = -6;
    public static final int CODE_OPERATION = -12;
    static final String TRAITEMENT_FILTRAGE_LIGNES = "Ajouter une opération de filtrage ";
    static final String TRAITEMENT_FILTRAGE_LIGNES_DESCRIPTION = "Opération de filtrage de lignes ";
    boolean useDecimalForInt; 
    
    public TraitementLineFilterDroit(LocalFindModule lfm) {
        fm = lfm;
        setLibelle(lfm.getDefaultResourceValue(TRAITEMENT_FILTRAGE_LIGNES));
        setDescription(lfm.getDefaultResourceValue(TRAITEMENT_FILTRAGE_LIGNES_DESCRIPTION));
        setProcessListener(new HtmlAddProcessListener(fm));
        Parametre paramCategorie = new Parametre("code_code_libelle_categorie_categorie");
        Parametre paramOperation = new Parametre("operation_operation_vueoperationfiltrage_Operation");
        Parametre paramChamp = new Parametre("Champ");
        Parametre paramOperateur = new Parametre("operateur_operateur_vueoperateurfiltrage_Operateur");
        Parametre paramValeur = new Parametre("Valeur");
        Parametre paramHeritage = new Parametre("code_libelle_typeheritage_heritage");
        useDecimalForInt = lfm.getBooleanAppliParameter("mdal.usedecimalforint", false);

        // Only the category column follows mdal.usedecimalforint; the operation and operator
        // parameters keep their default type and are read back as text.
        paramCategorie.getColumn().setDataType(useDecimalForInt ? Variant.BIGDECIMAL : Variant.INT);
        setParametres(new Parametre[]{paramCategorie, paramOperation, paramChamp, paramOperateur, paramValeur, paramHeritage}, true);
        Column col = getParametersDataSet().getColumn("Champ");
        col.setItemEditor(new FieldSelectorEditor(getParametersDataSet(), "code_code_libelle_categorie_categorie"));        
    }

    @Override
    public void okPerformed(ActionEvent e) {
        try {
            // The category is read through BigDecimal so that a decimal string such as "5.0",
            // which the BIGDECIMAL category may produce, is accepted as well as "5".
            int valeurCategorie = new BigDecimal(getParameterValue(0)).intValue();
            // Indexes 1, 3, 4 and 5 follow the order of the array passed to setParametres, while
            // the field is read by its name "Champ".
            String valeurOperation = getParameterValue(1);
            String valeurChamp = getParameterValue("Champ");
            String valeurOperateur = getParameterValue(3);
            String valeurValeur = getParameterValue(4);
            String valeurHeritage = getParameterValue(5);
            // The category is parsed before insertRow, so an empty or malformed category throws,
            // is logged, and no row is added.
            SimpleDataSet droitDataSet = (SimpleDataSet) getDataSet();
            droitDataSet.insertRow(false);
            droitDataSet.setInt(true, "code_categorie", valeurCategorie);
            // Every filter row gets the fixed operation code 33; the operation actually chosen
            // goes into parametres instead.
            droitDataSet.setInt(true, "operation", 33);
            // Example: operation X, operator O, field nom and value 12 give "-X-,O,nom,12". A
            // field list of several columns, or a value containing commas, adds further commas to
            // this text.
            droitDataSet.setString("parametres", "-" + valeurOperation + "-," + valeurOperateur + "," + valeurChamp + "," + valeurValeur);
            droitDataSet.setString("code_type_heritage", valeurHeritage);
        } catch (Exception ex) {
            Logger.getLogger(TraitementLineFilterDroit.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
