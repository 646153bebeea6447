/*
 * Checks every row update against a transition matrix before it is written, and closes tickets
 * when the change matches a transition. The matrix dataset is looked up from the inherited find
 * module using the matrix category code. It is then asked to check the old and new row for the
 * inherited category code. Any failure in that check is printed and rethrown to the caller.
 */
package com.talvalix.security.transition;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;

import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.FindModule;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;

public class TabledataSetEditListener extends UpdaterEditListener {

    public TabledataSetEditListener(KeyProvider key, FindModule fim, int codecat) {
        super(key, fim, codecat);
    }
    
   
     public TabledataSetEditListener(KeyProvider key){
      super(key);
              
    }

    public TabledataSetEditListener() {
    }
    /**
     * appel du système de controle de changement d'etat
     * @param dataSet
     * @param newRow
     * @param oldRow
     * @throws Exception 
     */
    @Override
    public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception {
        // The cast needs fm to be a LocalFindModule, and a ClassCastException here is thrown
        // before the try block, so it is not printed.
        TransitionMatrixDataSet tsmds = (TransitionMatrixDataSet) ((LocalFindModule) fm).getDataSet(TransitionMatrixDataSet.CODE_CATEGORIE);
        try {
            IVuematricestransition ivmt = tsmds.checkTransitionRigth(oldRow, newRow, dataSet, ccat);
            // A null result skips ticket closing, but the update still goes on and the null is
            // logged.
            if (ivmt != null) {
                tsmds.cloturerTickets(ivmt, ccat,newRow,null);
            }
            Logger.getGlobal().log(Level.INFO, "Transition autorisé----->{0}", ivmt);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing after printing sends the failure on to whoever called updating.
            throw e;
        }
        
    }

    /**
     * quelque chose à faire apres la mise à jour de la table.
     * @param dataSet
     * @throws DataSetException 
     */
    @Override
    public void updated(DataSet dataSet) throws DataSetException {
        
        super.updated(dataSet);
    }
    

    
}
