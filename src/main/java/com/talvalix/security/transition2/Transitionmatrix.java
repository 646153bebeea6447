/*
 * Plain value holder for a transition matrix row's code, label and transition key, copied from or
 * into a data set's current row through matching column names.
 */
package com.talvalix.security.transition2;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.interfaces.ITransitionmatrix;

public class Transitionmatrix
    implements ITransitionmatrix {

  private int code;
  private String libelle;
  private String transitionKey;

  public Transitionmatrix() {
  }

  /**
   *
   * @return int
   */
  public int getCode() {
    return code;
  }

  /**
   *
   * @param value int
   */
  public void setCode(int value) throws Exception {
  this.code = value;
  }

  /**
   *
   * @return String
   */
  public String getLibelle() {
    return libelle;
  }

  /**
   *
   * @param value String
   */
  public void setLibelle(String value) throws Exception {
  this.libelle = value;
  }

  /**
   *
   * @return String
   */
  public String getTransitionKey() {
    return transitionKey;
  }

  /**
   *
   * @param value String
   */
  public void setTransitionKey(String value) throws Exception {
  this.transitionKey = value;
  }


  /**
   * Reads the three columns of the data set's current row; any read failure propagates to the
   * caller.
   */
  public Transitionmatrix(DataSet ds) throws
      Exception {
    code = ds.getInt("code");
    libelle = ds.getString("libelle");
    transitionKey = ds.getString("transition_key");
  }

  /**
   * Overwrites all three columns of the data set's current row with these fields, through the
   * getters.
   */
  public void updateDataSet(DataSet ds) throws
      Exception {
    ds.setInt("code", getCode());
    ds.setString("libelle", getLibelle());
    ds.setString("transition_key", getTransitionKey());
  }

}
