/*
 * Assigns an object code to data rows as a TraitementAdapter action. doAction runs process, which
 * resolves the dataset and its first id column and hands rows to processUnique. processUnique
 * returns a row's codeobjet if it is already set. Otherwise it inserts a row into the find
 * module's editable item dataset, reads the new code, fills code_element, libelle and
 * codecategorie from the source row, posts it, and writes the code into the source row's
 * codeobjet. The fm field, set by the LocalFindModule constructor, is used by every step.
 */
package com.talvalix.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.util.IBDDataSet;
import brivavia.util.TraitementAdapter;

 public class CodeObjetProvider extends TraitementAdapter {

  static final String parametres_operation ="parametres_operation";
  static final String parametres_droit ="parametres_droit";
  static final String fichier_script ="fichier_script";

  String scriptfile;
  String [] userVars;
  String [] datasetVars;
  String [] userVarsValues;
  java.util.Map params;
  String [] userTypes;
  String [] dataSetTypes;
  brivavia.util.Dao dao;


  public CodeObjetProvider(){
  }
 
  public void init(Map params){
	  
  }
  /**
   * Sets label, description, process listener and group, and any exception there is printed and
   * swallowed. A null lfm is replaced by FindModuleProvider.getFindModule() only after those
   * setters have run.
   */
  public CodeObjetProvider(brivavia.search.LocalFindModule lfm ) {
    try{
      fm = lfm;
      setLibelle(trans("Affecter un code objet"));
      setDescription(trans("Affecte un codeobjet a la ligne courante"));
      setProcessListener(new HtmlAddProcessListener(fm));
      setGroupId(trans("Objet"));

    }catch(Exception e){
      e.printStackTrace();
    }
   
    if (lfm==null)
      fm= (brivavia.search.LocalFindModule)brivavia.search.FindModuleProvider.getFindModule();
  }
  /**
   * Success is reported to the user only when process completes; any exception is printed and
   * passed to notifyError.
   */
  public void doAction(java.awt.event.ActionEvent e) {
    try {
	  process();

	  notifyUserCorrectProcessEnd();
    } catch (Exception exp) {
      exp.printStackTrace();
      notifyError("Erreur!", exp);
    }
  }

  /**
   * Handles only the current row of getDataSet(); process(DataSet,int) falls back to fm's current
   * dataset when that is null.
   */
  public void process() throws Exception {
    DataSet ds1 = getDataSet();
    process(ds1, 1);
  }

  /**
   * Same as the five-argument form with no target DataSet, so the mdal.<table>.key parameter
   * lookup is skipped.
   */
  public int processUnique(com.borland.dx.dataset.ReadWriteRow ds1,String keyColumn,int ccat,boolean posted) throws Exception {
	 return processUnique(ds1,keyColumn,ccat,posted,null);
  }
  /**
   * Default label columns, used when the category gives no zoom columns; only the first readable
   * one is used.
   */
  private static String[] candidats={"libelle","designation"};
  /**
   * Returns ds1's existing nonzero codeobjet, or creates an item row and returns its new code. The
   * item dataset must be an IBDDataSet, and a QueryDataSet while still closed, with columns code,
   * code_element and libelle; otherwise a cast or column error is thrown.
   */
  public int processUnique(com.borland.dx.dataset.ReadWriteRow ds1,String keyColumn,int ccat,boolean posted,DataSet dataSet) throws Exception {
    int code = 0;
    if (ds1 instanceof IBDDataSet) {
      code = ( (IBDDataSet) ds1).getInt(true,"codeobjet");
    }else{
      code = ds1.getInt("codeobjet");
    }


    // Rows that already have a code are left untouched, so a second call after posting adds no
    // second item row.
    if (code!=0) return code;

    DataSet ds = fm.getEditableItemDataSet();
    // The insert, fill and post all happen while holding the shared item dataset's lock, so
    // concurrent callers cannot interleave on its current row.
    synchronized (ds) {
      if (!ds.isOpen()) {
        ( (  QueryDataSet) ds).setMetaDataUpdate(com.borland.dx.dataset.MetaDataUpdate.NONE);
        ds.open();
      }

      ds.getColumn("code").setRowId(true);
      ds.insertRow(false);
      // The code is read from the freshly inserted row; 0 means no code was generated, which
      // aborts with the translated bad_code message.
      code = ( (IBDDataSet) ds).getInt(true,"code");
      if(code==0){
          throw new Exception(fm.trans("bad_code"));
      }
      // Key column lookup order: the argument, then the first column from fm.getIdColumns2(ds1),
      // then the parameter mdal.<lowercased table name>.key when dataSet is given, then code if
      // ds1 has that column, with lookup errors ignored.
      if(keyColumn==null && fm.getIdColumns2(ds1)!=null)
             keyColumn=fm.getIdColumns2(ds1)[0].getColumnName();
      if(keyColumn==null){
      if (dataSet!=null)
         keyColumn= fm.getAppliParameters().getParameter("mdal."+dataSet.getTableName().toLowerCase()+".key");
      if(keyColumn==null){
              try{
                  Column col=ds1.getColumn("code");
                  if(col!=null) keyColumn="code";
              }catch(Exception eee){
              }
      }
      // When both a target dataSet and a key are known, its key column is flagged as row id, and
      // its metadata updates are turned off if it is still closed.
      if(dataSet!=null && keyColumn!=null){
              dataSet.getColumn(keyColumn).setRowId(true);
              if(!dataSet.isOpen())
                 ( (  QueryDataSet) dataSet).setMetaDataUpdate(com.borland.dx.dataset.MetaDataUpdate.NONE);
      }
      }

      String codElt = "";
      // String keys are copied as they are and other types as their int value; with no key, the
      // item's own code is used, e.g. code 57 gives "57".
      if (keyColumn != null) {
        codElt = (ds1.getColumn(keyColumn).getDataType() ==
                  com.borland.dx.dataset.Variant.STRING) ? ds1.getString(keyColumn) :
            "" + brivavia.util.SimpleDataSet.getAsInt(ds1, keyColumn);

      }
      else {
        codElt = ""+ds.getInt("code") ;
      }

      // Cut to the column's precision, e.g. precision 10 turns "ABCDEFGHIJKL" into "ABCDEFGHIJ".
      if (codElt != null &&codElt.length()>ds.getColumn("code_element").getPrecision() ){
           codElt= codElt.substring(0,ds.getColumn("code_element").getPrecision());
      }
      ds.setString("code_element", codElt);

      Categorie bc = fm.getCategorie(ccat);
	  String[] toCache = null;
	  if (bc!=null)
        toCache=bc.getFindZoomColumns();
      
      // The identity check toCache==candidats makes the label stop at the first readable default
      // column, while category columns are all joined.
      if (toCache == null) toCache = candidats;
      String lib = toString(toCache,ds1,toCache==candidats);
	  int prec = ds.getColumn("libelle").getPrecision();
      if (lib.length() > prec) lib = lib.substring(0,prec);
      ds.setString("libelle",lib);

      // When ccat is 0, the category comes from ds1 itself, which requires ds1 to be
      // Categorisable; any failure here is ignored and codecategorie keeps its inserted value.
      try{
         if (ccat == 0)
            brivavia.util.SimpleDataSet.setAsInt(ds, "codecategorie", ( (Categorisable) ds1).getCodeCategorie());
         else
			brivavia.util.SimpleDataSet.setAsInt(ds, "codecategorie", ccat);
	  }catch(Exception e){}
      ds.post();
    }
    // Written after the lock is released; posted=true also requires ds1 to be a DataSet.
    brivavia.util.SimpleDataSet.setAsInt(ds1, "codeobjet", code);
    if(posted)((DataSet) ds1).post();
    return code;
  }

  /**
   * Joins the formatted values of cols with single spaces. A column that cannot be read or
   * formatted adds nothing, but its separator still does: a failing libelle followed by
   * designation "X" gives " X". With breakiffound, the loop stops after the first success.
   */
  private String toString(String [] cols,com.borland.dx.dataset.ReadRow row,boolean breakiffound){
      StringBuffer bf=new StringBuffer();
      com.borland.dx.dataset.Variant var=new com.borland.dx.dataset.Variant();
      for(int j=0;j<cols.length;j++){
        String s=cols[j];
         try{
          row.getVariant(s,var);

          bf.append(row.getColumn(s).getFormatter().format(var));
		  if(breakiffound) break;
        }
        catch (Exception e){}
        if(j!=cols.length-1)
        bf.append(" ");
      }

      return bf.toString();
  }

  /**
   * A null ds1 falls back to fm's current dataset, and the key is always the first column of
   * fm.getIdColumns(ds1). A count of 1 handles just the current row. Larger counts walk forward
   * from that row and stop early at the last row, while 0 or less processes nothing.
   */
  public void process(DataSet ds1, int count) throws Exception {
    if (ds1 == null)
      ds1 = fm.getCurrentDataset();

    String keyColumn = null;
    if (keyColumn == null) {
      keyColumn = fm.getIdColumns(ds1)[0].getColumnName();
    }

    if (count == 1) {
      processUnique(ds1, keyColumn, 0, true);
      return;
    }

    // Caption calculation is set to 0 for the batch and restored in finally, even if a row fails.
    int cac = brivavia.util.DefaultCalcFieldManager.getInstance(fm).
        getCaptionCalcOption();
    brivavia.util.DefaultCalcFieldManager.getInstance(fm).
        setCaptionCalcOption(0);
    try {
      fm.getEditableItemDataSet();
      for (int nb = 0; nb < count; nb++) {
        processUnique(ds1, keyColumn, 0, true);
        if (!ds1.next())
          return;
      }
    }
    finally {
      brivavia.util.DefaultCalcFieldManager.getInstance(fm).
          setCaptionCalcOption(cac);
    }
  }

}
