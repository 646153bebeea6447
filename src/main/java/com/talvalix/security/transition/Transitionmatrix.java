/*
 * Plain in-memory holder for code, libelle and transition_key, which can be copied from or into
 * the current row of a DataSet using those column names.
 */
package com.talvalix.security.transition;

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
        this.code = value;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String value) throws Exception {
        this.libelle = value;
    }

    public String getTransitionKey() {
        return transitionKey;
    }

    public void setTransitionKey(String value) throws Exception {
        this.transitionKey = value;
    }

    /**
     * Reads the three columns from the dataset's current row and throws if a column is missing or
     * has the wrong type.
     */
    public Transitionmatrix(DataSet ds) throws Exception{
        code = ds.getInt("code");
        libelle = ds.getString("libelle");
        transitionKey = ds.getString("transition_key");
    }

    /**
     * Writes all three fields into the dataset's current row, replacing what it held.
     */
    public void updateDataSet(DataSet ds) throws Exception{
        ds.setInt("code", getCode());
        ds.setString("libelle", getLibelle());
        ds.setString("transition_key", getTransitionKey());
    }
}
