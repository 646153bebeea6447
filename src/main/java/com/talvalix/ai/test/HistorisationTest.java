/*
 * Changes the date_envoi field of one fixed courrier record by flipping it between two set values,
 * so each run writes a real change, and posts it. It then selects historiqueobjet rows whose
 * element__historise is at least the record's code object. process returns true only when no such
 * row exists.
 */
package com.talvalix.ai.test;

import com.talvalix.test.MainClass;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;

public class HistorisationTest {
   LocalFindModule fm;
   Dao dao;
    /**
     * A null module falls back to the module that FindModuleProvider supplies.
     */
    public HistorisationTest(LocalFindModule lfm) {
    	if (lfm==null)
    	  fm= (LocalFindModule) FindModuleProvider.getFindModule();
    	else
    	  fm=lfm;
    }

    public boolean process() throws Exception {
    	SimpleDataSet sd=new SimpleDataSet(fm,"courrier");
    	fm.getTimer().currentTimeMillis();
    	sd.locateById("1210009417",true);
    	String de=sd.getString("date_envoi");
    	if (de==null)
    		de="2013/12/11";
    	if (de.equals("2013/12/11"))
    		de="2013/12/12";
    	else
    		de="2013/12/11";
    	sd.setString("date_envoi",de);
    	sd.post();
    	SimpleDataSet sd1=new SimpleDataSet(fm,"historiqueobjet");
        sd1.select(sd1, "historiqueobjet", "element__historise", ">=", sd.getCodeObjet()+"");
    	// The select result is judged only by row count; no row contents are read.
    	return sd1.getRowCount()==0;
   }  
  public static void main(String[] args) {
    try {
   LocalFindModule lfm = MainClass.getFindModule() ;
   HistorisationTest ht=new HistorisationTest(lfm);
         ht.process();
  
      lfm.closeSession();
      System.exit(0);
    } catch (Exception ex) {

      ex.printStackTrace();

    }
  }
}
