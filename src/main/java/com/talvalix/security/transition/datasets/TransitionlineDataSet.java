/*
 * Binds the transitionline table to a DataExpress dataset and exposes its columns through typed
 * getters and setters. Construction picks a find module, then jbInit installs a placeholder query,
 * an edit listener, a query resolver and the required columns for category 1040. If a master
 * dataset is given, setMaster then links this dataset to it. setMaster closes the dataset and
 * replaces the placeholder query with one filtered by the master row. Most columns have two
 * accessor pairs: one works on this dataset's current row through myds, the other on a row passed
 * in.
 */
package com.talvalix.security.transition.datasets;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.security.transition.ffiles.Ftransitionline;
import com.talvalix.security.transition.interfaces.ITransitionline;

import java.awt.Color;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class TransitionlineDataSet extends SimpleDataSet implements ITransitionline{

  /**
   * Alias of this that the no-row accessors read and write through; the row-taking overloads
   * shadow it with their parameter.
   */
  SimpleDataSet myds = this;
          
  static public final int CODE_CATEGORIE = 1040 ;
  static public final int CODE_RECHERCHE = 11040 ;

  /**
   * Same literal as the code value matched by the initial query in jbInit.
   */
  static public final String CODE_IND_EMPTY_REQ = "'-1'";
  static public final String TABLENAME = "transitionline";
  static public final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;

  Table table;

  public TransitionlineDataSet() {
    this(null,null);
  }

  public TransitionlineDataSet(LocalFindModule lfm) {
    this(null,lfm);
  }

  public TransitionlineDataSet(DataSet ds) {
    this(ds,null);
  }

  /**
   * The other three constructors delegate here, passing null for whatever they omit.
   */
  public TransitionlineDataSet(DataSet ds, LocalFindModule lfm) {
    // Without an explicit module, the globally provided find module is used, cast to
    // LocalFindModule; jbInit needs fm set first because it reads the database from it.
    if (lfm != null) fm = lfm;
    else fm = (LocalFindModule)FindModuleProvider.getFindModule();
    // Any exception from setup or linking is printed and not rethrown, so the constructor always
    // returns an object, possibly not fully configured.
    try {
      jbInit();
      Categorie.get(  CODE_CATEGORIE   );
      String ccat = CODE_CATEGORIE+"" ;
      // Empty process and report lists are registered only the first time category "1040" is seen
      // by this find module.
      if (!fm.hasDataSet(ccat) ) {
        fm.setProcesses(new Traitement[0], CODE_CATEGORIE+"");
        fm.setReports  (new Reportable[0] , CODE_CATEGORIE+"");
      }
      // The master link is set last, after jbInit has installed the resolver and edit listener.
      if  (ds!=null)setMaster(ds);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setCodeCategorie(CODE_CATEGORIE);
    // Initial query matches only rows whose code is '-1', so the dataset starts with that filter
    // until setMaster supplies a real one.
    this.setQuery(new QueryDescriptor(fm.getDatabase(),"select * from "+TABLENAME +" where code='-1'",null,true,0));
    // Sets the default date separator through a static call, so it applies beyond this dataset.
    DateTextFormatter.setDefaultSep('/');
    fm.setEditors(this,false,CODE_CATEGORIE,true);
    // Keys for new rows come from a provider bound to this category, and the edit listener built
    // from it is attached to every edit on this dataset.
    DistributedKeyProvider keys = new DistributedKeyProvider(CODE_CATEGORIE);
    iel = new UpdaterEditListener(keys, fm, CODE_CATEGORIE);
    addEditListener(iel);
    // Changes are written back to the find module's database through this resolver.
    QueryResolver qr=new QueryResolver();
    qr.setDatabase(fm.getDatabase());
    qr.setUpdateMode(2);
    setResolver(qr);
    // Category metadata drives both the external link and the required columns; when it lists no
    // required fields, none are set.
    Categorie c = Categorie.get(CODE_CATEGORIE+"",fm);
    c.createExternalLink(this,fm);
    String requis[] = c.getRequiredFields();
    if (requis != null ) fm.setRequiredColumn(this,requis);
  }

  class MyCalcListener implements CalcFieldsListener {
    public void calcFields(ReadRow myds, DataRow dds, boolean isModify) throws DataSetException {
    }
  }

  class HeureFinChangeListener extends ColumnChangeAdapter {
    public void changed(DataSet ds, Column c, Variant oldval) throws DataSetException {
    }
  }

  /**
   * The master is a transition matrix: the lines are those whose code_matrice_transition is the
   * master row's code, for the link and the generated where condition alike.
   */
  public void setMaster(DataSet master) throws Exception {
    // The master's code column is paired with this table's transition matrix column; both arrays
    // feed the link and the where condition, so they must stay the same length and order.
    String masterCols[] = new String[]{"code"};
    String detailCols[] = new String[]{Ftransitionline.Matricetransition};
    // Closed before the link and query change so the dataset reopens with the new ones.
    close();
    MasterLinkDescriptor mld = new MasterLinkDescriptor(master,masterCols,detailCols,true,true,true);
    setMasterLink(mld);
    Database db = fm.getDatabase();
    // The master is passed as the query's parameter row, so the generated condition takes its
    // values from the master's current row.
    setQuery(new QueryDescriptor(db,"select * from "+TABLENAME+" where "+LocalFindModule.getQueryCondition(masterCols,detailCols),master));
  }

  /**
   * The category is fixed at 1040; the setters below leave it unchanged whatever they receive.
   */
  public int getCodeCategorie() {
    return CODE_CATEGORIE;
  }

  public String getCategorie() {
    return CODE_CATEGORIE+"";
  }

  public void setCategorie(String code) {
  }

  public void setCodeCategorie(int categ) {
  }

  /**
   * Any exception from the read is caught and 0 returned, so a caller cannot tell a failed read
   * from a stored 0.
   */
  public int getCode() {
      int x = 0;
      try {
          x = myds.getInt(Ftransitionline.Code);
      } catch (Exception e) {
      }
      return x;
  }

    /**
     * Unlike the getters, setters let exceptions from the dataset reach the caller.
     */
    public void setCode(int value) throws Exception {
        myds.setInt(Ftransitionline.Code, value);
    }

  /**
   * The parameter shadows the field, so this reads the given row rather than this dataset's
   * current row.
   */
  public int getCode(ReadRow myds) {
      int x = 0;
      try {
          x = myds.getInt(Ftransitionline.Code);
      } catch (Exception e) {
      }
      return x;
  }
  /**
   * Writes into the row passed in, leaving this dataset's current row untouched.
   */
  public void setCode(int value,ReadWriteRow myds) throws Exception {
      myds.setInt(Ftransitionline.Code, value);
  }
   /**
    * Holds the same column used as the detail link in setMaster, so on a linked dataset it
    * normally matches the master row's code.
    */
   public int getCodeMatriceTransition(){
      int x = 0;
      try {
          x = myds.getInt(Ftransitionline.Matricetransition);
      } catch (Exception e) {
      }
      return x;
  }

    public void setCodeMatriceTransition(int value) throws Exception {
        myds.setInt(Ftransitionline.Matricetransition, value);
    }

  public int getCodeMatriceTransition(ReadRow myds){
      int x = 0;
      try {
          x = myds.getInt(Ftransitionline.Matricetransition);
      } catch (Exception e) {
      }
      return x;
  }
  public void setCodeMatriceTransition(int value,ReadWriteRow myds) throws Exception {
      myds.setInt(Ftransitionline.Matricetransition, value);
  }

    /**
     * Returns null when the read throws, the same value as for a null column, so the two cases
     * look alike.
     */
    public String getLibelle() {
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Libelle);
      } catch (Exception e) {
      }
      return x;
  }

    public void setLibelle(String value) throws Exception {
        myds.setString(Ftransitionline.Libelle, value);
    }


  public String getLibelle(ReadRow myds) {
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Libelle);
      } catch (Exception e) {
      }
      return x;
  }
  public void setLibelle(String value,ReadWriteRow myds) throws Exception {
      myds.setString(Ftransitionline.Libelle, value);
  }
     /**
      * Read as an int; on any read error it returns 0.
      */
     public int getCodeOperation(){
      int x = 0;
      try {
          x = myds.getInt(Ftransitionline.Operation);
      } catch (Exception e) {
      }
      return x;
  }

    public void setCodeOperation(int value) throws Exception {
        myds.setInt(Ftransitionline.Operation, value);
    }

  public int getCodeOperation(ReadRow myds){
      int x = 0;
      try {
          x = myds.getInt(Ftransitionline.Operation);
      } catch (Exception e) {
      }
      return x;
  }
  public void setCodeOperation(int value,ReadWriteRow myds) throws Exception {
      myds.setInt(Ftransitionline.Operation, value);
  }

  /**
   * Text column; returns null if the read throws.
   */
  public String getChampAudite(){
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Champ_audite);
      } catch (Exception e) {
      }
      return x;
  }

    public void setChampAudite(String value) throws Exception {
        myds.setString(Ftransitionline.Champ_audite, value);
    }

  public String getChampAudite(ReadRow myds){
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Champ_audite);
      } catch (Exception e) {
      }
      return x;
  }
  public void setChampAudite(String value,ReadWriteRow myds) throws Exception {
      myds.setString(Ftransitionline.Champ_audite, value);
  }

  /**
   * Text column; a read error gives null, the same as an empty stored value.
   */
  public String getValeurInitiale(){
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Valeur_initiale);
      } catch (Exception e) {
      }
      return x;
  }

    public void setValeurInitiale(String value) throws Exception {
        myds.setString(Ftransitionline.Valeur_initiale, value);
    }

  public String getValeurInitiale(ReadRow myds){
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Valeur_initiale);
      } catch (Exception e) {
      }
      return x;
  }
  public void setValeurInitiale(String value,ReadWriteRow myds) throws Exception {
      myds.setString(Ftransitionline.Valeur_initiale, value);
  }

  /**
   * Text column read from the current row of this dataset; errors give null.
   */
  public String getValeurModifiee(){
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Valeur_modifiee);
      } catch (Exception e) {
      }
      return x;
  }

    public void setValeurModifiee(String value) throws Exception {
        myds.setString(Ftransitionline.Valeur_modifiee, value);
    }

  public String getValeurModifiee(ReadRow myds){
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Valeur_modifiee);
      } catch (Exception e) {
      }
      return x;
  }
  public void setValeurModifiee(String value,ReadWriteRow myds) throws Exception {
      myds.setString(Ftransitionline.Valeur_modifiee, value);
  }

  /**
   * Text column; read failures are swallowed and give null.
   */
  public String getPredicatTransition(){
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Predicat_transition);
      } catch (Exception e) {
      }
      return x;
  }

    public void setPredicatTransition(String value) throws Exception {
        myds.setString(Ftransitionline.Predicat_transition, value);
    }

     public String getPredicatTransition(ReadRow myds){
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Predicat_transition);
      } catch (Exception e) {
      }
      return x;
  }
  public void setPredicatTransition(String value,ReadWriteRow myds) throws Exception {
      myds.setString(Ftransitionline.Predicat_transition, value);
  }

  /**
   * Unlike the other code columns, this one is read and written as a String, so a read error
   * yields null rather than 0.
   */
  public String getCodeStatutVie() {
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Statutvie);
      } catch (Exception e) {
      }
      return x;
  }

  public void setCodeStatutVie(String value) throws Exception  {
      myds.setString(Ftransitionline.Statutvie,value);
  }

  public String getCodeStatutVie(ReadRow myds) {
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Statutvie);
      } catch (Exception e) {
      }
      return x;
  }
  public void setCodeStatutVie(String value,ReadWriteRow myds) throws Exception  {
      myds.setString(Ftransitionline.Statutvie,value);
  }
 /**
  * Only a no-row getter is defined for this column; it returns null when the read throws.
  */
 public String getParametres(){
      String x = null;
      try {
          x = myds.getString(Ftransitionline.Parametres);
      } catch (Exception e) {
      }
      return x;
  }



}
