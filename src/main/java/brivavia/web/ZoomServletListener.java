/*
 * Answers the autocomplete requests of search fields. GET finds the dataset named by dsid, hands
 * the typed value cval to the SearchFieldControl attached to column cname, lets that control
 * produce the reply, then closes the writer obtained from sot. A separate subaction instead
 * positions a category's dataset on a given key and writes nothing. POST delegates to GET, and
 * datasets come from the LocalFindModule held as lfm.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;
import com.talvalix.test.DefaultTest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.LocalFindModule;
import brivavia.security.Rigth;
import brivavia.util.SearchFieldControl;
import brivavia.util.SimpleDataSet;

public class ZoomServletListener extends ServletAdapter{
  private static final String CONTENT_TYPE = "text/html";

  IxPageProducer ixPageProducer1 = new IxPageProducer();
  IxControl ixControl1 = new IxControl();
  IxControl ixInsert = new IxControl();
    private String CODE_CATEGORIE_EVENEMENT="3219962";
  public void init(ServletConfig config) throws ServletException {
  }
  Map sessions=new HashMap();
  DefaultTest dt;

  private WebDataModuleProvider dataModuleProvider;

  public void doGet(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
    // Debug mode is switched on for every request.
    setDebug(true);

    response.setContentType("text/html");
    sot.getPrintWriter(request,response);
    String categorie = "";
    String subaction=request.getParameter("subaction");
    // positions the dataset of the category on the record with the given key
    if((subaction!=null)&&(subaction.equals("chargementdataset")))
    {
      categorie=request.getParameter("cat");
      try{
        String key1=request.getParameter("key");
        String key=key1;
        DataSet ds=lfm.getDataSet(categorie);
        // Only SimpleDataSet offers locateById; for any other dataset the request ends silently.
        if(!(ds instanceof SimpleDataSet))return;
        SimpleDataSet dsc=(SimpleDataSet)ds;
        dsc.locateById(key,true);
      }catch(Exception exp)
      {
        exp.printStackTrace();
         Logger.global.info("dataset concerne avec erreur fatale: " + exp.getMessage());
      }
     // This subaction always returns here, errors included, without closing the writer.
     return;
    }
    // action only labels error reports here; it is the autocomplete right code as a string.
    String action=""+Rigth.ZOOM_AUTO_COMPLETE;
    String icat="0";
    int dcat=-1;
    try{
      String datasetid=request.getParameter("dsid");
      String columnName=request.getParameter("cname");
      String cval=request.getParameter("cval");
           Logger.global.info("zoom servlet LIstener : datasetid = "+datasetid);
      Logger.global.info("zoom servlet LIstener : columnName = "+columnName);
      Logger.global.info("zoom servlet LIstener : cval = "+cval);
      Logger.global.info("zoom servlet LIstener : Action = "+action);

      String chaine="";
      // An unknown dataset id is logged and the request ends with nothing written.
      DataSet ds= lfm.getAnyDataSet(datasetid);
      if(ds==null){
        Logger.global.info("unknown dataset "+datasetid);
        return;
      }
      lfm.getLogger().info("appelle action performed0 "+cval+" "+ds);
      // The column's item editor must be a SearchFieldControl; any other editor, or an unknown
      // column, throws and is reported through printErreur.
      SearchFieldControl sfc= ((SearchFieldControl)(ds.getColumn(columnName.trim()).getItemEditor()));
      Logger.global.info("appelle action performed1 "+cval);
      sfc.setFieldControlText(cval);
      Logger.global.info("appelle action performed2 "+cval+" "+sfc);
      sfc.setFindModule(lfm);
      // The control writes the reply itself, called here in its four-argument form.
      sfc.fieldControl_actionPerformed(null,servlet, request, response);
      Logger.global.info("appelle action performed3 "+cval+" "+sfc);
      // The session value zcval2 is read only for the log line below; chaine is not sent.
      Object retour=request.getSession().getAttribute("zcval2");
      if(retour!=null)
        chaine=retour.toString();
        Logger.global.info(cval+"= retour ssssssssssssssssssssss= "+chaine);
      String elements="";
      // Closed on the success path only.
      sot.closeWriter(request,response);
    }catch(Exception expp)
    {
      expp.printStackTrace();
      printErreur(expp,servlet,request, response ,icat,action);
    }
  }

  /**
   * doGet repeats the content type and writer calls, so for a POST they run twice.
   */
  public void doPost(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
      response.setContentType("text/html");
    sot.getPrintWriter(request,response);
    doGet(servlet,request,response);
  }

  public void doPut(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
  }

  public void doDelete(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
  }

  public void destroy() {
  }
  /**
   * Exceptions from jbInit are printed and construction continues.
   */
  public ZoomServletListener(LocalFindModule fm) {
    super(fm);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }
  private void jbInit() throws Exception {


    ixInsert.addSubmitListener(new
        SubmitListener() {
      public void submitPerformed(SubmitEvent e) {
        ixInsert_submitPerformed(e);
      }
    });
  }

  void ixInsert_submitPerformed(SubmitEvent e) {

  }
  /**
   * Builds an <options> list from the first 10 ';'-separated entries whose start matches debut,
   * ignoring case: "Paris;pau;Lyon" with "pa" gives
   * <options><option>Paris</option><option>pau</option></options>.
   */
  private String buildNewString(String chaine,String debut)
  {
    String[] tab=chaine.split(";");
    String aux="";
    aux="<options>";
    int MAX_RETURN=10;
    for(int i=0;i<tab.length;i++)
    {
      if(i<MAX_RETURN)
      if(tab[i].substring(0,debut.length()).equalsIgnoreCase(debut))
        aux=aux+"<option>"+tab[i]+"</option>";
    }
    aux=aux+"</options>";
    return aux;
  }

}
