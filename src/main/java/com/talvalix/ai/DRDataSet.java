/*
 * Dataset over the historiqueobjet table for category 1014, holding history rows attached to
 * another object. Construction resolves the find module and runs jbInit, which installs a
 * placeholder query, editors, a key-issuing edit listener, a database resolver, external links and
 * required columns. It then registers empty process and report lists when fm has no dataset for
 * the category, and links to a master when one is given. setMaster ties rows to the master's
 * codeobjet through element__historise and replaces the query. The remaining methods read and
 * write single columns, either on this dataset's current row or on a row passed in.
 */
package com.talvalix.ai;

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

public class DRDataSet extends SimpleDataSet {
  LocalFindModule fm;
  public static final int CODE_CATEGORIE = 1014;
  public static final int CODE_RECHERCHE = 11014;
  public static final String CODE_IND_EMPTY_REQ = "'-1'";
  public static final String TABLENAME="historiqueobjet";
  /**
   * Alias of this used by the accessors without a row argument. The overloads that take a row also
   * name their parameter myds, which hides this field inside them.
   */
  SimpleDataSet myds = this;
  public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
  Table table;

  /**
   * DataSet
   */
  public DRDataSet() {
    // With both arguments null, fm comes from FindModuleProvider and no master link is set.
    this(null,null);
  }

  /**
   * DataSet
   * @param lfm LocalFindModule
   */
  public DRDataSet(LocalFindModule lfm) {
    this(null, lfm);
  }

  /**
   * DataSet
   * @param ds DataSet
   */
  public DRDataSet(DataSet ds) {
    this(ds, null);
  }

  /**
   * DataSet
   * @param ds DataSet
   * @param lfm LocalFindModule
   */
  public DRDataSet(DataSet ds, LocalFindModule lfm) {
    // A null lfm falls back to the provider's find module; fm is resolved first because every
    // later step reads it.
    if(lfm!=null) {
      fm=lfm;
    }else {
      fm=(LocalFindModule)FindModuleProvider.getFindModule();
    }
    try {
      // Any exception from here on is printed and swallowed, so a failure leaves a constructed
      // dataset without the remaining setup.
      jbInit();
      
      Categorie.get(CODE_CATEGORIE);
      String ccat=String.valueOf(CODE_CATEGORIE);
      // Registers empty process and report arrays under "1014" only when fm has no dataset under
      // that key, so an existing registration is kept.
      if ( !fm.hasDataSet(ccat)) {
        fm.setProcesses(new Traitement[]{}, String.valueOf(CODE_CATEGORIE));
        fm.setReports(new Reportable[]{}, String.valueOf(CODE_CATEGORIE));
      }

      // Without a master, the placeholder query from jbInit stays in place.
      if(ds!=null) {
        setMaster(ds);
      }
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
  }




  private void jbInit() throws Exception {
    setCodeCategorie(CODE_CATEGORIE);

    // Builds "select * from historiqueobjet where code='-1'", a placeholder query that setMaster
    // replaces.
    String q="select * from "+TABLENAME+" where code="+CODE_IND_EMPTY_REQ;
    QueryDescriptor qd=new QueryDescriptor(fm.getDatabase(),q,null,true, 0);
    setQuery( qd);

    // Called statically on DateTextFormatter, so the '/' separator setting is not limited to this
    // dataset.
    DateTextFormatter.setDefaultSep('/');
    fm.setEditors(this,false, CODE_CATEGORIE,true);
    // The edit listener receives a key provider for category 1014. It is kept in iel and added so
    // that edits on this dataset go through it.
    DistributedKeyProvider keys = new DistributedKeyProvider(CODE_CATEGORIE);
    iel=new UpdaterEditListener(keys,fm,CODE_CATEGORIE);
    this.addEditListener(iel);
    // Posted changes are written back through fm's database by this resolver.
    QueryResolver qr=new QueryResolver();
    qr.setDatabase(fm.getDatabase());
    qr.setUpdateMode(2);
    this.setResolver(qr);
    // Looks the category up by its string code; createExternalLink attaches that category's links
    // to this dataset.
    Categorie c=Categorie.get(String.valueOf(CODE_CATEGORIE),fm);
    c.createExternalLink(this,fm);
    String[] requis=c.getRequiredFields();
    // When getRequiredFields gives null, no column is marked required.
    if(requis!=null) {
      fm.setRequiredColumn(this,requis);
    }
  }
  /**
   * Calc-fields callback with an empty body, so it fills no calculated column.
   */
  class MyCalcListener implements CalcFieldsListener {
    MyCalcListener() {
    }

    public void calcFields(ReadRow readRow, DataRow dataRow, boolean boolean1) throws DataSetException {
    }
  }


  /**
   * Column-change callback that takes no action when a column changes.
   */
  class HeureFinChangeListener extends ColumnChangeAdapter {
    public void changed(DataSet dataSet, Column column, Variant variant) throws DataSetException {
    }
  }
    /**
   * setMaster
   * @param master DataSet
   * @throws Exception
   */
  public void setMaster(DataSet master) throws Exception {
    // The master is the historized object's dataset: its rows' history is kept under their codeobjet.
    String[] masterCols = new String[] {"codeobjet"};
    String[] detailCols = new String[] {"element__historise"};
    // The dataset is closed before its link and query are swapped.
    close();
    // The link pairs the master's codeobjet with this dataset's element__historise. For example, a
    // master row with codeobjet 42 corresponds to history rows whose element__historise is 42.
    setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols, true, true,true));
    Database database = fm.getDatabase();
    // The WHERE clause comes from LocalFindModule.getQueryCondition over the same two column
    // lists. master is passed as the parameter row, so the query's values are taken from the
    // master's current row.
    setQuery(new QueryDescriptor(database, "select * from "+TABLENAME+" where "+LocalFindModule.getQueryCondition(masterCols, detailCols), master));
  }

  /**
   * Returns the fixed category 1014 whatever the dataset's state.
   */
  public int getCodeCategorie() {
    return CODE_CATEGORIE;
  }

  /**
   * Same category code as a string, "1014", the key used with fm in the constructor.
   */
  public String getCategorie() {
    return String.valueOf(CODE_CATEGORIE);
  }

/**
 * Reads the current row through myds. Any exception, such as a missing column or a closed dataset,
 * yields 0, which cannot be told apart from a stored 0.
 */
public int getCode() {try {return myds.getInt("code");}catch(Exception exp) {return 0;}}

/**
 * Setters let exceptions through, unlike the getters.
 */
public void setCode(int value) throws Exception { myds.setInt("code", value);}

/**
 * The parameter myds hides the field, so this reads the row passed in rather than this dataset.
 */
public int getCode(ReadRow myds) {try {return myds.getInt("code");}catch(Exception exp) {return 0;}}

public void setCode(int value,ReadWriteRow myds) throws Exception { myds.setInt("code", value);}

/**
 * element__historise is the column setMaster links to the master's codeobjet.
 */
public int getElementHistorise() {try {return myds.getInt("element__historise");}catch(Exception exp) {return 0;}}

public void setElementHistorise(int value) throws Exception { myds.setInt("element__historise", value);}

public int getElementHistorise(ReadRow myds) {try {return myds.getInt("element__historise");}catch(Exception exp) {return 0;}}

public void setElementHistorise(int value,ReadWriteRow myds) throws Exception { myds.setInt("element__historise", value);}

/**
 * Int columns read through these getters share one rule: 0 is returned on failure.
 */
public int getTypeElementHistorise() {try {return myds.getInt("type_element__historise");}catch(Exception exp) {return 0;}}

public void setTypeElementHistorise(int value) throws Exception { myds.setInt("type_element__historise", value);}

public int getTypeElementHistorise(ReadRow myds) {try {return myds.getInt("type_element__historise");}catch(Exception exp) {return 0;}}

public void setTypeElementHistorise(int value,ReadWriteRow myds) throws Exception { myds.setInt("type_element__historise", value);}

public int getTypeElementLie() {try {return myds.getInt("type_element__lie");}catch(Exception exp) {return 0;}}

public void setTypeElementLie(int value) throws Exception { myds.setInt("type_element__lie", value);}

public int getTypeElementLie(ReadRow myds) {try {return myds.getInt("type_element__lie");}catch(Exception exp) {return 0;}}

public void setTypeElementLie(int value,ReadWriteRow myds) throws Exception { myds.setInt("type_element__lie", value);}

/**
 * String getters follow the same pattern but return null on any exception, so null can mean either
 * a failure or an empty value.
 */
public String getCodeChamp() {try {return myds.getString("code_champ");}catch(Exception exp) {return null;}}

public void setCodeChamp(String value) throws Exception { myds.setString("code_champ", value);}

public String getCodeChamp(ReadRow myds) {try {return myds.getString("code_champ");}catch(Exception exp) {return null;}}

public void setCodeChamp(String value,ReadWriteRow myds) throws Exception { myds.setString("code_champ", value);}

public String getValeurPrecedente() {try {return myds.getString("valeur_precedente");}catch(Exception exp) {return null;}}

public void setValeurPrecedente(String value) throws Exception { myds.setString("valeur_precedente", value);}

public String getValeurPrecedente(ReadRow myds) {try {return myds.getString("valeur_precedente");}catch(Exception exp) {return null;}}

public void setValeurPrecedente(String value,ReadWriteRow myds) throws Exception { myds.setString("valeur_precedente", value);}

public String getValeurActuelle() {try {return myds.getString("valeur_actuelle");}catch(Exception exp) {return null;}}

public void setValeurActuelle(String value) throws Exception { myds.setString("valeur_actuelle", value);}

public String getValeurActuelle(ReadRow myds) {try {return myds.getString("valeur_actuelle");}catch(Exception exp) {return null;}}

public void setValeurActuelle(String value,ReadWriteRow myds) throws Exception { myds.setString("valeur_actuelle", value);}

/**
 * Dates and times are read and written as plain strings; no format is checked here.
 */
public String getDateValeur() {try {return myds.getString("date_valeur");}catch(Exception exp) {return null;}}

public void setDateValeur(String value) throws Exception { myds.setString("date_valeur", value);}

public String getDateValeur(ReadRow myds) {try {return myds.getString("date_valeur");}catch(Exception exp) {return null;}}

public void setDateValeur(String value,ReadWriteRow myds) throws Exception { myds.setString("date_valeur", value);}

public String getHeureValeur() {try {return myds.getString("heure_valeur");}catch(Exception exp) {return null;}}

public void setHeureValeur(String value) throws Exception { myds.setString("heure_valeur", value);}

public String getHeureValeur(ReadRow myds) {try {return myds.getString("heure_valeur");}catch(Exception exp) {return null;}}

public void setHeureValeur(String value,ReadWriteRow myds) throws Exception { myds.setString("heure_valeur", value);}

public String getMotifEtat() {try {return myds.getString("motif_etat");}catch(Exception exp) {return null;}}

public void setMotifEtat(String value) throws Exception { myds.setString("motif_etat", value);}

public String getMotifEtat(ReadRow myds) {try {return myds.getString("motif_etat");}catch(Exception exp) {return null;}}

public void setMotifEtat(String value,ReadWriteRow myds) throws Exception { myds.setString("motif_etat", value);}

/**
 * code_liste is read and written as an int, like the other code columns.
 */
public int getCodeListe() {try {return myds.getInt("code_liste");}catch(Exception exp) {return 0;}}

public void setCodeListe(int value) throws Exception { myds.setInt("code_liste", value);}

public int getCodeListe(ReadRow myds) {try {return myds.getInt("code_liste");}catch(Exception exp) {return 0;}}

public void setCodeListe(int value,ReadWriteRow myds) throws Exception { myds.setInt("code_liste", value);}

/**
 * getDescription and setDescription map to the memo_description column.
 */
public String getDescription() {try {return myds.getString("memo_description");}catch(Exception exp) {return null;}}

public void setDescription(String value) throws Exception { myds.setString("memo_description", value);}

public String getDescription(ReadRow myds) {try {return myds.getString("memo_description");}catch(Exception exp) {return null;}}

public void setDescription(String value,ReadWriteRow myds) throws Exception { myds.setString("memo_description", value);}

/**
 * chemin_upload_fichier is stored as text like the other string columns; these accessors do not
 * check the path.
 */
public String getCheminUploadFichier() {try {return myds.getString("chemin_upload_fichier");}catch(Exception exp) {return null;}}

public void setCheminUploadFichier(String value) throws Exception { myds.setString("chemin_upload_fichier", value);}

public String getCheminUploadFichier(ReadRow myds) {try {return myds.getString("chemin_upload_fichier");}catch(Exception exp) {return null;}}

public void setCheminUploadFichier(String value,ReadWriteRow myds) throws Exception { myds.setString("chemin_upload_fichier", value);}

/**
 * code_createur and code_modificateur use the same int rule: 0 on read failure, exceptions passed
 * through on write.
 */
public int getCodeCreateur() {try {return myds.getInt("code_createur");}catch(Exception exp) {return 0;}}

public void setCodeCreateur(int value) throws Exception { myds.setInt("code_createur", value);}

public int getCodeCreateur(ReadRow myds) {try {return myds.getInt("code_createur");}catch(Exception exp) {return 0;}}

public void setCodeCreateur(int value,ReadWriteRow myds) throws Exception { myds.setInt("code_createur", value);}

public int getCodeModificateur() {try {return myds.getInt("code_modificateur");}catch(Exception exp) {return 0;}}

public void setCodeModificateur(int value) throws Exception { myds.setInt("code_modificateur", value);}

public int getCodeModificateur(ReadRow myds) {try {return myds.getInt("code_modificateur");}catch(Exception exp) {return 0;}}

public void setCodeModificateur(int value,ReadWriteRow myds) throws Exception { myds.setInt("code_modificateur", value);}

public String getDateCreation() {try {return myds.getString("date_creation");}catch(Exception exp) {return null;}}

public void setDateCreation(String value) throws Exception { myds.setString("date_creation", value);}

public String getDateCreation(ReadRow myds) {try {return myds.getString("date_creation");}catch(Exception exp) {return null;}}

public void setDateCreation(String value,ReadWriteRow myds) throws Exception { myds.setString("date_creation", value);}

public String getDateDerniereMaj() {try {return myds.getString("date_derniere_maj");}catch(Exception exp) {return null;}}

public void setDateDerniereMaj(String value) throws Exception { myds.setString("date_derniere_maj", value);}

public String getDateDerniereMaj(ReadRow myds) {try {return myds.getString("date_derniere_maj");}catch(Exception exp) {return null;}}

public void setDateDerniereMaj(String value,ReadWriteRow myds) throws Exception { myds.setString("date_derniere_maj", value);}

/**
 * The signature column is read and written as a string, with the same null-on-failure rule for the
 * getters.
 */
public String getSignature() {try {return myds.getString("signature");}catch(Exception exp) {return null;}}

public void setSignature(String value) throws Exception { myds.setString("signature", value);}

public String getSignature(ReadRow myds) {try {return myds.getString("signature");}catch(Exception exp) {return null;}}

public void setSignature(String value,ReadWriteRow myds) throws Exception { myds.setString("signature", value);}
}
