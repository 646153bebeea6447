/*
 * Declares the value-object contract for one history entry, with one get/set pair per column of
 * the history table. The getters return ints or strings, and every setter may throw.
 * HistoriqueobjetDataSet implements it against its current row, so the values follow that
 * dataset's cursor.
 */
package com.talvalix.security;

import com.talvalix.util.ValueObject;

public interface IHistoriqueobjet extends ValueObject
{
    
    public int getCode();
    public void setCode(int code) throws Exception;
    
    /**
     * Code of the object this entry belongs to; the dataset links and filters on it.
     */
    public int getElementHistorise();
    public void setElementHistorise(int code) throws Exception;
    
    public int getTypeElementHistorise();
    public void setTypeElementHistorise(int code) throws Exception;
    
    public int getTypeElementLie();
    public void setTypeElementLie(int code) throws Exception;
    
    public String getCodeChamp();
    public void setCodeChamp(String code) throws Exception;
    
    public String getValeurPrecedente();
    public void setValeurPrecedente(String code) throws Exception;
    
    public String getValeurActuelle();
    public void setValeurActuelle(String code) throws Exception;
    
    /**
     * Dates and times are exchanged as strings here, not as date types.
     */
    public String getDateValeur();
    public void setDateValeur(String code) throws Exception;
    
    public String getHeureValeur();
    public void setHeureValeur(String code) throws Exception;
    
    public String getMotifEtat();
    public void setMotifEtat(String code) throws Exception;
    
    public int getCodeListe();
    public void setCodeListe(int code) throws Exception;
    
    public String getDescription();
    public void setDescription(String code) throws Exception;
    
    public String getCheminUploadFichier();
    public void setCheminUploadFichier(String code) throws Exception;
    
    public String getCodeStatutVie();
    public void setCodeStatutVie(String code) throws Exception;
    
    public String getMotifStatutVie();
    public void setMotifStatutVie(String code) throws Exception;
    
    public String getDateStatutVie();
    public void setDateStatutVie(String code) throws Exception;
    
    public String getHeureStatutVie();
    public void setHeureStatutVie(String code) throws Exception;
    
    public String getCodeCentreGestion();
    public void setCodeCentreGestion(String code) throws Exception;
    
    public int getCodeobjet();
    public void setCodeobjet(int code) throws Exception;
    
}
