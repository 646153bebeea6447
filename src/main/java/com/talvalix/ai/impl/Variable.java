/*
 * Holds one variable definition row, with typed getters and setters over Variants stored under
 * Fvariable keys. Unlike the variable value class, these getters read the variant directly with no
 * null fallback. The static getStringValue finds a cached variable by its notation and reads its
 * formula column for a given reference date. Metadata comes from the registry entry for the
 * variable dataset category.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.DataRowValueMetaData;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.dataset.VariableDataSet;
import com.talvalix.ai.ffiles.Fvariable;
import com.talvalix.util.cache.DefaultCacheKeyProvider;
import com.talvalix.util.cache.ValueObjectCache;

import java.util.Map;

public class Variable extends DataRowValue implements IVariable {

    public Variable() throws Exception {
        super();
    }

    /**
     * mapcols is handed to the base class as is; the one-argument constructor passes null here.
     */
    public Variable(ReadRow row, Map<String, Integer> mapcols) {
        super(row, mapcols);
    }



    /**
     * Lets a caller supply metadata directly, so rows built together can share one instance.
     */
    public Variable(ReadRow row, Map<String, Integer> mcols, RowValueMetaData vds) {
        super(row, mcols, vds);
    }

    @Override
    public RowValueMetaData getRowValueMetaData()
            throws Exception {
        // Metadata is looked up on each call by the variable category code.
        return DataRowValueMetaData.getMetaData(VariableDataSet.CODE_CATEGORIE);
    }

    public Variable(ReadRow ds) throws Exception {
        this(ds, null);
    }

    @Override
    public String getCode() {
        // No null test is made on the variant, so this getter and every other getter here require
        // the column's variant to be present.
        return this.getVariant(Fvariable.Code).getString();
    }

    @Override
    public void setCode(String value) throws Exception {
        // Setters wrap the argument in a new Variant of the matching type and store it under the
        // column key.
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Code, v);
    }

    @Override
    public String getLibelle() {
        return this.getVariant(Fvariable.Libelle).getString();
    }

    @Override
    public void setLibelle(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Libelle, v);
    }

    @Override
    public String getChoixValeurStatique() {
        // The static value choice is stored under the Valeur_statique key, although the getter and
        // setter call it ChoixValeurStatique.
        return this.getVariant(Fvariable.Valeur_statique).getString();
    }

    @Override
    public void setChoixValeurStatique(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Valeur_statique, v);
    }

    @Override
    public String getNotation() {
        // Notation is the column getStringValue uses to build its cache key.
        return this.getVariant(Fvariable.Notation).getString();
    }

    @Override
    public void setNotation(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Notation, v);
    }

    @Override
    public String getFormuleValeur() {
        // Formule_valeur is the column getStringValue reads with a reference date.
        return this.getVariant(Fvariable.Formule_valeur).getString();
    }

    @Override
    public void setFormuleValeur(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Formule_valeur, v);
    }

    @Override
    public String getLibelleReduit() {
        return this.getVariant(Fvariable.Libelle_reduit).getString();
    }

    @Override
    public void setLibelleReduit(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Libelle_reduit, v);
    }

    @Override
    public String getCodeProduit() {
        // The product code is stored under the Produit key.
        return this.getVariant(Fvariable.Produit).getString();
    }

    @Override
    public void setCodeProduit(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Produit, v);
    }

    @Override
    public String getCodeStatutVie() {
        return this.getVariant(Fvariable.Statutvie).getString();
    }

    @Override
    public void setCodeStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Statutvie, v);
    }

    @Override
    public String getMotifStatutVie() {
        return this.getVariant(Fvariable.Motif_statut_vie).getString();
    }

    @Override
    public void setMotifStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Motif_statut_vie, v);
    }

    @Override
    public String getDateStatutVie() {
        return this.getVariant(Fvariable.Date_statut_vie).getString();
    }

    @Override
    public void setDateStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Date_statut_vie, v);
    }

    @Override
    public String getHeureStatutVie() {
        return this.getVariant(Fvariable.Heure_statut_vie).getString();
    }

    @Override
    public void setHeureStatutVie(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Heure_statut_vie, v);
    }

    @Override
    public String getCodeCentreGestion() {
        return this.getVariant(Fvariable.Code_centre_gestion).getString();
    }

    @Override
    public void setCodeCentreGestion(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Code_centre_gestion, v);
    }

    @Override
    public int getCodeobjet() {
        // Read as an int; a missing variant is not handled here either.
        return this.getVariant(Fvariable.Codeobjet).getInt();
    }

    @Override
    public void setCodeobjet(int value) throws Exception {
        Variant v = new Variant();
        v.setInt(value);
        this.setVariant(Fvariable.Codeobjet, v);
    }

    @Override
    public String getAlertProcessorClass() {
        // Returns the processor class name as stored; nothing here loads or checks that class.
        return this.getVariant(Fvariable.Alert_processor_class).getString();
    }

    @Override
    public void setAlertProcessorClass(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Alert_processor_class, v);
    }

    @Override
    public String getCodeModeleChamp() {
        // The field model code is stored under Modele. ValeurVariableColumnChangeListener falls
        // back to this value when the variable value's own model code is empty.
        return this.getVariant(Fvariable.Modele).getString();
    }

    @Override
    public void setCodeModeleChamp(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Modele, v);
    }

    @Override
    public String getCodeRole() {
        return this.getVariant(Fvariable.Code_role).getString();
    }

    @Override
    public void setCodeRole(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Code_role, v);
    }

    @Override
    public String getCodeNature() {
        return this.getVariant(Fvariable.Code_nature).getString();
    }

    @Override
    public void setCodeNature(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Code_nature, v);
    }

    @Override
    public String getPeriodicite() {
        return this.getVariant(Fvariable.Periodicite).getString();
    }

    @Override
    public void setPeriodicite(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Periodicite, v);
    }

    @Override
    public String getRaisonVariable() {
        return this.getVariant(Fvariable.Raison_variable).getString();
    }

    @Override
    public void setRaisonVariable(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Raison_variable, v);
    }

    @Override
    public String getDateActivation() {
        return this.getVariant(Fvariable.Date_activation).getString();
    }

    @Override
    public void setDateActivation(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Date_activation, v);
    }

    @Override
    public String getDateCloture() {
        return this.getVariant(Fvariable.Date_cloture).getString();
    }

    @Override
    public void setDateCloture(String value) throws Exception {
        Variant v = new Variant();
        v.setString(value);
        this.setVariant(Fvariable.Date_cloture, v);
    }

    public static Variant getValue(String refVariable, String dateReference) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Builds a candidate cache key from the Notation column and refVariable, then fetches the
     * cached variable row. It reads that row's Formule_valeur column through the two-argument
     * getVariant, passing dateReference, and returns the result as a string.
     */
    public static String getStringValue(String refVariable, String dateReference) throws Exception {
        // Keys are built for the "variable" entity name, the same name
        // ValeurVariableColumnChangeListener passes to getById.
        DefaultCacheKeyProvider dkp = new DefaultCacheKeyProvider("variable");
        DataRowValue drv = ValueObjectCache.getByKey(dkp.getCandidateIdCacheKey(Fvariable.Notation, refVariable));
        // drv must be non-null at this point, so a variable with that notation has to be present
        // in the cache.
        return (drv.getVariant(Fvariable.Formule_valeur, dateReference)).getString();
    }

    public int getDataType() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
