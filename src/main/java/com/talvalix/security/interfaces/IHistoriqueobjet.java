/*
 * Describes one history entry as a value object. It names the recorded element and its types by
 * int codes and the field by a String code. It holds the previous and current values as text with
 * their date and time, along with a reason, a list code, a description, an upload path and the
 * shared life-status fields. Each setter declares a checked Exception.
 */
package com.talvalix.security.interfaces;

import com.talvalix.util.ValueObject;

public interface IHistoriqueobjet extends ValueObject{

    public int getCode();
    public void setCode(int aCode) throws Exception ;


    public int getElementHistorise();
    public void setElementHistorise(int aElementHistorise) throws Exception ;


    public int getTypeElementHistorise();
    public void setTypeElementHistorise(int aTypeElementHistorise) throws Exception ;


    public int getTypeElementLie();
    public void setTypeElementLie(int aTypeElementLie) throws Exception ;


    /**
     * The field code is a String, the same type as the code of IFielddata.
     */
    public String getCodeChamp();
    public void setCodeChamp(String aCodeChamp) throws Exception ;


    /**
     * Both values are Strings, so a change to a field of any type is kept as text. Converting it
     * back is left to whoever reads the entry.
     */
    public String getValeurPrecedente();
    public void setValeurPrecedente(String aValeurPrecedente) throws Exception ;


    public String getValeurActuelle();
    public void setValeurActuelle(String aValeurActuelle) throws Exception ;


    /**
     * Value date and value time are separate Strings, and nothing here ties their formats
     * together.
     */
    public String getDateValeur();
    public void setDateValeur(String aDateValeur) throws Exception ;


    public String getHeureValeur();
    public void setHeureValeur(String aHeureValeur) throws Exception ;


    public String getMotifEtat();
    public void setMotifEtat(String aMotifEtat) throws Exception ;


    public int getCodeListe();
    public void setCodeListe(int aCodeListe) throws Exception ;


    public String getDescription();
    public void setDescription(String aDescription) throws Exception ;


    public String getCheminUploadFichier();
    public void setCheminUploadFichier(String aCheminUploadFichier) throws Exception ;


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
