/*
 * Builds a dialog that grants a right on a processing step: the user picks an operation, a
 * category and an inheritance type, and okPerformed appends one rights row whose parametres are
 * the fixed text "-DO-". Its CODE_OPERATION constant is also used by TraitementMenuDroit to fetch
 * the operation data set.
 */
package com.talvalix.security.traitementadapterdroit;

import com.borland.dx.dataset.Variant;
import com.talvalix.util.HtmlAddProcessListener;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class TraitementTraitementDroit extends TraitementAdapter {

    public static final int CODE_CATEGORIE = -6;
    /**
     * Passed to getDataSet by TraitementMenuDroit to obtain the operation records whose code and
     * commande columns it reads.
     */
    public static final int CODE_OPERATION = -12;
    public static final String TRAITEMENT_TRAITEMENT = "Ajouter un traitement ";
    public static final String TRAITEMENT_TRAITEMENT_DESCRIPTION = "Droit sur les traitements ";
    boolean useDecimalForInt;
    
    public TraitementTraitementDroit(LocalFindModule lfm) {
        // A null lfm falls back to the provider's find module, assigned to both fm and lfm so the
        // calls below work on it.
        if (lfm != null) {
            fm =  lfm;
        } else {
            fm = lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        setLibelle(lfm.getDefaultResourceValue(TRAITEMENT_TRAITEMENT));
        setDescription(lfm.getDefaultResourceValue(TRAITEMENT_TRAITEMENT_DESCRIPTION));
        setProcessListener(new HtmlAddProcessListener(fm));
        
        Parametre paramOperation = new Parametre("code_code_libelle_vueoperationtraitement_operation");
        Parametre paramCategorie = new Parametre("code_code_libelle_categorie_categorie");
        Parametre paramHeritage = new Parametre("code_libelle_typeheritage_heritage");
        useDecimalForInt = lfm.getBooleanAppliParameter("mdal.usedecimalforint", false);

        // With mdal.usedecimalforint on, these columns hold decimals; okPerformed then parses their
        // text as a decimal, such as "3.0", before taking its int value.
        paramOperation.getColumn().setDataType(useDecimalForInt ? Variant.BIGDECIMAL : Variant.INT);
        paramCategorie.getColumn().setDataType(useDecimalForInt ? Variant.BIGDECIMAL : Variant.INT);
        setParametres(new Parametre[]{paramOperation, paramCategorie, paramHeritage}, true);
       
    }

    @Override
    public void okPerformed(ActionEvent e) {        
        try {
            // Positions 0, 1 and 2 follow the array passed to setParametres. With the flag on,
            // intValue drops any fraction, so "3.7" gives 3; with it off, parseInt rejects any
            // text with a decimal point.
            int valeurOperation = useDecimalForInt ? new BigDecimal(getParameterValue(0)).intValue() : Integer.parseInt(getParameterValue(0));
            int valeurCategorie = useDecimalForInt ? new BigDecimal(getParameterValue(1)).intValue() : Integer.parseInt(getParameterValue(1));
            String valeurHeritage = getParameterValue(2);
            SimpleDataSet droitDataSet = (SimpleDataSet) getDataSet();
            // Both codes are parsed before insertRow, so empty or malformed text throws, is
            // logged, and no row is inserted.
            droitDataSet.insertRow(false);
            droitDataSet.setInt(true, "code_categorie", valeurCategorie);
            droitDataSet.setInt(true, "operation", valeurOperation);
            droitDataSet.setString("parametres", "-DO-");
            droitDataSet.setString("code_type_heritage", valeurHeritage);
        } catch (Exception ex) {
            Logger.getLogger(TraitementTraitementDroit.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
