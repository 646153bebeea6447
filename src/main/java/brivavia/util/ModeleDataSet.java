/*
 * Dataset over the modele table under the fixed category code CODE_CATEGORIE, whose rows
 * refreshCat filters by category and user. Every constructor ends in the two-argument one, which
 * takes the given find module or the one from FindModuleProvider. jbInit sets up the query,
 * editors, edit listener, resolver and parameter query, and an optional master is attached last.
 * refreshCat then switches to the parameter query and reloads the rows for the find module's
 * current category and user.
 */
package brivavia.util;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import java.awt.Color;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;

public class ModeleDataSet
    extends SimpleDataSet {
 public static final int CODE_CATEGORIE = -13;
 public static final int CODE_RECHERCHE = 9987;
    SimpleDataSet myds =this;
  public static final Color COULEUR_CHAMP_OBLIGATOIRE =
      LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
  public static final String TABLENAME = "modele";
  public static final String CODE_IND_EMPTY_REQ = "'-1'";


  Table table;
  QueryDescriptor qd;//utilisé pour la lecture des données relatives a la categorie courante
  /**
   * Holds the categorie and utilisateur values bound into qd; refreshCat fills it.
   */
  ParameterRow pr;

  public ModeleDataSet() {

    this(null, null);
  }

  public ModeleDataSet(LocalFindModule lfm) {
    this(null, lfm);
  }

  public ModeleDataSet(DataSet ds) {
    this(ds, null);
  }

  /**
   * Setup errors are printed, not rethrown, so the object is returned even if configuration
   * stopped part way.
   */
  public ModeleDataSet(DataSet ds, LocalFindModule lfm) {
   if(lfm!=null)fm = lfm;
    else
   fm = (LocalFindModule) FindModuleProvider.getFindModule();
    try {
      jbInit();
      Categorie c= Categorie.get(CODE_CATEGORIE);
      String ccat= CODE_CATEGORIE+"";
      // Registers empty process and report lists for this category when the find module has no
      // dataset for it yet.
      if(!fm.hasDataSet(ccat)){
    fm.setProcesses(new Traitement[0], ccat);
    fm.setReports(new Reportable[0], ccat);
    }
      if (ds != null) {
        setMaster(ds);
      }

    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
  // setCodeCategorie is overridden below to do nothing, so this call has no effect;
  // getCodeCategorie returns the constant instead.
  setCodeCategorie(CODE_CATEGORIE);
  // The initial query selects rows whose code equals CODE_IND_EMPTY_REQ until setMaster or
  // refreshCat replaces it.
  setQuery(new QueryDescriptor(fm.getDatabase(),
                                "select * from "+TABLENAME+" where code="+CODE_IND_EMPTY_REQ,
                                null, true, 0));
    DateTextFormatter.setDefaultSep('/');
    fm.setEditors(this,false,CODE_CATEGORIE,true);
    DistributedKeyProvider keys1 = new DistributedKeyProvider(CODE_CATEGORIE);

    iel = new UpdaterEditListener(keys1,fm,CODE_CATEGORIE);
    addEditListener(iel);

    com.borland.dx.sql.dataset.QueryResolver qr = new QueryResolver();
    qr.setDatabase(fm.getDatabase());
    qr.setUpdateMode(2);
    setResolver(qr);

    Categorie c= Categorie.get(CODE_CATEGORIE+"",fm);
    c.createExternalLink(this,fm);
    String requis[] = c.getRequiredFields();
    if(requis!=null){
    fm.setRequiredColumn(this,requis);
    }
   pr=new ParameterRow();
   // Both parameter columns take the data type of code_categorie, so the user code is bound with
   // that type too.
   Column col = new Column("categorie","categorie",getColumn("code_categorie").getDataType());
   Column col1 = new Column("utilisateur","utilisateur",getColumn("code_categorie").getDataType());
   pr.setColumns(new Column []{col,col1});
   qd=new QueryDescriptor(fm.getDatabase(),
                          "select * from "+TABLENAME+" where code_categorie=:categorie and code_utilisateur=:utilisateur",pr);


   // ajout de la colonne de marquage
    try {
      // A failure while creating the mark column is logged, and setup goes on without it.
      Column marque = fm.createMarqueColumn();
      addColumn(marque);
      marque.setPreferredOrdinal(1);
    } catch (Exception ex) {
      Logger.getLogger(ModeleDataSet.class.getName()).log(
          Level.SEVERE, null, ex);
    }

  }

  class MyCalcListener
      implements CalcFieldsListener {
   public void calcFields(ReadRow readRow, DataRow dataRow, boolean boolean1) throws
        DataSetException {}
  }

  class HeureFinChangeListener
      extends ColumnChangeAdapter {
    public void changed(DataSet dataSet, Column column, Variant variant) throws
        DataSetException {}
  }


  public void setMaster(DataSet master) throws Exception {
      String[] masterCols = {};
      String[] detailCols = {};

      close();
      // The master and detail column arrays are empty, so the where clause is whatever
      // getQueryCondition builds from two empty lists; the master dataset supplies the query
      // parameters.
      setMasterLink(new MasterLinkDescriptor(master,
                                             masterCols,
                                             detailCols,
                                             true,
                                             true, true));
      setQuery(new QueryDescriptor(fm.getDatabase(),
                                    "select * from "+TABLENAME+" where "+fm.getQueryCondition(masterCols, detailCols),
                                    master));


    }

  public int getCodeCategorie() {
      return CODE_CATEGORIE;
  }

  public String getCategorie() {
      return CODE_CATEGORIE+"";
  }

    /**
     * Cet appel est ignoré car les donnees sont traitees grace aux
     * restrictions parametrées du QueryDescriptor
     * @param code String
     */
    public void setCategorie(String code) {
      }

    /**
     * Cet appel est ignoré
     * @param value int
     */
    public  void setCodeCategorie(int value){
    }

    /**
     * ajoute le filtrage par categorie et utilisateur courants
     * @throws Exception
     */
    public void refreshCat()throws Exception {
       // The dataset is closed and its query swapped only when qd is not already in use, so
       // repeated calls just rebind the values and refresh.
       if(this.getQuery()!=this.qd){
       this.close();
       setQuery(qd);
       }
       // Ordinal 0 is categorie and 1 is utilisateur, matching the column order set in jbInit; the
       // category is the find module's current one, not CODE_CATEGORIE.
       SimpleDataSet.setAsInt(pr,0,fm.getCurrentCategorie().getCode());
       SimpleDataSet.setAsInt(pr,1,fm.getUser().getUserCode());
       refresh();

       }



}
