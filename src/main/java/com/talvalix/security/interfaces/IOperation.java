/*
 * Describes one operation as a value object: label, type, command, an int previous code, and int
 * keys to a list and an entity. It also carries criticality and reversibility choices, an auditor
 * class name, an upload path, grouping settings, a category, legal-value and display choices, and
 * the shared life-status fields. Each setter declares a checked Exception, so every caller must
 * handle it.
 */
package com.talvalix.security.interfaces;

import com.talvalix.util.ValueObject;

public interface IOperation extends ValueObject{

    /** 
     *  NUMERO OPERATION 
     */
    public int getCode();
    public void setCode(int aCode) throws Exception ;


    public String getLibelle();
    public void setLibelle(String aLibelle) throws Exception ;


    public String getDescription();
    public void setDescription(String aDescription) throws Exception ;


    public String getType();
    public void setType(String aType) throws Exception ;


    public int getCodePrecedent();
    /**
     * The previous code is a primitive int, so it cannot be null, and the implementation picks the
     * value that means none.
     */
    public void setCodePrecedent(int aCodePrecedent) throws Exception ;


    public String getCommande();
    public void setCommande(String aCommande) throws Exception ;


    /** 
     *  CLE ETRANGERE LISTE 
     */
    public int getCodeListe();
    public void setCodeListe(int aCodeListe) throws Exception ;


    /** 
     *  CLE ETRANGERE ENTITE 
     */
    public int getCodeEntite();
    public void setCodeEntite(int aCodeEntite) throws Exception ;


    public String getAbreviation();
    public void setAbreviation(String aAbreviation) throws Exception ;


    public String getCodeCriticite();
    public void setCodeCriticite(String aCodeCriticite) throws Exception ;


    public String getChoixReversibiliteCritique();
    public void setChoixReversibiliteCritique(String aChoixReversibiliteCritique) throws Exception ;


    public String getNomClasseAuditeur();
    /**
     * The auditor class is named by a String, and nothing in this interface loads or checks that
     * class.
     */
    public void setNomClasseAuditeur(String aNomClasseAuditeur) throws Exception ;


    public String getCheminUploadFichier();
    public void setCheminUploadFichier(String aCheminUploadFichier) throws Exception ;


    public String getGroupe();
    /**
     * The group is a String here, whereas IDroit holds its group key as an int.
     */
    public void setGroupe(String aGroupe) throws Exception ;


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


    public String getParametres();
    public void setParametres(String aParametres) throws Exception ;


    public String getTypeApplicationGroupage();
    /**
     * The two grouping settings are Strings, and this interface sets no rule tying one to the
     * other.
     */
    public void setTypeApplicationGroupage(String aTypeApplicationGroupage) throws Exception ;


    public String getPartielGroupage();
    public void setPartielGroupage(String aPartielGroupage) throws Exception ;


    public int getCategorieOperation();
    /**
     * The category is an int code, while the choices below are Strings whose allowed values are
     * not defined here.
     */
    public void setCategorieOperation(int aCategorieOperation) throws Exception ;


    public String getChoixValeurLegale();
    public void setChoixValeurLegale(String aChoixValeurLegale) throws Exception ;


    public String getChoixAffichable();
    public void setChoixAffichable(String aChoixAffichable) throws Exception ;
}
