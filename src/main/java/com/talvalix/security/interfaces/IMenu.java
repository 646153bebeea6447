/*
 * Describes one menu entry as a value object: label, description, an int parent entry, an int
 * operation code with text parameters, a shortcut key, and the life-status fields shared with
 * other interfaces in this package. Each setter declares a checked Exception.
 */
package com.talvalix.security.interfaces;

import com.talvalix.util.ValueObject;

public interface IMenu extends ValueObject{

    public int getCode();
    public void setCode(int aCode) throws Exception ;


    public String getLibelle();
    public void setLibelle(String aLibelle) throws Exception ;


    public String getDescription();
    public void setDescription(String aDescription) throws Exception ;


    /**
     * The parent is an int, so an entry without a parent cannot be marked with null and needs some
     * int value chosen by the implementation.
     */
    public int getPere();
    public void setPere(int aPere) throws Exception ;


    public int getOperation();
    public void setOperation(int aOperation) throws Exception ;


    public String getParametres();
    public void setParametres(String aParametres) throws Exception ;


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


    /**
     * The shortcut key is free text, and this interface sets no format for it.
     */
    public String getShortcutKey();
    public void setShortcutKey(String aShortcutKey) throws Exception ;
}
