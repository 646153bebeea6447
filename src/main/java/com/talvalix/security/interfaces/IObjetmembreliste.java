/*
 * Describes one member of a list as a value object: the list code, the member element and its type
 * as ints, a function code, a designation, an amount, parameters, contact details, comments and
 * the shared life-status fields. Each setter declares a checked Exception.
 */
package com.talvalix.security.interfaces;

import com.talvalix.util.ValueObject;

public interface IObjetmembreliste extends ValueObject{

    public int getCode();
    public void setCode(int aCode) throws Exception ;


    public int getCodeListe();
    public void setCodeListe(int aCodeListe) throws Exception ;


    public int getTypeElementMembre();
    public void setTypeElementMembre(int aTypeElementMembre) throws Exception ;


    public int getElementMembre();
    public void setElementMembre(int aElementMembre) throws Exception ;


    public String getCodeFonction();
    public void setCodeFonction(String aCodeFonction) throws Exception ;


    public String getDesignation();
    public void setDesignation(String aDesignation) throws Exception ;


    /**
     * The amount is a double, a binary floating-point value. Decimals such as 0.1 are held
     * approximately, so 0.1 + 0.2 yields 0.30000000000000004.
     */
    public double getMontant();
    public void setMontant(double aMontant) throws Exception ;


    public String getParametres();
    public void setParametres(String aParametres) throws Exception ;


    /**
     * The email address and mobile number are plain Strings, and nothing here checks their form.
     */
    public String getEMail();
    public void setEMail(String aEMail) throws Exception ;


    public String getTelephoneMobile();
    public void setTelephoneMobile(String aTelephoneMobile) throws Exception ;


    public String getCommentaires();
    public void setCommentaires(String aCommentaires) throws Exception ;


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
