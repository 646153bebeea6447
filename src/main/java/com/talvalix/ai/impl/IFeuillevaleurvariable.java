/*
 * Contract for a ValueObject whose properties are strings plus one int, codeobjet; each property
 * pairs a getter with a setter declared to throw Exception, so callers must handle a failure on
 * every write.
 */
package com.talvalix.ai.impl;

import com.talvalix.util.ValueObject;

public interface IFeuillevaleurvariable extends ValueObject {
public String getCode();
public void setCode(String val) throws Exception ;
public String getCodeFormulaire();
public void setCodeFormulaire(String val) throws Exception ;
public String getNomFeuille();
public void setNomFeuille(String val) throws Exception ;
public String getVariables();
public void setVariables(String val) throws Exception ;
/**
 * Unlike in IModelefiltre, where getNumeroOrdre is an int, the order number here is typed as a
 * String.
 */
public String getNumeroOrdre();
public void setNumeroOrdre(String val) throws Exception ;
public String getDateActivation();
public void setDateActivation(String val) throws Exception ;
public String getDateCloture();
public void setDateCloture(String val) throws Exception ;
public String getCodeStatutVie();
public void setCodeStatutVie(String val) throws Exception ;
public String getMotifStatutVie();
public void setMotifStatutVie(String val) throws Exception ;
public String getDateStatutVie();
public void setDateStatutVie(String val) throws Exception ;
public String getHeureStatutVie();
public void setHeureStatutVie(String val) throws Exception ;
public String getCodeCentreGestion();
public void setCodeCentreGestion(String val) throws Exception ;
public int getCodeobjet();
public void setCodeobjet(int val) throws Exception ;
}
