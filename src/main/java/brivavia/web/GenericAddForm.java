/*
 * Builds and serves an HTML data-entry form for one category's DataSet, with menus and links to
 * that category's processes and reports. setDataSet lays the page out once per instance and keeps
 * it in hp. It builds either a single ADDFORM or, when a FlexibleContainer parses a form
 * definition, a set of tabs with one form per configured button. doGet renders that page, or,
 * depending on a fields_, process_ or report_ subaction, a per-tab page, a listing page, or the
 * chosen process or report. doPost copies the columns named in CHANGED_FIELDS into the dataset,
 * posts it and re-renders through doGet, so setCategorie and then setDataSet must run before
 * either request method.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.RequestableProcessListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.Field;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.User;
import brivavia.util.Groupable;
import brivavia.util.Parametrable;
import brivavia.util.Reportable;
import brivavia.util.ReportableAdapter;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;
import brivavia.util.dbu;
import brivavia.util.ui.FlexibleContainer;

/**
 * Keeps the built page, the layout, cached listing pages and the navigation panel in fields, so
 * whatever one request builds is reused by later requests on the same instance.
 */
public class GenericAddForm extends HtmlDataFrame
{
    /**
     * Request names of the submit buttons; buttonNames holds them in this order, and the forms
     * built here only ever render the entry at index 0, PostAndAdd.
     */
    public static final String PostAndAdd = "PostAndAdd";
    /**
     * Set as the ONSUBMIT of each ADDFORM, so the browser submits only when the validate() script
     * written into the page head returns true.
     */
    public final static String VALIDATE="return validate();";
    public static final String postOnly="postOnly";
    public static final String postAndReturn="postAndReturn";
    public static final String cancelAndReturn="cancelAndReturn";
    /**
     * Form name that the generated scripts use as document.ADDFORM; the per-tab forms append the
     * button number to it, as in ADDFORM2.
     */
    public static final String ADDFORM = "ADDFORM";
    /**
     * Created by setDataSet, bound to the dataset's current row at the end of each setDataSet
     * call, and given the submitted zoom column by doGet and doPost; it stays null until a page
     * has been built.
     */
    HtmlNavigationPanel hnp;
     /**
      * Hands the find module to HtmlDataFrame; every method here reaches it through lfm.
      */
     public GenericAddForm(LocalFindModule lfma)
    {
        super(lfma);
    }
     public GenericAddForm(int type,LocalFindModule lfma)
    {
        super(lfma);
     }
    Text menu=Text.getText("");
   /**
    * Parallel arrays: buttonCaptions[i] is the label for buttonNames[i]. Only index 0 is read, so
    * replacement arrays passed to the setters need at least one entry each.
    */
   private String[] buttonNames={PostAndAdd,postAndReturn,cancelAndReturn,postOnly};
     private String[] buttonCaptions={"Valider","Valider et Retourner   la page precedente",
     "Annuler","Valider"};


    /**
     * The page built by setDataSet; null means no page has been built yet, and doGet's final step
     * renders whatever it holds.
     */
    HtmlPage hp;
    /**
     * Border layout created on the first setDataSet call; numbered regions are filled by
     * setDataSet and setCategorie and refilled or cleared by setVerticalNavigationBar.
     */
    HtmlBorderLayout hbl;
    private Text t;
    /**
     * Builds the local Traitements and Etats menu bar the first time it runs for this instance,
     * then fills or clears the side regions of hbl. It needs hbl from setDataSet: before that, the
     * NullPointerException is caught and printed and nothing is laid out.
     */
    void setVerticalNavigationBar(DataSet dataSet,HttpServletRequest request)
    {



        try
        {
            if(top==null)
            {
		String key = request.getSession().getId()+"-"+"menu";
                MainServlet ms = MainServletProvider.getMainServlet();
                // The global menu bar comes from the main servlet's "menu" listener and goes into
                // tnhmb, which is the first cell of the north row.
                MenuServletListener msl = (MenuServletListener)ms.getServletListener("menu",request);
                hmb = msl.getMenubar();
                tnhmb.add(hmb);
                // Session key per category; for category "12" it is "12-*processes", and the
                // Traitements menu is stored under it.
                String keyt=getCategorie()+"-"+"*processes";
                // Processes are looked up under the related category: a code containing "_" is
                // replaced by the dataset's own category code.
                String ccatx = getCategorieWithRelation(dataSet, getCategorie());
                
                if(localMenuBar==null)
                {
                    localMenuBar = new HtmlMenuBar();
		    localMenuBar.setAllMenus(new Hashtable());
                    HtmlMenu traitementsLocaux=new HtmlMenu("127","Traitements", "2",2);
                    HtmlMenu hm;
                    // getProcesses may return null, which leaves the menu empty. The i given to
                    // each link is the process's position in this array.
                    Traitement t[]=lfm.getProcesses(ccatx);
                    if(t!=null)
                        for(int i=0;i<t.length;i++)
                        {
                           HtmlRow hr2=HtmlRow.getRow();
                           Link link=null ;
			   // Parametrable processes get the link overload that receives the process object
			   // itself; the others get only the label.
			   if(t[i] instanceof Parametrable)
			    	link=Link.getProcessLink((Parametrable)t[i] , t[i].getLibelle() ,  getCategorie(),i);
			   else
                           	link=Link.getProcessLink(t[i].getLibelle(),getCategorie(),i);
                           hm=new HtmlMenu("1234", "2",3,link);
                           traitementsLocaux.add(hm);
                        }
                    localMenuBar.add(traitementsLocaux);
                    request.getSession().setAttribute(keyt,traitementsLocaux);
                }
                    
                String keyr=getCategorie()+"-"+"*reports";
                // The Etats menu is built only when the session has none for this category yet, so
                // a second form of the same category in one session adds no Etats menu to its own
                // bar.
                if(request.getSession().getAttribute(keyr)==null)
                {
                    HtmlMenu etatsLocaux=new HtmlMenu("127","Etats", "2",2);
                    try
                    {
                        // Reports are looked up under the plain category, not the related one used
                        // for processes.
                        Reportable r[]=lfm.getReports(getCategorie());
                        HtmlMenu hm;
                        HtmlRow hr2;
                        if(r!=null)
                            for(int i=0;i<r.length;i++)
                            {
                                hr2=HtmlRow.getRow();
                                Link link=Link.getReportLink(r[i].getLibelle(),getCategorie(),i);
                                hm=new HtmlMenu("1235", "2",3,link);
                                etatsLocaux.add(hm);
                             }
                    }catch(Exception exp){exp.printStackTrace();}
                    localMenuBar.add(etatsLocaux);
                    request.getSession().setAttribute(keyr,etatsLocaux);
                }
                // Setting top is what stops the block above from running again on later requests.
                this.top=localMenuBar;


            }


                // A detail dataset (one with a master link) of a plain category code gets regions
                // 4 and 2 cleared, which also removes the processes grid setDataSet put in region
                // 4.
                if (   (dataSet.getMasterLink() != null) && (  (!getCategorie().contains("_")) )   )
{
    hbl.add(4,null);
    hbl.add(2,null);

}
else
{
    // Otherwise a borderless grid stacks the logout link, the menu bar and, when the application
    // parameters turn them on (both default to false), a model link and a tree panel.
    HtmlGrid g1=HtmlGrid.getGrid();
    g1.set("BORDER",0);
    HtmlRow hr1=HtmlRow.getRow();
    hr1.addCell(Link.getCloseSessionLink(lfm.getDefaultResourceValue("Se d\u00e9connecter"), getCategorie() , 1000));
    g1.add(hr1);
    
    hr1=HtmlRow.getRow();
    hr1.addCell(top);
    g1.add(hr1);
    
    if (lfm.getBooleanAppliParameter("mdal.showmodelelink", false))
    {
         hr1 = HtmlRow.getRow();
         hr1.addCell(Link.getBlocModele(getCategorie(), 0));
         g1.add(hr1);
    }




    if (lfm.getBooleanAppliParameter("mdal.showtreepanel", false))
    {
         hr1 = HtmlRow.getRow();
         // The tree panel receives the current subaction so it can reflect the request being
         // served.
         String subaction = request.getParameter("subaction");
         hr1.addCell(Link.getWebPanelTree(lfm, getCategorie(), subaction,request));
         g1.add(hr1);
    }




    if(top!=null)
        hbl.add(2,g1);
}
        }
        catch(Exception ig)
        {
            ig.printStackTrace();
        }
   }



    /**
     * The zoom column from the last request: the same object feeds every hidden zc field, and
     * doGet and doPost call setValue on it with each submitted zc.
     */
    HtmlVariable zoomCol=new HtmlVariable();
    /**
     * North area: tnhmb with the menu bar, followed by the Traitements, Etats and Quitter links
     * that setDataSet adds to northRow.
     */
    HtmlGrid northGrid=HtmlGrid.getGrid();
     HtmlRow northRow=HtmlRow.getRow();
     Text tnhmb=Text.getText("");


/**
 * The dataset last given to setDataSet; the submit handlers and doPost post through it, and doPost
 * locks on it while writing values.
 */
DataSet  dataSet;
String htmlCode;
@Override
public void setDataSet(DataSet dataSet)
{
    /**
     * We set the dataSet.
     */
    String formModel = "";

    // Falls back to the current category when no dataset is given.
    String ccatx = getCategorie();
    try
    {


        // The layout, template and north links are built only on the first call; later calls reuse
        // them and only rebind the dataset and navigation panel further down.
        if(hbl==null)
        {
            hbl=new HtmlBorderLayout();
            t=Text.getText("");
            
            t.add(northGrid);
            // Everything later added to t (the form or tabs, labels, detail bar, navigation panel)
            // ends up in region 8 of the layout.
            hbl.add(8,t);
            HtmlRow hr=northRow;
            Link l=null;
            northGrid.add(hr);
            northRow.addCell(tnhmb);

                if (dataSet != null)
                {
                    // The HTML template formDefaultValue.html; getFormModel returns null when it
                    // cannot be read, and the placeholder substitution is then skipped.
                    formModel = getFormModel(lfm,"formDefaultValue.html");
                    String colonnesOptions = "";
                    String ccat = Categorie.getCategorieByTable( dataSet.getTableName() ,lfm ).getCode()+"";
                    ccatx = (dataSet instanceof Categorisable) ?  ( (Categorisable) dataSet).getCategorie(): ccat ;
                    try
                    {
                        Column[] colList = dataSet.getColumns();

                        Map colnumber =  new HashMap();
                        String nam = "";
                        // Builds the column option list (captions equal to MARQUE are left out)
                        // and maps each column name to "c" plus its ordinal, which is the field
                        // naming the forms use; a column CODE at ordinal 0 maps to 'CODE' : 'c0'.
                        for ( int i=0;i<colList.length;i++)
                        {
                            String colName =  colList[i].getColumnName();
                            String colCaption = colList[i].getCaption();
                            colonnesOptions = ( !(colCaption.compareTo("MARQUE")==0))?colonnesOptions + "<option value='"+colName+"'>"+colCaption+"</option>":
                                              colonnesOptions;
                            nam = "c"+(dataSet.getColumn( colName)).getOrdinal() ;
                            colnumber.put(colName,nam)  ;
                        }

                        if (formModel!=null)
                        {

                            // String.replace swaps every occurrence of each |name| placeholder
                            // literally, with no regular-expression handling.
                            formModel = formModel.replace("|colonnesAinclureOptions|",colonnesOptions + "");
                            formModel = formModel.replace("|ccat|",ccat);
                            formModel = formModel.replace("|tab|",buildTableauCorrespondanceJS(colnumber));
                            // |isSon| becomes "fille" or "pas fille" according to
                            // iscategoriefille.
                            formModel = formModel.replace("|isSon|",iscategoriefille( dataSet ));
                            t.add( Text.getText(formModel));
                        }
                    }
                    catch(Exception exp)
                    {
                        exp.printStackTrace();
                    }
                }
                l= Link.getProcessLink(lfm.getDefaultResourceValue("Traitements"),getCategorie(),1000);
                hr.addCell(l);

                {
                        l= Link.getReportLink(lfm.getDefaultResourceValue("Etats"),getCategorie(),1000);
                        hr.addCell(l);
                }
                l= Link.getCloseSessionLink(lfm.getDefaultResourceValue("Quitter"),getCategorie(),1000);
                    hr.addCell(l);


                // The tabbed processes and reports panel for region 4; setCategorie rebuilds it
                // when the category changes after this point.
                processesGrid = getProcessesHtmlGrid(lfm,getCategorie(),dataSet);

            
                hbl.add(4,processesGrid);


        }
        
        // Tries once to parse a form definition for the category. The container is registered with
        // the user whether or not it parsed, but it becomes formsParams only when isFormParsed()
        // is true.
        if(formsParams==null)
        {
            try
            {
            FlexibleContainer fc=new FlexibleContainer();
            String codecat=getCategorie();
            fc.init(codecat,dataSet,lfm,true);
            if(fc.isFormParsed())
                formsParams=fc;
            lfm.getUser().addFlexibleContainer(codecat,fc);
            }
            catch(Exception exp){exp.printStackTrace();}
        }
        // Kept in a variable so the tabbed branch below adds a detail button bar only when the
        // plain branch did not.
        HtmlDetailButtonBar hdbb=null;
        // Exactly one of the next two branches can run, and only while hp is still null, so the
        // page is built once: the plain single form when no form definition parsed, the tabbed one
        // otherwise.
        if (this.hp==null && formsParams==null)
        {

            HtmlPage hp =new HtmlPage();
            initPage(hp);
            setHp(hp);

            hp.setTitle( Categorie.get(getCategorie(),lfm).getAppelation());

            // The title and header come from the category's Categorie entry, looked up again by
            // code.
            hp.buildEntete(lfm,getCategorie(),hp);


            hp.addBodyPart( hbl);
            HtmlDataPanel hdp=HtmlDataPanel.getFormGrid(dataSet,lfm);
            HtmlForm hf=new HtmlForm("POST");
            // The form switches to multipart when isMultipart reports it for this dataset, so that
            // file fields can be uploaded.
            if(isMultipart(dataSet))
                    hf=new HtmlMultiPartForm("POST");

            HtmlScript script=new HtmlScript();

            // Head scripts for change tracking, popups and the validate() function named in
            // VALIDATE.
            script.add(Text.getText(hdp.getChangedFunction()));
            script.add(Text.getText(hdp.getPopupFunction()));
            script.add(Text.getText(hdp.getValidationFunction(dataSet,ADDFORM ,true)));


            hp.addHeadPart(script);
            hf.set("NAME","ADDFORM");
            hf.set("ONSUBMIT",VALIDATE);
            // CHANGED_FIELDS carries the comma-separated column numbers that doPost reads; cat and
            // zc carry the category and the zoom column back on submit.
            hf.add(new HtmlTextField("CHANGED_FIELDS","hidden"));
            hf.add(new HtmlTextField("action", "hidden", "8"));
             hf.add(new HtmlTextField("cat", "hidden",getCategorie()));
           hf.add(new HtmlTextField("zc", "hidden",zoomCol));
            hf.add(hdp);

            t.add(hf);
            HtmlButton b=new HtmlButton(buttonNames[0],buttonCaptions[0]);
            hf.add(HtmlElement.NEWLINE);
            // Only datasets with details get the detail button bar inside the form.
            if(dataSet.getDetails()!=null)
            {
                
                hdbb=new HtmlDetailButtonBar(dataSet,getCategorie(),lfm);
                hf.add(hdbb );
                hf.add(HtmlElement.NEWLINE);

            }
            hf.add(b);

         hnp=new HtmlNavigationPanel("8");
         hnp.setCategorie(getCategorie());
         hf.add(hnp);

        }
        // Tabbed layout: the first tab, General, holds the main form with the container's centre
        // panels, and each configured button adds a further tab.
        if(this.hp==null && formsParams!=null)
        {
            HtmlPage hp =new HtmlPage();
            initPage(hp);
            setHp(hp);

            hp.setTitle( Categorie.get(getCategorie(),lfm).getAppelation());

            hp.buildEntete(lfm, getCategorie(),hp);


            hp.addBodyPart( hbl);
            HtmlOnglet ho=new HtmlOnglet();
            HtmlGrid g=HtmlGrid.getGrid();
            HtmlForm hf;
            {
                HtmlScript script=new HtmlScript();
                HtmlDataPanel hdp=HtmlDataPanel.getFormGrid(dataSet,formsParams.getCenterPanels(),lfm);
                hdp.set("BORDER",0);
                hf=new HtmlForm("POST");
                // Multipart is decided on the centre-panel columns only.
                if(isMultipart(dataSet,formsParams.getCenterPanels()))
                        hf=new HtmlMultiPartForm("POST");


                script.add(Text.getText(hdp.getChangedFunction()));
                script.add(Text.getText(hdp.getPopupFunction()));
                script.add(Text.getText(hdp.getValidationFunction(dataSet,ADDFORM,formsParams.getCenterPanels(),true)));


                hp.addHeadPart(script);
                hf.set("NAME","ADDFORM");
                hf.set("ONSUBMIT",VALIDATE);
                hf.add(new HtmlTextField("CHANGED_FIELDS","hidden"));
                hf.add(new HtmlTextField("action","hidden","8"));
                hf.add(new HtmlTextField("cat","hidden",getCategorie()));
                hf.add(new HtmlTextField("zc", "hidden",zoomCol));
                hf.add(hdp);
                ho.addOngletItem("General",hf);
            }

            // One label per extra tab; when this is null the tab panel is never added to t, and
            // only the hidden button and the labels below follow.
            String[] boutons=formsParams.getButtonLabels();
            if(boutons!=null)
            {
                   // With mdal.usewebbuttongrid, a row of button links is added and pagesBoutons
                   // is sized to the button count; doGet serves fields_ pages only once this array
                   // exists.
                   if(lfm!=null && lfm.getBooleanAppliParameter("mdal.usewebbuttongrid",false))
                   {
                       HtmlGrid gb=HtmlGrid.getGrid();
                       HtmlRow rowb=HtmlRow.getRow();
                       for(int i=0;i<boutons.length;i++)
                           rowb.addCell(Link.getFrameFieldsButtonLink(boutons[i],getCategorie(),i));
                       gb.add(rowb);
                       hf.add(gb);
                       hf.add(HtmlElement.NEWLINE);

                       pagesBoutons=new HtmlPage[boutons.length];


                   }


                // Tabs are on by default, and also when there is no find module.
                if(lfm==null || lfm.getBooleanAppliParameter("mdal.usewebtabsetpanel",true))
                for(int i=0;i<boutons.length;i++)
                {
                      String libelle=boutons[i];
                        // Column set i of the container belongs to label i, so getColsButton()
                        // needs at least as many entries as getButtonLabels().
                        HtmlObject content=getFormulaire(formsParams.getColsButton()[i],i,dataSet);
                        ho.addOngletItem(libelle,content);
                }


                HtmlRow row=HtmlRow.getRow();
                row.addCell(ho);
                g.add(row);
                t.add(g);
            }
            // The submit button is hidden and given the ID PostAndAddid, the same ID the visible
            // Enregistrer label below is built with.
            HtmlButton b=new HtmlButton(buttonNames[0],buttonCaptions[0]);
            b.set("ID",buttonNames[0]+"id");
            b.set("style","display:none");
            hf.add(b);
           // The optional Init button is hidden as well and runs cleanUpdateCalculateField() in
           // the page when clicked.
           if (lfm.getBooleanAppliParameter("mdal.form.usewebcancelbutton",false)  )
           {
            HtmlButton b2=new HtmlButton("init","Init");
            b2.set("ID","init-id");
            b2.set("TYPE","button");
            b2.set("style","display:none");
            b2.set("onclick","cleanUpdateCalculateField()");
            hf.add(b2);
            }
           // The Enregistrer and Init labels are shown only for editable datasets.
           if(dataSet.isEditable()) 
           {
             HtmlLabel label = new HtmlLabel(buttonNames[0]+"id","Enregistrer");
             
             label.set("class","btn btn-primary");
             
             t.add(label);
             t.add("&nbsp "); 
             
             HtmlLabel label2 = new HtmlLabel("init-id","Init"); 
             
             label2.set("class","btn btn-primary");
             
             t.add(label2);
             t.add("<br/>");
             t.add("<br/>");
           }
           
           if(hdbb==null && dataSet.getDetails()!=null)
            {
                
                hdbb=new HtmlDetailButtonBar(dataSet,getCategorie(),lfm);
                t.add(hdbb);
                t.add("<br/>");

            }
           
         hnp=new HtmlNavigationPanel("8");
         hnp.setCategorie(getCategorie());
         t.add(hnp);




        }

        StorageDataSet sd=dataSet.getStorageDataSet();
        try
        {
            sd=(StorageDataSet)dataSet;
        }catch(Exception exp){exp.printStackTrace();}

            // The field is set only after the page is built, so the building steps above used the
            // argument.
            this.dataSet=dataSet;

    // The panel is rebound between setAutoRecalc(false) and setAutoRecalc(true), starting at the
    // dataset's current row with a row count of one.
    if(hnp!=null)
    {
        hnp.setAutoRecalc(false);
        hnp.setZoomColumnNumber(zoomCol.getValue());
        hnp.setDataSet(dataSet);
        hnp.setStartRow(dataSet.getRow());
        hnp.setRowCount(1);
        hnp.setAutoRecalc(true);
    }
    }
    catch(Exception exp){exp.printStackTrace();}
    }


/**
 * Factories for the matching add displayers; the static ones take the find module explicitly.
 */
public HtmlAddAfficheur getAfficheur()
{
return new GenericAddAfficheur(lfm);
}
public HtmlAddAfficheur getAfficheur(int type)
{
return new GenericAddAfficheur(type,lfm);
}

public static HtmlAddAfficheur getAfficheur(LocalFindModule lfma)
{
return new GenericAddAfficheur(lfma);
}

public static HtmlAddAfficheur getAfficheur(int type,LocalFindModule lfma)
{
return new GenericAddAfficheur(type,lfma);
}


public  IxPageProducer getPageProducer()
{
    return ipx;
}
IxPageProducer ipx=new IxPageProducer();


    /**
     * The category code
     */
    private int codeCategorie;





/**
 * Per-tab pages, filled on demand by doGet and indexed by button number; null unless the button
 * grid was turned on.
 */
HtmlPage[] pagesBoutons;
    HtmlMenuBar top;
    HtmlMenuBar current;
    HtmlMenuBar hmb;
    /**
     * Listing pages built on the first process_ or report_ request above 100 and reused
     * afterwards.
     */
    HtmlPage processesPage;
    HtmlPage reportspage;
    /**
     * The category identifier
     */
    String categorie;
    private FlexibleContainer formsParams;
    private HtmlElement processesGrid;
    private HtmlElement reportsGrid;
     HtmlLinkToRow hlr;


    /**
     * Each of these four handlers posts the pending row and then calls insertRow(false); any
     * exception is caught and not reported.
     */
    public void postAndAdd_submitPerformed(SubmitEvent e)
    {

        try
        {
            dataSet.post();
            dataSet.insertRow(false);
        }catch(Exception e1){}



    }

    public void postOnly_submitPerformed(SubmitEvent e)
    {

        try
        {
            dataSet.post();
            dataSet.insertRow(false);

        }catch(Exception e1){}



    }
    public void cancelAndReturn_submitPerformed(SubmitEvent e)
    {

        try
        {
            dataSet.post();
            dataSet.insertRow(false);

        }catch(Exception e1){}



    }

    public void postAndReturn_submitPerformed(SubmitEvent e)
    {

        try
        {
            dataSet.post();
            dataSet.insertRow(false);

        }catch(Exception e1){}



    }

    /**
     * Replaces the names array; only its first entry is ever read.
     */
    public void setButtonNames(String[] newButtonNames)
    {
        buttonNames=newButtonNames;
    }

    public String[] getButtonNames()
    {
        return buttonNames;
    }

    /**
     * Replaces the captions array; only its first entry is ever read.
     */
    public void setButtonCaptions(String[] newButtonCaptions)
    {
        buttonCaptions=newButtonCaptions;
    }

    public String[] getButtonCaptions()
    {
        return this.buttonCaptions;
    }

/**
 * Builds a standalone page for tab numbutton. The grid gets cols.length/nbl+1 columns: 30 columns
 * with the default 12 rows gives 30/12+1 = 3. A failure, such as null cols, is printed and the
 * page is returned only partly built.
 */
public HtmlPage getPage(int[] cols,int numbutton)
{
        HtmlPage page=new HtmlPage();

    try
    {
        initPage(page);
        HtmlScript script=new HtmlScript();
        int nbl=12;
        if(lfm!=null)   
            nbl=lfm.getIntAppliParameter("mdal.rows.panel",12);
        HtmlDataPanel hdp= HtmlDataPanel.getFormGrid(dataSet, cols,cols.length/nbl+1,lfm);
            HtmlForm hf=new HtmlForm("POST");

            if(isMultipart(dataSet,cols))
                    hf=new HtmlMultiPartForm("POST");


            script.add(Text.getText(hdp.getChangedFunction()));
            script.add(Text.getText(hdp.getPopupFunction()));
            script.add(Text.getText(hdp.getValidationFunction(dataSet,ADDFORM,cols, true)));
            page.addHeadPart(script);
            hf.set("NAME","ADDFORM");
            hf.set("ONSUBMIT",VALIDATE);


            hf.add(new HtmlTextField("CHANGED_FIELDS","hidden"));
            hf.add(new HtmlTextField("action","hidden","8"));
            // The fields_<n> subaction makes doPost skip postDataSet when this form is submitted.
            hf.add(new HtmlTextField("subaction","hidden","fields_"+numbutton));
            hf.add(new HtmlTextField("cat","hidden",getCategorie()));
            hf.add(hdp);
            page.addBodyPart( hf);
            HtmlButton b=new HtmlButton(buttonNames[0],buttonCaptions[0]);

            hf.add(HtmlElement.NEWLINE);
            hf.add(b);
    }
    catch(Exception exp)
    {
        exp.printStackTrace();
    }

    return page;
}

/**
 * Form shown inside a tab; unlike getPage it always uses 12 rows per grid column, and it is named
 * ADDFORM plus the button number, with its own validation script as ONSUBMIT.
 */
public HtmlObject getFormulaire(int[] cols,int numbutton,DataSet dataSet)
{
        Link l=Link.getFrameFieldsButtonLink("libelle vide",getCategorie(),numbutton);
        HtmlForm hf=new HtmlForm("POST");
        hf.set("ACTION",l.getTarget());
        try
        {

            HtmlDataPanel hdp= HtmlDataPanel.getFormGrid(dataSet, cols,cols.length/12+1,lfm);

            if(isMultipart(dataSet,cols))
                    hf=new HtmlMultiPartForm("POST");

            hf.set("NAME","ADDFORM"+numbutton);
            String validate=getScriptValidateForm(cols,numbutton,dataSet);
            
            hf.set("ONSUBMIT",validate);
            hf.add(new HtmlTextField("CHANGED_FIELDS","hidden"));
            hf.add(new HtmlTextField("action","hidden","8"));
            hf.add(new HtmlTextField("subaction","hidden","fields_"+numbutton));
            hf.add(new HtmlTextField("cat","hidden",getCategorie()));
            hf.add(hdp);

            hf.add(HtmlElement.NEWLINE);

        }
        catch(Exception exp){exp.printStackTrace();}

        return hf;
}

    /**
     * Writes, as ONSUBMIT script text, an empty-value check for each required, editable, non-path
     * column. Then it copies the CHANGED_ARRAY script variable, which must exist in the page, into
     * CHANGED_FIELDS and returns false when any check failed.
     */
    private String getScriptValidateForm(int[] cols, int num, DataSet ds)
    {
    try
    {
        HtmlDataPanel hdp = new HtmlDataPanel();
        hdp.getValidationFunction(ds,"ADDFORM"+num,cols,true,"validate"+num,"CHANGED_ARRAY");
        StringBuffer bf=new StringBuffer();
        String sep=System.getProperty("line.separator");
        String errorMethod = bf.toString();
        bf.append(sep).append(errorMethod);
        String fonctionName = "validate"+num;
        String formName = "ADDFORM"+num;
        bf.append(sep).append(" var errfoundxxxx;");
        bf.append(sep).append("{").append(sep).append(" errfoundxxxx = false;");
        // only required, editable, non-path columns are checked for emptiness
        for (int columnNames[] = cols, i = 0; i < columnNames.length; i++)
        {
            Column col = ds.getColumn(columnNames[i]);
            if(!col.isRequired() ||  ! (  SimpleDataSet.isEditable(col) ) ||  Field.isPath(col.getColumnName())   )
                continue;
            // For num 2, column 5 and caption Nom this writes: if
            // (document.ADDFORM2.c5.value.length==0) errorxxxx(document.ADDFORM2.c5,'A required
            // field: Nom is empty');
            bf.append(" if (document.").append(formName).append(".").append("c"+columnNames[i]).append(".");
            bf.append("value.length==0) ");
            bf.append(" errorxxxx(document.").append(formName).append(".").append("c"+columnNames[i]).append(",");
            // Backslashes are escaped before quotes; the other order would double the backslash
            // just added in front of each quote and end the string early.
            bf.append("'").append("A required field: ").append(col.getCaption().replace("\\","\\\\").replace("'","\\'")).append(" is empty'").append(");").append(sep);
        }

        bf.append(sep).append(" document.").append(formName).append(".").append("CHANGED_FIELDS").append(".");
        bf.append("value=").append("CHANGED_ARRAY").append(".join();");
        bf.append(sep).append("return !errfoundxxxx; ").append(sep).append("}");

        // errorxxxx reports only the first failing field: it selects and focuses that field, sets
        // the flag and shows one alert.
        bf.append(sep).append("function errorxxxx(elem, text) {").append(sep);
        bf.append(" if (errfoundxxxx) return;").append(sep);
        bf.append(sep).append("elem.select();").append(sep).append("elem.focus();").append(sep);
        bf.append("errfoundxxxx = true;alert(text);").append(sep).append("}");
        

        return bf.toString();
    }
    catch(Exception ex)
    {
        Logger.getLogger(GenericAddForm.class.getName()).log(Level.SEVERE, null, ex);
        // Falls back to calling the page's validate() when building the script fails, for example
        // when a column index is out of range.
        return "validate()";
    }
}


////////METHODE DEFINISSANT L'APPEL INITIALE DU FORMULAIRE
    @Override
    public void doGet(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response)
    throws ServletException, IOException
{
   // A first request has no multipart values and does not follow a post.
   doGet(servlet,request,response,null);
}

   public void doGet(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response,Hashtable multiPartValues)
   throws ServletException, IOException
   {
       doGet(servlet,request,response,multiPartValues,false);

   }
    
/**
 * Serves the page. When mdalweb.version is "nonotify", which is also the default, the request goes
 * to previousDoGet; otherwise the user's notifier may supply the response to write to. Whatever
 * happens, the finally block wakes one thread waiting on the session's syncnotifier object.
 */
public void doGet(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response,
Hashtable multiPartValues,boolean frompost)
        throws ServletException, IOException
{
    try
    {
    
 if (lfm.getStringAppliParameter("mdalweb.version", "nonotify").equals("nonotify"))    
    {
        previousDoGet( servlet, request, response, multiPartValues, frompost);
        return;
    }
    User user = (User) request.getSession().getAttribute("ss.user");
    if (user != null && user.getNotifier() instanceof RequestableProcessListener)
    {
        RequestableProcessListener rpl = (RequestableProcessListener) user.getNotifier();
        
        if(rpl.getResponse()!=null)
            response = rpl.getResponse();
    }
    setVerticalNavigationBar(dataSet,request);
    response.setContentType("text/html");
    String subaction=null;
    String zoomcol1=null;
    String usa=null;
    try
    {
            // IGNORE_SUB_ACTION works once: it is removed as soon as it is read, and while it is
            // present the subaction of this request is ignored.
            usa=(String)request.getSession().getAttribute(RequestParameters.IGNORE_SUB_ACTION);
            request.getSession().removeAttribute(RequestParameters.IGNORE_SUB_ACTION);
    }catch(Exception e){}
    if(multiPartValues!=null)
    {
        subaction=(String)multiPartValues.get("subaction");
        zoomcol1=(String)multiPartValues.get("zc");
    }
    else
    {
        subaction=request.getParameter("subaction");
        zoomcol1=request.getParameter("zc");
    }
    
   if(usa!=null)
     subaction=null;
   if(zoomcol1==null)
   {
       zoomcol1="";
   }
   else
   {
       zoomCol.setValue(zoomcol1);
   }

   if(hnp!=null)
   {
       hnp.setZoomColumnNumber( zoomcol1);
   }


    String suba2=request.getParameter(RequestParameters.SUB_ACTION2);
    // After a post the subaction comes from SUB_ACTION2, even when that parameter is absent.
    if(frompost)
        subaction=suba2;
    if(subaction!=null && subaction.startsWith("fields_"))
    {

        // The number is whatever follows the first "_": "fields_3" gives 3, and a non-numeric
        // suffix throws NumberFormatException, which the outer catch prints, leaving no output.
        int numbutton=Integer.parseInt(subaction.substring(subaction.indexOf("_")+1).trim());

        // Out-of-range numbers, or pagesBoutons never being allocated, fall through to the other
        // subactions and then to the main page.
        if(isIndex(pagesBoutons,numbutton))
        {
            if(pagesBoutons[numbutton]==null)
                {HtmlPage hpi=getPage(formsParams.getColsButton()[numbutton],numbutton);
                pagesBoutons[numbutton]=hpi;
                }
            PrintWriter out=sot.getPrintWriter(request,response);

            pagesBoutons[numbutton].getCode(out);
            return;
        }
    }
    if(subaction!=null && subaction.startsWith("process_"))
    {

        int numbutton=Integer.parseInt(subaction.substring(subaction.indexOf("_")+1).trim());
        String ccatx=getCategorieWithRelation( dataSet , getCategorie());
        // a number above 100 asks for the page listing all processes
        if(numbutton>100)
        {
            if(processesPage==null) 
            {
                processesPage = Categorie.getProcessesPage(lfm,ccatx,getCategorie());
                
            }    
                    
                    
            PrintWriter out=sot.getPrintWriter(request,response);
            processesPage.getCode(out);
            return;
        }
        Traitement t[]=lfm.getProcesses(ccatx);
        if(isIndex(t,numbutton))
        {
		// The cast assumes the selected process is Parametrable; it is given the category's
		// dataset first, and a failure there is logged while the process still runs.
		Parametrable ta= (Parametrable ) t[numbutton];
                try{
				ta.setDataSet( lfm.getDataSet(getCategorie()) );
				}catch(Exception e)
				{   Logger.getLogger(GenericAddForm.class.getName()).log(Level.SEVERE, null, e ); }
            	ta.doGet(servlet,request,response);
        return;
        }
    }

    if(subaction!=null && subaction.startsWith("report_"))
    {
        try
        {
                int numbutton=Integer.parseInt(subaction.substring(subaction.indexOf("_")+1).trim());
                if(numbutton>100)
                {
                    if(reportspage==null)
                        reportspage=Categorie.getReportsPage(lfm,getCategorie());
                    PrintWriter out=sot.getPrintWriter(request,response);
                    reportspage.getCode(out);
                    return;
                }
                Reportable t[]=lfm.getReports(getCategorie());
                if(isIndex(t,numbutton))
                {
		        ReportableAdapter ta= (ReportableAdapter ) t[numbutton];
                try{
				ta.setDataSet( lfm.getDataSet(getCategorie()) );
				}catch(Exception e)
				{   Logger.getLogger(GenericAddForm.class.getName()).log(Level.SEVERE, null, e ); }
            	ta.doGet(servlet,request,response);
		
                return;
                }
        }catch(Exception exp)
        {
            exp.printStackTrace();
            // In this method the wrapped ServletException is caught again by the outer catch and
            // only printed.
            throw new ServletException(exp);
        }
    }

    // Default: the cached page is rendered with the response stored in the context under
    // mdal.servlet.response, then written out.
    PrintWriter out=sot.getPrintWriter(request,response);
    Map context=new HashMap();
    context.put("mdal.servlet.response",response);
    StringBuffer bf=new StringBuffer();
    hp.getCode(bf,context);
    String spage=bf.toString();
    
    out.println(spage);
    out.flush();
    }
    catch (Exception err)
        {
            err.printStackTrace();
        }
        finally
        {
            Object o=null;
            // Notifying inside synchronized(o) is required by Object.notify, which needs o's
            // monitor; it runs after early returns too.
            if(request!=null && request.getSession()!=null)
                o=request.getSession().getAttribute("syncnotifier");
            if(o!=null)
            {
                synchronized(o)
                {
                    o.notify();
                }
            }
        }
 }
 /**
  * The same dispatch as doGet, without the notifier's response or the syncnotifier wake-up;
  * exceptions, including the ServletException from a report, reach the caller.
  */
 public void previousDoGet(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response,
 Hashtable multiPartValues,boolean frompost)
        throws ServletException, IOException
{
    setVerticalNavigationBar(dataSet,request);
    response.setContentType("text/html");
    String subaction=null;
    String zoomcol1=null;
    // Unlike in doGet, this session read is not inside a try.
    String usa=(String)request.getSession().getAttribute(RequestParameters.IGNORE_SUB_ACTION);
    try{ request.getSession().removeAttribute(RequestParameters.IGNORE_SUB_ACTION);}catch(Exception e){}
    if(multiPartValues!=null)
    {
        subaction=(String)multiPartValues.get("subaction");
        zoomcol1=(String)multiPartValues.get("zc");
    }
    else
    {
        subaction=request.getParameter("subaction");
        zoomcol1=request.getParameter("zc");
    }
    
   if(usa!=null)
     subaction=null;
   if(zoomcol1==null)
   {
       zoomcol1="";
   }
   else
   {
       zoomCol.setValue(zoomcol1);

   }


   if(hnp!=null)
        hnp.setZoomColumnNumber( zoomcol1);


    String suba2=request.getParameter(RequestParameters.SUB_ACTION2);
    if(frompost)
        subaction=suba2;
    if(subaction!=null && subaction.startsWith("fields_"))
    {

        int numbutton=Integer.parseInt(subaction.substring(subaction.indexOf("_")+1).trim());

        if(isIndex(pagesBoutons,numbutton))
        {
            if(pagesBoutons[numbutton]==null)
                {HtmlPage hpi=getPage(formsParams.getColsButton()[numbutton],numbutton);
                pagesBoutons[numbutton]=hpi;
                }
            PrintWriter out=sot.getPrintWriter(request,response);

            pagesBoutons[numbutton].getCode(out);
            return;
        }
    }
    if(subaction!=null && subaction.startsWith("process_"))
    {

        int numbutton=Integer.parseInt(subaction.substring(subaction.indexOf("_")+1).trim());
        String ccatx=null;
        if(numbutton>100)
        {
            ccatx=getCategorieWithRelation( dataSet , getCategorie());
            if(processesPage==null)
                processesPage=Categorie.getProcessesPage(lfm,ccatx);
            PrintWriter out=sot.getPrintWriter(request,response);
            processesPage.getCode(out);
            return;
        }
        Traitement t[]=lfm.getProcesses(getCategorieWithRelation( dataSet , getCategorie()));
        if(isIndex(t,numbutton))
        {
        Parametrable ta= (Parametrable ) t[numbutton];
                try{
				ta.setDataSet( lfm.getDataSet(getCategorie()) );
				}catch(Exception e)
				{   Logger.getLogger(GenericAddForm.class.getName()).log(Level.SEVERE, null, e ); }
            	ta.doGet(servlet,request,response);
        return;
        }
    }

    if(subaction!=null && subaction.startsWith("report_"))
    {
        try
        {
                int numbutton=Integer.parseInt(subaction.substring(subaction.indexOf("_")+1).trim());
                if(numbutton>100)
                {
                    if(reportspage==null)
                        reportspage=Categorie.getReportsPage(lfm,getCategorie());
                    PrintWriter out=sot.getPrintWriter(request,response);
                    reportspage.getCode(out);
                    return;
                }
                Reportable t[]=lfm.getReports(getCategorie());
                if(isIndex(t,numbutton))
                {
		 ReportableAdapter ta= (ReportableAdapter ) t[numbutton];
                try{
				ta.setDataSet( lfm.getDataSet(getCategorie()) );
				}catch(Exception e)
				{    Logger.getLogger(GenericAddForm.class.getName()).log(Level.SEVERE, null, e ); }
            	ta.doGet(servlet,request,response);
                return;
                }
        }catch(Exception exp)
        {
            exp.printStackTrace();
            throw new ServletException(exp);
        }
    }

    PrintWriter out=sot.getPrintWriter(request,response);
    Map context=new HashMap();
    context.put("mdal.servlet.response",response);
    // Renders the cached page directly to the writer, with no intermediate buffer.
    hp.getCode(out,context);
}

    public void setHp(HtmlPage hpa)
    {
        this.hp=hpa;

    }

    /**
     * Bounds check used before indexing: a length-3 array accepts 0, 1 and 2, and rejects 3, -1
     * and a null array.
     */
    private static boolean isIndex(Object[] array, int index)
    {
        return array != null && index >= 0 && index < array.length;
    }

    /**
     * Applies a submitted form. It reads the changed column list and the zoom column, from the
     * upload data when the request is multipart. Under the dataset's lock it moves to the
     * submitted key's row, writes each changed value and posts, and then re-renders through doGet
     * with frompost true.
     */
    @Override
    public void doPost(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response)
            throws ServletException, IOException
    {
        User user = null;
        try
        {
            String
                    changed = "";
            String action = "8";
            Hashtable multiPartValues = null;
            String zoomcol1 = null;
            boolean multiPart = false;


            user = (User) request.getSession().getAttribute("ss.user");
            // Gives the user's notifier this request's servlet, request and response.
            if(user!=null)
                user.getNotifier().setServletParams(servlet,request,response);

            int icat = 0;
            String subaction,subaction2;
            try
            {

                changed = request.getParameter("CHANGED_FIELDS");
                zoomcol1=request.getParameter("zc");
                multiPart = isMultipartContent(request);
                subaction=request.getParameter("subaction");
                subaction2=request.getParameter(RequestParameters.SUB_ACTION2);
                if(multiPart)
                {
                    multiPartValues = uploadFiles(servlet,request,response,dataSet);
                    changed = (String) multiPartValues.get("CHANGED_FIELDS");
                    zoomcol1=(String)multiPartValues.get("zc");
                    // Upload values are kept in the session under multipartvalues, and removed
                    // from it on non-multipart posts.
                    request.getSession().setAttribute("multipartvalues",multiPartValues);
                }
                else
                    request.getSession().removeAttribute("multipartvalues");
                if(zoomcol1==null)
                {
                    zoomcol1="";
                }
                else
                {
                    zoomCol.setValue(zoomcol1);
                }
                    if(hnp!=null)
                       hnp.setZoomColumnNumber( zoomcol1);
            }
            catch (Exception e)
            {
                e.printStackTrace();

                response.setContentType("text/html");
                // Read or upload failures produce an error page and stop, before any value is
                // written.
                printErreur(e, servlet, request, response, categorie, action);
                return;
            }

            if(multiPart && (subaction==null) )
            {
                subaction=(String)multiPartValues.get("subaction");
            }
            if(multiPart && (subaction2==null) )
            {
                subaction2=(String)multiPartValues.get(RequestParameters.SUB_ACTION2);
            }

            // A non-blank SUB_ACTION2 hands the post to the selected process or report, when the
            // number is in range; otherwise processing continues as a normal form post.
            if(subaction2!=null && subaction2.trim().length()!=0)
            {
                if(subaction!=null && subaction.startsWith("process_"))
                {
                    int numbutton=Integer.parseInt(subaction.substring(subaction.indexOf("_")+1).trim());
                    Traitement t[]=lfm.getProcesses(getCategorieWithRelation(dataSet, getCategorie()));
                    if(isIndex(t,numbutton))
                    {
                        Parametrable ta= (Parametrable ) t[numbutton];
                        ta.doPost(servlet,request,response);
                        return;
                    }
                }

                if(subaction!=null && subaction.startsWith("report_"))
                {
                    int numbutton=Integer.parseInt(subaction.substring(subaction.indexOf("_")+1).trim());
                    Reportable t[]=lfm.getReports(getCategorie());
                    if(isIndex(t,numbutton))
                    {
                        ReportableAdapter ta=(ReportableAdapter)t[numbutton];
                        ta.doPost(servlet,request,response);
                        return;
                    }
                }

            }

            synchronized (dataSet) {
            if ( !lfm.estVide(changed))
            {
                // This second lock on the same dataSet is reentrant, so it takes no further lock.
                synchronized (dataSet)
                {

                    int fn;
                    Column col;
                    StringTokenizer st = new StringTokenizer(changed, ",");
                    Categorie c = Categorie.get(getCategorie(), lfm);
                    String colName = null;

                    Hashtable changedFields = new Hashtable();
                    // position the dataset on the row whose key was submitted
                    try
                    {
                        // The key column defaults to "code". Its value is read from the field
                        // named "c" plus its ordinal, so a key at ordinal 0 is read from c0, and
                        // findRow uses it to position the dataset before any value is written.
                        String keyField = "code";
                        if (dataSet instanceof SimpleDataSet)
                             keyField = ( (SimpleDataSet) dataSet).getKeyField();              
                        int nkf  = dataSet.getColumn(keyField).getOrdinal()  ;
                        String cfnn = "c"+nkf;
                         String value = ( !multiPart)?request.getParameter(cfnn):(String)multiPartValues.get(cfnn)   ;  
                        findRow(dataSet, -1, value);
                    }catch(Exception igg){ igg.printStackTrace();}
                    while (st.hasMoreTokens())
                    {

                        try
                        {

                            // CHANGED_FIELDS such as "2,5" sets columns 2 and 5 from fields c2 and
                            // c5; the first failing token shows an error page and returns, with no
                            // post for this request.
                            fn = Integer.parseInt(st.nextToken());
                            col = dataSet.getColumn(fn);
                            colName = col.getColumnName();

                            Table t = c.getTable();
                            t.setFm(lfm);
                            Field f = t.getField(colName);
                            String cfn = "c" + fn;
                            String value = ( !multiPart)?request.getParameter(cfn):(String)multiPartValues.get(cfn)   ;   

                            changedFields.put(cfn, colName);
                            setValue(value, col, f);
                        }
                        catch (Exception exp)
                        {
                            exp.printStackTrace();
                            response.setContentType("text/html");
                            printThrowable(exp, servlet, request, response, categorie, action);
                            return;
                        }

                    }


                } }
        else
            {
                // With nothing changed, only the pending row is posted.
                dataSet.post();
            }
                // Submissions from a per-tab form (a fields_ subaction) skip postDataSet.
                if(subaction==null ||  !subaction.startsWith("fields_"))
                {
                    postDataSet(dataSet);
                }
            }
            lfm.getLogger().info("continue après post");
            lfm.getLogger().info("appel doget ");
            // Re-renders after the post; frompost makes doGet take its subaction from SUB_ACTION2.
            doGet(servlet, request, response, null, true);
            return;

        }
        catch(Exception exp)
        {

            if(user!=null)
            {
                // When the user's notifier has its own response, the error page is written there.
                response=user.getNotifier().getResponse();
            }

            printErreur( exp,servlet,request,response,getCategorie(),"2");
        }


    }

    public String getName()
    {
        // For category code 12 this is "ajout12.html".
        return "ajout"+getCodeCategorie()+".html";
    }
    @Override
    public void doPut(HttpServlet servlet,
                      HttpServletRequest request,
                      HttpServletResponse response)
            throws ServletException, IOException
    {
        // Always throws; PUT is not handled by this form.
        throw new UnsupportedOperationException(
                "La m thode doPut() nest pas encore impl ment e.");
    }

    @Override
    public void doDelete(HttpServlet servlet,
                         HttpServletRequest request,
                         HttpServletResponse response)
            throws ServletException, IOException
    {
        // Always throws; DELETE is not handled by this form.
        throw new UnsupportedOperationException(
                "La m thode doDelete() nest pas encore impl ment e.");
    }

    @Override
    public void setCodeCategorie(int newCodeCategorie)
    {
        // Prints the new code through dbu and passes it on to the navigation panel when there is
        // one.
        dbu.print(" cat "+newCodeCategorie);
        this.codeCategorie = newCodeCategorie;
        if(hnp!=null)
             hnp.setCodeCategorie(newCodeCategorie);
    }

    @Override
    public void setCategorie(String newCategorie)
    {
        // Setting the same value again is ignored.
        if(categorie!=null && categorie.equals(newCategorie))
                return;
        categorie = newCategorie;
        if(hnp!=null)
             hnp.setCategorie(newCategorie);
        // Only codes without "_" update codeCategorie; a code such as "12_3" keeps the previous
        // number, and a non-numeric plain code throws NumberFormatException.
        if(newCategorie.indexOf("_")==-1)
            codeCategorie=Integer.parseInt(newCategorie.trim());
        // Once setDataSet has built the layout and a processes grid, a new category rebuilds that
        // grid and puts it into region 4.
        if(categorie!=null && hbl!=null && processesGrid!=null)
        {
            processesGrid=getProcessesHtmlGrid(lfm,newCategorie,dataSet);
            hbl.add(4,processesGrid);
        }
    }

    /**
     * Returns the code of this category
     * @see #setCodeCategorie(int code)
     */
    @Override
    public int getCodeCategorie()
    {
        return codeCategorie;
    }

    /**
     * Returns the name of this category
     * @see #setCategorie(String code)
     */
    @Override
    public String getCategorie()
    {
        return categorie;
    }

    @Override
    public DataSet getDataSet()
    {
        return dataSet;
    }

    public void setFormsParams(FlexibleContainer newFormsParams)
    {
        this.formsParams = newFormsParams;
    }

    public FlexibleContainer getFormsParams()
    {
        return formsParams;
    }
    /**
     * Keeps a plain code; a code with "_", such as "12_3", is replaced by the dataset's own
     * getCodeCategorie(). That requires ds to be Categorisable, or a ClassCastException is thrown.
     */
    public static String getCategorieWithRelation(DataSet ds,String ccatx)
    {     
        String newccat = ccatx;
        if(newccat.contains("_"))
        {
            newccat = ( (Categorisable) ds).getCodeCategorie() + "";
        }

        return newccat;
    }

    /**
     * Reads a template through MdalUtils and returns its content, or null after printing the
     * failure.
     */
    private String getFormModel(LocalFindModule lfm, String formModelName)
    {
        String model = null;
        try
        {
             BufferedReader reader = MdalUtils.getReader(formModelName);
             model = MdalUtils.getContentAsString(reader, true);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return model;
    }
    
    
    /**
     * Same panel without a dataset for the process links.
     */
    public static HtmlElement getProcessesHtmlGrid(LocalFindModule lfm,String cat)
    {
        return getProcessesHtmlGrid(lfm, cat,null);
    }    

    /**
     * Builds a tab panel: processes that are not Reportable are grouped by their Groupable group
     * id into one grid per group, shown as one tab each in HashMap order. Reports follow in an
     * Etats tab, and null is returned when getProcesses gives none.
     */
    public static HtmlElement getProcessesHtmlGrid(LocalFindModule lfm,String cat,DataSet dataSet)
    {
        Traitement[] t=lfm.getProcesses(cat);
        if(t==null)
            return null;
         String itemLib = "";
         HtmlOnglet ho=new HtmlOnglet();
         Map<String,HtmlGrid> map = new HashMap<String,HtmlGrid>();
         for (int i=0;i<t.length;i++)
         {
            if(!(t[i] instanceof Reportable))
            {
             String libelle=t[i].getLibelle();
              
              try
              {
                 // A process that is not Groupable throws here; the exception is printed, and the
                 // process joins the group id left from the previous process, or "" for the first.
                 itemLib = ((Groupable) t[i]).getGroupId();
              }
              catch(Exception e){e.printStackTrace();}
            
             // A null group id falls into the "def" tab.
             if (itemLib==null) itemLib = "def"; 
                 
             HtmlGrid hg = map.get(itemLib);
             if (hg==null)
             {
                 hg = new HtmlGrid();
                 map.put(itemLib,hg);
             }
                 
              HtmlRow hr = new HtmlRow();
              

            // The position i counts the Reportable entries skipped above, so each link keeps the
            // process's index in the getProcesses array.
            if(t[i] instanceof VerifiedFieldsBeforeRunTraitementAdapter )
                         hr.addCell(Link.getProcessLinkVerifiedType1(dataSet,libelle,cat,i,"precontrolsprocess","okcancelprocess"));
             else   hr.addCell(Link.getProcessLink(dataSet,libelle,cat,i));
             
             hg.add(hr);
             
             
            }

         }
        
        for (Map.Entry<String,HtmlGrid> entry : map.entrySet())
        {
        
         itemLib = entry.getKey();
        
          if (itemLib==null) itemLib="def";
         
         HtmlObject content = entry.getValue();
         ho.addOngletItem(itemLib, content);
         
        }


        try{
            Reportable r[] = lfm.getReports(cat);
            HtmlGrid hg = new HtmlGrid();
            if(r!=null)
            {
                for(int i=0;i<r.length;i++)
                {
                    String libelle = r[i].getLibelle();
                    Link link = Link.getReportLink(libelle,cat,i);
                    HtmlRow hr = new HtmlRow();
                    hr.addCell(link);
                    hg.add(hr);
                 }
                    // The Etats tab is added only when getReports returns an array, even an empty
                    // one.
                    ho.addOngletItem("Etats", hg);
             }
        }catch(Exception exp){exp.printStackTrace();}

        return ho;
    }
    /**
     * Writes a JavaScript object literal: the map {CODE=c0} gives var tab = { 'CODE' : 'c0', 'ras'
     * : 'ras' }; and the closing 'ras' entry follows the comma written after every real entry.
     */
    private static String buildTableauCorrespondanceJS(Map<String,String> table)
    {
        String sep = System.getProperty("line.separator");
        String tab = "var tab = {" + sep;
        String key = "";
        String value = "";
        for (Map.Entry<String, String> entry : table.entrySet())
         {
             key = entry.getKey();
             value = entry.getValue();
             tab += ( "'"+key+"' : '"+value+"'," + sep);
         }
        tab += ("'ras' : 'ras'" + sep);
        tab += "};";
        return tab;
    }

    /**
     * Gives the |isSon| text: "fille" when the dataset has a master link or the check throws, and
     * "pas fille" otherwise.
     */
    private String iscategoriefille(DataSet  ds)
    {
        try
        {
            if(ds.getMasterLink() != null )
                return "fille";
            return "pas fille";
        }
        catch(Exception e) { e.printStackTrace(); return "fille"; }

    }
}
