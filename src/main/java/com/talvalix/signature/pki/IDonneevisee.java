/*
 * Declares the row contract that DonneeviseeDataSet implements on its current row: getters and
 * setters for Code, TypeElementVise, ElementVise, TypeVisa, the four StatutVie fields,
 * CodeCentreGestion and Codeobjet. Getters declare no exception and setters declare Exception, so
 * a read cannot throw a checked exception; DonneeviseeDataSet returns null or 0 instead.
 */
package com.talvalix.signature.pki;

import com.talvalix.util.ValueObject;

public interface IDonneevisee extends ValueObject {
    public java.lang.String getCode();
    public void setCode(java.lang.String value) throws Exception;

    public int getTypeElementVise();
    public void setTypeElementVise(int value) throws Exception;

    public int getElementVise();
    public void setElementVise(int value) throws Exception;

    public java.lang.String getTypeVisa();
    public void setTypeVisa(java.lang.String value) throws Exception;

    
    public java.lang.String getCodeStatutVie();
    public void setCodeStatutVie(java.lang.String value) throws Exception;
    public java.lang.String getMotifStatutVie();
    public void setMotifStatutVie(java.lang.String value) throws Exception;
    public java.lang.String getDateStatutVie();
    public void setDateStatutVie(java.lang.String value) throws Exception;
    public java.lang.String getHeureStatutVie();
    public void setHeureStatutVie(java.lang.String value) throws Exception;
    public java.lang.String getCodeCentreGestion();
    public void setCodeCentreGestion(java.lang.String value) throws Exception;
    
    public int getCodeobjet();
    public void setCodeobjet(int value) throws Exception;    
}
