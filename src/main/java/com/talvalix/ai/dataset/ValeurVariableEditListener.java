/*
 * Checks each value row of a ValeurvariableDataSet before it is added or updated, then passes the
 * row on to the parent listener. On first use it finds the master data set through the master
 * link. When that master is categorised, it registers a VariableValueInitialiserEditListener on
 * the master's category. Each check looks up the variable definition for the linked element and
 * variable code, loads the variable list if that definition is missing, and runs its static
 * validation on the row.
 */
package com.talvalix.ai.dataset;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.talvalix.ai.impl.IValeurvariable;
import com.talvalix.ai.impl.Listevariableobjet;
import com.talvalix.ai.impl.Variableobjet;
import com.talvalix.util.ProcessListenerAdapter;

import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.util.SimpleDataSet;



public class ValeurVariableEditListener extends UpdaterEditListener{
 LocalFindModule lfm;
/**
 * Runs the lookup only while master is null. Without a master link, master stays null, so the
 * lookup is tried again on the next call and validateInfoRow rejects the row.
 */
private void initMaster(DataSet ds) throws Exception{
  if (master==null){
   if (ds.getMasterLink()!=null)master= ds.getMasterLink().getMasterDataSet();
   if (master!=null&&master instanceof Categorisable){
    int ccat=((Categorisable)master).getCodeCategorie() ;
    Categorie categ=Categorie.get(ccat+"",(LocalFindModule)fm);
    categ.addEditListener(new VariableValueInitialiserEditListener(this));
   }
  }
 }
 DataSet master;
 public ProcessListenerAdapter pls;
 public ValeurVariableEditListener(KeyProvider key,
                                       brivavia.search.LocalFindModule fim,int codecat) {
  super(key,fim,codecat);
  lfm=fim;
 }

 

 public void updating(DataSet ds, ReadWriteRow row,ReadRow row1) throws Exception {
   initMaster(ds);
  try{
   validateInfoRow(ds, row);
  }catch(Exception exx){
   exx.printStackTrace();
   // Only the message is kept. Throwing here means super.updating is never reached for a row that
   // failed.
   throw new DataSetException(exx.getMessage());
  }
  super.updating(ds, row, row1);
 }
 public void adding(DataSet ds, ReadWriteRow row) throws Exception {
  initMaster(ds);
  try{
   validateInfoRow(ds, row);
  }catch(Exception exx){
   exx.printStackTrace();
   throw new DataSetException(exx.getMessage());
  }
  super.adding(ds, row);
 }


 private void validateInfoRow(DataSet ds,ReadWriteRow row) throws Exception{

  if (master==null){
   throw new Exception(lfm.trans("passer_par_objet_dont_les_variables_sont_specifiees"));
  }
  // The cast fails for any other data set type, and the callers rewrap that failure as a
  // DataSetException.
  ValeurvariableDataSet sds=(ValeurvariableDataSet)ds;
  sds.initVariables(ds);

  int co=((IValeurvariable)sds).getElementLie();

   Listevariableobjet lvo=sds.getVariableList().get(co+"");
  Variableobjet vo = lvo.getVariables().get(((IValeurvariable)sds).getCodeVariable());
  if (vo==null){
   initVariableList(sds,co);
  }
  // Reads the definition again after loading. If it is still null, the row goes through without
  // static validation.
  vo = lvo.getVariables().get(((IValeurvariable)sds).getCodeVariable());
  if (vo!=null){
   vo.validationStatique(row,null,processListenerAdapter,lfm);
  }
  Logger.global.info("ligne a valider " +row);
  ds.getColumn("marque").setResolvable(false);
  ds.getColumn("marque").setRowId(false);
  ds.getColumn("code").setRowId(true);
 }

 /**
  * Takes either the value data set itself or a SimpleDataSet whose detail "valeurvariable" holds
  * it. If that lookup throws, nothing is loaded.
  */
 void initVariableList(DataSet ds,int objectcode){
  ValeurvariableDataSet sds=null;
  if (ds instanceof ValeurvariableDataSet) {
   sds = (ValeurvariableDataSet)ds;
  }else {
   try{
    sds=(ValeurvariableDataSet)((SimpleDataSet)ds).getDetail("valeurvariable");
   }
   catch(Exception exx) {
    exx.printStackTrace();
   }
  }
  if (sds!=null){
   sds.initVariableList(objectcode);
  }
 }
}
