/*
 * Backs the transitionmatrix table as a DataExpress data set and checks whether an edited row may
 * move from one value to another in its audited columns. checkTransitionRigth drives the check. It
 * takes the audited columns for the row's table from a properties resource and compares old and
 * new values. For each changed column it looks up candidate transitions, first in the current
 * user's matrices and then in the default table matrices. Candidates are keyed by category, table,
 * operation, column and values. Each candidate's predicate decides: the first one that holds is
 * accepted, and a changed column that has candidates but none that hold raises an exception.
 * Column lists and default matrices are static and loaded once for all instances, while user
 * matrices are cached per instance.
 */
package com.talvalix.security.transition2;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Load;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.security.interfaces.ITransitionmatrix;
import com.talvalix.util.MdalUtils;

import java.awt.Color;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.security.Predicate;
import brivavia.security.UpdaterEditListener;
import brivavia.util.Dao;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class
    TransitionMatrixDataSet
    extends SimpleDataSet implements ITransitionmatrix {
 public static final int CODE_CATEGORIE = 1039;
 public static final int CODE_RECHERCHE = 11039;
 /**
  * Quoted literal used as the code filter of the initial query built in jbInit.
  */
 public static final String CODE_IND_EMPTY_REQ = "'" + "-" + "1" + "'";
 public static final String TABLENAME = "transitionmatrix";
 /**
  * Alias of this data set used by the no-argument accessors; the overloads taking a row parameter
  * hide it and work on that row instead.
  */
 DataSet myds = this;
 public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.
                                                       COULEUR_CHAMP_OBLIGATOIRE;
 Table table;
 SimpleDataSet ticketsTransition;
 public final static int CODE_CATEGORIE_TICKETS = 3219011;
 String[] ticketCopiableColumn;

 public TransitionMatrixDataSet() {
  this(null, null);
 }

 public TransitionMatrixDataSet(LocalFindModule lfm) {
 this(null, lfm);
 }

 public TransitionMatrixDataSet(DataSet ds) {
  this(ds, null);
 }

 /**
  * Falls back to the shared find module when none is given; any failure during setup is printed
  * and swallowed, so construction never throws.
  */
 public TransitionMatrixDataSet(DataSet ds, LocalFindModule lfm) {
  if (lfm != null) {
   fm = lfm;
  } else {
   fm = (LocalFindModule) FindModuleProvider.getFindModule();
  }
  try {
   jbInit();
   Categorie.get(CODE_CATEGORIE);
   String ccat = "" + CODE_CATEGORIE;

   // Registers empty process and report lists for the category only when the module has no data
   // set for it yet.
   if (!fm.hasDataSet(ccat)) {
    fm.setProcesses(new Traitement[0], ccat+"");
    fm.setReports(new Reportable[0], ccat+"");
   }
   if (ds != null)setMaster(ds);
  } catch (Exception exp) {
   exp.printStackTrace();
  }
 }

 /**
  * Wires the data set to the module's database: an initial query on the matrix table, the module's
  * editors, an edit listener fed by a key provider for the category, a query resolver, the
  * category's external links and its required columns when it defines any.
  */
 private void jbInit() throws Exception {
  setCodeCategorie(CODE_CATEGORIE);
  setQuery(new QueryDescriptor(fm.getDatabase(),
                               "select * from " + TABLENAME + " where code=" +
                               CODE_IND_EMPTY_REQ, null, true, Load.ALL));
  DateTextFormatter.setDefaultSep('/');

  fm.setEditors(this, false, CODE_CATEGORIE, true);

  DistributedKeyProvider keys1 = new DistributedKeyProvider(CODE_CATEGORIE);
  iel = new UpdaterEditListener(keys1, fm, CODE_CATEGORIE);
  addEditListener(iel);
  QueryResolver qr = new QueryResolver();
  qr.setDatabase(fm.getDatabase());
  //mise a jour par les colonnes cles
  qr.setUpdateMode(2);
  setResolver(qr);
  Categorie c = Categorie.get("" + CODE_CATEGORIE, fm);
  c.createExternalLink(this, fm);
  String[] requis = c.getRequiredFields();
  if (requis != null) {
   fm.setRequiredColumn(this, requis);
  }

 }

 public void initialiserListeTicket(IVuematricestransition ivm, int ccat,
                                    ReadRow newRow, Set<DataSet> dataSetToSave) throws
     Exception {
 }

 //verifie si les droits sont respectes : retourne la transition autorisee, sinon leve une exception
 public IVuematricestransition checkTransitionRigth(ReadRow readrow, ReadWriteRow readWriteRow, DataSet ds,
                                                    int ccat) throws Exception {
  String tableName = null;
  IVuematricestransition transAutorise = null;
  // Null is returned both when there is no table name and when no constrained transition matched;
  // a refusal is never a return value, it is thrown.
  if (ds != null)tableName = ds.getTableName();
  if (tableName == null)return null;
  tableName = tableName.toLowerCase();
  Set<String> transitionColumns = getTransitionColumns(tableName);
  if (transitionColumns == null)return null;
  Variant vi = new Variant();
  Variant vn = new Variant();
  // Predicates receive the data set, the new row and the old row in that order, plus a buffer
  // where they may append reasons that end up in the refusal message.
  ReadRow[] rows = new ReadRow[]{
                   ds, readWriteRow, readrow};
  StringBuffer bfMsgErrors = new StringBuffer();

  Object[] params = new Object[]{
                    rows, bfMsgErrors};

  // Only columns whose old and new values differ are checked; with a null readrow the old value
  // stays an unassigned Variant and the comparison is made against it.
  for (String s : transitionColumns) {
   vi = new Variant();
   vn = new Variant();
   if (readrow != null)readrow.getVariant(s, vi);
   readWriteRow.getVariant(s, vn);
   if (!vn.equals(vi)) {
    // Operation code 4 is passed for every check; the default table matrices are searched only
    // when the user's matrices hold no entry for the key.
    List<IVuematricestransition> transitions = getTransitionLineRigth(ccat,
        tableName,
        4, s, readrow != null ? readrow : readWriteRow, vi, vn, fm);
    if (transitions == null)transitions = getTransitionLineTable(ccat,
                                             tableName,
                                             4,
                                             s, readrow != null ? readrow : readWriteRow, vi, vn, fm);
    // A changed column with no matrix entry at all is let through.
    if (transitions == null)continue;
    boolean autorise = false;
    // The first entry whose predicate holds wins; a later changed column overwrites transAutorise,
    // so the result comes from the last authorised column in set iteration order.
    for (IVuematricestransition trans : transitions) {
     Predicate p = trans.getPredicat(fm);
     autorise = p.isTrue(params);
     if (autorise) {
      transAutorise = trans;
      break;
     }
    }
    if (!autorise) {
     // Message is resource text, column caption, formatted old and new values, then the buffer
     // text, which accumulates across every column checked so far.
     String errMsg = fm.getDefaultResourceValue("Transition interdite--->") +
                     " " + readWriteRow.getColumn(s).getCaption()
                     + " " + readWriteRow.getColumn(s).getFormatter().format(vi) +
                     " " +
                     readWriteRow.getColumn(s).getFormatter().format(vn) + " " +
                     bfMsgErrors.toString();
     throw new Exception(errMsg);
    }
   }
  }
  return transAutorise;
 }

 /**
  * Lower-case table name mapped to its audited column names, filled once and shared by all
  * instances.
  */
 private static Map<String, Set<String>> transitionColumns = new HashMap<String, Set<String>> ();
 /**
  * Set before the resource is read, so later calls return at once even if reading throws part way.
  */
 private static boolean tct = false;
 /**
  * Columns audited for every table, including tables that the properties resource does not list.
  */
 private static String[] allTablesTransitionColumns = {
                                                        "code_statut_vie".
                                                        toLowerCase()};
 Dao dao;
 Set<String> allTableTransitionColumnSet;
 /**
  * Per-instance cache of the current user's matrix entries, keyed the same way as
  * defaultTransitionMatrices.
  */
 Map<String, List<IVuematricestransition>> matricesTransition;
 static Map<String, List<IVuematricestransition>>
     defaultTransitionMatrices;

 /**
  * Parses lines of the form table;col1,col2, skipping blank lines and lines starting with //.
  * Example: " Ticket ; Etat, Priorite" adds key "ticket" with {code_statut_vie, etat, priorite}; a
  * repeated table merges into the same set.
  */
 public static synchronized void loadTransitionColumns(LocalFindModule lfm) throws Exception {
  if(tct)return;
  BufferedReader bfr = MdalUtils.getReader("transitioncolumns.properties");
  tct = true;
  if (bfr != null) {
   String line;
   while ( (line = bfr.readLine()) != null) {
    if (line.startsWith("//") || line.trim().length() == 0)continue;
    String[] kv = line.split(";");
    // key
    String tn = kv[0].trim().toLowerCase();
    Set<String> tcc = transitionColumns.get(tn);
    if (tcc == null) {
     tcc = new HashSet<String> ();
     transitionColumns.put(tn, tcc);
     //ajout des transition pour toutes les tables
     for (String s : allTablesTransitionColumns)tcc.add(s);
    }
    String vals[] = kv[1].split(",");
    for (String s : vals)tcc.add(s.trim().toLowerCase());
   }
  }
 }

 /**
  * Load errors are printed and the lookup goes on with whatever was loaded; an unlisted table gets
  * a lazily built per-instance set holding only the columns audited everywhere.
  */
 private Set<String> getTransitionColumns(String tableName) throws Exception {
  try{loadTransitionColumns(fm);} catch (Exception e){e.printStackTrace();}
  Set<String> transc = transitionColumns.get(tableName.toLowerCase());
  if (transc == null) {
   if (allTableTransitionColumnSet == null) {
    allTableTransitionColumnSet = new HashSet<String> ();
    for (String s : allTablesTransitionColumns) {
     allTableTransitionColumnSet.add(s);
    }
   }
   transc = allTableTransitionColumnSet;
  }
  return transc;
 }

 /**
  * Strings are used as is, ints as decimal text and other types go through the column formatter,
  * so matrix rows must spell values the same way to match.
  */
 String getStringValue(Variant vi, Column cn) {
  String valInit = "";
  if (cn.getDataType() == Variant.STRING) {
   valInit = vi.getString();
  }else if(cn.getDataType() == Variant.INT){
  valInit=vi.getInt() + "";}
  else{
  valInit = cn.getFormatter().format(vi);}
  return valInit;
 }

 private List<IVuematricestransition> getTransitionLineRigth(int ccat,
         String tableName,
         int operationCode, String columnName,
         ReadRow readrow, Variant vi,
         Variant vn, LocalFindModule lfm) throws Exception {
  loadMatricesTransition(lfm);
  return getTransitionLineRigth(ccat, tableName, operationCode, columnName, readrow, vi, vn, lfm,
                         matricesTransition);
 }

 private List<IVuematricestransition> getTransitionLineRigth(int ccat,
                                                            String tableName,
                                                            int operationCode,
                                                            String columnName,
                                                            ReadRow readrow,
                                                            Variant vi,
                                                            Variant vn,
                                                            LocalFindModule lfm,
                                                            Map<String, List<IVuematricestransition>>
                                                             matrices) throws
     Exception {
  loadMatricesTransition(lfm);
  // Example: ccat 1039, table "ticket", operation 4, column "code_statut_vie", values 1 to 2 give
  // key "1039ticket4code_statut_vie" and key1 "1039ticket4code_statut_vie1***2".
  String key = ccat + tableName + operationCode + columnName;
  // The column type is taken from readrow, so that row must contain columnName.
  Column cn = readrow.getColumn(columnName);
  String valInit = getStringValue(vi, cn);
  String valFin = getStringValue(vn, cn);
  String key1 = key;
  // The "***" separator keeps old and new values apart, so that "1" to "23" and "12" to "3" give
  // different keys.
  if (valInit != null)key1 = key + valInit + "***";
  if (valFin != null)key1 += valFin;
  // Both keys are lower-cased here, since matrix keys are stored lower-case.
  key = key.toLowerCase();
  key1 = key1.toLowerCase();
  List<IVuematricestransition>
      lcol = matrices.get(key1);
//s'il n'y a pas de cle avec les valeurs, on cherche la cle sans valeurs
  if (lcol == null)
      lcol = matrices.get(key);
  return lcol;
 }

 /**
  * Same lookup as the user variant but against the shared default matrices, loaded on first use.
  */
 private List<IVuematricestransition> getTransitionLineTable(int ccat,
         String tableName,
         int operationCode, String columnName,
         ReadRow readrow, Variant vi,
         Variant vn, LocalFindModule lfm) throws Exception {
  loadDefaultTransitionMatrices(lfm);
  return getTransitionLineRigth(ccat, tableName, operationCode, columnName, readrow, vi, vn, lfm,
                         defaultTransitionMatrices);
 }

 /**
  * Runs once per instance. It queries vuematricestransition rows for the module's current user and
  * groups them under keys built like those in getTransitionLineRigth, using the label of the row's
  * category as table name. A row that fails to convert is printed and skipped.
  */
 public void loadMatricesTransition(LocalFindModule lfm) throws Exception {
  if (matricesTransition != null)return;
  QueryDataSet qds = new QueryDataSet();
  LogicalTerm lt = LT.getLogicalTerm(Fvuematricestransition.Code_utilisateur,
                                     "=",
                                     fm.getUser().getUserCode() + "",
                                     "vuematricestransition");
  // The dao is created on first use and kept for later queries.
  if (dao == null)dao = fm.createDao();
  dao.executeQuery(qds, lt, Table.getTable("vuematricestransition"),
                   null, true);
  matricesTransition = new HashMap<String, List<IVuematricestransition>> ();
  if (qds.getRowCount() != 0) {
   qds.first();
   do {
    try {
     Vuematricestransition vm = new Vuematricestransition(qds);
     Table t = Table.getTable(vm.getCategorieOperation());
     String key = vm.getCategorieOperation() + t.getLibelle().toLowerCase() +
                  vm.getCodeOperation() +
                  vm.getChampAudite();
     if (vm.getValeurInitiale() != null)key += vm.getValeurInitiale() + "***";
     if (vm.getValeurModifiee() != null)key += vm.getValeurModifiee();
     key = key.toLowerCase();
     List<IVuematricestransition>
         lcol = matricesTransition.get(key);
     if (lcol == null) {
      lcol = new ArrayList<IVuematricestransition> ();
      matricesTransition.put(key, lcol);
     }
     lcol.add(vm);
    } catch (Exception exp) {
     exp.printStackTrace();
    }
   } while (qds.next());
  }
 }


 /**
  * Loaded once for all instances from vuematricestransitiontable. The table part of the key is the
  * label of the row's category when the category is non-zero, else the row's rights parameter
  * trimmed. Errors on one row are printed and that row is skipped; an error outside the rows
  * resets the map to null so the next call loads again.
  */
 public static synchronized void loadDefaultTransitionMatrices(LocalFindModule lfm) throws Exception {
  if (defaultTransitionMatrices != null)return;
  QueryDataSet qds = new QueryDataSet();
  Dao dao = lfm.createDao();
  dao.list(qds, "vuematricestransitiontable", true);
  try{
  defaultTransitionMatrices = new HashMap<String, List<IVuematricestransition>> ();
  if (qds.getRowCount() != 0) {
   qds.first();
   do {
    try {
     Vuematricestransition vm = new Vuematricestransition(qds, false);
     String tn = vm.getParametresDroit();
     if (vm.getCategorieOperation() != 0)tn = Table.getTable(vm.
         getCategorieOperation()).getLibelle().toLowerCase();
     else {
      // A row with category 0 and no rights parameter has no table and is skipped; continue jumps
      // to qds.next(), so the loop still advances.
      if(lfm.estVide(tn)) continue;
      tn = tn.trim().toLowerCase();
     }
     String key = vm.getCategorieOperation() + tn
                  + vm.getCodeOperation() +
                  vm.getChampAudite();
     if (vm.getValeurInitiale() != null)key += vm.getValeurInitiale() + "***";
     if (vm.getValeurModifiee() != null)key += vm.getValeurModifiee();
     key = key.toLowerCase();
     List<IVuematricestransition>
         lcol = defaultTransitionMatrices.get(key);
     if (lcol == null) {
      lcol = new ArrayList<IVuematricestransition> ();
      defaultTransitionMatrices.put(key, lcol);
     }
     lcol.add(vm);
    } catch (Exception ex){ex.printStackTrace();}
   } while (qds.next());
  }
  }catch(Exception exp){
  defaultTransitionMatrices=null;
  throw exp;
  }
 }

 public void cloturerTickets(IVuematricestransition ivm, int ccat,
                                    ReadWriteRow newRow, Set<DataSet> dataSetToSave) throws
     Exception {

 }


/**
 * NON UTILISE
  */
 class MyCalcListener implements CalcFieldsListener {
  public void calcFields(ReadRow readRow, DataRow calcBuffer, boolean startCalc) throws
      DataSetException {

  }
 }

 /**
  * NON UTILISE
  */
 class HeureFinChangeListener
     extends ColumnChangeAdapter {

  public void changed(DataSet dataSet, Column column, Variant newValue) throws
      DataSetException {

  }
 }

 /**
  * Lie ce dataset au master, sans colonnes de liaison.
  */
 public void setMaster(com.borland.dx.dataset.DataSet master) throws Exception {
  String[] masterCols = new String[0],detailCols = new String[0];

  // The data set is closed before its master link and query are replaced; the empty column arrays
  // link it to the master without matching columns, and the where clause comes from the module's
  // condition for those arrays.
  close();
  setMasterLink(new com.borland.dx.dataset.MasterLinkDescriptor(master,
      masterCols,
      detailCols, true, true, true));
  setQuery(new QueryDescriptor(fm.getDatabase(),
                               "select * from " + TABLENAME +
                               " where " +
                               fm.getQueryCondition(masterCols, detailCols), master));
 }


 /**
 * Retourne le code categorie
  */
 public int getCodeCategorie() {
  return CODE_CATEGORIE;
 }

 /**
  * Renvoie le Code categorie
  *
  * @return : le Code categorie
  */
 public String getCategorie() {
  return CODE_CATEGORIE + "";
 }

 public void setCategorie(String code) {

 }

 /**
 * Assigne le Code categorie
  *
 * @param code ; le Code categorie
  */
 public void setCodeCategorie(int code) {

 }


 /**
  * Renvoie le code
  *
  * @return : le code
  */
 public int getCode() {
  // Returns 0 whenever the column cannot be read, which cannot be told apart from a stored code of
  // 0.
  try {
   return myds.getInt("code");
  } catch (Exception e) {
   return 0;
  }
 }

 /**
 *
 * @param value ; le code
  * @throws Exception
  */

 public void setCode(int value) throws Exception {
   myds.setInt("code", value);
 }

 public int getCode(ReadRow myds) {
    try {
      return myds.getInt("code");
    } catch (Exception e) {
      return 0;
    }
  }

  public void setCode(int value, ReadWriteRow myds) throws Exception {
    myds.setInt("code", value);
  }

 /**
  * Renvoie le libelle
  *
  * @return : le libelle
  */
 public String getLibelle() {
  // Returns null whenever the column cannot be read.
  try {
   return myds.getString("libelle");
  } catch (Exception e) {
   return null;
  }
 }

 /**
 *
 * @param value ; le libelle
  * @throws Exception
  */

 public void setLibelle(String value) throws Exception {
   myds.setString("libelle", value);
 }

 public String getLibelle(ReadRow myds) {
    try {
      return myds.getString("libelle");
    } catch (Exception e) {
      return null;
    }
  }

  public void setLibelle(String value, ReadWriteRow myds) throws Exception {
    myds.setString("libelle", value);
  }

 /**
  * Renvoie le transition_key
  *
  * @return : le transition_key
  */
 public String getTransitionKey() {
  // Same fallback as getLibelle: null when the column cannot be read.
  try {
   return myds.getString("transition_key");
  } catch (Exception e) {
   return null;
  }
 }

 /**
 *
 * @param value ; le transition_key
  * @throws Exception
  */

 public void setTransitionKey(String value) throws Exception {
   myds.setString("transition_key", value);
 }

 public String getTransitionKey(ReadRow myds) {
    try {
      return myds.getString("transition_key");
    } catch (Exception e) {
      return null;
    }
  }

  public void setTransitionKey(String value, ReadWriteRow myds) throws Exception {
    myds.setString("transition_key", value);
  }

}
