/*
 * Plain value holder for one version of a variable-object record. Its eighteen fields cover the
 * properties of Variableobjet except codeListeVariable, dateActivation and dateCloture. Unlike
 * Variableobjet, it holds values in its own fields rather than in Variants of a wrapped row, so an
 * unset String is directly null and an unset int directly 0. The DataSet constructor copies the
 * current row column by column using Fversionvariableobjet constants. updateDataSet writes the
 * same eighteen columns back through the getters, so the two stay in step only while their column
 * lists match.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.DataSet;
import com.talvalix.ai.ffiles.Fversionvariableobjet;

public class Versionvariableobjet  implements IVersionvariableobjet
{
 
private String code;
 
private String codeVariable;
 
/**
 * typeElementLie and elementLie are ints, read with getInt and written with setInt, and are 0 when
 * unset.
 */
private int typeElementLie;
 
private int elementLie;
 
/**
 * Kept under the Valeur_statique column, although the property name differs.
 */
private String choixValeurStatique;
 
private String formuleValeur;
 
/**
 * Mapped to the Modele column.
 */
private String  codeModeleChamp;
 
private String codeRole;
 
private String codeNature;
 
private String periodicite;
 
private String raisonVariable;
 
/**
 * Mapped to the Statutvie column.
 */
private String codeStatutVie;
 
private String motifStatutVie;
 
private String dateStatutVie;
 
private String heureStatutVie;
 
private String codeCentreGestion;
 
/**
 * Read with getInt and written with setInt, like the two linked-element fields.
 */
private int codeobjet;
 
/**
 * The last field read and written, stored in its own Alert_processor_class column. The class name
 * is held as text and is not loaded here.
 */
private String alertProcessorClass;

 
 /**
  * Leaves all String fields null and all three int fields at 0.
  */
 public Versionvariableobjet()
 {
 }

        
    @Override
    public String getCode()
    {
        return code;
    }
        
    @Override
    public void setCode(String Code) throws Exception
    {
        code=Code;
    }
        
    @Override
    public String getCodeVariable()
    {
        return codeVariable;
    }
        
    @Override
    public void setCodeVariable(String value) throws Exception
    {
       codeVariable=value;
    }
        
    @Override
    public int getTypeElementLie()
    {
        return typeElementLie;
    }
        
    @Override
    public void setTypeElementLie(int value) throws Exception
    {
       typeElementLie=value;
    }
        
    @Override
    public int getElementLie()
    {
        return elementLie;
    }
        
    @Override
    public void setElementLie(int value) throws Exception
    {
       elementLie=value;
    }
        
    @Override
    public String getChoixValeurStatique()
    {
        return choixValeurStatique;
    }
        
    @Override
    public void setChoixValeurStatique(String value) throws Exception
    {
       choixValeurStatique=value;
    }
        
    @Override
    public String getFormuleValeur()
    {
        return formuleValeur;
    }
        
    @Override
    public void setFormuleValeur(String value) throws Exception
    {
       formuleValeur=value;
    }
        
    @Override
    public String getCodeModeleChamp()
    {
        return codeModeleChamp;
    }
        
    @Override
    public void setCodeModeleChamp(String value) throws Exception
    {
       codeModeleChamp=value;
    }
        
    @Override
    public String getCodeRole()
    {
        return codeRole;
    }
        
    @Override
    public void setCodeRole(String value) throws Exception
    {
       codeRole=value;
    }
        
    @Override
    public String getCodeNature()
    {
        return codeNature;
    }
        
    @Override
    public void setCodeNature(String value) throws Exception
    {
       codeNature=value;
    }
        
    @Override
    public String getPeriodicite()
    {
        return periodicite;
    }
        
    @Override
    public void setPeriodicite(String value) throws Exception
    {
       periodicite=value;
    }
        
    @Override
    public String getRaisonVariable()
    {
        return raisonVariable;
    }
        
    @Override
    public void setRaisonVariable(String value) throws Exception
    {
       raisonVariable=value;
    }
        
    @Override
    public String getCodeStatutVie()
    {
        return codeStatutVie;
    }
        
    @Override
    public void setCodeStatutVie(String value) throws Exception
    {
       codeStatutVie=value;
    }
        
    @Override
    public String getMotifStatutVie()
    {
        return motifStatutVie;
    }
        
    @Override
    public void setMotifStatutVie(String value) throws Exception
    {
       motifStatutVie=value;
    }
        
    @Override
    public String getDateStatutVie()
    {
        return dateStatutVie;
    }
        
    @Override
    public void setDateStatutVie(String value) throws Exception
    {
       dateStatutVie=value;
    }
        
    @Override
    public String getHeureStatutVie()
    {
        return heureStatutVie;
    }
        
    @Override
    public void setHeureStatutVie(String value) throws Exception
    {
       heureStatutVie=value;
    }
        
    @Override
    public String getCodeCentreGestion()
    {
        return codeCentreGestion;
    }
        
    @Override
    public void setCodeCentreGestion(String value) throws Exception
    {
       codeCentreGestion=value;
    }
        
    @Override
    public int getCodeobjet()
    {
        return codeobjet;
    }
        
    @Override
    public void setCodeobjet(int value) throws Exception
    {
       codeobjet=value;
    }
        
    @Override
    public String getAlertProcessorClass() {
        return alertProcessorClass;
    }

    @Override
    public void setAlertProcessorClass(String AlertProcessorClass) throws Exception {
        alertProcessorClass = AlertProcessorClass;
    }
    /**
     * Copies the DataSet's current row, so ds must already be positioned on the version to load.
     * Any failing column read propagates as the declared Exception.
     */
    public Versionvariableobjet(DataSet ds) throws Exception
    {
        this.code=ds.getString(Fversionvariableobjet.Code);
        this.codeVariable=ds.getString(Fversionvariableobjet.Code_variable);
        // The three int columns are read with getInt, and all the others with getString.
        this.typeElementLie=ds.getInt(Fversionvariableobjet.Type_element_lie);
        this.elementLie=ds.getInt(Fversionvariableobjet.Element_lie);
        // This is a renamed mapping: the Valeur_statique column fills choixValeurStatique, and
        // updateDataSet writes it back to the same column.
        this.choixValeurStatique=ds.getString(Fversionvariableobjet.Valeur_statique);
        this.formuleValeur=ds.getString(Fversionvariableobjet.Formule_valeur);
        this.codeModeleChamp=ds.getString(Fversionvariableobjet.Modele);
        this.codeRole=ds.getString(Fversionvariableobjet.Code_role);
        this.codeNature=ds.getString(Fversionvariableobjet.Code_nature);
        this.periodicite=ds.getString(Fversionvariableobjet.Periodicite);
        this.raisonVariable=ds.getString(Fversionvariableobjet.Raison_variable);
        this.codeStatutVie=ds.getString(Fversionvariableobjet.Statutvie);
        this.motifStatutVie=ds.getString(Fversionvariableobjet.Motif_statut_vie);
        this.dateStatutVie=ds.getString(Fversionvariableobjet.Date_statut_vie);
        this.heureStatutVie=ds.getString(Fversionvariableobjet.Heure_statut_vie);
        this.codeCentreGestion=ds.getString(Fversionvariableobjet.Code_centre_gestion);
        this.codeobjet=ds.getInt(Fversionvariableobjet.Codeobjet);
        // When a column is added, it must be read here and written in updateDataSet. Otherwise a
        // load followed by a save leaves that column untouched in the target row.
        this.alertProcessorClass = ds.getString(Fversionvariableobjet.Alert_processor_class);
    }
     /**
      * Writes into the row ds currently points at. Values pass through the getters, so an
      * overriding subclass changes what is written, and null Strings are handed to setString as
      * they are.
      */
     public void updateDataSet(DataSet ds) throws Exception
    {
     	 ds.setString(Fversionvariableobjet.Code,getCode());
         ds.setString(Fversionvariableobjet.Code_variable,getCodeVariable());
         ds.setInt(Fversionvariableobjet.Type_element_lie,getTypeElementLie());
         ds.setInt(Fversionvariableobjet.Element_lie,getElementLie());
         ds.setString(Fversionvariableobjet.Valeur_statique,getChoixValeurStatique());
         ds.setString(Fversionvariableobjet.Formule_valeur,getFormuleValeur());
         ds.setString(Fversionvariableobjet.Modele,getCodeModeleChamp());
         ds.setString(Fversionvariableobjet.Code_role,getCodeRole());
         ds.setString(Fversionvariableobjet.Code_nature,getCodeNature());
         ds.setString(Fversionvariableobjet.Periodicite,getPeriodicite());
         ds.setString(Fversionvariableobjet.Raison_variable,getRaisonVariable());
         ds.setString(Fversionvariableobjet.Statutvie,getCodeStatutVie());
         ds.setString(Fversionvariableobjet.Motif_statut_vie,getMotifStatutVie());
         ds.setString(Fversionvariableobjet.Date_statut_vie,getDateStatutVie());
         ds.setString(Fversionvariableobjet.Heure_statut_vie,getHeureStatutVie());
         ds.setString(Fversionvariableobjet.Code_centre_gestion,getCodeCentreGestion());
         ds.setInt(Fversionvariableobjet.Codeobjet,getCodeobjet());
         // Written last, matching its position in the constructor.
         ds.setString(Fversionvariableobjet.Alert_processor_class,getAlertProcessorClass());
    }


}
