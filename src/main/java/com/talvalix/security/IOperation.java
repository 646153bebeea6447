/*
 * Declares get/set pairs for an operation record, with int codes such as CodeListe, CodeEntite,
 * CodePrecedent and CodeCategorie and String properties for the rest. The String properties
 * include ChoixAffichable and ChoixValeurLegale, whose accepted values this interface does not
 * fix. Each setter throws a checked Exception while getters throw nothing, so code that fills the
 * object must handle failure on every write. The CodeStatutVie, MotifStatutVie, DateStatutVie,
 * HeureStatutVie, CodeCentreGestion and Codeobjet properties have the same names and types as in
 * IObjetmembreliste, ISessionevent, IUsergroup and Menu.
 */
package com.talvalix.security;

import com.talvalix.util.ValueObject;

public interface IOperation extends ValueObject{
    public  int getCode() ;
    public  void  setCode(int value)  throws  Exception;
    public  String getLibelle() ;
    public  void  setLibelle(String value)  throws  Exception;
    public  String getDescription() ;
    public  void  setDescription(String value)  throws  Exception;
    public  String getType() ;
    public  void  setType(String value)  throws  Exception;
    /**
     * Stored as an int, like Code; nothing in this interface limits its range or ties it to any
     * other record.
     */
    public  int getCodePrecedent() ;
    public  void  setCodePrecedent(int value)  throws  Exception;
    public  String getCommande() ;
    public  void  setCommande(String value)  throws  Exception;
    public  int getCodeListe() ;
    public  void  setCodeListe(int value)  throws  Exception;
    public  int getCodeEntite() ;
    public  void  setCodeEntite(int value)  throws  Exception;
    public  String getAbreviation() ;
    public  void  setAbreviation(String value)  throws  Exception;
    public  String getCodeCriticite() ;
    public  void  setCodeCriticite(String value)  throws  Exception;
    public  String getChoixReversibiliteCritique() ;
    public  void  setChoixReversibiliteCritique(String value)  throws  Exception;
    /**
     * Only a String is declared here; this interface neither resolves nor checks the value.
     */
    public  String getNomClasseAuditeur() ;
    public  void  setNomClasseAuditeur(String value)  throws  Exception;
    public  String getCheminUploadFichier() ;
    public  void  setCheminUploadFichier(String value)  throws  Exception;
    public  String getGroupe() ;
    public  void  setGroupe(String value)  throws  Exception;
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
    public  String getParametres() ;
    public  void  setParametres(String value)  throws  Exception;
    public  String getTypeApplicationGroupage() ;
    public  void  setTypeApplicationGroupage(String value)  throws  Exception;
    public  String getPartielGroupage() ;
    public  void  setPartielGroupage(String value)  throws  Exception;
    public  int getCodeCategorie() ;
    public  void  setCodeCategorie(int value)  throws  Exception;
    public  String getChoixValeurLegale() ;
    public  void  setChoixValeurLegale(String value)  throws  Exception;
    public  String getChoixAffichable() ;
    public  void  setChoixAffichable(String value)  throws  Exception;

  }
