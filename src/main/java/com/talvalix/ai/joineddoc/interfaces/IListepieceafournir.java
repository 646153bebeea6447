/*
 * Declares the accessors of a list of pieces to provide as a ValueObject, and every setter may
 * throw a checked Exception. Its code is a String, while the type of element concerned and
 * codeobjet are ints. The interface has no accessors for the valid flag, creator, modifier,
 * creation date or signature columns named in Flistepieceafournir.
 */
package com.talvalix.ai.joineddoc.interfaces;

import com.talvalix.util.ValueObject;

public interface IListepieceafournir extends ValueObject{
  public String getCode();
  public void setCode(String code)throws Exception;
  public int getTypeElementConcerne();
  public void setTypeElementConcerne(int typeElementConcerne)throws Exception;
  public String getCodeModeleFiltre();
  public void setCodeModeleFiltre(String codeModeleFiltre)throws Exception;
  public String getFiltre();
  public void setFiltre(String filtre)throws Exception;
  /**
   * Dates and the status hour are passed as Strings, so this interface does not fix their format.
   */
  public String getDateActivation();
  public void setDateActivation(String dateActivation)throws Exception;
  public String getDateCloture();
  public void setDateCloture(String dateCloture)throws Exception;
  public String getCodeStatutVie();
  public void setCodeStatutVie(String codeStatutVie)throws Exception;
  public String getMotifStatutVie();
  public void setMotifStatutVie(String motifStatutVie)throws Exception;
  public String getDateStatutVie();
  public void setDateStatutVie(String dateStatutVie)throws Exception;
  public String getHeureStatutVie();
  public void setHeureStatutVie(String heureStatutVie)throws Exception;
  public String getCodeCentreGestion();
  public void setCodeCentreGestion(String codeCentreGestion)throws Exception;
  public int getCodeobjet();
  public void setCodeobjet(int codeobjet)throws Exception;
}
