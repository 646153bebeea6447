/*
 * Typed view of one row of the variable-object record. Each getter reads a column Variant through
 * the inherited getVariant, keyed by a Fvariableobjet column constant. Each setter wraps the value
 * in a fresh Variant and hands it to setVariant. String columns come back as null and int columns
 * as 0 when no Variant is present. validationStatique ties the row to the shared ValueObjectCache:
 * it resolves the linked variable and a field model, then lets the model's Fielddata validate a
 * column of the given row. The variable code must be set before validation, since it keys the
 * cache lookup.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.DataRowValueMetaData;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.dataset.VariableobjetDataSet;
import com.talvalix.ai.ffiles.Fvaleurvariable;
import com.talvalix.ai.ffiles.Fvariableobjet;
import com.talvalix.security.Fielddata;
import com.talvalix.util.ProcessListener;
import com.talvalix.util.cache.ValueObjectCache;

import java.util.Map;

import brivavia.search.LocalFindModule;

public class Variableobjet extends DataRowValue implements IVariableobjet {

    public Variableobjet() throws Exception {

    }
    /**
     * The row and the name-to-index map go straight to the superclass, which carries out every
     * column access used by the getters and setters below.
     */
    public Variableobjet(ReadRow r, Map<String, Integer> map) {
        super(r, map);
    }
    /**
     * Same as the two-argument form, plus an explicit RowValueMetaData handed to the superclass.
     */
    public Variableobjet(ReadRow r, Map<String, Integer> map, RowValueMetaData md) {
        super(r, map,md);
    }
    /**
     * Metadata is fetched by the category constant of VariableobjetDataSet on every call, not from
     * the wrapped row, so every instance asks for the same category.
     */
    @Override
    public RowValueMetaData getRowValueMetaData() throws Exception {
        return DataRowValueMetaData.getMetaData(VariableobjetDataSet.CODE_CATEGORIE);
    }
    /**
     * Delegates to the two-argument constructor with a null map, leaving the handling of that case
     * to the superclass constructor.
     */
    public Variableobjet(ReadRow ds) throws Exception {
        this(ds,null);
    }
        
    @Override
    public String getCode() {
        // A missing Variant yields null. Otherwise the column is read again through getVariant and
        // returned as a String. Every String getter below follows this pattern.
        Variant v=getVariant(Fvariableobjet.Code);
        return v==null?null:getVariant(Fvariableobjet.Code).getString();
    }
        
    @Override
    public void setCode(String Code) throws Exception {
        // Each setter builds a new Variant, so no Variant instance is shared between columns or
        // calls. A null argument is passed to setString as it is.
        Variant v=new Variant();
        v.setString(Code);
        setVariant(Fvariableobjet.Code, v);
    }
        
    @Override
    public String getCodeListeVariable() {
        Variant v=getVariant(Fvariableobjet.Code_liste_variable);
        return v==null?null:getVariant(Fvariableobjet.Code_liste_variable).getString();
    }
        
    @Override
    public void setCodeListeVariable(String CodeListeVariable) throws Exception {
        Variant v=new Variant();
        v.setString(CodeListeVariable);
        setVariant(Fvariableobjet.Code_liste_variable, v);
    }
        
    @Override
    public String getCodeVariable() {
        Variant v=getVariant(Fvariableobjet.Code_variable);
        return v==null?null:getVariant(Fvariableobjet.Code_variable).getString();
    }
        
    @Override
    public void setCodeVariable(String CodeVariable) throws Exception {
        Variant v=new Variant();
        v.setString(CodeVariable);
        setVariant(Fvariableobjet.Code_variable, v);
    }
        
    @Override
    public int getTypeElementLie() {
        // Int columns return 0 when no Variant exists, so this getter cannot tell an unset column
        // apart from a stored 0.
        Variant v=getVariant(Fvariableobjet.Type_element_lie);
        return v==null?0:getVariant(Fvariableobjet.Type_element_lie).getInt();
    }
        
    @Override
    public void setTypeElementLie(int TypeElementLie) throws Exception {
        Variant v=new Variant();
        v.setInt(TypeElementLie);
        setVariant(Fvariableobjet.Type_element_lie, v);
    }
        
    @Override
    public int getElementLie() {
        Variant v=getVariant(Fvariableobjet.Element_lie);
        return v==null?0:getVariant(Fvariableobjet.Element_lie).getInt();
    }
        
    @Override
    public void setElementLie(int ElementLie) throws Exception {
        Variant v=new Variant();
        v.setInt(ElementLie);
        setVariant(Fvariableobjet.Element_lie, v);
    }
        
    @Override
    public String getChoixValeurStatique() {
        // The static-value choice is stored in the Valeur_statique column. The property name and
        // the column name differ, so search by the column constant when tracing it.
        Variant v=getVariant(Fvariableobjet.Valeur_statique);
        return v==null?null:getVariant(Fvariableobjet.Valeur_statique).getString();
    }
        
    @Override
    public void setChoixValeurStatique(String ChoixValeurStatique) throws Exception {
        Variant v=new Variant();
        v.setString(ChoixValeurStatique);
        setVariant(Fvariableobjet.Valeur_statique, v);
    }
        
    @Override
    public String getFormuleValeur() {
        Variant v=getVariant(Fvariableobjet.Formule_valeur);
        return v==null?null:getVariant(Fvariableobjet.Formule_valeur).getString();
    }
        
    @Override
    public void setFormuleValeur(String FormuleValeur) throws Exception {
        Variant v=new Variant();
        v.setString(FormuleValeur);
        setVariant(Fvariableobjet.Formule_valeur, v);
    }
        
    @Override
    public String getCodeModeleChamp() {
        // The property codeModeleChamp maps to the Modele column, and validationStatique reads it
        // first when choosing the field model.
        Variant v=getVariant(Fvariableobjet.Modele);
        return v==null?null:getVariant(Fvariableobjet.Modele).getString();
    }
        
    @Override
    public void setCodeModeleChamp(String CodeModeleChamp) throws Exception {
        Variant v=new Variant();
        v.setString(CodeModeleChamp);
        setVariant(Fvariableobjet.Modele, v);
    }
        
    @Override
    public String getCodeRole() {
        Variant v=getVariant(Fvariableobjet.Code_role);
        return v==null?null:getVariant(Fvariableobjet.Code_role).getString();
    }
        
    @Override
    public void setCodeRole(String CodeRole) throws Exception {
        Variant v=new Variant();
        v.setString(CodeRole);
        setVariant(Fvariableobjet.Code_role, v);
    }
        
    @Override
    public String getCodeNature() {
        Variant v=getVariant(Fvariableobjet.Code_nature);
        return v==null?null:getVariant(Fvariableobjet.Code_nature).getString();
    }
        
    @Override
    public void setCodeNature(String CodeNature) throws Exception {
        Variant v=new Variant();
        v.setString(CodeNature);
        setVariant(Fvariableobjet.Code_nature, v);
    }
        
    @Override
    public String getPeriodicite() {
        Variant v=getVariant(Fvariableobjet.Periodicite);
        return v==null?null:getVariant(Fvariableobjet.Periodicite).getString();
    }
        
    @Override
    public void setPeriodicite(String Periodicite) throws Exception {
        Variant v=new Variant();
        v.setString(Periodicite);
        setVariant(Fvariableobjet.Periodicite, v);
    }
        
    @Override
    public String getRaisonVariable() {
        Variant v=getVariant(Fvariableobjet.Raison_variable);
        return v==null?null:getVariant(Fvariableobjet.Raison_variable).getString();
    }
        
    @Override
    public void setRaisonVariable(String RaisonVariable) throws Exception {
        Variant v=new Variant();
        v.setString(RaisonVariable);
        setVariant(Fvariableobjet.Raison_variable, v);
    }
        
    @Override
    public String getDateActivation() {
        Variant v=getVariant(Fvariableobjet.Date_activation);
        return v==null?null:getVariant(Fvariableobjet.Date_activation).getString();
    }
        
    @Override
    public void setDateActivation(String DateActivation) throws Exception {
        Variant v=new Variant();
        v.setString(DateActivation);
        setVariant(Fvariableobjet.Date_activation, v);
    }
        
    @Override
    public String getDateCloture() {
        Variant v=getVariant(Fvariableobjet.Date_cloture);
        return v==null?null:getVariant(Fvariableobjet.Date_cloture).getString();
    }
        
    @Override
    public void setDateCloture(String DateCloture) throws Exception {
        Variant v=new Variant();
        v.setString(DateCloture);
        setVariant(Fvariableobjet.Date_cloture, v);
    }
        
    @Override
    public String getCodeStatutVie() {
        // The status code maps to the Statutvie column.
        Variant v=getVariant(Fvariableobjet.Statutvie);
        return v==null?null:getVariant(Fvariableobjet.Statutvie).getString();
    }
        
    @Override
    public void setCodeStatutVie(String CodeStatutVie) throws Exception {
        Variant v=new Variant();
        v.setString(CodeStatutVie);
        setVariant(Fvariableobjet.Statutvie, v);
    }
        
    @Override
    public String getMotifStatutVie() {
        Variant v=getVariant(Fvariableobjet.Motif_statut_vie);
        return v==null?null:getVariant(Fvariableobjet.Motif_statut_vie).getString();
    }
        
    @Override
    public void setMotifStatutVie(String MotifStatutVie) throws Exception {
        Variant v=new Variant();
        v.setString(MotifStatutVie);
        setVariant(Fvariableobjet.Motif_statut_vie, v);
    }
        
    @Override
    public String getDateStatutVie() {
        Variant v=getVariant(Fvariableobjet.Date_statut_vie);
        return v==null?null:getVariant(Fvariableobjet.Date_statut_vie).getString();
    }
        
    @Override
    public void setDateStatutVie(String DateStatutVie) throws Exception {
        Variant v=new Variant();
        v.setString(DateStatutVie);
        setVariant(Fvariableobjet.Date_statut_vie, v);
    }
        
    @Override
    public String getHeureStatutVie() {
        Variant v=getVariant(Fvariableobjet.Heure_statut_vie);
        return v==null?null:getVariant(Fvariableobjet.Heure_statut_vie).getString();
    }
        
    @Override
    public void setHeureStatutVie(String HeureStatutVie) throws Exception {
        Variant v=new Variant();
        v.setString(HeureStatutVie);
        setVariant(Fvariableobjet.Heure_statut_vie, v);
    }
        
    @Override
    public String getCodeCentreGestion() {
        Variant v=getVariant(Fvariableobjet.Code_centre_gestion);
        return v==null?null:getVariant(Fvariableobjet.Code_centre_gestion).getString();
    }
        
    @Override
    public void setCodeCentreGestion(String CodeCentreGestion) throws Exception {
        Variant v=new Variant();
        v.setString(CodeCentreGestion);
        setVariant(Fvariableobjet.Code_centre_gestion, v);
    }
        
    @Override
    public int getCodeobjet() {
        Variant v=getVariant(Fvariableobjet.Codeobjet);
        return v==null?0:getVariant(Fvariableobjet.Codeobjet).getInt();
    }
        
    @Override
    public void setCodeobjet(int Codeobjet) throws Exception {
        Variant v=new Variant();
        v.setInt(Codeobjet);
        setVariant(Fvariableobjet.Codeobjet, v);
    }
        
    @Override
    public String getAlertProcessorClass() {
        Variant v = getVariant(Fvariableobjet.Alert_processor_class);
        return v == null ? null : getVariant(Fvariableobjet.Alert_processor_class).getString();
    }

    @Override
    public void setAlertProcessorClass(String AlertProcessorClass) throws Exception {
        Variant v = new Variant();
        v.setString(AlertProcessorClass);
        setVariant(Fvariableobjet.Alert_processor_class, v);
    }

    /**
     * Validates a value held in the given row against the Fielddata of this object's field model.
     * The model code is this object's own Modele column, or the linked Variable's model when
     * lfm.estVide finds the own code empty. If both codes are empty, or no Fielddata is cached for
     * the code, the method returns without validating or calling the listener.
     */
    public void validationStatique(ReadRow row, String columnName, ProcessListener pl, LocalFindModule lfm) throws Exception {
        
        // The linked Variable is fetched from the shared cache under the kind "variable", using
        // this row's variable code, and is passed on to Fielddata.validationStatique.
        Variable v=(Variable)ValueObjectCache.getById("variable",getCodeVariable());
        String fcode=getCodeModeleChamp();
        // fall back to the field model of the variable itself
        if(lfm.estVide(fcode))
            fcode=v.getCodeModeleChamp();
        // This second emptiness check covers the case where neither this object nor the variable
        // names a model.
        if(lfm.estVide(fcode))
            return;
        Fielddata fd=(Fielddata)ValueObjectCache.getById("fielddata",fcode);
        // A model code with no cached Fielddata ends validation silently.
        if(fd==null)
            return;
        fd.getDataType();
        // Four data-type codes count as numeric. Any other code, including an unknown one, selects
        // the character column.
        boolean numeric=fd.getDataType()==4||fd.getDataType()==7
                ||fd.getDataType()==10||fd.getDataType()==5;
        // Example: with columnName null and a data type of 7, the Valeur_numerique column of
        // Fvaleurvariable is validated. With a data type of 1 it would be Valeur_caractere.
        String numericmapping=numeric?Fvaleurvariable.Valeur_numerique:Fvaleurvariable.Valeur_caractere;
        // A non-null columnName always wins over the type-based choice, so callers can validate
        // any column of row.
        fd.validationStatique(row,columnName==null?numericmapping:columnName,pl,lfm,v);
    }

}
