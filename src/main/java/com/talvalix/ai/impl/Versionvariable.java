/*
 * Plain value holder for one version of a variable, kept entirely in its own twelve fields rather
 * than in a wrapped row. It is filled either by setters after the no-arg constructor or in one
 * pass from the current row of a DataExpress DataSet. updateDataSet writes the same twelve columns
 * back through the getters. Reads and writes use the same Fversionvariable constant for each
 * field, so a load followed by a save reproduces the row's values. Dates and times stay strings
 * throughout, and nothing validates them.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.DataSet;
import com.talvalix.ai.ffiles.Fversionvariable;

public class Versionvariable  implements IVersionvariable
{
 
private String code;
 
private String variableHistorisee;
 
private String dateDebut;
 
private String dateFin;
 
private String formuleValeur;
 
/**
 * Read from and written to the Modele column.
 */
private String  codeModeleChamp;
 
/**
 * Stored under the Statutvie column.
 */
private String codeStatutVie;
 
private String motifStatutVie;
 
private String dateStatutVie;
 
private String heureStatutVie;
 
private String codeCentreGestion;
 
/**
 * The only int field. It is read with getInt and written with setInt, and is 0 after the no-arg
 * constructor.
 */
private int codeobjet;

 
 /**
  * Leaves every String field null and codeobjet at 0 until the setters run.
  */
 public Versionvariable()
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
    public String getVariableHistorisee()
    {
        return variableHistorisee;
    }
        
    /**
     * Setters just assign, and none of them throws despite the declared Exception.
     */
    @Override
    public void setVariableHistorisee(String value) throws Exception
    {
       variableHistorisee=value;
    }
        
    @Override
    public String getDateDebut()
    {
        return dateDebut;
    }
        
    @Override
    public void setDateDebut(String value) throws Exception
    {
       dateDebut=value;
    }
        
    @Override
    public String getDateFin()
    {
        return dateFin;
    }
        
    @Override
    public void setDateFin(String value) throws Exception
    {
       dateFin=value;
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
        
    /**
     * Reads the DataSet's current row, so the caller must position ds on the wanted row first. A
     * failing column read propagates as the declared Exception.
     */
    public Versionvariable(DataSet ds) throws Exception
    {
        this.code=ds.getString(Fversionvariable.Code);
        this.variableHistorisee=ds.getString(Fversionvariable.Variable__historisee);
        this.dateDebut=ds.getString(Fversionvariable.Date_debut);
        this.dateFin=ds.getString(Fversionvariable.Date_fin);
        this.formuleValeur=ds.getString(Fversionvariable.Formule_valeur);
        this.codeModeleChamp=ds.getString(Fversionvariable.Modele);
        this.codeStatutVie=ds.getString(Fversionvariable.Statutvie);
        this.motifStatutVie=ds.getString(Fversionvariable.Motif_statut_vie);
        this.dateStatutVie=ds.getString(Fversionvariable.Date_statut_vie);
        this.heureStatutVie=ds.getString(Fversionvariable.Heure_statut_vie);
        this.codeCentreGestion=ds.getString(Fversionvariable.Code_centre_gestion);
        this.codeobjet=ds.getInt(Fversionvariable.Codeobjet);
    }
      /**
       * Writes into whatever row ds currently points at, using the same columns the constructor
       * reads. Values come through the getters, so a subclass that overrides a getter changes what
       * is stored.
       */
      public void updateDataSet(DataSet ds) throws Exception
    {
     	 ds.setString(Fversionvariable.Code,getCode());
         ds.setString(Fversionvariable.Variable__historisee,getVariableHistorisee());
         ds.setString(Fversionvariable.Date_debut,getDateDebut());
         ds.setString(Fversionvariable.Date_fin,getDateFin());
         ds.setString(Fversionvariable.Formule_valeur,getFormuleValeur());
         ds.setString(Fversionvariable.Modele,getCodeModeleChamp());
         ds.setString(Fversionvariable.Statutvie,getCodeStatutVie());
         ds.setString(Fversionvariable.Motif_statut_vie,getMotifStatutVie());
         ds.setString(Fversionvariable.Date_statut_vie,getDateStatutVie());
         ds.setString(Fversionvariable.Heure_statut_vie,getHeureStatutVie());
         ds.setString(Fversionvariable.Code_centre_gestion,getCodeCentreGestion());
         // codeobjet uses setInt, matching the getInt in the constructor.
         ds.setInt(Fversionvariable.Codeobjet,getCodeobjet());
    }

}
