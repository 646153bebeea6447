/*
 * A value object for one transitionmatrix row, holding its code, libelle and transition_key. The
 * DataSet constructor copies the current row's three columns in, and updateDataSet writes them
 * back under the same names, so the two round-trip. The setters only assign, even though they
 * declare Exception.
 */
package com.talvalix.security;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.interfaces.ITransitionmatrix;

public class Transitionmatrix implements ITransitionmatrix {


   private int code;

  private String libelle;

  private String transitionKey;
  public Transitionmatrix() {
  }
    public int getCode() {
        return code;
    }

    public void setCode(int value) throws Exception {
         this.code=value;

    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String value) throws Exception {
         this.libelle=value;

    }

    public String getTransitionKey() {
        return transitionKey;
    }

    public void setTransitionKey(String value) throws Exception {
         this.transitionKey=value;

    }


  /**
   * This reads the data set's current row, so the cursor must already be on the wanted row.
   */
  public Transitionmatrix(DataSet ds)throws Exception {
    code=ds.getInt("code") ;
    libelle= ds.getString("libelle");
    transitionKey= ds.getString("transition_key");

  }

  /**
   * permet de mettre à jour le dataset à partir de cet objet
   * @param ds le dataset à mettre à jour
   * @throws java.lang.Exception Exception
   */
  public void updateDataSet(DataSet ds)throws Exception {
    // This writes to the current row. The column names must stay in step with the constructor for
    // the round trip to hold.
    ds.setInt("code",getCode() ) ;
    ds.setString("libelle",getLibelle() ) ;
    ds.setString("transition_key",getTransitionKey() ) ;

  }

}
