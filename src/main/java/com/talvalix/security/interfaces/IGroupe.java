/*
 * Describes one group as a value object: label, description, abbreviation, life-status fields and
 * a management centre. Fields named path, parent, level and maxChild place the group relative to
 * others. Each setter declares a checked Exception that every caller must handle.
 */
package com.talvalix.security.interfaces;

import com.talvalix.util.ValueObject;

public interface IGroupe extends ValueObject{

    public int getCode();
    public void setCode(int aCode) throws Exception ;


    public String getLibelle();
    public void setLibelle(String aLibelle) throws Exception ;


    public String getDescription();
    public void setDescription(String aDescription) throws Exception ;


    public String getCodeStatutVie();
    public void setCodeStatutVie(String aCodeStatutVie) throws Exception ;


    public String getMotifStatutVie();
    public void setMotifStatutVie(String aMotifStatutVie) throws Exception ;


    /**
     * The date and time of the life status are two separate Strings. Nothing here enforces a
     * format or keeps them consistent.
     */
    public String getDateStatutVie();
    public void setDateStatutVie(String aDateStatutVie) throws Exception ;


    public String getHeureStatutVie();
    public void setHeureStatutVie(String aHeureStatutVie) throws Exception ;


    public String getCodeCentreGestion();
    public void setCodeCentreGestion(String aCodeCentreGestion) throws Exception ;


    /**
     * getCodeobjet and getCodeObjet below differ only in letter case. Java treats them as two
     * distinct methods, so an implementation has to supply both pairs.
     */
    public int getCodeobjet();
    public void setCodeobjet(int aCodeobjet) throws Exception ;


    public String getAbreviation();
    public void setAbreviation(String aAbreviation) throws Exception ;


    public String getPath();
    public void setPath(String aPath) throws Exception ;


    public int getMaxChild();
    public void setMaxChild(int aMaxChild) throws Exception ;


    /**
     * The parent is an int, so a group without a parent cannot be marked with null and needs some
     * int value chosen by the implementation.
     */
    public int getParent();
    public void setParent(int aParent) throws Exception ;


    public String getNatureUnite();
    public void setNatureUnite(String aNatureUnite) throws Exception ;


    public int getLevel();
    public void setLevel(int aLevel) throws Exception ;


    public int getCodeObjet();
    public void setCodeObjet(int aCodeObjet) throws Exception ;
}
