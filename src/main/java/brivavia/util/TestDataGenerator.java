/*
 * Fills a database with generated test rows by walking the category tree from category 1 down to
 * the leaf categories that are bound to tables. Tables are grouped into ordered levels, so a table
 * is filled only after the tables its columns refer to. The levels come from a levels file, from a
 * stored "mdallevels" row, or from calculeNiveau, which saves them back. genereData then inserts
 * rows level by level, either directly or as details under each master row found through the map
 * that setRelations builds. Other walks over the same tree write SQL scripts (unique indexes,
 * deletes, engine changes) or hand each column link and master-detail link to a TriggerCreator.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;

/**
 * generateur de test dans une base automatiquement en faisant des allers retours entre toutes les categories et les tables
 */
public class TestDataGenerator {

  /**
   * Supplies the database connection, the datasets of each category, the category tree through
   * getDbChildren, and the readers used to find the levels file.
   */
  LocalFindModule lfm;

  /**
   * Filled once in the constructor by splitting petitsDebuts on commas only, so every entry after
   * ", " keeps its leading space; genereData compares level-0 table names against these prefixes.
   */
  String[] debuts;

  /**
   * When true, progress and error traces are printed to standard output throughout the walks.
   */
  boolean debug = true;

  Hashtable niveau0 = new Hashtable();

  /**
   * tables de details du niveau en cours
   */
  Hashtable relations = new Hashtable();

  /**
   * tables classees par niveaux
   */
  Vector niveaux = new Vector();

  /**
   * tables choisies tous niveaux confondus
   */
  Hashtable choisies = new Hashtable();

  /**
   * tables choisies pour le niveau en cours
   */
  Hashtable niveaun;

  /**
   * categories rejetees par niveau
   */
  Hashtable exclusn;

  /**
   * categories definitivement rejetees
   */
  Hashtable exclusd;

  /**
   * tables existantes vers lesquelles pointe au moins une autre table
   */
  Hashtable existant;

  /**
   * Created on the first calculeNiveau call only, so Relation.initDbRelations runs once per
   * generator instance.
   */
  Relation rel;

  /**
   * Maps a lowercased detail table name to the leaf category whose dataset holds it as a detail;
   * filled by setRelations and read without a null check in genereData(Categorie, int,
   * TestDataGeneratorManager), so setRelations must run first.
   */
  Hashtable tabRelations;

  /**
  * relations deja traitees
  */
  private Hashtable exclus = new Hashtable();

  Fusionneur fus;

  /**
   * Read only by the constructor, so a later setPetitsDebuts call does not change the prefixes
   * held in debuts.
   */
  private String petitsDebuts="type, nature, famille, categorie, family, category,etat,statut";

  private String petitsDebutsParDefaut="type, nature, famille, categorie,family, category,etat,statut";

  private String[] champsNoms = new String[] {
      "libelle", "designation", "nom", "noms", "nom", "name", "names", "surname", "surnames"};


  /**
   * tables ignorees par defaut
   */
  private Hashtable defaultChoosen;


  /**
   * Row count used when a category's getMaxiGen is 0, and cap on details per master row when
   * getMaxDetails is 0.
   */
  int defaultTaille = 10;


  /**
   * The provider's module is cast to LocalFindModule, so any other module type makes construction
   * fail with a ClassCastException.
   */
  public TestDataGenerator() throws Exception {
	  this( (LocalFindModule) FindModuleProvider.getFindModule());
  }

  public TestDataGenerator(LocalFindModule fm) throws Exception {
    lfm = fm;
    StringTokenizer st = new StringTokenizer(petitsDebuts, ",");
    debuts = new String[st.countTokens()];
    int i = 0;
    while (st.hasMoreTokens()) {
      debuts[i++] = st.nextToken();
    }
    // Holds lowercased table names from tablesc whose codecategorie is below 3 or strictly between
    // 99900 and 100000; genereData copies them into its excluded table so those tables count as
    // already chosen and get no rows.
    defaultChoosen = new Hashtable();
    Statement ps = lfm.getDatabase().createStatement();
    ResultSet rs = ps.executeQuery("select libelle from tablesc where codecategorie<3");
    while (rs.next()) {
      defaultChoosen.put(rs.getString(1).toLowerCase(), "");
    }
    rs.close();
    rs = ps.executeQuery(" select libelle from tablesc where codecategorie>99900 and codecategorie<100000 ");
    while (rs.next()) {
      defaultChoosen.put(rs.getString(1).toLowerCase(), "");
    }
    rs.close();
  }

  /**
   * charge en memoire la structure des niveaux depuis un fichier, la base, ou en les calculant
   * @param lfm LocalFindModule
   * @throws Exception
   */
  public void initLevels(LocalFindModule lfm) throws Exception {
    // Lookup order is the "mdal.levels.file" parameter or "./levels.txt", then "levels.txt", then
    // "/levels.txt", and last the "mdallevels" record in the database.
    String fileName = lfm.getAppliParameters().getParameter("mdal.levels.file");
    if (fileName == null) {
      fileName = "./levels.txt";
    }
    BufferedReader bfr = lfm.getReader(null, fileName);
    String sniveaux = null;
    // Created here so the block after the computation can store freshly computed levels in the
    // same dataset; it is open only when the database fallback ran.
    QueryDataSet qds = new QueryDataSet();
    if (bfr == null) {
      fileName = "levels.txt";
      bfr = lfm.getReader(null, fileName);
    }
    if (bfr == null) {
      fileName = "/levels.txt";
      bfr = lfm.getReader(null, fileName);
    }
    // A failing database read is printed and leaves sniveaux null, which sends control to the
    // computation below.
    if (bfr == null) {
      try {
        Dao dao = lfm.createDao();
        dao.list(qds, "mdallevels", true);
        if (qds.getRowCount() > 0) {
          sniveaux = qds.getString("memo_levels");
        }
      }
      catch (Exception ig) {
        ig.printStackTrace();
      }
    }
    else {
      // Lines are joined with no separator, so a line break in the file does not end a level; only
      // ";" does.
      StringBuffer bf = new StringBuffer();
      String line;
      while ( (line = bfr.readLine()) != null) {
        bf.append(line);
      }
      sniveaux = bf.toString();
    }
    // Computes from the root category with an empty chosen set. The result is saved only when the
    // database dataset was opened and held no row, so levels read from a file are never written
    // back.
    if (lfm.estVide(sniveaux)) {
      Logger.global.info("calcule les niveaux  " + sniveaux);
      calculeNiveau(Categorie.get(1), new Hashtable());
      try {
        if (qds.isOpen() && qds.getRowCount() == 0) {
          Logger.global.info("niveaux calcules " + getLevels());
          qds.insertRow(false);
          qds.setString("code", "1");
          qds.setString("memo_levels", getLevels());
          qds.post();
	    	Logger.global.info("niveaux calcules " + qds);
          qds.saveChanges();
        }
      }
      catch (Exception ig) {
        ig.printStackTrace();
      }
    }
    else {
      initLevels(sniveaux);
    }
  }

  /**
   * Parses ";"-separated levels of ","-separated table names. Each name is trimmed and lowercased,
   * and names with no category are dropped. Example: "pays, ville;client" gives level 0 {pays,
   * ville} and level 1 {client} when all three have categories. StringTokenizer skips empty
   * tokens, so the leading commas written by getLevels are accepted. Any previously loaded levels
   * are replaced.
   */
  public void initLevels(String levels) throws Exception {
    StringTokenizer st = new StringTokenizer(levels, ";");
    System.out.println("Initialisation des niveaux " + levels);
    niveaux = new Vector();
    while (st.hasMoreTokens()) {
      String ss = st.nextToken();
      StringTokenizer st2 = new StringTokenizer(ss, ",");
      // A local table that hides the field of the same name, so the per-pass state of
      // calculeNiveau is left untouched.
      Hashtable niveaun = new Hashtable();
      String temp = "";
      while (st2.hasMoreTokens()) {
        temp = st2.nextToken().trim().toLowerCase();
        // Skips names that are only blanks once trimmed, such as the space in ", ,".
        if (temp == null || temp.length() == 0)
          continue;
        Categorie c = Categorie.getCategorieByTable(temp, lfm);
        if (c != null) {
          niveaun.put(temp, c);
        }
      }
      niveaux.add(niveaun);
    }

  }

  /**
   * permet de recuperer la chaine de caracteres decrivant les niveaux
   * @return String
   * @throws Exception
   */
  public String getLevels() throws Exception {
    // Loads the levels first if none are held. The output starts each level with a comma and ends
    // it with ";", e.g. ",pays,ville;,client;", which is the format initLevels reads back.
    if (niveaux == null || niveaux.size() == 0) {
      initLevels(lfm);
    }
    StringBuffer bf = new StringBuffer();
    for (int i = 0; i < niveaux.size(); i++) {
      Hashtable niveaun = (Hashtable) niveaux.get(i);
      Enumeration e = niveaun.keys();
      while (e.hasMoreElements()) {
        bf.append(",").append(e.nextElement());
      }
      bf.append(";");
    }

    return bf.toString();
  }

  /**
   * Walks the tree from c with a fresh exclusion table, so every call writes a complete script to
   * fileName and overwrites any existing file.
   */
  public void genereKeys(LocalFindModule lfm, Categorie c, String fileName) throws Exception {
    Hashtable exclus = new Hashtable();
    StringBuffer requetes = new StringBuffer(1024);
    genereKeys(lfm, c, exclus, requetes);
    PrintWriter pw = new PrintWriter(new FileOutputStream(fileName));
    pw.println(requetes.toString());
    pw.close();
  }

  public void genereChangeTableTypeQuery(LocalFindModule lfm, Categorie c, String fileName, String type) throws Exception {
    Hashtable exclus = new Hashtable();
    StringBuffer requetes = new StringBuffer(1024);
    genereChangeTableTypeQuery(lfm, c, exclus, requetes, type);
    PrintWriter pw = new PrintWriter(new FileOutputStream(fileName));
    pw.println(requetes.toString());
    pw.close();
  }

  /**
   * Categories with children are descended in order. Each leaf that has a table adds one "alter
   * table t engine= type;" line. This walk never adds to exclus, so a table reached through two
   * leaves gets two statements.
   */
  public void genereChangeTableTypeQuery(LocalFindModule lfm, Categorie c, Hashtable exclus, StringBuffer requetes, String type) throws
      Exception {
    Vector v = lfm.getDbChildren(c.getCode());
    DataSet ds = null;
    if (v == null || v.size() == 0) {
      Table t = c.getTable();
      if (t == null) {
        return;
      }
      String table = t.getLibelle();
      if (exclus.get(table.toLowerCase()) != null){
        return;
      }
      requetes.append("alter table ").append(table).append(" engine= ").append(type).append(";").append(System.getProperty("line.separator"));
    }
    else {
      for (int i = 0; i < v.size(); i++) {
        Categorie temp = (Categorie) v.elementAt(i);
        genereChangeTableTypeQuery(lfm, temp, exclus, requetes, type);
      }
    }
  }

  public void viderTables(LocalFindModule lfm, Categorie c, String fileName) throws Exception {
    viderTables(lfm,c,fileName,null);
  }

  /**
   * texclues may be null; when given, it records each emptied table and can be reused across calls
   * so a table gets only one delete statement.
   */
  public void viderTables(LocalFindModule lfm, Categorie c, String fileName,Set texclues) throws Exception {
    Hashtable exclus = new Hashtable();
    StringBuffer requetes = new StringBuffer(1024);
    viderTables(lfm, c, exclus, requetes,texclues);
    PrintWriter pw = new PrintWriter(new FileOutputStream(fileName));
    pw.println(requetes.toString());
    pw.close();
  }

  public void viderTables(LocalFindModule lfm, Categorie c, Hashtable exclus, StringBuffer requetes) throws
      Exception {
    viderTables(lfm,c,exclus,requetes,null);
  }
  /**
   * Only leaves with a table emit "delete from t;". The videes set both filters and records
   * tables, so with null every leaf table is emitted, duplicates included. Statements follow the
   * order of the tree walk.
   */
  public void viderTables(LocalFindModule lfm, Categorie c, Hashtable exclus, StringBuffer requetes,Set videes) throws
      Exception {
    Vector v = lfm.getDbChildren(c.getCode());
    DataSet ds = null;
    if (v == null || v.size() == 0) {
      Table t = c.getTable();
      if (t == null) {
        return;
      }
      String table = t.getLibelle();
      if (exclus.get(table.toLowerCase()) != null){
        return;
      }
      if (videes!=null && videes.contains(table.toLowerCase())){
    	  return;
      }
      requetes.append("delete from ").append(table)
          .append(";").
          append(System.getProperty("line.separator"));
      if (videes!=null){
    	  videes.add(table.toLowerCase());
      }
    }
    else {
      for (int i = 0; i < v.size(); i++) {
        Categorie temp = (Categorie) v.elementAt(i);
        viderTables(lfm, temp, exclus, requetes,videes);
      }
    }
  }


  /**
   * Writes one unique index per leaf table, built from the columns the dataset flags as row ids.
   * exclus holds tables already indexed, so a table reached again is skipped.
   */
  public void genereKeys(LocalFindModule lfm, Categorie c, Hashtable exclus, StringBuffer requetes) throws
      Exception {
    Vector v = lfm.getDbChildren(c.getCode());
    DataSet ds = null;
    if (v == null || v.size() == 0) {
      Table t = c.getTable();
      if (t == null) {
        return;
      }
      String table = t.getLibelle();
      if (exclus.get(table.toLowerCase()) != null){
        return;
      }
      // If no dataset is found, ds stays null. The cast block below then throws, that error is
      // caught and printed, and the ds != null test skips the table.
      try {
        ds = lfm.getDataSet(c.getCode());
      }
      catch (Exception exp) {
        System.out.println("pas de dataset pour " + c.getCode());
        exp.printStackTrace();

      }
      try {
        QueryDataSet qds = (QueryDataSet) ds;
        // A dataset with no query gets a one-row "select *" run and closed so its column metadata,
        // including the row-id flags, is loaded. The row limit is then reset to unlimited (-1).
        if (qds.getQuery() == null) {
          qds.setQuery(new QueryDescriptor(lfm.getDatabase(),
                                           "select * from " + c.getTable().getLibelle(), true));
          qds.setMaxRows(1);
          qds.executeQuery();
          qds.close();
          qds.setMaxRows( -1);
        }
      }
      catch (Exception ignore) {
        ignore.printStackTrace();

      }

      int i = 0;
      StringBuffer bfId = new StringBuffer();
      bfId.append("create unique index ").append(table).append("pk ").append(
          "on ").append(table).append("(");
      int ii = bfId.length();
      if (ds != null) {

        // Example: table "client" with row-id column "code" yields "create unique index clientpk
        // on client(code);". A table with no row-id column emits nothing and is not marked, so a
        // later leaf for it is tried again.
        for (; i < ds.getColumnCount(); i++) {
          Column col = ds.getColumn(i);
          if (col.isRowId()) {
            bfId.append(col.getColumnName()).append(",");
          }
        }
        String req = bfId.toString();
        if (req.endsWith(",")) {
          req = req.substring(0, req.length() - 1);
          requetes.append(System.getProperty("line.separator"));
          requetes.append(req).append(");");
          exclus.put(table.toLowerCase(), table);
        }
      }
    }
    else {
      for (int i = 0; i < v.size(); i++) {
        Categorie temp = (Categorie) v.elementAt(i);
        genereKeys(lfm, temp, exclus, requetes);
      }
    }
  }

  public static void main(String[] args) {
  }


  /**
   * Returns the index of the first level holding the lowercased name. An unknown table is added to
   * the last level and that index is returned: with three levels, "x" goes into level 2 and 2 is
   * returned.
   */
  public int getNiveau(String tab, Hashtable choix) throws Exception {
    tab = tab.toLowerCase();
    if (niveaux == null || niveaux.size() == 0) {
      initLevels(lfm);
    }
    for (int i = 0; i < niveaux.size(); i++) {
      Hashtable niveaui = (Hashtable) niveaux.get(i);
      if (niveaui.get(tab) != null) {
        return i;
      }
    }
    Hashtable niveauinc = (Hashtable) niveaux.get(niveaux.size() - 1);
    niveauinc.put(tab, tab);
    return niveaux.size() - 1;
  }

  /**
   * Levels load lazily here. An index outside 0..getNumberOfLevels()-1 makes Vector.get throw
   * ArrayIndexOutOfBoundsException.
   */
  public Enumeration getTablesOfLevel(int i) throws Exception {
    if (niveaux == null || niveaux.size() == 0) {
      initLevels(lfm);
    }
    Hashtable niveaui = (Hashtable) niveaux.get(i);
    return niveaui.keys();
  }

  public int getNumberOfLevels() throws Exception {
    if (niveaux == null || niveaux.size() == 0) {
      initLevels(lfm);
    }
    return niveaux.size();
  }

  /**
   * Runs passes n = 0, 1, 2, and so on. Each pass collects in niveaun the leaf tables whose linked
   * tables are all already chosen, drops detail tables, appends the level, and marks its tables
   * chosen. The loop ends after a pass finds nothing, and that empty level is appended as well.
   * Tables still rejected in the last pass, such as two tables that refer to each other, form one
   * final level. niveaux is appended to, not reset.
   */
  public void calculeNiveau(Categorie c, Hashtable choisies) throws Exception {

    int n = 0;
    int nnsiz = 0;
    // Reset per call: exclusd holds category codes that have no dataset, and existant holds every
    // leaf table met in pass 0 plus linked tables found outside the tree.
    exclusd = new Hashtable();
    existant = new Hashtable();
    DefaultCalcFieldManager.getInstance(lfm).setCaptionCalcOption(CalcFieldManager.FORCE_DISABLE);
    if (rel == null) {
      rel = new Relation();
      Relation tmp = rel;
      Relation.initDbRelations(lfm);
    }
    do {
      niveaun = new Hashtable();
      exclusn = new Hashtable();
      relations = new Hashtable();
      calculeNiveau(c, choisies, n);
      Enumeration e = relations.keys();
      if (debug) {
        System.out.println("nombre de relations " + relations.size());
      }
      // Detail tables are removed before the level is merged into choisies, so they never count as
      // chosen through this loop.
      while (e.hasMoreElements()) {
        niveaun.remove(e.nextElement());
      }

      niveaux.add(niveaun);
      e = niveaun.keys();
      if (debug) {
        System.out.println("tous niveau " + n);
      }
      if (n == 5) {
        System.out.println("tous niveau55 " + n + " " + e);
        System.out.println("tous niveau55 " + n + " " + e);
      }
      while (e.hasMoreElements()) {
        Object cle = e.nextElement();
        choisies.put(cle, niveaun.get(cle));
        if (debug) {
          System.out.println("niveau " + n + " " + cle);
        }
      }

      n++;
    }
    while (niveaun.size() > 0);

    if (exclusn.size() > 0) {
      niveaux.add(exclusn);
      Enumeration e = exclusn.keys();
      while (e.hasMoreElements()) {
        Object cle = e.nextElement();
        choisies.put(cle, exclusn.get(cle));
      }
    }

  }

  /**
   * One pass over the tree for pass number j. Example with pays (no links) and client (linked to
   * pays): in pass 0, pays is a candidate and client is rejected because pays is not chosen yet.
   * In pass 1, pays is in choisies, so client's link no longer rejects it and client becomes level
   * 1.
   */
  protected void calculeNiveau(Categorie c, Hashtable choisies, int j) throws
      Exception {
    DefaultCalcFieldManager.getInstance(lfm).setCaptionCalcOption(CalcFieldManager.FORCE_DISABLE);
    if (exclusd.get(Integer.toString(c.getCode())) != null) {
      return;
    }
    Vector v = lfm.getDbChildren(c.getCode());
    if (debug) {
      System.out.println("calcule niveau " + c.getCode() + " " + c.getLibelle());
    }

    FCreator fc = new FCreator();
    DataSet ds = null;
    if (debug) {
      System.out.println(c.getCode());

    }
    String lib = "";
    if (v == null || v.size() == 0)
    {
      try {
        // Pass 0 records every leaf table in existant, so later passes can tell a linked table
        // that has its own category from one found only through a link.
        lib = c.getTable().getLibelle().toLowerCase();
        if (j == 0) {
          existant.put(lib, lib);
        }
        if (!lfm.estVide(lib) && choisies.containsKey(lib)) {
          return;
        }
        ResultSet rs2 = null;
        try {
             // Asks the JDBC metadata for unique indexes only. A table with none is marked chosen
             // and skipped, so it never appears in any level.
             rs2 = lfm.getDatabase().getMetaData().getIndexInfo(null, null, lib, true, false);
        } catch (Exception exx)
        {
           exx.printStackTrace();
           return;
        }
        try {
                if (rs2 != null && !rs2.next()) {
                  System.out.println("La table " + lib +
                                 " n'a pas de cle primaire ");
                	choisies.put(lib,lib);
                	return;
                }
        } finally {
              rs2.close();
        }
        ds = lfm.getDataSet(c.getCode());

      }
      catch (Exception exp) {
        if (debug) {
          System.out.println("erreur pour la categorie " + c.getCode());
        }

        exp.printStackTrace();

      }
      try {
        // A category without a dataset is excluded for all later passes. The cast below then
        // fails, and the catch at the end of this block handles it.
        if (ds == null) {
          exclusd.put(Integer.toString(c.getCode()), "a");
        }
        QueryDataSet qds = (QueryDataSet) ds;
        if (qds.getQuery() == null) {
          qds.setQuery(new QueryDescriptor(lfm.getDatabase(),
                                           "select * from " + c.getTable().getLibelle(), true));
          qds.setMaxRows(0);
          qds.executeQuery();
          qds.close();
          qds.setMaxRows( -1);
        }

        Column[] cols = qds.getColumns();
        String tablie;
        String champlie = null;
        boolean candidat = true;
        if (!lfm.estVide(lib) && !choisies.containsKey(lib)) {
          // exclusn is reset each pass, so this branch only catches a table reached a second time
          // in the same pass.
          if (exclusn.get(lib) == null) {
            Relation rel = this.rel;
            Vector vr = Relation.getDbFathers(lib);
            // From pass 1 onward, known father relations replace the column scan. A father already
            // in existant rejects the table for this pass. A father never met in the tree is put
            // into existant, choisies and level 0, so it counts as satisfied from then on.
            if (vr != null && j > 0) {
              for (int i = 0; i < vr.size(); i++) {
                tablie = ( (Relation) vr.get(i)).getTablePere();
                if (tablie == null ||
                    choisies.containsKey(tablie.toLowerCase()) ||
                    lib.compareToIgnoreCase(tablie) == 0) {
                }
                else {
                  if (existant.get(tablie.toLowerCase()) != null) {
                    candidat = false;
                    exclusn.put(lib, c);
                    break;
                  }
                  existant.put(tablie.toLowerCase(), tablie);
                  choisies.put(tablie.toLowerCase(), tablie);
                  Hashtable hashh = (Hashtable) niveaux.get(0);
                  hashh.put(tablie.toLowerCase(), tablie);
                  System.out.println("categorie non existante " + tablie);
                }

              }
            }
            else {
              // Pass 0, or a table with no known fathers, scans columns for links. A pick list
              // overrides a SearchFieldControl, and the Field helpers only fill what both left
              // null. Each link is also registered as a relation for later passes.
              for (int i = 0; i < cols.length; i++) {
                Column col = cols[i];
                tablie = null;
                champlie = null;
                if (col.getItemEditor() instanceof SearchFieldControl) {
                  SearchFieldControl sfc = (SearchFieldControl) col.
                      getItemEditor();
                  tablie = sfc.boundc.getTable().getLibelle();
                  champlie = sfc.customColumName;
                }
                PickListDescriptor pl = col.getPickList();
                if (pl != null) {
                  tablie = pl.getPickListDataSet().getTableName();
                  champlie = pl.getPickListColumns()[0];
                }

                if (tablie == null) {
                  tablie = Field.getLinkedTableName(c, col.getColumnName());
                }
                if (champlie == null) {
                  champlie = Field.getLinkedField(col.getColumnName(), c);
                }
                if (tablie != null && !Relation.isFather(tablie, lib, lfm)) {
                  Relation.putDbRelation(new Relation(tablie, lib,
                      new String[] {
                      champlie}, new String[] {col.getColumnName()}), lfm);
                }
                if (tablie != null &&
                    !choisies.containsKey(tablie.toLowerCase()) &&
                    lib.compareToIgnoreCase(tablie) != 0) {
                  // In pass 0 any link to an unchosen table rejects the table. Later, only links
                  // to tables seen in the tree do; other linked tables are adopted into level 0 as
                  // satisfied.
                  if (j == 0 || existant.get(tablie.toLowerCase()) != null) {
                    candidat = false;
                    exclusn.put(lib, c);
                  }
                  else {
                    existant.put(tablie.toLowerCase(), tablie);
                    choisies.put(tablie.toLowerCase(), tablie);
                    Hashtable hashh = (Hashtable) niveaux.get(0);
                    hashh.put(tablie.toLowerCase(), tablie);
                    System.out.println("categorie non existante " + tablie);
                  }

                }
              }
            }
          }
          else {
            candidat = false;
            exclusn.put(lib, c);
          }
          if (candidat) {
            niveaun.put(lib, c);

          }
          else {
            // Removal also undoes an earlier acceptance of the same table in this pass when
            // another leaf rejects it.
            niveaun.remove(lib);
          }

          // Detail tables of this dataset are collected so the outer loop can drop them from the
          // level; index 0 of the returned array is skipped.
          if (qds.getDetails() != null) {
            DataSet[] fils = LocalFindModule.getDataSetAndDetails(qds);
            if (fils != null) {
              for (int i = 1; i < fils.length; i++) {
                String tname = fils[i].getTableName();
                if (tname == null) {
                  continue;
                }
                relations.put(tname.toLowerCase(), fils[i]);
              }
            }
          }
        }
      }
      catch (Exception ignore) {
        System.out.println("erreur10 pour la categorie " + c.getCode() +
                           " " + ignore.getMessage());
        ignore.printStackTrace();
      }
    }
    else {
      for (int i = 0; i < v.size(); i++) {
        Categorie temp = (Categorie) v.elementAt(i);
        calculeNiveau(temp, choisies, j);
      }
    }

  }



  protected void lastCalculeNiveau(Categorie c, Hashtable choisies, int j) throws
      Exception {
  }


  /**
   * Works through a queue seeded with the given datasets. A dataset whose table is not chosen and
   * whose linked tables are all chosen, or are itself, joins the level and is marked chosen.
   * Otherwise each linked table name is queued. After the queue drains, the level is appended and
   * the queue is refilled from reste.
   */
  protected void lastCalculeNiveau(DataSet[] datasets, Hashtable choisies) throws
      Exception {
    FCreator fc = new FCreator();
    DataSet ds = null;
    String lib = "";
    Categorie c=null;
    LinkedList candidats=new LinkedList();
    Hashtable reste=new Hashtable();
    niveaun = new Hashtable();
    for (int i=0;i<datasets.length;i++){
    	candidats.add(datasets[i]);
    }
      while (candidats.size()!=0) {
       	while (candidats.size()!=0) {
       		DataSet dataSet=(DataSet)candidats.peek();
		      Column[] cols = dataSet.getColumns();
		      String tablie,champlie;
		      lib = dataSet.getTableName();
		      if (dataSet instanceof Categorisable){
		        c=Categorie.get(((Categorisable)dataSet).getCategorie());
		      }

		      boolean candidat = true;
		      if (lfm.estVide(lib)) {

		      }
		      else if (choisies.containsKey(lib)) {
		        // la table a deja ete traitee
		      }else{
			      if (reste.containsKey(lib)){
			    	  candidats.remove();
			    	  continue;
			      }
			      for (int i = 0; i < cols.length; i++) {
			        Column col = cols[i];
				    // Unlike calculeNiveau, the Field helpers are tried first, then the column's
				    // field editor name, and the editors and pick lists only when no link was
				    // found.
				    tablie=Field.getLinkedTableName(c, col.getColumnName());
				    champlie=Field.getLinkedField(col.getColumnName(),c);
				    if (tablie==null){
				            String editeur=Table.getFieldEditorName(lib+"."+col.getColumnName());
				            if (editeur!=null){
							tablie=Field.getLinkedTableName(c, editeur);
							champlie=Field.getLinkedField(editeur,c);
				            }
				    }
				    if (tablie == null) {
									  if (col.getItemEditor() instanceof SearchFieldControl){
										  SearchFieldControl sfc=(SearchFieldControl)col.getItemEditor();
											tablie=sfc.boundc.getTable().getLibelle();
											champlie=sfc.customColumName;
									  }
									  PickListDescriptor pl = col.getPickList();
									  if (pl != null) {
										tablie=pl.getPickListDataSet().getTableName();
										champlie=pl.getDestinationColumns()[0];
									  }
				    }

				    if (tablie != null &&
				        !choisies.containsKey(tablie.toLowerCase()) &&
				        lib.compareToIgnoreCase(tablie) != 0) {
			                  candidat = false;
			                  if (!reste.containsKey(tablie)){
	 		                  candidats.add(tablie);
			                  }
		                  }
			      }

				      if (candidat) {
				        niveaun.put(lib, lib);
				    	choisies.put(lib, lib);
				      }
		      }
		      candidats.remove();
    	}
    	niveaux.add(niveaun);
    	Enumeration e=reste.keys();
    	while  (e.hasMoreElements()){
    		// on vide et on reinitialise pour le prochain niveau
    		candidats.add(e.nextElement());
    	}
    	reste=new Hashtable();
    	niveaun = new Hashtable();
    }

  }
  /**
   * Passing start=true resets exclus, which afterwards holds "table.column" keys already sent to
   * tg, so each column link is handed over once per run. Each child is processed in its own try,
   * so one failing category does not stop its siblings.
   */
  public void createRelationTriggers(Categorie c,
                                    StringBuffer bfforeign,
                                    StringBuffer bfindex,TriggerCreator tg,boolean start) throws
      Exception {
    Vector v = lfm.getDbChildren(c.getCode());
    if (start)
    {
      exclus = new Hashtable();
    }
    String tablie;
    String champlie = null;
    DataSet ds = null;
    if (debug) {
      System.out.println(c.getCode());

    }
    String lib = "";
    if (exclus.get(c.getCode()+"") != null)
        return;
    if (v != null && v.size() != 0)
    {
        for (int i = 0; i < v.size(); i++) {
        try {

        Categorie temp = (Categorie) v.elementAt(i);
        createRelationTriggers(temp, bfforeign, bfindex,tg,false);
        } catch (Exception ig)
        {
            ig.printStackTrace();
            }
		}
    }
    else {
      ds = lfm.getDataSet(c.getCode());
      // Cumulative datasets and datasets whose table name is not a physical table are skipped
      // before any link is produced.
      if (ds instanceof CumulDataSet)
      {
        return;
      }
      if (ds.getTableName() == null || !isTable(ds.getTableName()) )
      {
          Logger.global.info("saute car pas une table "+ds.getTableName());
          return;
      }
      try {
        Column[] cols = ds.getColumns();
        Logger.global.info("traite la table "+ds.getTableName());
        for (int i = 0; i < cols.length; i++) {
          Column col = cols[i];
          tablie = Field.getLinkedTableName(c, col.getColumnName());
          champlie = Field.getLinkedField(col.getColumnName(), c);
          // The Field helpers win here, and editors or pick lists are only consulted when they
          // find no linked table; a pick list then overrides a SearchFieldControl.
          if (tablie == null) {
            if (col.getItemEditor() instanceof SearchFieldControl) {
              SearchFieldControl sfc = (SearchFieldControl) col.
                  getItemEditor();
              tablie = sfc.boundc.getTable().getLibelle();
              champlie = sfc.customColumName;
            }
            PickListDescriptor pl = col.getPickList();
            if (pl != null) {
              tablie = pl.getPickListDataSet().getTableName();
              champlie = pl.getPickListColumns()[0];
            }
          }

          // Only links to physical tables, as checked by isTable, produce output.
          if (tablie != null && isTable(tablie))
          {
            String cle = ds.getTableName().toLowerCase()+"."+col.getColumnName().toLowerCase();
            if ( exclus.get(cle) !=null )
            {
               // la relation existe deja
               continue;
            }
            Logger.global.info("create linked field la table "+ds.getTableName());
            tg.createLinkedFieldTrigger(ds.getTableName(),tablie,col.getColumnName(),champlie,bfforeign,bfindex);
            exclus.put(cle,"dde");
          }
        }
      }
      catch (Exception exp) {
        if (debug) {
          System.out.println("erreur pour la categorie " + c.getCode());
        }
        exp.printStackTrace();
        if (debug) {
          System.out.println(exp.getMessage());
        }
      }
      try {
        QueryDataSet qds = (QueryDataSet) ds;

        lib = c.getTable().getLibelle().toLowerCase();
        // Each detail dataset whose table is physical gets a relation trigger from its master
        // link. Errors are reported per detail, so the remaining details are still processed.
        DataSet[] details = ds.getDetails();

          if (details != null) {
            for (int i = 0; i < details.length; i++) {
              try {
                  if (isTable(details[i].getTableName().toLowerCase()) )
                  {
                      tg.createRelationTrigger(details[i].getTableName().toLowerCase(),details[i].getMasterLink(),bfforeign,bfindex,lfm);
                  }
              } catch (Exception exx)
              {
                  exx.printStackTrace();
                  String msg="erreur lien pour la categorie " + c.getCode()+" et le detail "+details[i].getTableName();

                  System.out.println(msg);
                  Logger.global.info(msg);
              }
            }
          }
      }
      catch (Exception ignore) {
        if (debug) {
          System.out.println("erreur pour la categorie " + c.getCode());
        }
        ignore.printStackTrace();
        if (debug) {
          System.out.println(ignore.getMessage());
        }
      }
    }
  }


  /**
   * For each leaf under c, records every detail table of its dataset against that leaf category.
   * When two masters share a detail table, the last one visited wins.
   */
  public void setRelations(Categorie c) throws Exception {
    Vector v = lfm.getDbChildren(c.getCode());
    if (tabRelations == null) {
      tabRelations = new Hashtable();
    }
    DataSet ds = null;
    if (debug) {
      System.out.println(c.getCode());

    }
    String lib = "";
    if (v == null || v.size() == 0) {
      try {
        ds = lfm.getDataSet(c.getCode());
      }
      catch (Exception exp) {
        if (debug) {
          System.out.println("erreur pour la categorie " + c.getCode());
        }
        exp.printStackTrace();
        if (debug) {
          System.out.println(exp.getMessage());
        }

      }
      try {
        QueryDataSet qds = (QueryDataSet) ds;

        lib = c.getTable().getLibelle().toLowerCase();
        DataSet[] details = ds.getDetails();

          if (details != null) {
            for (int i = 0; i < details.length; i++) {
              tabRelations.put(details[i].getTableName().toLowerCase(), c);

            }
          }

      }
      catch (Exception ignore) {
        if (debug) {
          System.out.println("erreur pour la categorie " + c.getCode());
        }
        ignore.printStackTrace();
        if (debug) {
          System.out.println(ignore.getMessage());
        }
      }
    }
    else {
      for (int i = 0; i < v.size(); i++) {
        try {

          Categorie temp = (Categorie) v.elementAt(i);
          setRelations(temp);
        }
        catch (Exception ig) {
          ig.printStackTrace();
        }
      }
    }

  }

  /**
   * Computes the levels, then fills the tables, using the default manager.
   */
  public void genereData(Categorie c, Hashtable excluded) throws Exception {
    genereData(c,excluded,true);
  }
  public void genereData(Categorie c, Hashtable excluded, boolean calculNiveau) throws Exception {
    genereData(c,excluded,new DefaultTestDataGeneratorManager(),calculNiveau);
  }

  /**
   * Cache of lowercased physical table names, loaded once by initTables. genereData(Categorie,
   * int, TestDataGeneratorManager) returns early for tables absent here.
   */
  private Set tables = new HashSet();

  /**
   * Loads the cache if needed. A load error is printed and leaves the set as it was, so every
   * lookup can then answer false. A null name is never a table.
   */
  public boolean isTable(String tablename)
  {
    try {
      initTables();
    } catch (Exception ex) {
    	ex.printStackTrace();
    }
    return tablename==null?false:tables.contains(tablename.toLowerCase());

  }

  public void genereData(Categorie c, Hashtable excluded,
                         TestDataGeneratorManager tdgm) throws Exception {
    genereData(c,excluded,tdgm,true);
  }
  public void genereData(Categorie c, Hashtable excluded,
                         TestDataGeneratorManager tdgm,boolean calculNiveau) throws Exception {
    // The manager is also installed as the process-wide default before anything else runs.
    DefaultTestDataGeneratorManager.setDefaultTestDataGeneratorManager(tdgm);
    initTables();
    // The caller's excluded table is modified: every default table is added to it, so
    // calculeNiveau treats those tables as chosen and never places them in a level.
    Enumeration en = defaultChoosen.keys();
    while (en.hasMoreElements()) {
      excluded.put(en.nextElement(), "");
    }
    if (calculNiveau){
      calculeNiveau(Categorie.get(1), excluded);
    }
    else {
     // Without computing levels, c's table alone is appended as a level. Since c is also generated
     // just below when it is not the root, its rows are then produced in both steps.
     Hashtable nu=new Hashtable();
     niveaux.add(nu);
     nu.put(c.getTable().getLibelle(),c.getTable().getLibelle());
    }
    setRelations(c);
    if (c.getCode()!=1){
    	genereData(c,1,tdgm);
    }
    if (debug) {
      System.out.println(" la tabl " + c.getTable().getLibelle());

    }

    for (int i = 0; i < niveaux.size(); i++) {
      Hashtable temp = (Hashtable) niveaux.get(i);

      // Level values are Categorie objects or plain table names. The String cast fails on a
      // Categorie, and the catch then uses the value directly as the category.
      Enumeration e = temp.elements();
      while (e.hasMoreElements()) {
        Object nel = e.nextElement();
        Categorie c1=null;
            try {
           		c1=Categorie.getCategorieByTable((String)nel,lfm);
        	}catch (Exception igg){
        		c1=(Categorie)nel;
			}
        try {
          // Each table is generated in its own try, so one failing table does not stop the rest of
          // its level or later levels.
          genereData(c1, i, tdgm);
        }catch (Exception exp) {
          exp.printStackTrace();
        }
      }
    }
  }

  /**
   * Inserts a throwaway row and tells whether its "code" column already holds a non-zero or
   * non-empty value, as a default or generated key would. The row is then cancelled. Any
   * exception, for example from a dataset with no "code" column, returns false.
   */
  boolean testCode(DataSet ds) {
      boolean test = false;
      try {
          ds.open();
          ds.insertRow(false);
          Column col = ds.getColumn("code");
          if (col.getDataType()==Variant.INT)
          {
              test = ds.getInt("code")!=0;
          } else
          if (col.getDataType()==Variant.BIGDECIMAL)
          {
              test = ds.getBigDecimal("code").intValue()!=0;
          } else
          {
              test = !lfm.estVide(ds.getString("code"));
          }
          ds.cancel();
      } catch (Exception ex)
      {

      }
      return test;
  }
  public void genereData(Categorie c, int niveau) throws Exception {
    genereData(c,niveau,new DefaultTestDataGeneratorManager());
  }
  /**
   * Inserts rows for c's table. A table listed in tabRelations gets detail rows under each master
   * row; any other table gets up to taille rows directly. The manager can refuse the category at
   * the start and stop the insertion loop at any point.
   */
  public void genereData(Categorie c, int niveau,TestDataGeneratorManager tdgm) throws Exception {
    if (debug) {
      System.out.println(" la table11 " + c.getTable().getLibelle());

    }
    if (debug) {
      System.out.println(" la table11 " + c.getTable().getLibelle());

    }

    QueryDataSet ds = null;
    Hashtable toIgnore = new Hashtable();
    DefaultCalcFieldManager.getInstance(lfm).setCaptionCalcOption(CalcFieldManager.FORCE_DISABLE);
    tdgm.prepareGeneration(c,lfm,null);
    if (!tdgm.canInsertData(c)){
      return;
    }
    String table = c.getTable().getLibelle().toLowerCase();
    if (!tables.contains(table))
        return;
    boolean petit = false;
    // At level 0 both prefix branches pick defaultTaille, and any zero maximum also falls back to
    // it, so with defaultTaille 10 a category with getMaxiGen 0 gets 10 rows.
    int taille = c.getMaxiGen();
    if (niveau == 0 && c.getMaxiGen() == 0) {
      for (int i = 0; i < debuts.length; i++) {
        if (table.startsWith(debuts[i])) {
          petit = true;
          break;
        }
      }
      if (petit) {
        taille = defaultTaille;
      }
      else {
        taille = defaultTaille;
      }

    }
    if (taille==0)
        taille = defaultTaille;
    Categorie cat = (Categorie) tabRelations.get(table);
    if (debug) {
      System.out.println(" la table0 " + c.getTable().getLibelle());

    }
    Dao dao = lfm.createDao();

    if (cat == null) {
      ds = lfm.getDataSet(c.getCode());
      if (debug) {
        System.out.println(" la table " + c.getTable().getLibelle());

      }
        ds.executeQuery();
      if (debug) {
        System.out.println(" nombre de colonnes " + ds.getColumnCount());
      }
      if (debug) {
       System.out.println("la requete  "+ds.getQueryString(ds));
      }
      // When the dataset already supplies a code, "code" is left out of the generated columns.
      if (testCode(ds)) {
        toIgnore.put("code", "code");
      }
      Column[] cols = ds.getColumns();

      for (int i = 0; i < cols.length; i++) {
        Column col = cols[i];
        if (!col.isEditable() || col.isReadOnly() ||
            col.getCalcType() == 1 || col.getCalcType() == 2) {
          toIgnore.put(col.getColumnName().toLowerCase(), col);
        }
      }
      int j = 0;
      // The array size assumes each toIgnore key names exactly one column. Keys are lowercased, so
      // a read-only "code" column is counted once.
      String[] toFix = new String[cols.length - toIgnore.size()];
      for (int i = 0; i < cols.length; i++) {
        if (!toIgnore.containsKey(cols[i].getColumnName().toLowerCase())) {
          toFix[j++] = cols[i].getColumnName();
        }
      }
      if (debug) {
        System.out.println("generation  "+ds.getTableName());
      }
      // Each row is saved as it is posted. Every 100 rows the in-memory rows are emptied: with
      // taille 250 this happens after rows 100 and 200.
      for (int i = 0; i < taille && tdgm.canInsertData(c,ds,"code") ; i++) {

          insertRow(ds,c,toFix,i,tdgm);
          ds.saveChanges();
          if ( (i+1) % 100 == 0) {
              viderDataSetetDetails(ds);
          }
      }
      return;
    }

    // Opens the master dataset of the owning category through the Dao and takes the detail dataset
    // whose table name matches this table.
    QueryDataSet ds1 = lfm.getDataSet(cat.getCode());
    String table1 = cat.getTable().getLibelle();
    if (ds1.isOpen())
    {
      ds1.close();
    }
    dao.list(ds1, table1, false);

    DataSet[] details = ds1.getDetails();
    for (int i = 0; i < details.length; i++) {
      if (details[i].getTableName().toLowerCase().compareTo(table) == 0) {
        ds = (QueryDataSet) details[i];
        break;
      }
    }

    MasterLinkDescriptor mld = ds.getMasterLink();
    if (mld != null) {
      // Detail link columns are filled by the master link, so they are not generated.
      String[] lies = mld.getDetailLinkColumns();
      for (int i = 0; i < lies.length; i++) {
        toIgnore.put(lies[i].toLowerCase(), lies[i]);
      }
    }
      Column[] cols = ds.getColumns();

      for (int i = 0; i < cols.length; i++) {
        Column col = cols[i];
        if (!col.isEditable() || col.isReadOnly() ||
            col.getCalcType() == 1 || col.getCalcType() == 2) {
          toIgnore.put(col.getColumnName().toLowerCase(), col);
        }
      }

      ds1.first();
      if (testCode(ds)) {
        toIgnore.put("code", "code");
      }
    int j = 0;
    String[] toFix = new String[cols.length - toIgnore.size()];
    for (int i = 0; i < cols.length; i++) {
      if (!toIgnore.containsKey(cols[i].getColumnName().toLowerCase())) {
        toFix[j++] = cols[i].getColumnName();
      }
    }
    boolean validable = ds instanceof Validable;
    boolean editlistenable = ds instanceof EditListenable;
    // Turns off the confirmation prompt of the updater listener so saving does not wait on a
    // dialog. A listener of another type makes the cast fail, and that failure is ignored.
    if (editlistenable) {
      try {
        EditListenable el = (EditListenable) ds;
        UpdaterEditListener uel = (UpdaterEditListener) el.getEditListener();
        uel.setPromptConfirm(false);
      }
      catch (Exception e) {}

    }

    int maxi = c.getMaxDetails();
    if (maxi == 0)
        maxi = defaultTaille;
    int num = 1;
    int totdet=0;
    do {
        if (!tdgm.canInsertData(c,ds,"code")){
          return;
        }
      totdet=0;
      // Detail count per master row cycles through (21*num) mod maxi: with maxi=10, num=1 gives 1,
      // num=2 gives 2, num=3 gives 3. A getMaxDetails of zero falls back to defaultTaille, as
      // for master tables.
      totdet=(21*num)%maxi;
      num++;
      for (int k = 0; k < totdet; k++) {
          // num is already incremented here, so the sequence numbers are k times the next num: the
          // first master row passes 0, the second passes 0 and 3.
          insertRow(ds,c,toFix,k*num,tdgm);
      }
      // Validable datasets save through okPerformed; others save with saveChanges. Either way each
      // master row's details are saved before moving to the next master row.
      if (validable) {
        ( (Validable) ds).okPerformed(null);
      } else {
        ds.saveChanges();
      }
    }
    while (ds1.next());
  }

  /**
  * liberer les datasets de resultats de saisie
  */
 private void viderDataSetetDetails(QueryDataSet ds) {
     // Called after saveChanges, so only in-memory rows of the master and of its open details are
     // dropped to keep memory bounded during long runs.
     if (ds == null)
       return;
     ds.emptyAllRows();
     DataSet[] details = ds.getDetails();
     if (details == null)
       return;
     for (DataSet det : details) {
       if (det.isOpen()) {
         det.emptyAllRows();
       }
     }
   }

  public void test() {

  }


  /**
   * debuts is built in the constructor, so changing this afterwards does not affect table-size
   * decisions.
   */
  public void setPetitsDebuts(String newPetitsDebuts) {
    petitsDebuts = newPetitsDebuts;
  }

  public String getPetitsDebuts() {
    return petitsDebuts;
  }

  public void setChampsNoms(String[] newChampsNoms) {
    champsNoms = newChampsNoms;
  }

  public String[] getChampsNoms() {
    return champsNoms;
  }
  public void insertRow(QueryDataSet ds, Categorie c, String[] toFix, int num) throws Exception {
    insertRow(ds,c,toFix,num,null);
  }

  /**
   * Any pending edit is cancelled first. Each column in toFix then gets its value from the
   * category's test data provider for that column, with num as the row sequence number. The
   * manager may adjust the row before it is posted. Saving is left to the caller.
   */
  public void insertRow(QueryDataSet ds, Categorie c, String[] toFix,
                        int num, TestDataGeneratorManager tdgm) throws Exception {
      if (ds.isOpen())
         ds.cancel();
      ds.insertRow(false);
      for (int i = 0; i < toFix.length; i++) {
        c.getTestDataProvider(ds.getColumn(toFix[i])).setValue(ds, toFix[i], num, c);
      }
      if (tdgm!=null){
        tdgm.inserted(ds, c, toFix, num);
      }
      ds.post();
  }


  /**
   * The replacement is read by the next genereData call, which adds its keys to the excluded
   * tables.
   */
  public void setDefaultChoosen(Hashtable newDefaultChoosen) {
    defaultChoosen = newDefaultChoosen;
  }

  public Hashtable getDefaultChoosen() {
    return defaultChoosen;
  }


  private void initTables() throws Exception{
    // Loads only while the cache is empty. Names are lowercased before they are added, matching
    // the lowercase lookups in isTable and genereData.
    if (tables == null || tables.size() == 0) {
    	Dao dao=lfm.createDao();
    	List<String> ltables=dao.getTables(lfm.getDatabase(), tables, true);
    	for (int i=0;i<ltables.size();i++){
    		ltables.set(i,ltables.get(i).toLowerCase());
    	}
      tables.addAll(ltables);
      ltables=null;
     }
  }
}
