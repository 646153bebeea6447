/*
 * Serves the view pages of a category. GET picks the dataset named by the "cat" parameter, or one
 * of its detail datasets, optionally deletes a row, and hands the dataset to an HtmlAddAfficheur
 * that renders the response. POST turns the submitted search criteria into a query and shows its
 * result in the same kind of view. Datasets, categories and views are reached through the
 * LocalFindModule held as lfm, which both methods share with the inherited helpers. GET also
 * stores the chosen view in the session under viewKeyBase plus the category string.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.ComparatorTerm;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.MdalQueryDescriptor;
import brivavia.search.Table;
import brivavia.security.Rigth;
import brivavia.util.SearchFieldControl;

public class ViewServletListener extends ServletAdapter{
  private static final String CONTENT_TYPE = "text/html";

  IxPageProducer ixPageProducer1 = new IxPageProducer();
  IxControl ixControl1 = new IxControl();
  IxControl ixInsert = new IxControl();
  GenericErrForm gef;

  public void init(ServletConfig config) throws ServletException {
  }

  /**
   * Value passed to error reports by doPost, which declares no local action; doGet shadows it with
   * its own local.
   */
  String action="64";
  /**
   * Prefix of the session attribute key; the full key appends the raw "cat" value, e.g. "12_3".
   */
  public static final String viewKeyBase="view&+viewlistener";

  public void doGet(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
    response.setContentType("text/html");
    sot.getPrintWriter(request,response);
    String categorie = "";
    String action="";
    String icat="0";
    int dcat=-1;
    String datasetid=request.getParameter("dsid");
    String columnName=request.getParameter("cname");
    String cval=request.getParameter("cval");

    // Optional first step: when dsid, cname and a non-empty cval are all given, the value is
    // pushed into the column's search field control and its action fired before the page is built;
    // a failure here is reported but does not stop the rest of doGet.
    if(datasetid!=null&&columnName!=null&&!lfm.estVide(cval))
    {
        try{
            Logger.global.info("1 view zoom servlet LIstener : Action = "+cval);
            System.out.println("2 view zoom servlet LIstener : Action = "+cval);
            lfm.getLogger().info("3 view zoom servlet LIstener : Action = "+cval);

          String chaine="";
           DataSet ds=lfm.getDataSet(datasetid);
           // a column name of the form "c<index>" designates the column by its index
           try{
            // For "c3", substring(1) gives "3" and the name becomes that of column 3; any other
            // name fails to parse, the exception is swallowed and the name is kept as given.
            int i=Integer.parseInt(columnName.substring(1).trim());
            columnName=ds.getColumn(i).getColumnName();
           }catch(Exception e)
           {}
           if(ds!=null)
           {
            Logger.global.info("appelle action performed0 "+cval);
            SearchFieldControl sfc=((SearchFieldControl)(ds.getColumn(columnName.trim()).getItemEditor()));
            sfc.setFieldControlText(cval);
            sfc.setFindModule(lfm);
            sfc.fieldControl_actionPerformed(null,servlet, request, response,false);
           }
        }catch(Exception expp)
        {
        expp.printStackTrace();
          printErreur(expp,servlet,request, response ,icat,action);

        }
    }
    HtmlAddAfficheur f;
    try{
      categorie=request.getParameter("cat");
   // The category may carry a detail index after its last underscore: "12_3" gives icat "12" and
   // dcat 3, while "12" leaves dcat at -1 so the master dataset itself is shown. A missing cat
   // parameter fails here and ends the request through printErreur.
   int i=categorie.lastIndexOf("_");
  if(i!=-1)
  {
    icat=categorie.substring(0,i);
    dcat=Integer.parseInt(categorie.substring(i+1));
  }else
    icat=categorie;
      action=request.getParameter("action");
      f=null;
    }catch(Exception e)
    {
      e.printStackTrace();
      response.setContentType("text/html");
      printErreur(e,servlet,request, response ,icat,action);
    return;

    }

    try{
      DataSet ds=lfm.getDataSet(icat);
      if(dcat!=-1)
      {
        // When row and key are given, the master is first positioned on that row so that its
        // detail dataset follows the selected record.
        String srow=request.getParameter("row");
        if(srow!=null)
        {
         String key=request.getParameter("key");
         int row=Integer.parseInt(srow);
         findRow(ds,row,key);
        }
         // dcat indexes the master's detail array; an out-of-range value throws and is reported by
         // printThrowable.
         DataSet ds1=((DataSet)(ds.getDetails()[dcat]));
            if(ds1.isOpen())
              ds1.refresh();
        // Categories are cached under the full composite string; on a miss the detail's own
        // category is used when it is Categorisable, otherwise the cast fails and the category is
        // found from its table name, and the result is cached for later requests.
        Categorie cd=Categorie.get(categorie,lfm);
        if(cd==null)
        {
        try{
            Categorisable cat=(Categorisable)ds1;
              cd= Categorie.get(cat.getCategorie(),lfm);
        }catch(Exception exp)
        {
          cd= Categorie.getCategorieByTable(ds1.getTableName(),lfm);
        }
        Categorie.put(cd,categorie,lfm);
        }

        f= getHtmlViewAfficheur(categorie);
        // Registers the detail under the composite key, so later lookups by that string reach this
        // dataset.
        lfm.addDataSet(categorie,ds1);
        // Rights checking is switched off only while opening, and the finally block restores it
        // even when open throws.
        Rigth.enableChecking(false,lfm);
        try{
        ds1.open();
        }finally{
        Rigth.enableChecking(true,lfm);
        }
       // No view exists yet for the composite key: one is taken for the category code, initialised
       // on the detail and registered under the composite key, so the next request goes to the
       // setDataSet branch instead.
       if(f==null)
       {
          f=getHtmlViewAfficheur(""+cd.getCode());
          ds1.open();
          f.init(categorie,ds1,2,lfm);
          putListener(categorie,f);
       }else
       {
        f.setDataSet(ds1);
       }
       // From here on ds is the detail, so the row action below works on the detail rows.
       ds=ds1;
       if(ds1.isOpen())
       ds1.refresh();else
         {try{
            ds1.open();

       }
       catch(Exception ex)
       {
        // If opening fails, the dataset is closed and opened once more; a second failure goes to
        // printThrowable.
        ds1.close();
        ds1.open();
       }
       }

      }else{
      // No detail index: the master dataset of icat is opened and shown directly.
      f= getHtmlViewAfficheur(categorie);
      ds.open();
      f.setDataSet(ds);
      }

     if (action!=null){
    // A non-numeric action throws and is reported; codes other than 16 fall through with no
    // change.
    int iaction=Integer.parseInt(action);
    switch(iaction)
    {

      // deletes the row designated by the "row" and "key" parameters
      case 16:
      {
        String srow=request.getParameter("row");
        if(srow!=null)
        {
         String key=request.getParameter("key");
         int row=Integer.parseInt(srow);
         findRow(ds,row,key);
         ds.deleteRow();
         ds.post();
        }
        break;

      }
      }
  }

     }catch(Exception expp)
     {
      printThrowable(expp,servlet,request, response ,icat,action);
      return;
     }

    // Reached only when the category parsing and dataset steps succeeded, since their error paths
    // return first.
    request.getSession().setAttribute(viewKeyBase+categorie,f);

    f.doGet(servlet,request, response);
  }

  /**
   * Builds a search from the posted criteria for category "cat" and renders the resulting dataset
   * in that category's view; any failure is reported through printErreur with the field action.
   */
  public void doPost(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
    String categorie = "";
    String criteres="";
    String groupements;
    String icat="0";
    try{
      categorie=request.getParameter("cat");
      String ccriteres=request.getParameter("listCriteres");
      // criteres is the criteria list as read by GenericViewForm; ccriteres, the raw parameter, is
      // only logged.
      criteres=GenericViewForm.getCriteresResearch(request,"listCriteres");
      Logger.global.info("listecriteres "+ccriteres+" cc: "+criteres);
      System.out.println("listecriteres "+ccriteres+" cc: "+criteres);
      groupements=GenericViewForm.getCriteresResearch(request,"listGroupements");
      if(groupements==null)
        groupements="";
    }catch(Exception e)
    {
      e.printStackTrace();
      response.setContentType("text/html");
        printErreur(e,servlet,request, response ,icat,action);
    return;

    }


    try{
     icat=categorie;

    // Fields of the criteria are separated by double commas: "nom,,like,,Dup" becomes the tokens
    // nom, like and Dup.
    StringTokenizer st=new StringTokenizer(criteres.replace(",,","\n"),"\n");
    LogicalTerm lcriteres=new LogicalTerm();
    // cat must be a numeric category code here; a non-number throws and is reported.
    lcriteres.setCodeCategorie(Integer.parseInt(icat));

       // An empty criteria list is refused with a localised message unless the find module allows
       // empty queries for this category.
       if (st.countTokens()==0)
       {
         if(!lfm.enableEmptyQuery(Integer.parseInt(icat)))
          throw new Exception(lfm.getDefaultResourceValue("Preciser_le_critere_de_recherche"));
       }

       // criteria come as triples: attribute, operator, value
       while (st.hasMoreTokens()) {
        // Each pass consumes three tokens; a token count that is not a multiple of three makes
        // nextToken throw NoSuchElementException, which is reported.
        ComparatorTerm ct=null;
        String attribut=st.nextToken().trim();
        // The operator is padded with one space on each side, e.g. " like ".
        String operateur=" "+st.nextToken().trim()+" ";
        String critere=st.nextToken().trim();
      // With mdal.autocompletelike on (the default), a like value without % gets a trailing %, but
      // only if the field accepts the extended value: "Dup" becomes "Dup%"; if parse throws, the
      // value stays as typed.
      if(lfm.getBooleanAppliParameter("mdal.autocompletelike",true))
        if(operateur.trim().toLowerCase().equals("like"))
        {
          if (critere.indexOf("%")==-1){
            brivavia.search.Categorie c=lfm.getCategorie(Integer.parseInt(icat));
            Table t=c.getTable();
            Field f=t.getField(attribut,true);
            try{
              f.parse(critere+"%");
              critere=critere+"%";
            }catch(Exception e){
            }
         }
      }
        ct=ComparatorTerm.getComparatorTerm(attribut,critere,operateur,Integer.parseInt(icat),lfm);
        // getComparatorTerm may return null, in which case that criterion is dropped.
        if (ct!=null){lcriteres.add(ct);}
      }
    if(lfm==null)
    lfm=(LocalFindModule)FindModuleProvider.getFindModule();


  DataSet ds=null;
     if(groupements==null) groupements="";

     Categorie c=lfm.getCategorie(lcriteres.getCodeCategorie());

     // Groupable categories run the query through their table with an optional group by clause;
     // others go through lfm.getResultDataSet.
     if(c.isGroupable())
      {
        Table t=c.getTable();
         Logger.global.info("recherche avec groupements "+groupements);
       // Each grouping name is checked against the table's fields before it is used in the group
       // by clause.
       if(!lfm.estVide(groupements))
         checkGroupements(t,groupements);
       // For groupements "ville, pays" the third argument is " group by ville, pays"; an empty
       // groupements gives an empty clause.
       MdalQueryDescriptor mqd=new MdalQueryDescriptor(lcriteres,groupements,lfm.estVide(groupements)?"":(" group by "+groupements));
       // getResult runs while holding the table's lock, so concurrent requests on the same table
       // take turns.
       synchronized(t)
      {
       ds=t.getResult(lfm,mqd,false);
      }
      }else
        ds=lfm.getResultDataSet(lcriteres);


     
      HtmlAddAfficheur f=null;


        f= getHtmlViewAfficheur(categorie);

      f.setDataSet(ds);
      f.doGet(servlet,request, response);
    }catch(Exception expp)
    {
      printErreur(expp,servlet,request, response ,icat,action);
    }

  }

  public void doPut(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
  }

  public void doDelete(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
  }

  public void destroy() {
  }
   /**
    * Exceptions from jbInit are printed and the object is still built.
    */
   public ViewServletListener(LocalFindModule lfm) {
        super(lfm);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }
  private void jbInit() throws Exception {

    // Submits on ixInsert are forwarded to ixInsert_submitPerformed.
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
  * Splits groupements on commas and throws, naming the field, at the first name the table does not
  * know.
  */
 private void checkGroupements(Table t,String groupements) throws Exception
 {
  StringTokenizer st=new StringTokenizer(groupements,",");
  while(st.hasMoreTokens())
  {
   String nom=st.nextToken().trim();
   if(t.getField(nom,true)==null)
     throw new Exception("champ de groupement inconnu: "+nom);
  }
 }

 /**
  * Registers afficheur in listeners under the category key.
  */
 public void addHtmlAddAfficheur(String categorie,HtmlAddAfficheur afficheur)
 {
  listeners.put(categorie,afficheur);
 }

}
