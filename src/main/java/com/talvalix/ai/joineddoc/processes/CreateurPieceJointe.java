/*
 * Creates attached-piece rows for one record from the list of pieces that the filter models assign
 * to it. process moves the source data set to the requested object and finds the matching list. It
 * then inserts one row for each nature not yet attached and publishes the attached-piece data set
 * as "tableau1"; doAction runs this on the current row. Further methods search the filter models
 * by order number for a list of pieces or of object variables, or parse a memo of name:value
 * entries into a shared map.
 */
package com.talvalix.ai.joineddoc.processes;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.TransactionalData;
import com.talvalix.ai.ffiles.Flistevariableobjet;
import com.talvalix.ai.fieldcalculator.DefaultFieldCalculatorSet;
import com.talvalix.ai.fieldcalculator.FilterValueProvider;
import com.talvalix.ai.fieldcalculator.ModeleFiltreSet;
import com.talvalix.ai.impl.CreateurValeurVariable;
import com.talvalix.ai.impl.DefaultModeleFiltreSet;
import com.talvalix.ai.impl.IModelefiltre;
import com.talvalix.ai.impl.Listevariableobjet;
import com.talvalix.ai.joineddoc.Listepieceafournir;
import com.talvalix.ai.joineddoc.Pieceafournir;
import com.talvalix.ai.joineddoc.datasets.ListepieceafournirDataSet;
import com.talvalix.ai.joineddoc.datasets.PiecejointeDataSet;
import com.talvalix.ai.joineddoc.ffiles.Flistepieceafournir;
import com.talvalix.ai.joineddoc.ffiles.Fpiecejointe;
import com.talvalix.test.MainClass;
import com.talvalix.test.TestCase;
import com.talvalix.util.HtmlAddProcessListener;
import com.talvalix.util.cache.ValueObjectCache;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brivavia.search.Categorisable;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.DataSetMap;
import brivavia.util.LocateDataSet;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class CreateurPieceJointe extends TraitementAdapter implements TestCase{
/**
 * The locator is created on first need and then reused, so it stays bound to the data set seen on
 * that first call.
 */
LocateDataSet lds;
Map params;
  public CreateurPieceJointe(LocalFindModule lfm,boolean typing){
    this.typing=typing;
    init(lfm);
  }
  public CreateurPieceJointe(LocalFindModule lfm,boolean typing,String sheetId){
    this.typing=typing;
    init(lfm);
    
  }
  public void init(Map params)throws Exception{
    super.init(params);
    this.params=params;
    
    
  }
  public void init(LocalFindModule lfm){
    this.fm=lfm;
    setLibelle(trans("creer_pieces_jointes"));
    setProcessListener(new HtmlAddProcessListener(fm));
    
  }
  public String getDescription(){
    return fm.getDefaultResourceValue("description_creer_piece_jointe");
  }
  
  /**
   * Precondition: a data set is attached or category is non-zero. An objectcode of 0 keeps the
   * current row. Any other value that differs from the current codeobjet triggers a locate, and if
   * the locate fails the method returns without creating rows; the finally block still runs.
   */
  public void process(int category,int objectcode) throws Exception{
    processStarted(null);
    disableCaptionCalcField();
    try{
      DataSet ds=this.getDataSet();
      if(ds==null&&category!=0){
        ds =fm.getDataSet(category);
      }
      SimpleDataSet sds=(SimpleDataSet)ds;
      int co=0;if(objectcode!=0&&sds.isOpen()){co=sds.getCodeObjet();}
      if(co!=objectcode){
        if(lds==null)lds=new LocateDataSet(ds,"codeobjet",fm);
        if(!lds.locate(objectcode,true)){return;}
      }
      params=sds.initParamsForCalc(params,sds);
      Listepieceafournir lvo=(Listepieceafournir)DefaultModeleFiltreSet.getObjectMatchingFilter(sds,params,"listepieceafournir",Flistepieceafournir.Filtre);
      if(lvo==null)return;
      Collection<DataRowValue> detailsByTable = lvo.getDetailsByTable("pieceafournir");
      if(detailsByTable ==null) return;
      // Starts from the standalone attached-piece data set and switches to the "piecejointe"
      // detail of the source when one exists. If getDetail fails, the standalone set is kept.
      PiecejointeDataSet pjds=(PiecejointeDataSet)fm.getDataSet(PiecejointeDataSet.CODE_CATEGORIE);
      try{
        DataSet pjd=sds.getDetail("piecejointe");
        if(pjd!=null)pjds=(PiecejointeDataSet)pjd;
      }catch(Exception ee){
        //no detail dataset: keep the standalone one
      }
      
      // Without a master link, the data set is not tied to the source row. So select narrows it to
      // rows whose element base is this object code, and each new row gets that code explicitly.
      boolean setco=(pjds.getMasterLink()==null);
      int codob=sds.getCodeObjet();
      if(setco){
        pjds.select(Fpiecejointe.Element_base,codob+"");
      }
      if(!pjds.isOpen())pjds.open();
      if(pjds.getRowCount()!=0)pjds.last();
      pjds.first();
      Set<String>vp=new HashSet<>();
      
      // vp ends up holding the natures already attached. It is not updated inside the loop, so a
      // nature listed twice in the list of pieces yields two new rows.
      vp=PiecejointeDataSet.addStringSet(pjds,Fpiecejointe.Nature_piece,vp,-1);
      for(DataRowValue drv:detailsByTable){
        Pieceafournir pf=(Pieceafournir)drv;
        // Example: attached natures {A} and required natures {A, B} give one inserted row, for B;
        // running the process again then adds nothing.
        if(vp.contains(pf.getNaturePiece())) continue;
        pjds.insertRow(false);
        pjds.setTypeElementBase(sds.getCodeCategorie());
        if(setco)pjds.setElementBase(codob);
        pjds.setNaturePiece(pf.getNaturePiece());
        pjds.post();
      }
      this.putDataSet("tableau1",pjds);
    }finally{
      restaureCaptionCalcField();
      
      processEnded(null);
    }
  }
  
  /**
   * Set by the constructors; when true, doAction hands the event to the superclass instead of
   * calling process.
   */
  boolean typing=false;
  /**
   * Does nothing for a missing, closed or empty data set. Passing category 0 to process makes it
   * use the attached data set. The success notice follows either branch, and any exception is
   * printed and reported as an error.
   */
  public void doAction(ActionEvent e){
    try{
      DataSet ds=this.getDataSet();
      if(ds==null||!ds.isOpen()||ds.getRowCount()==0)return;
      if(!typing)
        process(0,
            SimpleDataSet.getAsInt(ds,"codeobjet"));
      else
        super.doAction(e);
      notifyUserCorrectProcessEnd();
    }catch(Exception exp){
      exp.printStackTrace();
      notifyError("Erreur !",exp);
    }
  }
  
  /**
   * Manual run: loads the list-of-pieces cache, passing Date_activation, then calls process with
   * category 10 and objectcode -1. The System.exit in finally ends the JVM whether or not the run
   * failed.
   */
  public static void main(String[] args) throws Exception{
    try{
      LocalFindModule lfm = MainClass.getFindModule();
      Table t=Table.getTable("facture");
      t.setChampDateNaissance("date_reference_legale");
      CreateurPieceJointe cpj=new CreateurPieceJointe(lfm,true);
      ListepieceafournirDataSet lpfds=new ListepieceafournirDataSet(lfm);
      DefaultFieldCalculatorSet dfc=new DefaultFieldCalculatorSet();
      dfc.loadCacheData(lfm,lpfds.getCodeCategorie(),true,false,lpfds,lpfds,Flistepieceafournir.Date_activation);
      cpj.process(10,-1);
      lfm.closeSession();
    }catch(Throwable exx){
      exx.printStackTrace();
    }finally{
      System.exit(0);
    }
  }
  
  /**
   * Runs a CreateurValeurVariable process on category 0 and object 0, and reports success whenever
   * that call does not throw.
   */
  public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception{
    CreateurValeurVariable cgf=new CreateurValeurVariable(lfm,false);
    cgf.process(0,0);
    return true;
  }
  
  public int getMaximumProcessingTimeAllowed(){
    return 1500000;
  }
  
  /**
   * Walks the filter models by order number, starting at 0, for the data set's category and table
   * at its operation date. For each model found, its value provider yields candidate keys, and the
   * method returns the first key's list found in the cache under the Filtre column. ds must
   * implement TransactionalData, or the cast throws.
   */
  public Listepieceafournir getListePieceAFournir(StorageDataSet ds,Map params)throws Exception{
    int ccat=0;
    if(ds instanceof Categorisable)
      ccat=((Categorisable)ds).getCodeCategorie();
    String table=ds.getTableName();
    String dateReference=((TransactionalData)ds).getOperationDate();
    ModeleFiltreSet mfs=getModeleFiltreSet(ccat);
    if(mfs==null)mfs=getModeleFiltreSet(table);
    int numOrdre=-1;
    boolean useDefault=true;
    numOrdre++;
    IModelefiltre imf=getModeleFiltre(ccat,table,numOrdre,dateReference,params);
    // Example: if model 0 is missing and model 1 yields [k1, k2] with only k2 cached, k2's list is
    // returned. If neither key were cached and model 2 were missing, the result would be null.
    while(true){
      if(imf!=null){
        FilterValueProvider fvp=imf.getFilterValueProviderObject(params);
        List<String>keys=fvp.getFilterValues(ds,params);
        if(keys!=null){
          for(String cle:keys){
            Listepieceafournir lpf=(Listepieceafournir)ValueObjectCache.getByKey("listepieceafournir",Flistepieceafournir.Filtre,cle);
            if(lpf!=null){
              return lpf;
            }
          }
        }
      }
      // the first filter model may be missing; the search stops at the next missing one
      numOrdre++;
      imf=getModeleFiltre(ccat,table,numOrdre,dateReference,params);
      if(imf==null){
        if(useDefault){
          useDefault=false;
        }
        return null;
      }
    }
  }
  
  private IModelefiltre getModeleFiltre(int ccat,String table,int numordre,String dateReference,Map params){
    return DefaultModeleFiltreSet.getModeleFiltre(ccat,table,numordre,dateReference,params);
  }
  private ModeleFiltreSet getModeleFiltreSet(int ccat){
    return DefaultModeleFiltreSet.getCategoryModelFilterSet(ccat);
  }
  private ModeleFiltreSet getModeleFiltreSet(String table){
    return DefaultModeleFiltreSet.getTableModelFilterSet(table);
  }

  /**
   * Runs the same search as getListePieceAFournir, but looks keys up in the "listevariableobjet"
   * cache on the Flistevariableobjet.Filtre column.
   */
  public Listevariableobjet getListeVariableObjet(StorageDataSet ds,Map params)throws Exception{
    int ccat=0;
    if(ds instanceof Categorisable)
      ccat=((Categorisable)ds).getCodeCategorie();
    String table=ds.getTableName();
    String dateReference=((TransactionalData)ds).getOperationDate();
    ModeleFiltreSet mfs=getModeleFiltreSet(ccat);
    if(mfs==null)mfs=getModeleFiltreSet(table);
    int numOrdre=-1;
    boolean useDefault=true;
    numOrdre++;
    IModelefiltre imf=getModeleFiltre(ccat,table,numOrdre,dateReference,params);
    while(true){
      if(imf!=null){
        FilterValueProvider fvp=imf.getFilterValueProviderObject(params);
        List<String>keys=fvp.getFilterValues(ds,params);
        if(keys!=null){
          for(String cle:keys){
            Listevariableobjet lvo=(Listevariableobjet)ValueObjectCache.getByKey("listevariableobjet",Flistevariableobjet.Filtre,cle);
            if(lvo!=null){
              return lvo;
            }
          }
        }
      }
      numOrdre++;
      imf=getModeleFiltre(ccat,table,numOrdre,dateReference,params);
      if(imf==null){
        if(useDefault){
          useDefault=false;
        }
        return null;
      }
    }
  }

  /**
   * Shared by every getVariableValue call and never cleared. Entries from earlier memos remain,
   * and a later memo with the same name overwrites the value.
   */
  Map<String,String[]> m=new HashMap<String, String[]>();
  
   /**
    * Splits the memo on commas, takes the text before each entry's first colon, trims it and drops
    * its first and last character. Example: "[a]:1, [b]:2" gives [a, b]. A name shorter than two
    * characters after trimming makes substring throw.
    */
   public List getVariables(String memo) {
    ArrayList<String> list = new ArrayList<String>();
    String[] variablesActuelles= memo.split (",");    
    for(String variable: variablesActuelles){ 
      String[] variableInfo = variable.split(":");
      variableInfo[0]=variableInfo[0].trim();
      list.add(variableInfo[0].substring(1,variableInfo[0].length()-1).trim()); 
    }
    return list;
  }
  
  /**
   * Trims each entry's name and value and drops their first and last characters, then splits the
   * value on commas into the array stored in m. Example: "'a':'1', 'b':'2'" maps a to ["1"] and b
   * to ["2"]. An entry without a colon throws ArrayIndexOutOfBoundsException.
   */
  public Map getVariableValue(String memo) {
    String[] variablesActuelles= memo.split (",");    
    for(String variable: variablesActuelles) { 
      String[] variableInfo = variable.split(":");
      variableInfo[0]=variableInfo[0].trim(); 
      variableInfo[1]=variableInfo[1].trim(); 
      m.put(variableInfo[0].substring(1,variableInfo[0].length()-1).trim(),variableInfo[1].substring(1,variableInfo[1].length()-1).split (","));
    }
    return m;
  }
}
