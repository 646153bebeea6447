package com.talvalix.ai.arbrecomparaison;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;

import java.util.logging.Logger;

import brivavia.search.FindModule;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;

/**
 * Edit listener for comparison-tree rows: checks each added or updated row before handing it on to
 * the superclass.
 */
public class ArbrecomparaisonEditListener extends UpdaterEditListener {
    Logger log;
    /**
     * Casts the find module held by the superclass; this runs before the constructor body, so it
     * sees the value only if the superclass sets it while it is being built.
     */
    LocalFindModule lfm = (LocalFindModule) fm;

    public ArbrecomparaisonEditListener(KeyProvider key, FindModule fim, int codecat) {
        super(key, fim, codecat);
        log = Logger.getLogger("budget.LigneDataSet");
    }

    /**
     * Builds a translated message that ends with the row's code, so a user can tell which row
     * failed.
     */
    public String errorMessage(String baseMessage, ReadRow row) {
        return lfm.trans(baseMessage)+ " "+lfm.trans("ligne")+" "+row.getString("code");
    }

    public void deleting(DataSet dataSet) throws Exception {
        super.deleting(dataSet);
    }
    /**
     * Provides an opportunity to process a DataSet's updating row.
     * @param dataSet The source DataSet.
      * @param newRow The new, modified row.
     * @param oldRow The old, unchanged row.
     * @exception java.lang.Exception An application exception can be thrown
     * while processing the updating row which will prevent the row update from
     * completing.
     */

    public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws
        Exception {
        // Validation runs before the superclass, so a row that fails is rejected before any
        // superclass update logic runs.
        validate(newRow);
        super.updating(dataSet,  newRow,  oldRow);
    }

    /**
     * Provides an opportunity to process a DataSet's adding row.
     * @param dataSet The source DataSet.
     * @param newRow The row being added.
     * @exception java.lang.Exception An application exception can be thrown
     * while processing the added row which will prevent the row addition from
     * completing.
     */
    public void adding(DataSet dataSet, ReadWriteRow newRow) throws
        Exception {
        // The stack trace is printed and the same exception is rethrown, so the row addition is
        // still refused.
        try{
            validate(newRow);
            super.adding(dataSet,  newRow);
         }
        catch(Exception ex){
            ex.printStackTrace();
        throw ex;
        }
    }

    /**
     * Provides an opportunity to process a newly inserted row within a DataSet.
     * @param dataSet The source DataSet.
     * @exception com.borland.dx.dataset.DataSetException
     */
    public void inserted(DataSet dataSet) throws DataSetException {
        super.inserted( dataSet);
       
    }

    /**
     * Provides an opportunity to process a newly updated row within a DataSet.
     * @param dataSet The source DataSet.
     * @exception com.borland.dx.dataset.DataSetException
     */
    public void updated(DataSet dataSet) throws DataSetException {
            super.updated( dataSet);
    }
    /**
     * Provides an opportunity to process a newly added row within a DataSet.
     * @param dataSet The source DataSet.
     * @exception com.borland.dx.dataset.DataSetException
     */
    public void added(DataSet dataSet) throws DataSetException {
        super.added( dataSet);
    }

     /**
      * @param dataSet The source DataSet.
      */
     public void deleted(DataSet dataSet) {
         super.deleted( dataSet);
     }

     /**
      * Each row needs a lower limit, either the numeric lower bound or the floor text, and an
      * upper limit, either the numeric upper bound or the ceiling text; a row with neither form
      * for one limit is refused.
      */
     private void validate(ReadWriteRow newRow)throws Exception{
      Variant v=new Variant();
      newRow.getVariant(Farbrecomparaison.Borne_inferieure, v);
      // Both an explicitly assigned null and an unset variant count as empty.
      if((v.isAssignedNull() || v.isNull()) && lfm.estVide(newRow.getString(Farbrecomparaison.Plancher_texte))){
       throw new Exception(lfm.trans("borne_inferieure et plancher_texte sont tous deux vides"));
      }
      newRow.getVariant(Farbrecomparaison.Borne_superieure, v);
            if((v.isAssignedNull() || v.isNull()) && lfm.estVide(newRow.getString(Farbrecomparaison.Plafond_texte))){
             throw new Exception(lfm.trans("borne_superieure et plafond_texte sont tous deux vides"));
            }
      // A non-numeric formula leaves the value untouched
      try{
      // A formula that parses as a number, for example "12.5", is copied into the value column as
      // 12.5, so the two stay in step for constant formulas.
      newRow.setDouble(Farbrecomparaison.Valeur, 
          Double.parseDouble(
              newRow.getString( Farbrecomparaison.Formule_valeur)));
      }
      catch(Exception e){
      }
      }
}
