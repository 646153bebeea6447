/*
 * Declares the value-object contract for a menu entry: label, description, pere, operation,
 * parameters, life status, managing centre, object code and a shortcut key. Each property is
 * exposed as a get/set pair of int or String, and every setter may throw.
 */
package com.talvalix.security;

import com.talvalix.util.ValueObject;

public interface IMenu extends ValueObject
{
    
    public int getCode();
    public void setCode(int code) throws Exception;
    
    public String getLibelle();
    public void setLibelle(String code) throws Exception;
    
    public String getDescription();
    public void setDescription(String code) throws Exception;
    
    public int getPere();
    public void setPere(int code) throws Exception;
    
    public int getOperation();
    public void setOperation(int code) throws Exception;
    
    /**
     * Parameters are passed as one string, not as separate typed values.
     */
    public String getParametres();
    public void setParametres(String code) throws Exception;
    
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
    
    public String getShortcutKey();
    public void setShortcutKey(String code) throws Exception;
    
}
