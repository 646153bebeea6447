/*
 * Builds a totals dataset over a query. jbInit first registers report wizards and a ratio process
 * for the category. Then, unless the query is empty, it reads the query's column metadata and
 * replaces the structure with a row-id key, a marker column and cumulated columns for colACumuler.
 * Each constructor and initialize run jbInit and only print its exceptions, so a dataset can be
 * built without columns. The result is read-only and not resolved.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.ui.CumulReportWizard;

public class CumulAutoDataSet extends CumulDataSet implements ITableOrView{
   LocalFindModule fm;
    static String def;
  String[] colACumuler;
  String query;
  public CumulAutoDataSet() throws Exception{
   this((LocalFindModule)FindModuleProvider.getFindModule());
  }
  public CumulAutoDataSet(LocalFindModule lfm) throws Exception{
    super(lfm);
    this.fm = lfm;
    try{
      jbInit();
    }catch(Exception exp){
      exp.printStackTrace();
    }
  }
  public CumulAutoDataSet(String query,String[] colonnessACumuler,int ccatt) {
    this(
    (LocalFindModule)FindModuleProvider.getFindModule(),
    query,
    colonnessACumuler,
    ccatt);
    
  }
  public CumulAutoDataSet(LocalFindModule lfm,String query,String[] colonnessACumuler,int ccatt) {
    super(lfm,ccatt);
    colACumuler=colonnessACumuler;
    this.setCodeCategorie(codeCat);
    this.fm = lfm;
    this.query = query;
    System.out.println(query);
    try {
      jbInit();
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
  }
  /**
   * Swaps in the global find module and detaches the calc, filter and aggregate listeners attached
   * before, so that rebuilding does not stack them.
   */
  public void initialize(String query) {
    
    fm = (LocalFindModule)FindModuleProvider.getFindModule();
    this.query = query;
    System.out.println(query);
this.removeCalcFieldsListener(this.getCalcFieldsListener());
this.removeRowFilterListener(this.getRowFilterListener());
this.removeCalcAggFieldsListener(this.getCalcAggFieldsListener());
    try {
      jbInit();
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
  }
  public boolean isView(){
    return true;
  }
   
 /**
  * Sets only the inherited lfm and the category; jbInit, which uses fm, is not rerun.
  */
 public void init(LocalFindModule fm,int ccat){
   lfm = fm;
   setCodeCategorie(ccat);
 }
  private void jbInit() throws Exception {
    fm.getCategorie(this.getCodeCategorie());
    Reportable[] rep = fm.getReports(getCategorie());
    Reportable[] defs = new Reportable[]{this,new CumulReportWizard(),new TableauCroiseReportWizard(),new MatrixReportWizard(this)};
    // Sized for existing reports plus the four defaults, e.g. two existing reports give six slots.
    Reportable etats [] =new Reportable[(rep==null?0:rep.length)+defs.length];
	Logger.global.info("set reports "+etats.length);
	// With no reports registered, only the defaults are used.
	if(rep==null){
      etats=defs;
    }else{
    	// If the list already ends with the defaults (CumulAutoDataSet four from the end,
    	// MatrixReportWizard last), they are replaced in place; e.g. six reports with two custom
    	// keep six slots instead of growing to ten on each jbInit.
    	if(   rep[rep.length-1] instanceof MatrixReportWizard
    		&& rep.length>defs.length	
		    && rep[rep.length-defs.length] instanceof CumulAutoDataSet 
		){
    	// remplace les etats par defaut deja ajoutes
    	etats = new Reportable[rep.length];
    	System.arraycopy(rep,0,etats,0,rep.length-defs.length);
    	System.arraycopy(defs,0,etats,rep.length-defs.length,defs.length);    	
    	}else{
    		System.arraycopy(rep,0,etats,0,rep.length);
    		System.arraycopy(defs,0,etats,rep.length,defs.length);
    	}
    	
    }
    fm.setReports(etats,getCategorie());
    fm.setProcesses(new Traitement[]{new StatistiqueRatioLigne(this)},getCategorie());
     // An empty query stops after report setup, leaving no query or columns.
     if(fm.estVide(query)) return;
    System.out.println(query);
    this.setQuery(new QueryDescriptor(fm.getDatabase(),query,null,true,0));
    DateTextFormatter.setDefaultSep('/');
    
    // One row is enough to learn the columns; the limit is then lifted with -1 so later opens
    // fetch every row.
    this.setMaxRows(1);
    fm.setEditors(this,false,this.getCodeCategorie(),false);
    this.close();
    this.setMaxRows(-1);
    // Two extra slots: index 0 holds the key and 1 the marker, and getCumulOnColumns fills from
    // offset 2.
    Column[] cumuls = new Column[colACumuler.length+2];
    Column[] acumuler = new Column[colACumuler.length];
    for(int i=0;i<colACumuler.length;i++){
      acumuler[i] = this.getColumn(colACumuler[i]);
    }
    this.getCumulOnColumns(acumuler,cumuls,2,true);
    Column marque = fm.createMarqueColumn("MARQUE");
    Column cle = fm.createIntColumn("ID_COLUMN");
    cle.setRowId(true);
    cle.setDefault("1");
    // Stops the provider from rewriting the columns set below from query metadata.
    this.setMetaDataUpdate(com.borland.dx.dataset.MetaDataUpdate.NONE);
    cumuls[0] = cle;
    cumuls[1] = marque;
    this.setColumns(cumuls);
    fm.setEditors(this,false,this.getCodeCategorie(),true);
    fm.addRowFilterListener(this, new MarqueurFilterRowListener());
    this.setEditable(false);
    this.setResolvable(false);
    
  }
}
