/*
 * Describes one session event as a value object. It holds int codes for the session, operation,
 * category and user, and a tuple code as text. Two date-and-time pairs record when the event
 * happened and when it applies, alongside a description, parameters and the shared life-status
 * fields. Each setter declares a checked Exception.
 */
package com.talvalix.security.interfaces;

import com.talvalix.util.ValueObject;

public interface ISessionevent extends ValueObject{

    /** 
     *  CLE PRIMAIRE 
     */
    public int getCode();
    public void setCode(int aCode) throws Exception ;


    public int getCodeSession();
    public void setCodeSession(int aCodeSession) throws Exception ;


    public int getCodeOperation();
    public void setCodeOperation(int aCodeOperation) throws Exception ;


    public int getCodeCategorie();
    public void setCodeCategorie(int aCodeCategorie) throws Exception ;


    public int getCodeUtilisateur();
    public void setCodeUtilisateur(int aCodeUtilisateur) throws Exception ;


    public String getCodeTuple();
    /**
     * The tuple code is a String while the other references here are ints, so it can hold keys
     * that are not numeric.
     */
    public void setCodeTuple(String aCodeTuple) throws Exception ;


    public String getDateEvenement();
    /**
     * Event date and time are separate Strings, as are the application date and time below.
     * Nothing here enforces a format or an order between the two moments.
     */
    public void setDateEvenement(String aDateEvenement) throws Exception ;


    public String getHeureEvenement();
    public void setHeureEvenement(String aHeureEvenement) throws Exception ;


    public String getDateApplication();
    public void setDateApplication(String aDateApplication) throws Exception ;


    public String getHeureApplication();
    public void setHeureApplication(String aHeureApplication) throws Exception ;


    public String getDescription();
    public void setDescription(String aDescription) throws Exception ;


    public String getParams();
    /**
     * Params is free text, and its layout is not defined here.
     */
    public void setParams(String aParams) throws Exception ;


    public String getCodeStatutVie();
    public void setCodeStatutVie(String aCodeStatutVie) throws Exception ;


    public String getMotifStatutVie();
    public void setMotifStatutVie(String aMotifStatutVie) throws Exception ;


    public String getDateStatutVie();
    public void setDateStatutVie(String aDateStatutVie) throws Exception ;


    public String getHeureStatutVie();
    public void setHeureStatutVie(String aHeureStatutVie) throws Exception ;


    public String getCodeCentreGestion();
    public void setCodeCentreGestion(String aCodeCentreGestion) throws Exception ;


    public int getCodeobjet();
    public void setCodeobjet(int aCodeobjet) throws Exception ;
}
