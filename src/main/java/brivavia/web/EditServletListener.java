/*
 * Shows and edits one row of a category's dataset through an insert afficheur. doGet splits the
 * cat parameter into a master category and an optional detail index. For a detail, it takes that
 * detail dataset from the master, resolves and caches its Categorie, registers the dataset under
 * the full code and opens it with rights checking switched off. A subaction can then insert,
 * cancel, delete, ditto or refresh before rendering. Without one, the srow parameter picks the row
 * to show. doPost does no dataset work: it finds the afficheur for cat and forwards the post to
 * it.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.Rigth;

public class EditServletListener extends ServletAdapter {
  private static final String CONTENT_TYPE = "text/html";
  IxPageProducer ixPageProducer1 = new IxPageProducer();
  IxControl ixControl1 = new IxControl();
  IxControl ixInsert = new IxControl();
  /**
   * Takes the find module from the provider only when none was given at construction.
   */
  public void init(ServletConfig config) throws ServletException {
      if (lfm == null) {
          lfm = (LocalFindModule) FindModuleProvider.getFindModule();

      }

  }

  public void doGet(HttpServlet servlet, HttpServletRequest request,
                    HttpServletResponse response) throws ServletException, IOException {
    setDebug(true);
    response.setContentType(CONTENT_TYPE);
    sot.getPrintWriter(request, response);
    String categorie = "";
    String action ="8";
    String subaction = null;
    String icat = "0";
    int dcat = -1;

    try {
      categorie = request.getParameter("cat");
      subaction = request.getParameter("subaction");
            if (isDebug()) {
         print(" s4bqct56n "+subaction);
    }
      // Splits on the last underscore. For example, "12_0" gives icat "12" and dcat 0, "a_b_2"
      // gives icat "a_b" and dcat 2, and "12" gives icat "12" and dcat -1. A non-numeric suffix
      // such as "12_x", or a missing cat, lands in the catch and renders an error with icat still
      // at its last value.
      int i = categorie.lastIndexOf("_");
      if (i != -1) {
        icat = categorie.substring(0, i);
        dcat = Integer.parseInt(categorie.substring(i + 1));
      }
      else {
        icat = categorie;
      }

    }
    catch (Exception e) {
      e.printStackTrace();
      response.setContentType(CONTENT_TYPE);
      printErreur(e, servlet, request, response, icat,action);
      return;

    }

    HtmlAddAfficheur f = null;
    DataSet ds=null ;
    try {
      if (lfm == null) {
           lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      }
      ds = lfm.getDataSet(icat);
      DataSet ds1 = null;
      Categorie cd = null;
      // A detail index is present, so the detail dataset replaces the master from here on.
      if (dcat != -1) {
        // An index beyond the master's detail array throws, and the outer catch turns that into an
        // error page.
        ds1 = ds.getDetails()[dcat];
        // The lookup uses the full code. If it finds nothing, the category comes from the dataset
        // itself when it is Categorisable, and from its table name otherwise. The result is then
        // stored under the full code, so later requests find it directly.
        cd = Categorie.get(categorie,lfm);
        if (cd == null) {
          try{
            Categorisable cat = (Categorisable) ds1;
            cd = Categorie.get(
                cat.getCategorie(),lfm);
            if (isDebug())
              print("code cd " + cd.getCode());

          }catch(Exception exp){
            cd = Categorie.getCategorieByTable(
                    ds1.getTableName(),lfm);
          }
          Categorie.put(cd, categorie,lfm);
        }
        f = getHtmlInsertAfficheur(categorie);
        // Registers the detail dataset under the full code, for example "12_0", separately from
        // its master "12".
        lfm.addDataSet(categorie, ds1);

        // Rights checking is off only while the detail opens; the finally switches it back on even
        // when open throws.
        Rigth.enableChecking(false,lfm);
        try {
          ds1.open();
        }
        finally {
          Rigth.enableChecking(true,lfm);
        }
        // An existing afficheur is reused. Otherwise a detail afficheur is built from the category
        // code, initialised with mode 2 and registered under the full code.
        if (f != null) {
          f.setDataSet(ds1);

        }
        else {
          f = getDetailHtmlInsertAfficheur("" + cd.getCode());
          f.init(categorie, ds1, 2,lfm);
          putListener(categorie, f);
        }
        ds = ds1;

      }
      else {
        // Without a detail index, the afficheur must already exist for cat; a null one makes
        // setDataSet throw, and the error page is rendered.
        f = getHtmlInsertAfficheur(categorie);
        ds.open();
        f.setDataSet(ds);
     }
      // Each recognised subaction renders and returns at once, so row positioning from srow is
      // skipped.
      if (subaction != null) {
        if (subaction.compareTo(INSERT_SUB_ACTION) == 0) {
          ds.insertRow(false);
          f.doGet(servlet, request, response);
          return;
        }
        if (subaction.compareTo(CANCEL_SUB_ACTION) == 0) {
          ds.cancel();
          f.doGet(servlet, request, response);
          return;
        }

        if (subaction.compareTo(DELETE_SUB_ACTION) == 0) {
          ds.deleteRow();
          f.doGet(servlet, request, response);
          return;
        }

        if (subaction.compareTo(DITTO_SUB_ACTION) == 0) {
          ds.insertRow(false);
          ds.dittoRow(false);
          f.doGet(servlet, request, response);
          return;
        }
        if (subaction.compareTo(DITTO_SUB_ACTION) == 0) {
          ds.insertRow(false);
          ds.dittoRow(false);
          f.doGet(servlet, request, response);
          return;
        }

        if (subaction.compareTo(REFRESH_SUB_ACTION) == 0) {
       ds.refresh();
          f.doGet(servlet, request, response);
          return;
        }

        // The fields_, process_ and report_ prefixes need no dataset work here; they only render
        // again.
        if (subaction.startsWith("fields_")) {
          f.doGet(servlet, request, response);
          return;
        }
        if (subaction.startsWith("process_")) {
          f.doGet(servlet, request, response);
          return;
        }
        if (subaction.startsWith("report_")) {
          f.doGet(servlet, request, response);
          return;
        }

      }

      // A missing or non-numeric srow throws and yields the error page. The value is clamped to
      // the rows: with 5 rows, srow 9 becomes 4 and srow -3 becomes 0. With 0 rows, srow 0 becomes
      // -1 before goToRow.
      int row = Integer.parseInt(request.getParameter("srow"));
      if (row >= ds.getRowCount()) {
        row = ds.getRowCount() - 1;
      }
      else if (0 > row) {
        row = 0;
      }
      ds.goToRow(row);

    }
    catch (Exception expp) {
    expp.printStackTrace();
    printErreur(expp, servlet, request, response, icat,  action);
    return;
   }
     // Reached only when no subaction returned early and positioning succeeded.
     f.doGet(servlet, request, response);

  }

  /**
   * Only the afficheur registered under cat is used; no dataset is opened or positioned here.
   */
  public void doPost(HttpServlet servlet, HttpServletRequest request,
                     HttpServletResponse response) throws ServletException, IOException {
    response.setContentType(CONTENT_TYPE);
    sot.getPrintWriter(request, response);
    String categorie = "";
    String action = "8"; //insertion
    int icat = 0;
    HtmlAddAfficheur f = null;

    try {
      categorie = request.getParameter("cat");

    }
    catch (Exception e) {
      e.printStackTrace();
      response.setContentType(CONTENT_TYPE);
      printErreur(e, servlet, request, response, "0",action);
      return;
    }

    try {
      // Looks up the afficheur before it fills a missing find module.
      f = getHtmlInsertAfficheur(categorie);
      if (lfm == null) {
               lfm = (LocalFindModule) FindModuleProvider.getFindModule();
          }
    }
    catch (Exception expp) {
     printErreur(expp, servlet, request, response, categorie, action);
     return;

    }
    System.out.println(this);

        f.doPost(servlet, request, response);

  }

  public void doPut(HttpServlet servlet, HttpServletRequest request,
                    HttpServletResponse response) throws ServletException, IOException {}

  public void doDelete(HttpServlet servlet, HttpServletRequest request,
                       HttpServletResponse response) throws ServletException, IOException {}

  public void destroy() {
  }

  /**
   * Errors from jbInit are printed and not rethrown, so construction always completes.
   */
  public EditServletListener(LocalFindModule fm) {
       super(fm);
       try {
           jbInit();
       }
       catch (Exception e) {
           e.printStackTrace();
       }
   }
 /**
  * Connects ixInsert's submit event to ixInsert_submitPerformed, whose body is empty.
  */
 private void jbInit() throws Exception {
     ixInsert.addSubmitListener(new SubmitListener() {
         public void submitPerformed(SubmitEvent e) {
             ixInsert_submitPerformed(e);
         }
     });
   }
 void ixInsert_submitPerformed(SubmitEvent e) {

  }

}
