/*
 * Bridges servlet code to category data sets and the HTML form objects that show or edit them.
 * Form objects (afficheurs) are cached per adapter in `listeners`, keyed by category string, built
 * on first request by GenericViewForm or GenericAddForm and titled from Categorie; a static map of
 * connexion listeners keyed by action is shared by all adapters. setValue writes one form value
 * into a DataSet column and findRow positions a data set on a keyed row, both relying on the find
 * module `lfm`. When the no-arg constructor leaves `lfm` null, the afficheur getters fetch it from
 * FindModuleProvider on first use. Errors are rendered through printThrowable into a new
 * GenericErrForm.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.LocateDataSet;
import brivavia.util.SimpleDataSet;

/**
 * The four request handlers here throw UnsupportedOperationException, so instances are used
 * through their helper methods rather than as request handlers.
 */
public class ServletAdapter implements ServletListener {
   /**
    * Supplying the find module here lets the afficheur getters skip the FindModuleProvider lookup.
    */
   public ServletAdapter(LocalFindModule fm) {
      lfm = fm;
   }

   /**
    * The value is parsed by the column's formatter and written only if it differs from the current
    * row's value. Non-editable, read-only and calc type 1 or 2 columns are skipped, and a non-null
    * Field takes over the whole write. If the write fails, boolean columns retry with setBoolean,
    * and other columns fall back to the Field that Table holds for this column.
    */
   public void setValue(String value, Column col, Field f) throws Exception {
      // calculated columns (calc types 1 and 2) are not editable
      boolean noneditable = !col.isEditable() || col.isReadOnly() || col.getCalcType() == 1
              || col.getCalcType() == 2;
      if (noneditable) return;
      if (f != null) {
         f.setValue(value, col, f);
         return;
      }
      DataSet dataSet = col.getDataSet();
      // A null value becomes an empty string so the parse and the string checks below have text to
      // work on.
      if (value == null) value = "";
      com.borland.dx.dataset.Variant v = new com.borland.dx.dataset.Variant();
      // boolean column
      if (col.getDataType() == 11)
         if (value.equals("1")) value = "True";
         else if (value.equals("0")) value = "False";
      col.getFormatter().parse(value, v);
      com.borland.dx.dataset.Variant current = new com.borland.dx.dataset.Variant();
      dataSet.getVariant(col.getColumnName(), current);
      // An equal value is not written, which leaves the row unmodified.
      if (current.equals(v)) return;
      try {
         dataSet.setVariant(col.getColumnName(), v);
      }
      catch (Exception ex) {
         if (col == null) throw ex;
         if (col.getDataType() == 11)
            try {
               // Any case of "true", or "1", gives true: "TRUE" gives true and "yes" gives false.
               // A failure here is only printed, not rethrown.
               v.setBoolean(value.equals("1") || value.equalsIgnoreCase("True"));
               dataSet.setVariant(col.getColumnName(), v);
            }
            catch (Exception printEx) {
               printEx.printStackTrace();
            }
         else {
            if (f == null) {
               // The Field is found by the data set's table name and the column name; if either
               // lookup fails, the value is dropped without an error.
               Table t = Table.getTable(dataSet.getTableName());
               if (t != null) f = t.getField(col.getColumnName());
            }
            if (f != null) f.set(dataSet, value);
         }
      }
   }

   /**
    * Obtained from ServletZipOutputStream when each adapter is constructed.
    */
   protected ServletOutputStreamProvider sot = ServletZipOutputStream.getServletOutputStreamProvider();

   /**
    * An empty headFileNames (per lfm.estVide, or null/blank without lfm) adds the part named by
    * parameter mdal.headenteteservlet, default "headpages.html". Otherwise the list is split on
    * commas: "a.html,b.html" adds two parts in that order. Entries are not trimmed, and any entry
    * containing "<" is taken as inline text for Text.getText instead of a name for
    * EnteteServlet.getText.
    */
   public void initPage(HtmlPage page, String headFileNames) throws IOException {
      String parameter = lfm != null ? lfm.getUserAppliParameter("mdal.headenteteservlet") : "headpages.html";
      if (parameter == null) parameter = "headpages.html";
      if (lfm != null ? lfm.estVide(headFileNames) : headFileNames == null || headFileNames.trim().length() == 0) {
         if (parameter.contains("<")) page.addHeadPart(Text.getText(parameter));
         else page.addHeadPart(EnteteServlet.getText(parameter));
      } else {
         String[] names = headFileNames.split(",");
         for (String headFile : names) if (headFile.contains("<")) page.addHeadPart(Text.getText(headFile));
         else page.addHeadPart(EnteteServlet.getText(headFile));
      }
      parameter = lfm != null ? lfm.getUserAppliParameter("mdal.bodyenteteservlet") : "bodyentetes.html";
      if (parameter == null) parameter = "bodyentetes.html";
   }

   /**
    * Passing null selects the default head part.
    */
   public void initPage(HtmlPage page) throws IOException {
      initPage(page, null);
   }

   public ServletAdapter() {
   }

   public void print(Object o) {
      System.out.println(o);
   }

   public void init() throws ServletException {
   }

   /**
    * These two flags cache mdal.web.nousefindrow: it is read once per adapter, on the first
    * findRow call with row -1 that reaches the locate step.
    */
   boolean testUseFindRow = true;
   boolean noUseFindRow = false;

   /**
    * Returns true when the data set is on the row whose key equals key, or when locating is
    * skipped; throws when the locate fails. The key field is "code" unless a SimpleDataSet names
    * its own, and a null key field returns true without moving. The given row is tried first; only
    * a rowId key column with a non-blank key is then searched with LocateDataSet.
    */
   boolean findRow(DataSet ds, int row, String key) throws Exception {
      String keyField = "code";
      if (ds instanceof SimpleDataSet) {
        SimpleDataSet simple = (SimpleDataSet) ds;
        keyField = simple.getKeyField();
      }
      if (keyField == null) return true;

      Column col = ds.getColumn(keyField);
      // If row is the current row, goToRow is not called; a row of -1 that is not current skips
      // straight to the search.
      if (row == ds.getRow() || (row != -1 && ds.goToRow(row))) {
         boolean bcomp = false;
         // string key column
         if (col.getDataType() == 16) bcomp = key.compareTo(ds.getString(keyField).trim()) == 0;
         else bcomp = Integer.parseInt(key) == SimpleDataSet.getAsInt(ds, keyField);
         if (bcomp) return true;
      }
      // current row does not match: locate the row by its key
      if (col.isRowId() && (key != null && key.trim().length() != 0)) {
         if (row == -1 && testUseFindRow) {
            noUseFindRow = lfm.getBooleanAppliParameter("mdal.web.nousefindrow", false);
            testUseFindRow = false;
         }
         // With the parameter set, the data set is left on whatever row it reached.
         if (noUseFindRow) return true;
         // The starting row is kept so the data set can be put back there when the key is not
         // found.
         int r = ds.getRow();
         ds.first();
         LocateDataSet lds = new LocateDataSet(ds, keyField, lfm);
         if (!lds.locate(key, false)) {
            ds.goToRow(r);
            throw new Exception("ligne non trouv e " + ds + " rc " + ds.getRowCount());
         }
      }
      return true;
   }

   /**
    * Shared by the view, add, insert and update getters, so a category cached by one getter is
    * returned by the others; no entry is removed here.
    */
   protected Hashtable listeners = new Hashtable();
   public final static String DITTO_SUB_ACTION = "66";
   public final static String INSERT_SUB_ACTION = "8";
   public final static String DELETE_SUB_ACTION = "16";
   public final static String REFRESH_SUB_ACTION = "67";
   public final static String CANCEL_SUB_ACTION = "65";
   public final static String PROCESS_SUB_ACTION = "process_";
   public final static String REPORT_SUB_ACTION = "report_";
   public final static String BUTTON_SUB_ACTION = "fields_";
   public final static String CLOSE_SUB_ACTION = "quit_";
   public final static String GEN_ON_MODEL_SUB_ACTION = "66";
   /**
    * Static, so one registration serves every adapter; a later registration for the same action
    * replaces the earlier one.
    */
   static Hashtable connexionListeners = new Hashtable();

   public static void addConnexionListener(String action, ServletListener sel) {
      connexionListeners.put(action, sel);
   }

   public static ServletListener getConnexionListener(String action) {
      return (ServletListener) connexionListeners.get(action);
   }

   /**
    * Returns the cached afficheur or builds one with GenericViewForm; a failed title lookup is
    * printed and the afficheur is still cached. Only categories without "_" get their data set
    * reset, on every call, from lfm.getCategorieDataSet; others keep the one they had.
    */
   public HtmlAddAfficheur getHtmlViewAfficheur(String categorie) throws Exception {
      HtmlAddAfficheur f = (HtmlAddAfficheur) listeners.get(categorie);

      if (lfm == null)
         lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      if (f == null) {
         HtmlAddAfficheur af = GenericViewForm.getAfficheur(lfm);
         af.setCategorie(categorie);
         try {
            af.setTitle(Categorie.get(categorie).getLibelle());
         }
         catch (Exception exp) {
            exp.printStackTrace();
         }
         putListener(categorie, af);
         f = af;
      }
      if (categorie.indexOf("_") == -1) {
         DataSet ds = lfm.getCategorieDataSet(Integer.parseInt(categorie));
         f.setDataSet(ds);
      }
      return f;
   }

   /**
    * The "cat" request parameter wins; otherwise the value comes from the session's
    * "multipartvalues" map, and null is returned when neither has it. getSession() creates a
    * session if none exists.
    */
   public static String getRequestCategory(HttpServletRequest request) {
      String cat = request.getParameter("cat");
      if (cat != null) return cat;
      Map multiPartValues = (Map) request.getSession().getAttribute("multipartvalues");
      cat = multiPartValues == null ? null : (String) multiPartValues.get("cat");
      return cat;
   }

   /**
    * The category is parsed first, so a category with "_" throws NumberFormatException. Code
    * categorie and data set are both reset on every call, cached or not.
    */
   public HtmlAddAfficheur getHtmlAddAfficheur(String categorie) throws Exception {
      HtmlAddAfficheur f = (HtmlAddAfficheur) listeners.get(categorie);
      int icat = Integer.parseInt(categorie);
      if (lfm == null)
         lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      if (f == null) {
         HtmlAddAfficheur af = GenericAddForm.getAfficheur(lfm);
         af.setCodeCategorie(icat);
         try {
            af.setTitle(Categorie.get(icat).getLibelle());
         }
         catch (Exception exp) {
            exp.printStackTrace();
         }
         putListener(categorie, af);
         f = af;
      }
      else f.setCodeCategorie(icat);
      DataSet ds = lfm.getCategorieDataSet(Integer.parseInt(categorie));
      f.setDataSet(ds);
      return f;
   }


   /**
    * Categories with "_" are served only from the cache, returning null when absent and skipping
    * init. Numeric ones are built and cached when missing, then re-initialised with mode 1 and a
    * fresh data set on every call.
    */
   public HtmlAddAfficheur getHtmlInsertAfficheur(String categorie) throws Exception {
      HtmlAddAfficheur f = (HtmlAddAfficheur) listeners.get(categorie);
      if (f == null) {
         if (categorie.indexOf("_") != -1) return null;
      }
      else if (categorie.indexOf("_") != -1) return f;

      int icat = Integer.parseInt(categorie);
      if (lfm == null)
         lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      DataSet ds = lfm.getCategorieDataSet(Integer.parseInt(categorie));
      if (f == null) {
         HtmlAddAfficheur af = GenericAddForm.getAfficheur(lfm);
         af.setCodeCategorie(icat);
         try {
            af.setTitle(Categorie.get(icat).getLibelle());
         }
         catch (Exception exp) {
            exp.printStackTrace();
         }
         putListener(categorie, af);
         f = af;
      }
      f.init(categorie, ds, 1, lfm);
      return f;
   }

   /**
    * Nothing is cached here: without a cache entry a new GenericAddForm afficheur is titled but
    * given no code categorie; with one, the cached afficheur's getNewAfficheur() result is
    * returned.
    */
   public HtmlAddAfficheur getDetailHtmlInsertAfficheur(String categorie) throws Exception {
      HtmlAddAfficheur f = (HtmlAddAfficheur) listeners.get(categorie);
      int icat = Integer.parseInt(categorie);
      if (lfm == null)
         lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      if (f == null) {
         HtmlAddAfficheur af = GenericAddForm.getAfficheur(lfm);
         try {
            af.setTitle(Categorie.get(icat).getLibelle());
         }
         catch (Exception exp) {
            exp.printStackTrace();
         }
         f = af;
      }
      else f = f.getNewAfficheur();
      return f;
   }

   /**
    * Follows the same path as getDetailHtmlInsertAfficheur.
    */
   public HtmlAddAfficheur getDetailHtmlUpdateAfficheur(String categorie) throws Exception {
      HtmlAddAfficheur f = (HtmlAddAfficheur) listeners.get(categorie);
      int icat = Integer.parseInt(categorie);
      if (lfm == null)
         lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      if (f == null) {
         HtmlAddAfficheur af = GenericAddForm.getAfficheur(lfm);
         try {
            af.setTitle(Categorie.get(icat).getLibelle());
         }
         catch (Exception exp) {
            exp.printStackTrace();
         }
         f = af;
      }
      else f = f.getNewAfficheur();
      return f;
   }

   /**
    * Follows the same path as getHtmlInsertAfficheur, except that the data set is fetched after
    * the afficheur is built.
    */
   public HtmlAddAfficheur getHtmlUpdateAfficheur(String categorie) throws Exception {
      HtmlAddAfficheur f = (HtmlAddAfficheur) listeners.get(categorie);
      if (f == null) {
         if (categorie.indexOf("_") != -1) return null;
      }
      else if (categorie.indexOf("_") != -1) return f;
      int icat = Integer.parseInt(categorie);

      if (lfm == null)
         lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      if (f == null) {
         HtmlAddAfficheur af = GenericAddForm.getAfficheur(lfm);

         af.setCodeCategorie(icat);
         try {
            af.setTitle(Categorie.get(icat).getLibelle());
         }
         catch (Exception exp) {
            exp.printStackTrace();
         }
         putListener(categorie, af);
         f = af;
      }
      DataSet ds = lfm.getCategorieDataSet(Integer.parseInt(categorie));
      f.init(categorie, ds, 1, lfm);
      return f;
   }

   public void printErreur2(Throwable expp, HttpServlet servlet, HttpServletRequest request, HttpServletResponse response, String cat, String action) throws ServletException, IOException {
      printThrowable(expp, servlet, request, response, cat, action);
   }

   public void printErreur(Exception expp, HttpServlet servlet, HttpServletRequest request, HttpServletResponse response, String cat, String action) throws ServletException, IOException {
      printThrowable(expp, servlet, request, response, cat, action);
   }

   /**
    * Each error from this adapter is rendered by its own GenericErrForm, filled with the
    * category, action and throwable before the render.
    */
   public void printThrowable(Throwable expp, HttpServlet servlet, HttpServletRequest request, HttpServletResponse response, String cat, String action) throws ServletException, IOException {
      // The stack trace is printed before the error form renders the page.
      expp.printStackTrace();
      GenericErrForm gef = new GenericErrForm();
      // The form gets this adapter's find module, which stays null if nothing has set it yet.
      gef.lfm = lfm;
      gef.setCategorie(cat);
      gef.setAction(action);
      gef.setThrowable(expp);
      gef.doGet(servlet, request, response);
   }

   GenericErrForm gef;

   /**
    * Delegates with an empty action string.
    */
   public void printThrowable(Throwable expp, HttpServlet servlet, HttpServletRequest request, HttpServletResponse response, String categorie) throws ServletException, IOException {
      printThrowable(expp, servlet, request, response, categorie, "");
   }

   public void printErreur(Exception expp, HttpServlet servlet, HttpServletRequest request, HttpServletResponse response, String categorie) throws ServletException, IOException {
      printThrowable(expp, servlet, request, response, categorie, "");
   }

   /**
    * Returns the same entries the afficheur getters store, so a caller may receive an afficheur.
    */
   public ServletListener getListener(String key) {
      return (ServletListener) listeners.get(key);
   }

   /**
    * Logs the key and the adapter's class name to standard output, then replaces any entry already
    * stored under the key.
    */
   public void putListener(String key, ServletListener s) {
      System.out.println(" ");
      System.out.println(" putlistener " + key);
      System.out.println(getClass().getName());
      listeners.put(key, s);

   }

   @Override
   public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      throw new UnsupportedOperationException("La m thode doGet() nest pas encore impl ment e.");
   }

   @Override
   public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      throw new UnsupportedOperationException("La m thode doPost() nest pas encore impl ment e.");
   }

   @Override
   public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      throw new UnsupportedOperationException("La m thode doPut() nest pas encore impl ment e.");
   }

   @Override
   public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      throw new UnsupportedOperationException("La m thode doDelete() nest pas encore impl ment e.");
   }

   /**
    * Only stored and read through the accessors below.
    */
   private boolean debug;

   public void setDebug(boolean newDebug) {
      debug = newDebug;
   }

   public boolean isDebug() {
      return debug;
   }

   protected LocalFindModule lfm;

   /**
    * Null until a constructor argument or one of the afficheur getters sets it.
    */
   public LocalFindModule getFindModule() {
      return lfm;
}}
