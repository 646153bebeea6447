/*
 * Declares getters and setters for a field formula record: its code, table name and filter model
 * code; its equality, comparison and other filters; its formulas; its activation and closure
 * dates; its life-status columns and its object code. It extends RowValueObject, so the record can
 * also be read field by field as a row, and FieldCalculator.getFormuleChamp returns one. Setters
 * and some getters declare Exception.
 */
package com.talvalix.ai.fieldcalculator;

import com.talvalix.ai.RowValueObject;

import java.util.Map;

public interface FieldFormulaAware extends RowValueObject
{

    public String getCode();

    public void setCode(String code) throws Exception;

    public String getLibelle();

    public void setLibelle(String libelle) throws Exception;

    public String getTypeFormule();

    public void setTypeFormule(String typeFormule) throws Exception;

    public String getReference();

    public void setReference(String reference)  throws Exception;

    public String getNomtable();

    public void setNomtable(String nomtable)  throws Exception;

    public String getCodeModeleFiltre();

    public void setCodeModeleFiltre(String codeModeleFiltre) throws Exception;

    public String getFiltresEgalite() throws Exception;

    public void setFiltresEgalite(String filtresEgalite) throws Exception;
    
    /**
     * Overload of getFiltresEgalite that also receives a reference and the calculation parameters;
     * how these change the result is up to each implementation.
     */
    public String getFiltresEgalite(String reference,Map params) throws Exception;

    public String getFiltresComparaison();

    public void setFiltresComparaison(String filtresComparaison)  throws Exception;

    public String getAutresFiltres();

    public void setAutresFiltres(String autresFiltres)  throws Exception;

    public String getFormules() throws Exception;

    public void setFormules(String formules) throws Exception;

    public String getDateActivation();

    public void setDateActivation(String dateActivation)  throws Exception;

    public String getDateCloture();

    public void setDateCloture(String dateCloture)  throws Exception;

    public String getCodeStatutVie();

    public void setCodeStatutVie(String codeStatutVie) throws Exception;

    public String getMotifStatutVie();

    public void setMotifStatutVie(String motifStatutVie) throws Exception;

    public String getDateStatutVie();

    public void setDateStatutVie(String dateStatutVie) throws Exception;

    public String getHeureStatutVie();

    public void setHeureStatutVie(String heureStatutVie) throws Exception;

    public String getCodeCentreGestion();

    public void setCodeCentreGestion(String codeCentreGestion)  throws Exception;

    public int getCodeobjet();

    public void setCodeobjet(int codeobjet)  throws Exception;
    
    /**
     * Like getFormules, but it takes a reference, which the plain getter does not.
     */
    public String getFormules(String reference) throws Exception;


}
