/*
 * Describes one user account as a value object: login, password, person code, names, phone
 * numbers, post and door numbers, email, position, upload directory, language, state, credit and
 * debit counters, email and SMS signatures, an object code and the life-status fields. Each setter
 * declares a checked Exception that every caller must handle.
 */
package com.talvalix.security.interfaces;

import com.talvalix.util.ValueObject;

public interface IUtilisateur extends ValueObject{

    /** 
     *  CLE PRIMAIRE 
     */
    public int getCode();
    public void setCode(int aCode) throws Exception ;


    public String getLogin();
    public void setLogin(String aLogin) throws Exception ;


    public String getPassword();
    public void setPassword(String aPassword) throws Exception ;


    public String getCodePersonne();
    public void setCodePersonne(String aCodePersonne) throws Exception ;


    public String getNom();
    public void setNom(String aNom) throws Exception ;


    public String getPrenom();
    public void setPrenom(String aPrenom) throws Exception ;


    public String getTelephone();
    public void setTelephone(String aTelephone) throws Exception ;


    public String getTelephoneMobile();
    public void setTelephoneMobile(String aTelephoneMobile) throws Exception ;


    public String getCodePoste();
    public void setCodePoste(String aCodePoste) throws Exception ;


    public String getNumeroPorte();
    public void setNumeroPorte(String aNumeroPorte) throws Exception ;


    public String getEMail();
    public void setEMail(String aEMail) throws Exception ;


    public String getPosition();
    public void setPosition(String aPosition) throws Exception ;


    public String getUploadDir();
    public void setUploadDir(String aUploadDir) throws Exception ;


    public String getLangage();
    public void setLangage(String aLangage) throws Exception ;


    public String getEtat();
    /**
     * The state is a String kept separate from the life-status code below, and this interface sets
     * no rule between them.
     */
    public void setEtat(String aEtat) throws Exception ;


    public int getCredit();
    /**
     * Credit and debit are ints, so each is capped at 2147483647. Java int arithmetic wraps to a
     * negative value past that bound.
     */
    public void setCredit(int aCredit) throws Exception ;


    public int getDebit();
    public void setDebit(int aDebit) throws Exception ;


    public String getSignatureEmail();
    public void setSignatureEmail(String aSignatureEmail) throws Exception ;


    public String getSignatureSms();
    public void setSignatureSms(String aSignatureSms) throws Exception ;


    public int getCodeObjet();
    /**
     * Spelled getCodeObjet with a capital O, whereas IMenu, IOperation and others use
     * getCodeobjet. Code written against one spelling does not compile against the other.
     */
    public void setCodeObjet(int aCodeObjet) throws Exception ;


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
}
