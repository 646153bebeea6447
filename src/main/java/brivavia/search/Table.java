/*
 * Describes one database table of a search module: its name, code and category, the fields
 * (columns) it exposes, and the SQL fragments (select part, join condition, filter, final clause)
 * from which its queries are built. A static registry maps lower-cased table names and
 * "<category>ccat" keys to Table instances, so lookups by name or by category return the same
 * object. Fields load lazily, from the module's persistent column definitions or else from
 * database metadata, and are cached per database id and table name in a static map. The query
 * methods build "selectPart where ( joinCondition and terms ) finalClause" text with '?'
 * placeholders, then bind each term's value through its Field into a JDBC PreparedStatement or a
 * DataExpress ParameterRow. getResult can also answer from a row cache, keyed by a query signature
 * and checked against a recorded row count.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.ai.ValeurTypeDonnee;

import jal.Object.Sorting;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import brivavia.security.FiltreColonne;
import brivavia.security.FiltreLigne;
import brivavia.security.FiltreLigneFilterListener;
import brivavia.util.DataSetCache;
import brivavia.util.DefaultDao;
import brivavia.util.UniqueEditListener;
import brivavia.util.dbu;

/**
 * Instances are mutable and shared through the static registry: setJoinCondition and setFilter
 * recompute defaultWhereClause, and setSelectedFieldsString rebuilds selectPart, so later queries
 * on the same registered table see these changes.
 */
public class Table {

  /**
   * Passes newTable as true, so every call replaces the registered Table with a fresh instance
   * whose fields, editors and caches start empty.
   */
  public static Table getTable(int code, String tableName, int ccat, String champCloture, String necessiteOuverturePeriode) {
    return getTable(code, tableName, ccat, champCloture, necessiteOuverturePeriode, true);
  }

  /**
   * With newTable false, an already registered table is reused and only its closing field and
   * period-opening flag change. With true, the lookup result is dropped and a new Table is
   * registered under the lower-cased name and under "<ccat>ccat", for example "12ccat" for
   * category 12.
   */
  public static Table getTable(int code, String tableName, int ccat, String champCloture, String necessiteOuverturePeriode, boolean newTable) {
    if (tableName.equalsIgnoreCase("historiqueobjet")) {
      Thread.dumpStack();
    }
    Table t = (Table) tables.get(tableName.toLowerCase());
    if (newTable) {
      t = null;
    }
    if (t == null) {
      t = new Table(tableName);
      t.libelle = tableName.toLowerCase();
      t.code = code;
      t.codeCategorie = ccat;
      // Clears joinString without rebuilding selectPart, so selectPart keeps the "select * from
      // <name>" set by the constructor until a later rebuild falls back to the libelle.
      t.setJoinString(null, false);
      simplyPutTable(tableName.toLowerCase(), t);
      simplyPutTable(ccat + "ccat", t);
    }
    // Runs for reused and new tables alike, so these two values always reflect the latest call.
    t.setChampCloture(champCloture);
    t.setNecessiteOuverturePeriode(necessiteOuverturePeriode);
    return t;
  }

  /**
   * Every registration goes through here. The key is stored exactly as given, so callers
   * lower-case names themselves.
   */
  private static void simplyPutTable(String key, Table t) {
    if (t.getLibelle().equalsIgnoreCase("historiqueobjet")) {
      Thread.dumpStack();
    }

    tables.put(key, t);
  }

  /**
   * Reads "mdal.acmin.<table>" when that parameter is defined and otherwise the global
   * "mdal.acmin", with 3 as the default in both cases. Example: for table "Client" with no
   * specific parameter and mdal.acmin=5, the result is 5.
   */
  public int getMinimumAcRequestSize(LocalFindModule lfm) {
    String spm = lfm.getAppliParameters().getParameter("mdal.acmin." + getLibelle().toLowerCase());
    int acll = 3;
    if (spm == null) {
      acll = lfm.getIntAppliParameter("mdal.acmin", 3);
    } else {
      acll = lfm.getIntAppliParameter("mdal.acmin." + getLibelle().toLowerCase(), 3);
    }
    return acll;
  }

  /**
   * Gives null when neither the registry nor the category yields a table. Exceptions from
   * Categorie are swallowed, so a failing lookup looks the same as an unknown category.
   */
  public static Table getTable(int codeCat) {
    Table t = (Table) tables.get(codeCat + "ccat");
    if (t == null) {
      // a category whose table is not loaded yet loads it
      try {
        Categorie c = Categorie.get(codeCat);
        t = c == null ? null : c.getTable();
      }
      catch (Exception e) {
      }
    }
    return t;
  }

  /**
   * Also registers t under its own lower-cased libelle, but only when no table is registered under
   * that name yet, so an existing name mapping wins over t.
   */
  static void putTable(String key, Table t) {
    Thread.dumpStack();
    simplyPutTable(key.toLowerCase(), t);
    if (t.getLibelle() != null) {
      Table tab = (Table) tables.get(t.getLibelle().toLowerCase());
      if (tab == null) {
        simplyPutTable(t.getLibelle().toLowerCase(), t);
      }
    }
  }

  static Table getTableByCategory(int codeCat) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  public String getJoinCondition() {
    return joinCondition;
  }

  public String getFinalClause() {
    return finalClause;
  }

  /**
   * Static cache of field maps keyed by "<databaseId> <libelle>", with the libelle not
   * lower-cased. It outlives registry replacements, so a fresh Table of the same name reuses the
   * same map.
   */
  static Hashtable tableFields = new Hashtable();
  Hashtable groupes;
  private int fmid;
  static String[] rowNames = {"1", "2", "3", "4"};
  private String libelle;
  /**
   * Global default for wrapping compared columns and parameters in upper(). A Field's useUpperMode
   * "2" forces it off and "3" forces it on.
   */
  public static boolean useUpper = false;
  /**
   * Text placed on both sides of column names in getStatement and of the table name in the
   * constructor, for example a quote character. It is empty by default.
   */
  public static String fieldWrapper = "";


  /**
   * Source of the from clause in setSelectPart. Null means the table's libelle.
   */
  private String joinString;
  /**
   * Joined with "and" in front of the search terms in every where clause built here.
   */
  private String joinCondition;
  /**
   * Appended after the closing parenthesis of the where clause. getResult(mqd) sets it to a group
   * part.
   */
  private String finalClause;
/**
 * Editor names are stored under lower-cased field names in a static map shared by all tables.
 */
public static void setFieldEditorName(String fieldName, String editorName){
    if (editorsNames==null){
        editorsNames = new Hashtable();
    }
    editorsNames.put(fieldName.toLowerCase(), editorName);
}
static Hashtable editorsNames;
/**
 * Tries the full name, then the part after the first dot, then "#prefixe__<part before __>".
 * Example: for "t.cli__nom" with "#prefixe__cli" set to "x_y_z", the result is "x_y_z__nom", which
 * has four "_" tokens and so becomes "x_y_z__nom_". A name with no match and no "__" gives null.
 */
public static String getFieldEditorName(String fieldName){
    String retnul = null;
    if (editorsNames==null){
        return retnul;
    }
    String edit = (String)editorsNames.get(fieldName.toLowerCase());
    if (edit != null){
        return edit;
    }
    int ipoint = fieldName.indexOf(".");
    if (ipoint != -1){
        fieldName = fieldName.substring(ipoint+1);
    }
    edit = (String)editorsNames.get(fieldName.toLowerCase());
    if (edit != null){
        return edit;
    }
    ipoint = fieldName.indexOf("__");
    if (ipoint != -1){
        edit = "#prefixe__"+fieldName.substring(0, ipoint);
        edit = (String)editorsNames.get(edit.toLowerCase());
        if (edit != null){
            if (edit.toLowerCase().startsWith("zoom_")){
                // Expects the zoom editor to have at least three "_"-separated parts. Example:
                // "zoom_a_b" with field "cli__nom" gives "zoom_/a/b/a/cli__nom/cli nom".
                String[] comps = edit.split("_");
                StringBuilder sb = new StringBuilder();
                sb.append("zoom_/").append(comps[1]).append("/").append(comps[2]).append("/"
) .append(comps[1]).append("/").append(fieldName).append("/").append(fieldName.replace("__",
" "));
                edit = sb.toString();
            }else{
                edit = edit + "__" + fieldName.substring(ipoint + "__".length());
                // An editor that already ends with "_" is kept as is.
                if (edit.endsWith("_")){

                }else{
                    StringTokenizer st1 = new StringTokenizer(edit, "_");
                    // StringTokenizer skips empty tokens, so "x_y__nom" counts three tokens (x, y,
                    // nom) and gets no trailing underscore.
                    if (st1.countTokens() > 3) {
                        edit = edit + "_";
                    }
                }
            }
        }
    }
    return edit;
}
  public void setFinalClause(String fc) {
    finalClause = fc;
  }

  /**
   * Recomputing here keeps defaultWhereClause in step, which setQuery uses when there are no
   * terms.
   */
  public final void setJoinCondition(String jc) {
    joinCondition = jc;
    calcDefaultWhereClause();
  }

  public void setSelectPart(String selp) {
    selectPart = selp;
  }

  public String getSelectPart() {
    return selectPart;
  }

  /**
   * With updateSelectPart false, selectPart stays built from the previous source until the next
   * rebuild.
   */
  public void setJoinString(String js, boolean updateSelectPart) {
    joinString = js;
    if (updateSelectPart) {
      setSelectPart();
    }

  }

  public void setJoinString(String js) {
    setJoinString(js, true);
  }

  /**
   * Builds "select <fields>[,<default>] from <source>". Example: fields "a,b", default "id", no
   * joinString and libelle "client" give "select a,b,id from client". Unlike the constructor, it
   * puts no fieldWrapper around the source.
   */
  private void setSelectPart() {
    String sel = selectedFieldsString;
    if (sel == null) {
      sel = "";
    }
    StringBuffer bf = new StringBuffer("select ");
    bf.append(sel);
    String vue = (joinString == null) ? getLibelle() : joinString;
    if (defaultSelectedField == null) {
      bf.append(" from ").append(vue);
    } else {
      if (sel.length() == 0) {
        bf.append(defaultSelectedField).append(" from ").append(vue);
      } else {
        bf.append(',').append(defaultSelectedField).append(" from ").append(vue);
      }
    }
    setSelectPart(bf.toString());

  }

  /**
   * Does not rebuild selectPart. It takes effect at the next setSelectedFieldsString or
   * setJoinString(js, true).
   */
  public void setDefaultSelectedField(String sel) {
    defaultSelectedField = sel;
  }

  public void setSelectedFieldsString(String sel) {
    selectedFieldsString = sel;
    setSelectPart();
  }

  /**
   * Requires emptyCriteria and builds "selectPart where ( emptyCriteria ) finalClause". The join
   * condition is not included.
   */
  public String getEmptyQuery() throws Exception {
    if (this.emptyCriteria == null) {
      throw new Exception("pas de critere vide d\u00e9fini ");
    }
    StringBuffer bf = new StringBuffer(selectPart);
    bf.append(" where (").append(emptyCriteria).append( " ) ");
    if (finalClause != null) {
      bf.append(finalClause);
    }
    return bf.toString();
  }

  public void setEditMode(String edm) {
    editMode = edm;
  }

  public String getEditMode() {
    return editMode;
  }

  /**
   * Applies each field's default to the current row of ds. Does nothing before the fields are
   * loaded.
   */
  public void setDefaultValue(DataSet ds) {
    if (fields == null) {
      return;
    }
    Collection values = fields.values();
    for (Iterator i = values.iterator(); i.hasNext(); ) {
      Field f = (Field) i.next();
      f.setDefaultValue(ds);

    }
  }

  /**
   * Starts at the current row and walks to the last one, so rows before the cursor are left alone.
   * Events stay off during the walk so listeners do not fire for each change, and they are turned
   * back on on both the normal and the exception path.
   */
  public void setAllDefaultValue(DataSet ds) {
    try {
      ds.enableDataSetEvents(false);
      do {
        setDefaultValue(ds);
      }
      while (ds.next());
      ds.enableDataSetEvents(true);
    }catch (Exception exp) {
      exp.printStackTrace();
      ds.enableDataSetEvents(true);
    }
  }

  /**
   * Produces one "caption=default" line per field that has a default. It expects the fields to be
   * loaded already.
   */
  public String getAllDefaultValueDescription() {
    StringBuffer bf = new StringBuffer();
    Collection e = fields.values();
    for (Iterator i = e.iterator(); i.hasNext(); ) {
      Field f = (Field) i.next();
      if (f.getDefaultValue() != null) {
        bf.append(f.getCaption()).append("=").append(f.getDefaultValue()).append(System.getProperty("line.separator"));
      }
    }
    return bf.toString();
  }

  public Field getField(String fieldNameOrAbreviation) {
    return getField(fieldNameOrAbreviation, true);
  }

  public Field getField(String fieldNameOrAbreviation, boolean findInDatabase) {
    return getField(fieldNameOrAbreviation, findInDatabase, true);
  }
  
  /**
   * Lookup order: the module's persistent field by name or abbreviation, then the in-memory map by
   * lower-cased name, then by the libelle resolved from an abbreviation, then, if findInDatabase
   * is set, a reload from database metadata followed by both lookups again. A blank name gives
   * null, and exceptions are printed and swallowed.
   */
  public Field getField(String fieldNameOrAbreviation, boolean findInDatabase, boolean findAbreviation) {
    LocalFindModule lfm = Field.getFm();
    if (lfm == null) {
      lfm = (LocalFindModule) FindModuleProvider.getFindModule();
    }

    if ((fieldNameOrAbreviation == null) || (fieldNameOrAbreviation.trim().length() == 0)) {
      return null;
    }
    String tn = getLibelle().toLowerCase();
    Field f = null;
    try {
      f = lfm.getPersistantField(tn, fieldNameOrAbreviation, findAbreviation);
    }catch (Exception ex) {
      ex.printStackTrace();
    }
    if (f != null){
      return f;
    }
    try {
      // Loads only when the map is empty and either the database may be used or the module has no
      // persistent definition for this table.
      if (((fields == null) || (fields.isEmpty())) && (findInDatabase || (!lfm.hasPersistantField(tn)))) {
        Logger.global.info("on va charger de la bd "+tn+" "+fieldNameOrAbreviation);
        loadFields();
      }
    }catch (Exception exp) {
      exp.printStackTrace();
    }
    if (fields == null) {
      return null;
    } 
    f = (Field) fields.get(transForm(fieldNameOrAbreviation));
    
    if (f == null) {
      // the name may be an abbreviation: look it up by its resolved libelle
      try {
        if (lfm == null) {
          lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        lfm.debug();
        String fna = Field.getFieldLibelle(lfm, getLibelle(), fieldNameOrAbreviation);
         if (fna != null) {
           f = (Field) fields.get(transForm(fna));
        }
      } catch (Exception ex) {
        ex.printStackTrace();

      }
      
    }
    // No database fallback was asked for, so the in-memory miss is final.
    if ((f == null) && (findInDatabase==false)) {
      return null;
    }
    if (f == null) {
      Logger.global.info("le champ " + fieldNameOrAbreviation + " pas trouve dans la table " + getLibelle());
      try {
        // loadFieldsFromDatabase returns at once if it already loaded a non-empty map, so the
        // retry may only repeat the name lookups.
        if(findInDatabase)
        loadFieldsFromDatabase();
        f = (Field) fields.get(transForm(fieldNameOrAbreviation));
        if (f == null) {
          fieldNameOrAbreviation = Field.getFieldLibelle(lfm, getLibelle(), fieldNameOrAbreviation);
          if (!lfm.estVide(fieldNameOrAbreviation)) {
            f = (Field) fields.get(transForm(fieldNameOrAbreviation));
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();

      }

    }
    return f;

  }

  /**
   * The single key normalization for the field maps. Every put and get goes through it, so lookups
   * ignore case.
   */
  String transForm(String s) {
    return s.toLowerCase();
  }

  /**
   * Preset fields are merged over the loaded ones only when loadFields actually loads, not when it
   * finds the map in the tableFields cache.
   */
  public void setField(Field field) throws Exception {
    if (preSettedFields == null) {
      preSettedFields = new Hashtable();
    }
    preSettedFields.put(transForm(field.getLibelle()), field);
  }

  public String getSelectedFieldsString() {
    return selectedFieldsString;
  }

  public String getLibelle() {
    return libelle;
  }

  /**
   * With a master relation, the where clause pairs "detail =:master" fields, takes its parameters
   * from the master category's dataset, and links both datasets through a MasterLinkDescriptor.
   * Relation type "n" gets a SimpleEditListener, any other type a UniqueEditListener. Without a
   * master, setQuery builds the query from one term: the field returned first by the map iterator
   * equals "-1".
   */
  public DataSet initDataSet() throws Exception {
    QueryDataSet temp = new QueryDataSet();
    LocalFindModule fm = Field.getFm();
    StringBuffer bf = new StringBuffer();
    if (selectPart != null) {
      bf.append(selectPart).append(" where (");
    } else {
      bf.append("select * from ").append(libelle).append(" where (");
    }
    if (joinCondition != null) {
      bf.append(joinCondition).append(" and ");
    }
    if (master != null) {
      // Master and detail lists must have the same count and at least one entry, because a token
      // is taken from each before the loop.
      StringTokenizer mf = (StringTokenizer) master.getMasterFields();
      StringTokenizer df = (StringTokenizer) master.getDetailFields();
      String ds[] = new String[mf.countTokens()];
      String ms[] = new String[mf.countTokens()];
      int i = 0;
      String tds = df.nextToken();
      String tms = mf.nextToken();
      ds[i] = tds;
      ms[i] = tms;
      // ":name" is a named parameter that takes its value from the master dataset column of the
      // same name.
      bf.append(tds).append(" =:").append(tms);

      while (mf.hasMoreTokens()) {
        i++;
        tds = df.nextToken();
        tms = mf.nextToken();
        ds[i] = tds;
        ms[i] = tms;
        bf.append(" and ").append(tds).append(" =:").append(tms);
      }
      bf.append(") ");
      if (finalClause != null) {
        bf.append(finalClause);
      }
      DataSet das = fm.getDataSet(Categorie.get(master.getMasterCat()));
      QueryDescriptor qds = new QueryDescriptor(fm.getDatabase(), bf.toString(), (QueryDataSet) das, false,
                                                2);
      temp.setQuery(qds);

      MasterLinkDescriptor ml = new MasterLinkDescriptor(das, ms, ds, true);
      temp.setMasterLink(ml);
      if ("n".equals(master.relationType)) {
        temp.addEditListener(new SimpleEditListener(fm.getKeyProvider(), fm, codeCategorie));
      } else {
        temp.addEditListener(new UniqueEditListener(fm.getKeyProvider(), fm, codeCategorie));

      }
    } else {
      if (fields == null) {
        loadFields();
      }
      Collection values = fields.values();
      Iterator i = values.iterator();
      Field f = (Field) i.next();
      LogicalTerm lt = new LogicalTerm();
      lt.setCodeCategorie(codeCategorie);
      lt.add(new ComparatorTerm(f.getLibelle(), "-1", "=", codeCategorie));
      setQuery(temp, lt);

      temp.addEditListener(new SimpleEditListener(fm.getKeyProvider(), fm, codeCategorie));

    }
    return temp;

  }

  /**
   * Parses whitespace-separated integers, for example "3 7 12" into {3, 7, 12}. A non-numeric
   * token throws NumberFormatException.
   */
  public void setDetails(String details) {
    Vector v = new Vector();
    StringTokenizer st = new StringTokenizer(details);
    while (st.hasMoreTokens()) {
      v.addElement(new Integer(Integer.parseInt(st.nextToken())));
    }
    detailLinks = new int[v.size()];
    for (int i = 0; i < v.size(); i++) {
      detailLinks[i] = ( (Integer) v.elementAt(i)).intValue();
    }

  }

  /**
   * Replaces any previous master relation. initDataSet reads it.
   */
  public void setRelation(String relationType, String masterCat, String masterFields, String detailFields) {
    master = new Relation(relationType, masterCat, masterFields, detailFields);
  }

  /**
   * Reads the data type from the instance registered under this libelle. getTable(String) creates
   * and registers an empty Table when none is there, whose null type gives false.
   */
  public boolean isDr() {
      String td = getTable(getLibelle()).getTypeDonnee();
      return (td!=null)&&(td.equals(ValeurTypeDonnee.DONNEE_DE_REFERENCE));
  }

  public static final String [] DEFAULT_DR_COLUMNS = new String[]{"libelle","description","memo_description","libelle_reduit","abreviation"};
  public static final Set SDEFAULT_DR_COLUMNS = new HashSet();


  private Set sdefaultDrColumnToTranslate = new HashSet();
  private String[] drdfs = DEFAULT_DR_COLUMNS;

  /**
   * The column set is worked out on the first call and kept. Parameter "mdal.drdef<table>" (no
   * dot) gives a comma list, trimmed and lower-cased; without it the shared default set is used.
   * Example: "Libelle, Code" yields {"libelle","code"}, so "CODE" matches.
   */
  public boolean isDrColumnToTranslate(String columnName, LocalFindModule lfm) {
      if (!isDr()) {
        return false;
      }
      if (sdefaultDrColumnToTranslate.isEmpty()){
          String drdef = lfm.getAppliParameters().getParameter("mdal.drdef"+getLibelle().toLowerCase());
          if (!lfm.estVide(drdef)){
              drdfs = drdef.split(",");
              for (int i=0; i<drdfs.length; i++){
                  sdefaultDrColumnToTranslate.add(drdfs[i].trim().toLowerCase());
              }
          }else{
              if (SDEFAULT_DR_COLUMNS.isEmpty()){
                  for(String drdef1 : DEFAULT_DR_COLUMNS){
                      SDEFAULT_DR_COLUMNS.add(drdef1);
                  }
              }
              // Shares the static default set by reference rather than copying it.
              sdefaultDrColumnToTranslate = SDEFAULT_DR_COLUMNS;
          }
      }
      return sdefaultDrColumnToTranslate.contains(columnName.toLowerCase());
  }

  /**
   * Registry of tables by lower-cased name and by "<ccat>ccat".
   */
  private static Hashtable tables = new Hashtable();
  /**
   * DataSetCache per lower-cased table name, shared across instances with the same name.
   */
  private static Hashtable tableCacheData = new Hashtable();

  /**
   * Get-or-create by name. Unlike the int overloads, a new table here has no code or category and
   * no ccat key.
   */
  public static Table getTable(String tableName) {
    Table t = (Table) tables.get(tableName.toLowerCase());
    if (t != null) {
      return t;
    }
    t = new Table(tableName);
    if (tableName.equalsIgnoreCase("historiqueobjet")) {
      Thread.dumpStack();
    }
    simplyPutTable(tableName.toLowerCase(), t);
    return t;

  }

  /**
   * Passes null closing field and flag, and through the five-argument overload always builds a new
   * table.
   */
  public static Table getTable(int tablecode, String tableName, int category) {
    return getTable(tablecode, tableName, category, null, null);
  }

  Relation master;
  protected Vector sortedFields;
  private int detailLinks[];
  Hashtable preSettedFields;
  private String selectedFieldsString;
  /**
   * Sets joinString to the name and selectPart to "select * from" the wrapped name. Example:
   * fieldWrapper "\"" and "client" give select * from "client".
   */
  public Table(String lib) {
    groupes = new Hashtable();
    sessionQueries = new Hashtable();
    libelle = lib;
    setJoinString(lib, false);
    selectedFieldsString = " * ";
    selectPart = "select * from " + fieldWrapper + joinString + fieldWrapper;
    setSelectPart(selectPart);
  }

  public void set() {
  }

  private boolean loadedFromDb = false;

  /**
   * Only "1" counts. The initial "u" and the "" stored for null both read as false.
   */
  public boolean isHistorisable() {
    return ((historisable != null) && (historisable.equals("1")));
  }

  public void setHistorisable(boolean histo) {
    historisable = (histo) ? "1" : "0";
  }

  public void setHistorisable(String histo) {
    historisable = (histo == null) ? "" : histo;

  }

  private String historisable = "u";

  public void setLoadedFromDb(boolean bool) {
    loadedFromDb = bool;
    Logger.global.info("libelle loaded from bd " + libelle);
  }

  /**
   * Skipped when a non-empty map was already loaded from the database. allFields keeps every
   * database field, while fields keeps only those with type above -100, so a field of type -150 is
   * in allFields only. The new map replaces fields and is not written back to tableFields.
   */
  private void loadFieldsFromDatabase() throws Exception {

    if (loadedFromDb && ( (fields != null) && (fields.size() != 0))) {
      return;
    }
    allFields = Field.getFm().getDBFields(libelle, true);
    Enumeration e = allFields.elements();
    fields = new Hashtable();
    while (e.hasMoreElements()) {
      Field f = (Field) e.nextElement();
      if (f.getType() > -100) {
        fields.put(transForm(f.getLibelle()), f);
      }
    }
    setLoadedFromDb(true);
  }

  /**
   * Order: cache hit on "<databaseId> <libelle>"; else persistent definitions when
   * mdal.usepersistantcolumns is true (the default); else database metadata; then preset fields
   * overlay; then the map is cached. allFields is set only on a cache miss.
   */
  public void loadFields() throws Exception {
    LocalFindModule lfm = Field.getFm();
    String fkey = lfm.getDatabaseId()+" "+getLibelle();
    String tn = getLibelle().toLowerCase();
    fields = (Map) tableFields.get(fkey);
    if (fields != null && !fields.isEmpty()) {
      return;
    }
    boolean bool = lfm.getBooleanAppliParameter("mdal.usepersistantcolumns", true);
    if (bool) {
      fields = lfm.getPersistantField(tn);
      // allFields gets a copy of the persistent entries.
      allFields = new Hashtable();
      if (fields != null) {
        allFields.putAll(fields);
      }
    }
    if (((fields == null) || (!bool) || (fields.isEmpty()))) {
      Logger.global.info("load fields from database "+getLibelle());
      loadFieldsFromDatabase();
    }

    if (preSettedFields != null) {
      Enumeration e = preSettedFields.elements();
      Field f;
      while (e.hasMoreElements()) {
        f = (Field) e.nextElement();
      if (f.getType() > -100) {
          fields.put(transForm(f.getLibelle()), f);
      }
      }

    }
    // The same map object is stored, so addField on this table also changes what other instances
    // with the same key read from the cache.
    tableFields.put(fkey, fields);

  }

  /**
   * Creates the map on first use and keys the field by its lower-cased libelle.
   */
  public void addField(Field f) {
    if (fields == null) {
      fields = new Hashtable();
    }
    fields.put(transForm(f.getLibelle()), f);
  }

  /**
   * Requires allFields, which only loadFields or loadFieldsFromDatabase set.
   */
  public Enumeration getAllFields() {
    return allFields.elements();
  }

  /**
   * A Hashtable gives its keys directly. Any other Map is copied into a Hashtable to get an
   * Enumeration.
   */
  public Enumeration getFieldsKeys() throws Exception {
    if (fields == null) {
      loadFields();
    }
    if (fields instanceof Hashtable) {
      return ( (Hashtable) fields).keys();
    } else {
      Hashtable hf = new Hashtable();
      hf.putAll(fields);

      return hf.keys();
    }
  }
  /**
   * Sorted with CompareField once and cached in sortedFields, so fields added afterwards do not
   * appear in later enumerations.
   */
  public Enumeration getFields() throws Exception {
    if (fields == null) {
      loadFields();
    }
    if (sortedFields == null) {
      Field[] champs = new Field[fields.size()];
      int i = 0;
      if (fields instanceof Hashtable) {

        Enumeration e = ( (Hashtable) fields).elements();
        while (e.hasMoreElements()) {
          Field f = (Field) e.nextElement();
          champs[i++] = f;
        }
      } else {
        Set entrySet = fields.keySet();
        i = 0;
        for (Iterator s = entrySet.iterator(); s.hasNext(); ) {
          Field f = (Field) fields.get(s.next());
          champs[i++] = f;
        }
      }

      Sorting.sort(champs, 0, champs.length, new CompareField());
      sortedFields = new Vector(fields.size());
      for (i = 0; i < fields.size(); i++) {
        sortedFields.addElement(champs[i]);
      }
    }
    Logger.global.info("champs retournes "+sortedFields.toString());
    Logger.global.info("Nombre champs retournes " +sortedFields.size());
    return sortedFields.elements();
  }

  /**
   * filter is joined into defaultWhereClause. emptyCriteria is used by getEmptyQuery.
   * defaultWhereClause is used by setQuery when there are no terms.
   */
  String filter;
  String emptyCriteria;
  private String defaultWhereClause;
  /**
   * Groups are keyed by their libelle, so a second group with the same libelle replaces the first.
   */
  public void addGroup(String s) {
    Group g = new Group(s);
    groupes.put(g.getLibelle(), g);
  }

  /**
   * Format "name,caption[,editor]"; for example "nom,Nom du client,zoom_x" sets caption and
   * editor. The named field must exist in the map.
   */
  public void setFieldProperties(String s) throws Exception {
    if (fields == null) {
      loadFields();
    }
    StringTokenizer st = new StringTokenizer(s, ",");
    String fieldname = st.nextToken();
    Field f = (Field) fields.get(transForm(fieldname));
    f.setCaption(st.nextToken());
    if (st.hasMoreElements()) {
      f.setEditorName(st.nextToken());
    }
    f.setPropertiesSetted(true);

  }

  /**
   * Editors are keyed by name, and a repeated name replaces the earlier editor.
   */
  public void addEditor(String name, String type, String externalField, String showFields, String ExternalTable,
                        String editorMode) {
    if (editors == null) {
      editors = new Hashtable();
    }
    editors.put(name, new Editeur(name, type, externalField, showFields, ExternalTable, editorMode));
  }

  /**
   * addEditor must have been called first, since the map is created there.
   */
  public Editeur getEditor(String editorName) {
    return (Editeur) editors.get(editorName);
  }

  /**
   * Returns SQL text only, binding nothing, and casts every term to ComparatorTerm. Example: terms
   * nom and ville with operator "=", joined by "and", and useUpper true give "... where (
   * upper(nom)=upper(?) and upper(ville)=upper(?)) ". An unknown column throws.
   */
  public String getStatement(LogicalTerm lt) throws Exception {
    StringBuffer bf = new StringBuffer(selectPart);
    bf.append(" where ( ");
    if (joinCondition != null) {
      bf.append(joinCondition).append(" and ");
    }
    for (int i = 0; i < lt.size(); i++) {
      if (i > 0) {
        bf.append(" ").append(lt.getOperator()).append(" ");
      }
      ComparatorTerm temp = (ComparatorTerm) lt.get(i);

      Field f = getField(temp.getProperty());
      if (f == null) {
        throw new Exception("unknown column " + temp.getProperty() + " for table " + getLibelle());

      }
      boolean ufu = useUpper;
      if (f.useUpperMode.compareTo("2") == 0) {
        ufu = false;
      }
      if (f.useUpperMode.compareTo("3") == 0) {
        ufu = true;
      }

      if (ufu) {
        bf.append("upper(").append(fieldWrapper).append(f.getLibelle()).append(fieldWrapper).append(")").append(temp.
            getOperator()).append("upper(?)");
      } else {
        bf.append(fieldWrapper).append(f.getLibelle()).append(fieldWrapper).append(temp.getOperator()).append('?');
      }
    }
    bf.append(") ");
    if (finalClause != null) {
      bf.append(finalClause);
    }

    return bf.toString();

  }

  /**
   * Builds the same shape without upper() or fieldWrapper, prepares it on con and binds each value
   * at JDBC index i+1. The caller owns the returned statement and closes it.
   */
  public Statement getStatement(LogicalTerm lt, Connection con) throws Exception {
    StringBuffer bf = new StringBuffer(selectPart);
    bf.append(" where ( ");
    if (joinCondition != null) {
      bf.append(joinCondition).append(" and ");
    }

    for (int i = 0; i < lt.size(); i++) {
      if (i > 0) {
        bf.append(" ").append(lt.getOperator()).append(" ");
      }
      ComparatorTerm ct = (ComparatorTerm) lt.get(i);
      String tbb = ct.getTableName(null);
      if (tbb == null) {
        tbb = getLibelle();
      }
      Field f = getField(ct.getProperty());
      if (f == null) {
        throw new Exception("unknown column " + ct.getProperty() + " for table " + getLibelle());

      }
      bf.append(f.getLibelle()).append(ct.getOperator()).append('?');
    }
    bf.append(") ");
    if (finalClause != null) {
      bf.append(finalClause);
    }

    String desc = bf.toString();

    PreparedStatement ps = con.prepareStatement(desc);

    // The second pass walks the terms in the same order as the first, so each value lands on its
    // own '?'.
    for (int i = 0; i < lt.size(); i++) {
      ComparatorTerm ct = (ComparatorTerm) lt.get(i);
      Field f = getField(ct.getProperty());

      f.set(ps, i + 1, ct.getValue());
    }

    return ps;

  }

  /**
   * Wraps the timestamp in the module's date Variant.
   */
  public static Variant getTimeStamp(Timestamp val) throws Exception {
    Variant v = (Variant) FindModuleProvider.getFindModule().getVariantDate();
    v.setTimestamp(val);
    return v;
  }

  public final void setFilter(String filtre) {
    this.filter = filtre;
    this.calcDefaultWhereClause();
  }

  public String getFilter() {
    return filter;
  }

  public void setEmptyCriteria(String filtre) {
    this.emptyCriteria = filtre;
  }

  public String getEmptyCriteria() {
    return emptyCriteria;
  }

  /**
   * Example: join "a.id=b.id" and filter "b.actif=1" give "a.id=b.id and b.actif=1". Only one of
   * them gives that one alone, and neither gives null.
   */
  private void calcDefaultWhereClause() {
    if (this.filter != null) {
      if (this.joinCondition != null) {
        StringBuffer bf = new StringBuffer(this.joinCondition);
        bf.append(" and ").append(filter);
        defaultWhereClause = bf.toString();
        return;
      } else {
        defaultWhereClause = filter;
        return;
      }
    } else {
      if (this.joinCondition != null) {
        defaultWhereClause = this.joinCondition;
      } else {
        defaultWhereClause = null;
      }
    }
  }

  /**
   * With no terms, only defaultWhereClause (join plus filter) is used. Otherwise each SearchTerm
   * writes its own condition, and the filter is left out. Parameters are bound in order through
   * the running index tami: an IsNullTerm binds none, SetTerm and LogicalTerm bind their own and
   * return the next index, and a ComparatorTerm binds one. Example: if a SetTerm between two
   * comparators binds three values, the second comparator gets index 4.
   */
  public void setQuery(QueryDataSet qds, LogicalTerm lt) throws Exception {
    dbu.print("dans setquery");
    dbu.print(libelle);
    Column colonnes[] = new Column[lt.getParamSize()];
    StringBuffer bf = new StringBuffer(selectPart);

    Database db = qds.getDatabase();
    if (fields == null) {
      loadFields();
    }
    if (db == null) {
      LocalFindModule lfm = lt.getFm();
      if (lfm == null) {
        lfm = Field.getFm();
      }
      db = lfm.getDatabase();
    }
    // No '?' is written on this path, so the descriptor gets no parameter row.
    if (lt.size() == 0) {
      if (defaultWhereClause != null) {
        bf.append(" where (").append(defaultWhereClause).append(" ) ");
      }
      if (finalClause != null) {
        bf.append(finalClause);
      }

      QueryDescriptor qd = new QueryDescriptor(db, bf.toString(), null, true, 2);
      qds.setQuery(qd);
      return;
    }
    bf.append(" where ( ");
    if (joinCondition != null) {
      bf.append(joinCondition).append(" and ");
    }
    int i = 0;
    SearchTerm st;
    int tami = 0;
    // lt is non-empty here, so the loop body runs at least once.
    while(true) {
      Column temp = new Column();
      st = lt.get(i);
      if (st instanceof ComparatorTerm) {
        ComparatorTerm ct = (ComparatorTerm) lt.get(i);
        Field f = getField(ct.getProperty());
        if (f == null) {
          Logger.global.info("champ " + ct.getProperty() + " non trouve dans table " + getLibelle());
        }
        boolean ufu = useUpper;
        if (f.useUpperMode.compareTo("2") == 0) {
          ufu = false;
        }
        if (f.useUpperMode.compareTo("3") == 0) {
          ufu = true;
        }
      }
      st.getQueryCondition(bf, null);
      i++;
      if (i >= lt.size()) {
        break;
      }
      // The operator text is appended as is, with no spaces added around it.
      bf.append(lt.getOperator());

    }
    bf.append(") ");
    if (finalClause != null) {
      bf.append(finalClause);
    }

    String desc = bf.toString();
    Logger.global.info("requete a realiser " + desc);
    ParameterRow pr = new ParameterRow();

    // Parameter columns are sized by getParamSize, which counts nested parameters rather than
    // terms.
    lt.createParamsColumns(this, colonnes, 0);
    QueryDescriptor qd;
    if (lt.getParamSize() == 0) {
      qd = new QueryDescriptor(db, desc, null, true, 2);
    } else {
      pr.setColumns(colonnes);
      qd = new QueryDescriptor(db, desc, pr, true, 2);
    }
    qds.setQuery(qd);

    int taille = lt.size();
    System.out.println("prepare type "+getLibelle());
    SearchTerm ct;
    tami = 0;
    for (int posi = 0; posi < taille; posi++) {

      ct = lt.get(posi);
      if (ct instanceof IsNullTerm) {
        continue;
      }
      if (ct instanceof SetTerm) {
        tami=ct.setParams(this, pr, tami);
        continue;
      }
      if (ct instanceof LogicalTerm) {

        tami =ct.setParams(this, pr, tami);
        continue;
      }
      if (ct instanceof ComparatorTerm) {
        ComparatorTerm ctt =  (ComparatorTerm) ct;

        Field f = getField(ctt.getProperty());

        // The column type is prepared before the value is set.
        f.prepareType(pr.getColumn(tami));

        f.set(pr, tami, ctt.getValue());

        tami++;
      }
      }
      dbu.print("fin setquery");

  }
  
  /**
   * Assigne la requete mqd ( ayant des infos sur le group by et s'il est structure une
   * logicalterm) 
   * @param lfm LocalFindModule
   * @param mqd MdalQueryDescriptor
   * @param loadFromCache boolean
   * @return DataSet
   */
  public DataSet getResult(LocalFindModule lfm, MdalQueryDescriptor mqd, boolean loadFromCache) throws Exception {
    // For a grouped query in a groupable category, this table's selected fields and final clause
    // are replaced, selectPart is rebuilt and the category updates its structure. These changes
    // stay on the shared Table for later queries.
    LogicalTerm criteres = mqd.getLogicalTerm();
    if(mqd.getGroupPart() != null && lfm.getCategorie(criteres.getCodeCategorie()).isGroupable()){
      setSelectedFieldsString(mqd.getSelectPart().toString());
      setFinalClause(mqd.getGroupPart().toString());
      lfm.getCategorie(criteres.getCodeCategorie()).updateStructure(this, lfm);
    }
    return lfm.getResultDataSet(criteres, loadFromCache);
  }

  /**
   * Rejects empty queries unless allowed. Non-comparator term sets go to the dao. Otherwise it
   * tries the row cache, then builds and runs the SQL in the category's dataset, and records the
   * result in the caches when they apply.
   */
  public DataSet getResult(LocalFindModule lfm, LogicalTerm lt, boolean loadFromCache) throws Exception {
    LocalFindModule lfmCopy = lfm;
    // Comes from the module's timer when one is set, else the system clock. The same instant
    // stamps the cached data and the query record.
    long maintenant = ((LocalFindModule.getTimer() == null) ? System.currentTimeMillis() :
                                                              LocalFindModule.getTimer().
                                                              currentTimeMillis());
    DataSetView resultView = null;
    String sign = null;
    DataSet dsq = null;
    int cat = lt.getCodeCategorie();
    // Category 0 is exempt. Example: category 5 with no terms and enableEmptyQuery("5") false
    // throws with the localized message.
    if ( (cat != 0) && (lt.size() == 0) &&
        (!lfm.enableEmptyQuery(cat + ""))) {
      throw new Exception(lfm.getDefaultResourceValue("Preciser_le_critere_de_recherche"));
    }
    if (!lt.isCtOnly()) {
     // The dao is created once per Table and reused.
     if (dao == null) {
       // the module's dao (mdal.daoclassname, else DefaultDao) on the module's database
       dao = lfm.createDao();
     }
      DataSet qds = categoryDataSet(lfm, cat);
      dao.executeQuery(qds, lt, this, false);
      return qds;
    }

    if (loadFromCache) {
      if (cacheData == null) {
        // Looked up first in the per-name cache, so instances with the same name share the loaded
        // data.
        cacheData = (DataSetCache) tableCacheData.get(getLibelle().toLowerCase());
        if (cacheData == null) {
          cacheData = DataSetCache.loadCache(lfm, getLibelle(), false);
          if (cacheData != null) {
            // the cache's key column (updateData keeps its keys by it), as locate would give it
            cacheData.initLds(brivavia.util.SimpleDataSet.getKeyField(cacheData), lfm);
            tableCacheData.put(getLibelle().toLowerCase(), cacheData);
          }
        }
      }
      if (cacheQueries == null) {
        // Static cache over "requetebd", with one record per query signature holding nbrow and
        // timestamps.
        cacheQueries = DataSetCache.loadCache(lfm, "requetebd", false);
      }
      if ((cacheData != null) && (cacheQueries != null)) {
        // One column filter per term, which is safe to cast because isCtOnly is true.
        FiltreColonne[] cols = new FiltreColonne[lt.size()];
        FiltreColonne fc;
        FiltreLigne fl;
        ComparatorTerm ct;
        for (int i = 0; i < lt.size(); i++) {
          ct = (ComparatorTerm) lt.get(i);
          fc = FiltreColonne.getFiltreColonne(cacheData, ct.getProperty(),
                                              ct.getOperator(), ct.getValue(),
                                              lfm, true);
          cols[i] = fc;
        }
        fl = new FiltreLigne();
        fl.setCols(cols);
        // Signature is the lower-cased table name plus the filter's string form, so the same
        // criteria on the same table map to the same record.
        sign = getLibelle().toLowerCase() + fl.toString();
        int nblr = -1;
        // Lookups in the query cache, which all tables share, run one at a time.
        synchronized (cqs) {
          dsq = cacheQueries.locate(sign, lfm, "signature", false);
          if (dsq != null) {
            nblr = dsq.getInt("nbrow");
          }
        }
        resultView = (DataSetView) sessionQueries.get(sign);
        // inc is true only when a view from an earlier call is reused.
        boolean inc = (resultView != null);
        if (resultView == null) {
          FiltreLigneFilterListener flfl = new FiltreLigneFilterListener(fl);
          resultView = new DataSetView();
          resultView.setStorageDataSet(cacheData.getStorageDataSet());
          resultView.addRowFilterListener(flfl);
          resultView.open();
          // A view is kept at once only when the query is already recorded. Otherwise it is stored
          // after the database run.
          if (nblr != -1) {
            sessionQueries.put(sign, resultView);
          }
        }
        // Answers from the cache only when the query is recorded, the view is reused, its row
        // count equals the recorded one and the cache is valid. Example: recorded 12 and view 12
        // returns the view; 11 falls through to the database.
        if ((nblr != -1) && inc && (resultView.getRowCount() == nblr)
            && (cacheData.isValid(true, resultView))) {
          return resultView;
        }
      }
    }
    int i;

    Column colonnes[] = new Column[lt.size()];
    StringBuffer bf = new StringBuffer(selectPart);
    bf.append(" where ( ");
    if (joinCondition != null) {
      // The terms get their own parentheses, "where ( join and ( t1 op t2 ) )", closed at the two
      // appends below.
      bf.append(joinCondition).append(" and (");
    }
    for (i = 0; i < lt.size(); ) {
      Column temp = new Column();
      ComparatorTerm ct = (ComparatorTerm) lt.get(i);
      // The property name is used as written, not mapped through the field's libelle.
      bf.append(ct.getProperty()).append(ct.getOperator()).append('?');
      temp.setColumnName(ct.getProperty());

      colonnes[i] = temp;
      Field f = getField(ct.getProperty());
      if (f.getType() == java.sql.Types.TIMESTAMP) {
        temp.setDataType(15);
      }
      i++;
      if (i >= lt.size()) {
        break;
      }
      bf.append(" ").append(lt.getOperator()).append(" ");
    }
    // an empty query (mdal.enableemptyquery) selects every row
    if (lt.size() == 0) {
      bf.append("1=1");
    }
    bf.append(") ");
    if (joinCondition != null) {
      bf.append(")");
    }

    if (finalClause != null) {
      bf.append(finalClause);
    }
    String desc = bf.toString();
    ParameterRow pr = new ParameterRow();

    pr.setColumns(colonnes);
    QueryDescriptor qd = new QueryDescriptor(lfm.getDatabase(), desc, pr, true, loadFromCache ? 0 :
                                             2);
    QueryDataSet qds = categoryDataSet(lfm, cat);

    // An open dataset is closed before its query is replaced and run again.
    if (qds.isOpen()) {
      qds.close();
    }
    qds.setQuery(qd);

    // Binding follows setQuery, and index i matches the order of the '?' marks.
    for (i = 0; i < lt.size(); i++) {
      ComparatorTerm ct = (ComparatorTerm) lt.get(i);
      Field f = getField(ct.getProperty());
      pr.getColumn(i).setSqlType(f.getType());
      f.set(pr, i, ct.getValue());
    }
    qds.executeQuery();
    // The cache is updated only when it is unbounded (size -1) or the result fits. Example: with
    // size 500, 320 rows update it and 600 rows do not.
    if ((loadFromCache) && (cacheData != null) && (cacheQueries != null) && ( (cacheData.getSize() == -1) ||
                            (qds.getRowCount() <= cacheData.getSize()))) {
      cacheData.updateData(resultView, qds, maintenant);
      sessionQueries.put(sign, resultView);
      // An existing query record gets the new count and load time. Otherwise a record is inserted
      // with both timestamps set to the same instant.
      if (dsq != null) {
        dsq.setInt("nbrow", qds.getRowCount());
        dsq.setLong("tcha_rge__", maintenant);
        dsq.post();
      } else {
        cacheQueries.insertRow(false);
        cacheQueries.setString("signature", sign);
        cacheQueries.setInt("nbrow", qds.getRowCount());
        cacheQueries.setLong("tcha_rge__", maintenant);
        cacheQueries.setLong("ten_tree__", maintenant);
        cacheQueries.post();
      }

    }
    return qds;

  }
  /** The category's own dataset (its forms and lists are bound to it), which a search refills; a new one without. */
  static QueryDataSet categoryDataSet(LocalFindModule lfm, int cat) {
    // Category 0 never maps to a module dataset.
    QueryDataSet qds = cat == 0 ? null : lfm.getDataSet(cat);
    return qds == null ? new QueryDataSet() : qds;
  }

  private String selectPart;
  String defaultSelectedField;
  private String editMode;
  private Hashtable editors;

  /**
   * Builds the same SQL as getResult without cache or category dataset. Terms are joined without
   * extra parentheses, and the returned dataset is not executed, so the caller runs it.
   */
  public QueryDataSet getQueryDataSet(LogicalTerm lt, Database db) throws Exception {
    int i = 0;
    Column colonnes[] = new Column[lt.size()];
    StringBuffer bf = new StringBuffer(selectPart);
    bf.append(" where ( ");
    if (joinCondition != null) {
      bf.append(joinCondition).append(" and ");
    }
    for (; i < lt.size(); i++) {
      if (i > 0) {
        bf.append(" ").append(lt.getOperator()).append(" ");
      }
      Column temp = new Column();
      ComparatorTerm ct = (ComparatorTerm) lt.get(i);
      bf.append(ct.getProperty()).append(ct.getOperator()).append('?');
      temp.setColumnName(ct.getProperty());

      colonnes[i] = temp;
      Field f = getField(ct.getProperty());
      if (f.getType() == java.sql.Types.TIMESTAMP) {
        temp.setDataType(15);
      }
    }
    bf.append(") ");
    if (finalClause != null) {
      bf.append(finalClause);
    }

    String desc = bf.toString();
    ParameterRow pr = new ParameterRow();

    pr.setColumns(colonnes);
    QueryDescriptor qd = new QueryDescriptor(db, desc, pr, true, 2);
    QueryDataSet qds = new QueryDataSet();
    qds.setQuery(qd);

    for (i = 0; i < lt.size(); i++) {
      ComparatorTerm ct = (ComparatorTerm) lt.get(i);
      Field f = getField(ct.getProperty());
      pr.getColumn(i).setSqlType(f.getType());
      f.set(pr, i, ct.getValue());
    }
    return qds;
  }

  /**
   * allFields holds every loaded field, including those with type -100 or below. fields holds only
   * the visible ones, keyed by lower-cased libelle.
   */
  private Hashtable allFields;
  private Map fields;
  /**
   * Per-instance filtered views of cacheData, keyed by query signature.
   */
  Hashtable sessionQueries;
  DataSetCache cacheData;
  static DataSetCache cacheQueries;
  /**
   * Lock for the static query cache.
   */
  static Object cqs = new Object();
  brivavia.util.Dao dao;
  private int code;
  private int codeCategorie;
  private String champCloture;
  private String necessiteOuverturePeriode;

  /**
   * Sets code and category but does not register the table.
   */
  public Table(int cod, String libel, int codeCatego) {
    this(libel);
    code = cod;
    codeCategorie = codeCatego;
  }

  public int getCodeCategorie() {
    return codeCategorie;
  }

  public void setFm(FindModule newFm) {
    fmid = newFm.hashCode();
  }

  /**
   * Returns the module held by Field, the same for every table.
   */
  public FindModule getFm() {
    return Field.getFm();
  }

  private Set unfoundRows = null;
  /**
   * Created only on request, so it can return null when initIfNull is false.
   */
  public Set getUnfoundRows(boolean initIfNull) {
    if (unfoundRows == null) {
      if (initIfNull) {
        unfoundRows = new HashSet();
      }
    }
    return unfoundRows;
  }
  private String typeDonnee;
  private String birthDateField;

  private void setChampCloture(String champClotur) {
    champCloture = champClotur;
  }

  private void setNecessiteOuverturePeriode(String necessiteOuverturePeriod){
    necessiteOuverturePeriode = necessiteOuverturePeriod;
  }

  public String getChampCloture() {
    return champCloture;
  }

  /**
   * True only for exactly "1". Null or blank gives false, and " 1" is false because the value is
   * compared untrimmed.
   */
  public boolean necessiteOuverturePeriode() {
    String sss = this.necessiteOuverturePeriode;
    if (sss == null || sss.trim().length() == 0)
      return false;
    return sss.compareTo("1") == 0;
  }

  public String getTypeDonnee() {
    return typeDonnee;
  }

  void setTypeDonnee(String typeDonnee) {
    this.typeDonnee = typeDonnee;
  }

  /**
   * The module is asked with the key "<libelle>.<column>".
   */
  public boolean isEnableFullTextSearch(LocalFindModule lfm, String columnName) {
        return lfm.isEnableFullTextSearch(getLibelle() + "." +
            columnName);
  }
  public void setChampDateNaissance(String s){
      birthDateField=s;
      if (s==null || s.trim().length()==0){
         return;
      }
  }
  public String getChampNaissance(){
      return birthDateField;
  }
}
