/*
 * Declares paired getters and setters for the fields of one history record, from its code and
 * historized element through previous and current values, value date and time, to the upload path.
 * It extends ValueObject, and HistoriqueobjetDataSet implements it over its current row. Setters
 * may throw; getters declare no exception.
 */
package com.talvalix.ai;

import com.talvalix.util.ValueObject;

public interface IHistoriqueobjet extends ValueObject  {

    public int getCode();

    public void setCode(int val) throws Exception;

    public int getElementHistorise();

    public void setElementHistorise(int val) throws Exception;

    public int getTypeElementHistorise();

    public void setTypeElementHistorise(int val) throws Exception;

    public int getTypeElementLie();

    public void setTypeElementLie(int val) throws Exception;

    /**
     * Field codes, values, dates and times are strings; code, element, type and list fields are
     * ints.
     */
    public String getCodeChamp();

    public void setCodeChamp(String val) throws Exception;

    public String getValeurPrecedente();

    public void setValeurPrecedente(String val) throws Exception;

    public String getValeurActuelle();

    public void setValeurActuelle(String val) throws Exception;

    public String getDateValeur();

    public void setDateValeur(String val) throws Exception;

    public String getHeureValeur();

    public void setHeureValeur(String val) throws Exception;

    public String getMotifEtat();

    public void setMotifEtat(String val) throws Exception;

    public int getCodeListe();

    public void setCodeListe(int val) throws Exception;

    public String getDescription();

    public void setDescription(String val) throws Exception;

    public String getCheminUploadFichier();

    public void setCheminUploadFichier(String val) throws Exception;



}
