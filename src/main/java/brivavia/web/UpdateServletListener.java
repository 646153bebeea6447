/*
 * Serves edit pages for one category's dataset, either a master dataset or one of its details
 * chosen by a cat suffix such as ORDERS_0. doGet resolves the dataset and the HtmlAddAfficheur
 * displayer bound to the category, applies at most one row operation or navigation step, and hands
 * rendering to the displayer's doGet. doPost only finds the displayer for cat, gives it the
 * LocalFindModule and forwards the post to it. lfm is shared with the displayers and is fetched
 * from FindModuleProvider when null, and every failure is reported through printErreur with the
 * action code ACTION.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.Rigth;
import brivavia.util.SimpleDataSet;
import brivavia.util.dbu;

public class UpdateServletListener extends ServletAdapter {
   private static final String CONTENT_TYPE = "text/html";
    IxPageProducer ixPageProducer1 = new IxPageProducer();
    IxControl ixControl1 = new IxControl();
    IxControl ixInsert = new IxControl();
    GenericErrForm gef;
    /**
     * Action code passed to printErreur with every reported error.
     */
    public final static String ACTION = "2";


        /**
         * A category ending in _n names the n-th detail of the dataset named before the last
         * underscore: "ORDERS_0" gives icat "ORDERS" and dcat 0, while "ORDERS" leaves dcat at -1
         * and edits the master.
         */
        public void doGet(HttpServlet servlet,
                      HttpServletRequest request,
                      HttpServletResponse response) throws ServletException, IOException {
      response.setContentType(CONTENT_TYPE);
      sot.getPrintWriter(request, response);
      String action = ACTION;
      String categorie ="" ;
      String key = "";
      int row = 0;
      String subaction =null;
      String icat= "0";
      int dcat = -1;
            try{
                categorie = request.getParameter("cat");
                subaction = request.getParameter("subaction");
                dbu.print(" s4bqct56n " + subaction);
                // A null cat or a non-numeric suffix throws here and is reported before any
                // dataset is touched; "A_B_2" splits at the last underscore into "A_B" and 2.
                int i = categorie.lastIndexOf("_");

                if ( i != -1 ){
                   icat =  categorie.substring(0, i);
                   dcat =  Integer.parseInt(categorie.substring(i+1));
                }
                else
                    icat = categorie;

            }
           catch (Exception e){
              e.printStackTrace();
              response.setContentType("text/html");
                printErreur(e,servlet , request, response, categorie, action);
                return;
           }
           HtmlAddAfficheur f = null;
           try{
              if (lfm == null){
              lfm= (LocalFindModule) FindModuleProvider.getFindModule();
             }


             DataSet ds = lfm.getDataSet(icat);
             DataSet ds1 = null ;
             Categorie cd = null ;
             if ( dcat != -1){
                  // A dcat outside the detail array throws, and the outer catch reports it.
                  ds1 = ds.getDetails()[dcat];
                  cd = Categorie.get(categorie, lfm);

                  // The category lookup falls back in this order: the entry cached under the full
                  // cat name, then the detail's own category if it is Categorisable, then a lookup
                  // by table name when the cast or that lookup throws.
                  if ( cd == null){
                      try{
                      Categorisable cat = (Categorisable)ds1;
                      cd = Categorie.get(cat.getCategorie(), lfm);
                   }
                   catch(Exception exp){
                       cd = Categorie.getCategorieByTable(ds1.getTableName(),lfm);
                   }
                   // ajouter la categorie a la liste pour ne plus
                   // effectuer cette operation

                  Categorie.put(cd, categorie, lfm);
                  }

                  // The detail is registered under the full cat name, so later lookups by that
                  // name return it.
                  lfm.addDataSet(categorie,ds1);

                  f = getHtmlUpdateAfficheur(categorie);

                  // Right checking is off only while the detail opens, and the finally turns it
                  // back on even when open throws.
                  Rigth.enableChecking(false , lfm);
                  try {
                      ds1.open();
                  }
                  finally {
                      Rigth.enableChecking(true , lfm);
                  }

                  if (f != null){
                  f.setDataSet(ds1);
                  }
                  else {
                   // No displayer is bound to this detail yet, so one is built from the category
                   // code, initialised in mode 2 with the detail, and stored with putListener
                   // under the full cat name.
                   f = getDetailHtmlUpdateAfficheur(cd.getCode() + "");
                   f.init(categorie,ds1, 2,lfm);
                    putListener(categorie,f);

                  }
                  // From here on ds is the detail, so the row operations and navigation below act
                  // on it rather than on the master.
                  ds = ds1;

            }
            else{
              // In the master case the dataset opens with right checking left as it is.
              f = getHtmlUpdateAfficheur(categorie);
              ds.open();
              f.setDataSet(ds);
            }

            // Each known subaction runs one DataSet operation, renders through the displayer and
            // returns; any other value falls through to navigation.
            if (subaction != null){
                if (subaction.compareTo(INSERT_SUB_ACTION)== 0 ){
                   ds.insertRow(false);
                   f.doGet(servlet, request, response);
                   return;
                }
                if (subaction.compareTo(CANCEL_SUB_ACTION)== 0){
                   ds.cancel();
                   f.doGet(servlet, request, response);
                   return;
                }
                if (subaction.compareTo(DELETE_SUB_ACTION) == 0){
                    ds.deleteRow();
                    f.doGet(servlet, request, response);
                    return;

                }
 				if (subaction.compareTo(DITTO_SUB_ACTION) == 0){
                   ds.dittoRow(false);
                   f.doGet(servlet, request, response);
                   return;
               }
                if (subaction.compareTo(REFRESH_SUB_ACTION) == 0){
                    ds.refresh();
                    f.doGet(servlet, request, response);
                    return;
                }


            }

            // Code servant a traiter le cas ou
            // on a une zoom colonne. Dont l'aspect
            // collection de donnee c'est tres different
          String z_direct = request.getParameter("zc_direct");

          // When zc_direct is present, a SimpleDataSet named by the full cat is filtered on its
          // code column by key and searched from row 0; for any other dataset type the displayer
          // renders without moving.
          if(z_direct != null){
              key = request.getParameter("key");
              DataSet dsl = lfm.getDataSet(request.getParameter("cat"));
              if ( dsl instanceof SimpleDataSet){
                  SimpleDataSet sp = (SimpleDataSet)dsl;
                  sp.select("code",key);
                  ds = sp;
                  row = Integer.parseInt("0");
                  Logger.global.info("la taille des elements est: "+ ds.rowCount());
                  findRow(ds, row, key);

              }
              f.doGet(servlet, request, response);
              return;
          }

             String srow = request.getParameter("row");
             // An explicit row parameter is combined with key and passed to findRow.
             if(srow != null){
                key = request.getParameter("key");
                row = Integer.parseInt(srow);
                findRow(ds, row, key);
                f.doGet(servlet, request, response);
                return;
             }

            // In the remaining case srow is required, and a missing or non-numeric value throws
            // and is reported. The value is clamped into the row range: with 5 rows, srow 9
            // becomes 4 and srow -2 becomes 0.
            row = Integer.parseInt(request.getParameter("srow"));
            if (row >= ds.getRowCount()){ row = ds.getRowCount() - 1 ;}
            else if ( 0 > row ) {
            row = 0;
            }
            ds.goToRow(row);
            f.doGet(servlet, request, response);

        }

        catch(Exception expp){
           // Any failure after the category is parsed, including dataset and displayer errors, is
           // reported through printErreur instead of propagating.
           printErreur(expp,servlet,request, response , categorie, action);
            return;
        }

}

    /**
     * If the displayer lookup or setLfm throws, printErreur reports it and the post is not
     * forwarded.
     */
    public void doPost(HttpServlet servlet,
                       HttpServletRequest request,
                        HttpServletResponse response) throws ServletException, IOException {
    response.setContentType(CONTENT_TYPE);
    sot.getPrintWriter(request, response);
    String categorie = "" ;
    String action = ACTION;
    int icat = 0 ;
    HtmlAddAfficheur f;

    try{
      categorie = request.getParameter("cat");
      f = null;
    }
    catch (Exception e){
       e.printStackTrace();
       response.setContentType("text/html");
       printErreur(e,servlet,request, response ,categorie, action );
       return;
    }
   try {
          f = getHtmlUpdateAfficheur(categorie);
           if (lfm == null){
              lfm= (LocalFindModule) FindModuleProvider.getFindModule();
             }
           if (lfm != null){
              f.setLfm(lfm);
          }
    }
    catch(Exception expp){
        printErreur(expp,servlet,request, response , categorie, action);
        return;
    }

    f.doPost(servlet, request, response);

}

    public void doPut(HttpServlet servlet,
                      HttpServletRequest request,
                      HttpServletResponse response) throws ServletException, IOException {
    }

    public void doDelete(HttpServlet servlet,
                         HttpServletRequest request,
                         HttpServletResponse response) throws ServletException, IOException {
    }

    public void destroy() {
    }

    /**
     * A failure in jbInit is printed, and the listener is still created.
     */
    public UpdateServletListener(LocalFindModule lfm) {
       super(lfm);
       try {
        jbInit();

      }
      catch (Exception e) {
        e.printStackTrace();
      }
     }

      /**
       * Registers an anonymous SubmitListener on ixInsert that forwards every submit event to
       * ixInsert_submitPerformed.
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
