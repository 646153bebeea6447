/*
 * Declares get/set pairs for an event record with int links (CodeSession, CodeOperation,
 * CodeCategorie, CodeUtilisateur) and String values for everything else. It holds two date/time
 * pairs side by side, DateEvenement/HeureEvenement and DateApplication/HeureApplication, each
 * split into separate date and time Strings. Callers must therefore set both halves of a pair and
 * agree on their format. Setters throw a checked Exception; getters throw nothing.
 */
package com.talvalix.security;

import com.talvalix.util.ValueObject;

public interface ISessionevent extends ValueObject{
    public  int getCode() ;
    public  void  setCode(int value)  throws  Exception;
    public  int getCodeSession() ;
    public  void  setCodeSession(int value)  throws  Exception;
    public  int getCodeOperation() ;
    public  void  setCodeOperation(int value)  throws  Exception;
    public  int getCodeCategorie() ;
    public  void  setCodeCategorie(int value)  throws  Exception;
    public  int getCodeUtilisateur() ;
    public  void  setCodeUtilisateur(int value)  throws  Exception;
    /**
     * CodeTuple is a String, unlike the int codes above, so it is not limited to numeric values.
     */
    public  String getCodeTuple() ;
    public  void  setCodeTuple(String value)  throws  Exception;
    public  String getDateEvenement() ;
    public  void  setDateEvenement(String value)  throws  Exception;
    public  String getHeureEvenement() ;
    public  void  setHeureEvenement(String value)  throws  Exception;
    public  String getDateApplication() ;
    public  void  setDateApplication(String value)  throws  Exception;
    public  String getHeureApplication() ;
    public  void  setHeureApplication(String value)  throws  Exception;
    public  String getDescription() ;
    public  void  setDescription(String value)  throws  Exception;
    /**
     * Params is a free-form String like Description; this interface does not define its layout.
     */
    public  String getParams() ;
    public  void  setParams(String value)  throws  Exception;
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
