/*
 * Verifies formula columns of a DataSet. For each row, the text of every named column is parsed by
 * ArithmeticParser and evaluated as a double. The DataSet is either given up front or, with the
 * category constructor, fetched from LocalFindModule on the first action. The scan stops at the
 * first exception and reports the column caption and row number; a full pass reports ok.
 */
package brivavia.math;

import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;

import brivavia.search.LocalFindModule;
import brivavia.util.TraitementAdapter;

public class ArithmeticAnalyser extends TraitementAdapter{
  DataSet dataSet;
  LocalFindModule lfm;
  String[] field;
  int categ;
  
  public ArithmeticAnalyser(DataSet ds,LocalFindModule fm,String[] formulaField){
    lfm=fm;
    dataSet=ds;
    field=formulaField ;
    setLibelle(fm.getDefaultResourceValue("verify_formula"));
  }
  
  public ArithmeticAnalyser(int ccat,LocalFindModule fm,String[] formulaField){
    lfm=fm;
    categ=ccat;
    field=formulaField ;
    setLibelle(fm.getDefaultResourceValue("verify_formula"));
  }
  ArithmeticParser ap=new ArithmeticParser();
  Operation o;
  /**
   * Kept as a field so the catch block can name the column that failed.
   */
  int i;
  @Override
  public void doAction(ActionEvent e){
    try{
      if(dataSet==null){
        dataSet=lfm.getDataSet(categ);
        if(dataSet==null)return;
      }
    }catch(Exception exp0){exp0.printStackTrace();return;}
    try{
    
    dataSet.enableDataSetEvents(false);
    dataSet.first();
    do{
      for( i=0;i<field.length;i++){
        o=ap.parse(dataSet.getString(field[i]).trim());        
        // The value is discarded; evaluation is done only so that errors surface.
        o.getDoubleValue();       
      }
    }while(dataSet.next());
    dataSet.enableDataSetEvents(true);
    notifyUser(lfm.getDefaultResourceValue("ok"),lfm.getDefaultResourceValue("ok"));
    }catch(Exception exp){
      exp.printStackTrace();
      dataSet.enableDataSetEvents(true);
      String titre=lfm.getDefaultResourceValue("erreur")+" "+
      dataSet.getColumn(field[i]).getCaption()+" line "+dataSet.getRow();
      notifyError(titre,exp);
    }
  }
  
}
