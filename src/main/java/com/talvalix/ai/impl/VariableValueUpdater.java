/*
 * Loads the current object's variable values into a one-row parameters data set that the user
 * edits, and on confirmation writes the changed values back to the object's valeurvariable rows.
 * getEntryValeurVariableDataSet locates the object, gets the column layout from the
 * CreateurValeurVariable held in cvv, and copies each stored value into column "C" plus the
 * variable id; readParams and readServletParams install that data set as the parameters.
 * okPerformed calls persistDataOnUpdate1, which compares each column with its stored row, posts
 * the differences, saves, and resets the parameters row. An optional sheet id limits the handled
 * variable codes through varsToUse.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.dataset.ValeurvariableDataSet;
import com.talvalix.ai.ffiles.Fvaleurvariable;
import com.talvalix.test.MainClass;
import com.talvalix.test.TestCase;
import com.talvalix.util.HtmlAddProcessListener;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.cache.ValueObjectCache;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;

import brivavia.search.Field;
import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;
import brivavia.util.LocateDataSet;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;
import brivavia.web.HtmlPage;

public class VariableValueUpdater extends TraitementAdapter implements TestCase {
  private String sheetId;
  /**
   * Null means every variable is handled; an empty set, left when a sheet id yields no variables,
   * handles none.
   */
  Set<String> varsToUse;
  public VariableValueUpdater(LocalFindModule lfm, boolean typing ) {
    this.typing = typing;
    init(lfm);
  }

  /**
   * fm is assigned by init(lfm), so init must run before initVarsToUse, which reads it; sheetId is
   * assigned first so that cvv is built with it.
   */
  public VariableValueUpdater(LocalFindModule lfm, boolean typing,
                              String sheetId) {
    this.typing = typing;
    this.sheetId = sheetId;
    init(lfm);
    if (sheetId!=null) initVarsToUse();
  }
  /**
   * this.params keeps the map as passed in, because the merged result is assigned only to the
   * local parameter and reaches super.init alone; fm must already be set by a constructor.
   */
  public void init(Map params) throws Exception {
    sheetId = (String) params.get("mdal.ai.feuillevaleurvariable");
	this.params = params;
    String parop = (String)params.get("parametres_operation");
    if (!this.fm.estVide(parop)) {
      params = MdalUtils.mergeParams(parop, params);
    }
    super.init(params);
    initVarsToUse();
  }
  
  /**
   * Runs once: an existing set is kept. The sheet's comma-separated list is split and each piece
   * trimmed, so "V1, V2 ,V3" gives {"V1","V2","V3"}.
   */
  public void initVarsToUse(){
	  if (varsToUse!=null) return;
	  if (!this.fm.estVide(sheetId)){
		  	sheetId=sheetId.trim();
	      IFeuillevaleurvariable fvv = (IFeuillevaleurvariable) ValueObjectCache.getById("feuillevaleurvariable",sheetId);
	      if (fvv!=null){
	    	  String variables =fvv.getVariables();
	    	  if (!this.fm.estVide(variables)){
	    		  String[] svars = 	variables.split(",");  
	    		  varsToUse = new HashSet<String>();
	    		  for (String s:svars){
	    			  varsToUse.add(s.trim());
	    		  }
	    	  }
	      }
	  }
	  // A sheet id that yields no variables still produces a set, an empty one, so no variable
	  // passes; only a null sheet id leaves varsToUse null.
	  if (sheetId!=null &&  varsToUse==null) varsToUse =  new HashSet<String>();
	    
  }
  public void init(LocalFindModule lfm) {
    this.fm = lfm;
    setLibelle(trans("changer_valeur_variable"));
    setProcessListener(new HtmlAddProcessListener(this.fm));
    // In typing mode two parameter slots are reserved; readParams and readServletParams later
    // replace them with the columns of the built data set.
    if (typing)
      setParametres(new Parametre[2]);
    // With the two-argument constructor sheetId is still null here, so cvv is built without a
    // sheet.
    cvv = new CreateurValeurVariable(this.fm, true,this.sheetId);
  }
  Map params;
  public String getDescription() {
    return this.fm.getDefaultResourceValue("description_changer_valeur_variable");
  }
  LocateDataSet lds;
  CreateurValeurVariable cvv;

  /**
   * Returns null when the object cannot be located or has no variable details; otherwise returns
   * the filled data set, which is also stored as "tableau1". The finally block undoes the caption
   * and process calls made at the start on every path.
   */
  public DataSet getEntryValeurVariableDataSet(int category,
                                               int objectcode) throws
      Exception {
	processStarted(null);
	disableCaptionCalcField();
	DataSet dsv;
    try {
    	
      DataSet ds = getDataSet();
      if (ds == null  && category != 0)
        ds = this.fm.getDataSet(category);
      SimpleDataSet sds = (SimpleDataSet) ds;
      // currentCode stays 0 when objectcode is 0, so a call with (0, 0) skips locating and uses
      // the current row. Example: objectcode 120 while the row holds 95 leads to a locate of 120,
      // and a failed locate returns null.
      int currentCode=0;
      if (objectcode!=0 && sds.isOpen())
    		  currentCode = sds.getCodeObjet();
      
      
      
      
      
      if (currentCode!=objectcode) {
        	
        // Created on first use and then reused, bound to the data set seen at that time.
        if (lds == null) {
          lds = new LocateDataSet(ds, "codeobjet", this.fm);
        }
        if (!lds.locate(objectcode, true))
          return null;
      }
      // Without a map from init(Map), one is built holding the module under two keys and each data
      // set and its details under "dataset." plus the lower-case table name.
      if (this.params==null) {
    	  this.params = new HashMap();
    	  params.put("mdal.fm",this.fm);
    	  params.put("mdal.lfm",this.fm);
          DataSet[] dataSetAndDetails = LocalFindModule.getDataSetAndDetails(ds);
          for (DataSet det:dataSetAndDetails){
        	  params.put("dataset."+det.getTableName().toLowerCase(),det);        	  
          }
      }
      Listevariableobjet lvo = cvv.getListeVariableObjet(sds, params);
      if (lvo == null)
        return null;
      Collection<DataRowValue> detailsByTable = lvo.getDetailsByTable("variableobjet");
      if (detailsByTable==null)
    	  return null;
      
      
      
      
      
      
      // The object's own valeurvariable detail is preferred; if getDetail throws, the
      // category-wide data set is kept.
      ValeurvariableDataSet vvds = (ValeurvariableDataSet)this.fm.getDataSet(ValeurvariableDataSet.CODE_CATEGORIE);
       try{
    	   if (sds.getDetail("valeurvariable") != null) vvds = (ValeurvariableDataSet)sds.getDetail("valeurvariable");
         }catch(Exception e){}
         ;
      // A data set with no master link is filtered on Element_lie equal to the object code; a
      // linked detail already follows its master row.
      boolean setLink = vvds.getMasterLink() == null;
      int objectCode = sds.getCodeObjet();
      if (setLink)
        vvds.select(Fvaleurvariable.Element_lie, objectCode + "");
      if (!vvds.isOpen())
        vvds.open();
      if (vvds.getRowCount()!=0)  vvds.last();
      vvds.first();
      // Maps each variable code to its Variableobjet; if a code repeats, the last entry wins.
      Map<String, Variableobjet> mapVariables = new HashMap<String, Variableobjet>();
      for (DataRowValue drv:detailsByTable){
    	  Variableobjet vo = (Variableobjet)drv;
    	  mapVariables.put(vo.getCodeVariable(),vo);
      }
      
      
      cvv.setDataSet(sds);
    dsv = 	  cvv.getEntryValeurVariableDataSet(category, objectcode);
     if (!dsv.isOpen()) dsv.open();
    vvds.first();
    // The do-while reads the current row before checking next, so it runs only when vvds holds at
    // least one row.
    if (vvds.getRowCount()!=0) do{
	    // continue inside this do-while jumps to the vvds.next() test, so skipped rows still
	    // advance. Example: a variable with id 42 fills column "C42", with the character value for
	    // string columns and otherwise the numeric value as text, parsed by a Field for the
	    // column's type.
	    String codeVariable = vvds.getCodeVariable();
	    if (varsToUse==null || varsToUse.contains(codeVariable)) {
		    Variableobjet vo = mapVariables.get(codeVariable);
		    if (vo==null) continue;
		    String columnName = "C"+vo.getId();
		    int dataType = dsv.getColumn(columnName).getDataType();
			if (dataType==com.borland.dx.dataset.Variant.STRING)
		    	dsv.setString(columnName,vvds.getValeurCaractere());
		    else{
		    	Field f =Field.getFieldByDataType(columnName, dataType);
		    	 f.set(dsv, dsv.getColumn(columnName).getOrdinal(), vvds.getValeurNumerique()+"");
		    }
	    }
    }while(vvds.next());
    this.putDataSet("tableau1", dsv);
    }
    finally{
    	restaureCaptionCalcField();
    	processEnded(null);
    }
    return dsv;
  }

@Override
public void readParams() throws Exception {
	 // (0, 0) reads the object at the current row of the data set.
	 DataSet ds = getEntryValeurVariableDataSet(0, 0);
	    setParametersDataSet(ds);
	    setParametres(getParametersFromDataSet(ds), true);
    setUsePreviousParameters(true);
    super.readParams();
}


@Override
public HtmlPage readServletParams() throws ServletException, IOException {
	// Outside typing mode no values are loaded before the inherited handling.
	if (!typing) return super.readServletParams();
	try{
		 DataSet ds = getEntryValeurVariableDataSet(0, 0);
		    setParametersDataSet(ds);
		    setParametres(getParametersFromDataSet(ds), true);
	}catch(Exception exception){
		exception.printStackTrace();
		throw new ServletException(exception);
	}
	
	
	return super.readServletParams();
}
boolean typing = false;
public void okPerformed(ActionEvent e) {
	try {
		DataSet ds = getDataSet();
		// Nothing is saved without an open, non-empty data set; passing null as the variable set
		// makes every variable eligible for saving.
		if (ds == null || !ds.isOpen() || ds.getRowCount()==0) return;
		persistDataOnUpdate1(0,SimpleDataSet.getAsInt(ds, "codeobjet"), null);
		notifyUserCorrectProcessEnd();
	} catch (Exception exp) {
		exp.printStackTrace();
		notifyError("Erreur !", exp);
	}
	
}

public void doAction(ActionEvent e) {
	try {
		DataSet ds = getDataSet();
		// The same guard as in okPerformed keeps the inherited action from running on an empty or
		// closed data set.
		if (ds == null || !ds.isOpen() || ds.getRowCount()==0) return;
		super.doAction(e);
		return;
	} catch (Exception exp) {
		exp.printStackTrace();
		notifyError("Erreur !", exp);
	}
};

public static void main(String[] args) throws Exception {
	try {
		 LocalFindModule lfm 	=MainClass.getFindModule();
		 
		 VariableValueUpdater updater = new VariableValueUpdater(lfm, true,"1000000003");
		 SimpleDataSet sds = (SimpleDataSet)lfm.getDataSet(10);
		 updater.setDataSet(sds);
		 sds.locateById("120022501", true);
		 updater.doAction(null);
		 // The sleep holds the thread before the session is closed, and the finally block exits
		 // the JVM on every path, errors included.
		 Thread.sleep(2000000);
		 lfm.closeSession();
	} catch (Throwable throwable) {
		throwable.printStackTrace();
		return;
	}
	finally{
		System.exit(0);
	}
}

public boolean test(LocalFindModule lfm, Map params, DataSetMap... data)
    throws Exception {
	// Succeeds unless the process call throws; the result is always true otherwise.
	CreateurValeurVariable creator = new CreateurValeurVariable(lfm, false);
	creator.process(0, 0);
  return true;
}

public int getMaximumProcessingTimeAllowed() {
  return 1500000;
}
/**
 * Writes the values edited in the parameters data set back to the
 * valeurvariable rows of the current object, then resets the parameters row.
 */
public void persistDataOnUpdate1(int category,
							   int objectcode,
							   Set<String> varstosave) throws Exception {
	boolean usePrestation=true;
	 DataSet ds;
	 SimpleDataSet sds;
	 ValeurvariableDataSet vvds;
	this.getParametersDataSet().getColumnCount();
	// A closed or empty parameters data set means there is nothing to write, so the method returns
	// before touching any stored row.
	if ((!this.getParametersDataSet().isOpen())
		|| (this.getParametersDataSet().getRowCount() == 0))
	{
		return;
	}
DataSet vds = getParametersDataSet();
DataSet dsv = vds;
ds = getDataSet();
if (ds == null  && category != 0)
  ds = this.fm.getDataSet(category);
sds = (SimpleDataSet) ds;
int currentCode=0;
if (objectcode!=0 && sds.isOpen())
	  currentCode = sds.getCodeObjet();





if (currentCode!=objectcode) {
	
  if (lds == null) {
    lds = new LocateDataSet(ds, "codeobjet", this.fm);
  }
  if (!lds.locate(objectcode, true))
    return;
}
if (this.params==null) {
	  this.params = new HashMap();
	  params.put("mdal.fm",this.fm);
	  params.put("mdal.lfm",this.fm);
    DataSet[] dataSetAndDetails = LocalFindModule.getDataSetAndDetails(ds);
    for (DataSet det:dataSetAndDetails){
  	  params.put("dataset."+det.getTableName().toLowerCase(),det);        	  
    }
}
Listevariableobjet lvo = cvv.getListeVariableObjet(sds, params);
if (lvo == null)   return;

Collection<DataRowValue> detailsByTable = lvo.getDetailsByTable("variableobjet");
if (detailsByTable==null)	  return;





 vvds = (ValeurvariableDataSet)this.fm.getDataSet(ValeurvariableDataSet.CODE_CATEGORIE);
 try{
	   if (sds.getDetail("valeurvariable") != null) vvds = (ValeurvariableDataSet)sds.getDetail("valeurvariable");
    }catch(Exception e){}
    ;
boolean setLink = vvds.getMasterLink() == null;
int objectCode = sds.getCodeObjet();
if (setLink)
  vvds.select(Fvaleurvariable.Element_lie, objectCode + "");
if (!vvds.isOpen())
  vvds.open();
if (vvds.getRowCount()!=0)  vvds.last();
vvds.first();
    Set<String> vp = new HashSet<String>();
	ValeurvariableDataSet set = vvds;
	vp = ValeurvariableDataSet.addStringSet(vvds,
	                            Fvaleurvariable.Code_variable, vp, -1);
	// Column precision handed to setValeurCaractere as the length bound for stored text.
	int maxlv=vvds.getColumn(Fvaleurvariable.Valeur_caractere).getPrecision();

Map<String, Variableobjet> mapVariables = new HashMap<String, Variableobjet>();
for (DataRowValue drv:detailsByTable){
	  Variableobjet vo = (Variableobjet)drv;
	  mapVariables.put(vo.getCodeVariable(),vo);
}


  vvds.first();
if (vvds.getRowCount()!=0) do{
	String codeVariable = vvds.getCodeVariable();
	// A row is written only when its code is in varstosave (if given), in varsToUse (if set) and
	// in mapVariables.
	if (varstosave!=null && !varstosave.contains(codeVariable)) {
		continue;
	}
	if (varsToUse!=null && !varsToUse.contains(codeVariable)) {
		continue;
	}
	Variableobjet vo = mapVariables.get(codeVariable);
	if (vo==null) continue;
	String columnName = "C"+vo.getId();
	int dataType = dsv.getColumn(columnName).getDataType();
	// A null value counts as "" on both sides, so a stored null against an edited empty string
	// posts nothing.
	if (dataType==com.borland.dx.dataset.Variant.STRING){
		String currentValue = vvds.getValeurCaractere();
		if (currentValue==null) currentValue="";
		String newValue =dsv.getString(columnName);
		if (newValue==null) newValue="";
		if (!currentValue.equals(newValue)){
			
			cvv.setValeurCaractere(vvds,newValue,dsv.getColumn(columnName),maxlv);
			vvds.post();
		}
	    }
	    else{
	    	// Values are compared as Variants; on a difference the double goes to the numeric
	    	// column and its text to the character column, so 3 is stored as 3.0 and "3.0".
	    	Variant newVariant =new Variant();
	    	dsv.getVariant(columnName,newVariant);
	    	Variant currentVariant =new Variant();
	    	vvds.getVariant(Fvaleurvariable.Valeur_numerique,currentVariant);
			if (!newVariant.equals(currentVariant)){
		    	vvds.setValeurNumerique(newVariant.getAsDouble());
		        vvds.setValeurCaractere(newVariant.getAsDouble()+"");
		        vvds.post();
				
			}
	    	}
}while(vvds.next());
// Posted rows are saved in one call after the loop, and the edited parameters row is then
// replaced.
vvds.saveChanges();
reinitialisationDataSet(vds);

return ;
}

/**
 * Deletes the current row and inserts a new empty one, leaving a single blank row after one edit;
 * a closed or empty data set is left as is.
 */
public static void reinitialisationDataSet(DataSet dst)
{
if ((!dst.isOpen()) || (dst.getRowCount() == 0))
{
	return;
}

dst.deleteRow();
dst.insertRow(false);
}



}
