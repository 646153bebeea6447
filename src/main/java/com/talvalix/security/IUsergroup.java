/*
 * Declares get/set pairs for a record that joins an int CodeGroupe with an int CodeUtilisateur,
 * plus DateInscription, CodeListeUtilisateur, CodeRoleUtilisateur and the status properties shared
 * with the other interfaces. Unlike them, it has no getCode property. Setters throw a checked
 * Exception.
 */
package com.talvalix.security;

import com.talvalix.util.ValueObject;

public interface IUsergroup extends ValueObject{
    public  int getCodeGroupe() ;
    public  void  setCodeGroupe(int value)  throws  Exception;
    public  int getCodeUtilisateur() ;
    public  void  setCodeUtilisateur(int value)  throws  Exception;
    public  String getDateInscription() ;
    public  void  setDateInscription(String value)  throws  Exception;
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
    public  int getCodeListeUtilisateur() ;
    public  void  setCodeListeUtilisateur(int value)  throws  Exception;
    /**
     * Typed as a String, unlike CodeGroupe, CodeUtilisateur and CodeListeUtilisateur, which are
     * ints.
     */
    public  String getCodeRoleUtilisateur() ;
    public  void  setCodeRoleUtilisateur(String value)  throws  Exception;

  }
