/*
 * Declares the property contract for one value object as get/set pairs, where each setter takes
 * the same type its getter returns. Codes are int and Montant is a double. All text, date and time
 * values, including DateStatutVie and HeureStatutVie, travel as String, so this interface enforces
 * no format. Every setter declares a checked Exception, so callers must catch or propagate it even
 * when an implementation only stores the value.
 */
package com.talvalix.security;

import com.talvalix.util.ValueObject;

public interface IObjetmembreliste extends ValueObject{
    public  int getCode() ;
    /**
     * Getters declare no exceptions and only setters may fail, which lets an implementation check
     * input when it is written rather than when it is read.
     */
    public  void  setCode(int value)  throws  Exception;
    public  int getCodeListe() ;
    public  void  setCodeListe(int value)  throws  Exception;
    public  int getTypeElementMembre() ;
    public  void  setTypeElementMembre(int value)  throws  Exception;
    public  int getElementMembre() ;
    public  void  setElementMembre(int value)  throws  Exception;
    public  String getCodeFonction() ;
    public  void  setCodeFonction(String value)  throws  Exception;
    public  String getDesignation() ;
    public  void  setDesignation(String value)  throws  Exception;
    public  double getMontant() ;
    public  void  setMontant(double value)  throws  Exception;
    public  String getParametres() ;
    public  void  setParametres(String value)  throws  Exception;
    public  String getEMail() ;
    public  void  setEMail(String value)  throws  Exception;
    public  String getTelephoneMobile() ;
    public  void  setTelephoneMobile(String value)  throws  Exception;
    public  String getCommentaires() ;
    public  void  setCommentaires(String value)  throws  Exception;
    public  String getCodeStatutVie() ;
    public  void  setCodeStatutVie(String value)  throws  Exception;
    public  String getMotifStatutVie() ;
    public  void  setMotifStatutVie(String value)  throws  Exception;
    public  String getDateStatutVie() ;
    public  void  setDateStatutVie(String value)  throws  Exception;
    public  String getHeureStatutVie() ;
    public  void  setHeureStatutVie(String value)  throws  Exception;
    public  String getCodeCentreGestion() ;
    public  void  setCodeCentreGestion(String value)  throws  Exception;
    public  int getCodeobjet() ;
    public  void  setCodeobjet(int value)  throws  Exception;

  }
