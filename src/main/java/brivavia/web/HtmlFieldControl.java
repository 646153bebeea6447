/*
 * Builds the HTML input for one dataset column, choosing from the column's state and type among a
 * read-only label or disabled field, a text area, a yes/no list, a pick list, a file link, a plain
 * or password text field, or a zoom search widget rendered from a text template. Constructors
 * store the form and change-handler names, then call setDataSet and setColumnName. Each setter
 * rebuilds through initControl, which does nothing until both a dataset and a column name are set.
 * initControl clears its children first, so a rebuild replaces the old control rather than
 * appending to it. A LocalFindModule supplies parameters and translations, and receives the
 * dataset under the key that the generated JavaScript calls pass.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.Variant;
import com.talvalix.util.ImplicitColumnListener;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.SearchFieldControlCaptionItemPainter;

import java.io.BufferedReader;
import java.sql.Types;
import java.util.logging.Logger;

import brivavia.search.Categorisable;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.util.SearchFieldControl;
import brivavia.util.SimpleDataSet;
import brivavia.web.util.ReportParser;

public class HtmlFieldControl extends HtmlElement
{
    public HtmlFieldControl()
    {}

    /**
     * Initialised before any constructor body runs; constructors overwrite it only when given a
     * non-null name, so passing null keeps the HtmlDataPanel default.
     */
    String changedMethodName = HtmlDataPanel.getChangedMethod();
    /**
     * Default form name, kept when constructors receive null; it ends up inside the category zoom
     * link text.
     */
    String formName = "ADDFORM";
    boolean useCaptionWithZoom=true;
    /**
     * Separates the linked column name from the control name in the category zoom link text, as in
     * CODE_xxx_c3.
     */
    public final static String SEPARATEUR_ZOOM="_xxx_";

    DataSet ds;
    boolean useMaxMemoSize;
    /**
     * Path root for upload columns, looked up once per control in web mode and then reused.
     */
    String racineChemin;
    public HtmlFieldControl(DataSet ds, String colName, String changedMethodName, String formName, LocalFindModule fm) throws Exception
    {
        this(ds, colName, changedMethodName, formName, false, fm);
    }

    public HtmlFieldControl(DataSet ds, String colName, String changedMethodName, String formName) throws Exception
    {
        this(ds, colName, changedMethodName, formName, false, null);
    }
    /**
     * All other constructors delegate here. setDataSet runs first but builds nothing because the
     * column name is still null; setColumnName then triggers the one real build. lfm is stored
     * before both, so that build uses the given module instead of the provider's.
     */
    public HtmlFieldControl(DataSet ds, String colName, String changedMethodName, String formName, boolean useMaxMemoSize, LocalFindModule fm) throws Exception
    {
        if (changedMethodName != null)
            this.changedMethodName = changedMethodName;
        if (formName != null)
            this.formName = formName;
        this.useMaxMemoSize = useMaxMemoSize;
        
        lfm=fm;
        setDataSet(ds);
        setColumnName(colName);
    }

    public HtmlFieldControl(DataSet ds, String colName, String changedMethodName, String formName, boolean useMaxMemoSize) throws Exception
    {
        this(ds, colName, changedMethodName, formName, useMaxMemoSize, null);
    }

    public HtmlFieldControl(DataSet ds, String colName, LocalFindModule fm) throws Exception
    {
        this(ds, colName, null, null, false, fm);
    }

    public HtmlFieldControl(DataSet ds, String colName) throws Exception
    {
        this(ds, colName, null, null, false, null);
    }

    public HtmlFieldControl(DataSet ds, String colName, boolean useMaxMemosize, LocalFindModule fm) throws Exception
    {
        this(ds, colName, null, null, useMaxMemosize, fm);
    }

    public String getBeginTag()
    {
        return "";
    }

    public String getEndTag()
    {
        return "";
    }

    /**
     * Rebuilds the children from the current column. The branches are tried in order: read-only
     * (dataset or column not editable, or calc type 1), memo, boolean, pick list, then text field.
     * The first match wins, so a read-only memo column is shown read-only.
     */
    public void initControl(boolean useMaxMemoSize) throws Exception
    {

        if (ds == null)
            return;
        if (columnName == null)
            return;
        // Clears previous children so a rebuild after a setter does not add a second control.
        removeAll();
        Column col = ds.getColumn(columnName);
        String method = changedMethodName;
        // Falls back to the global find module; the later null checks on lfm repeat this same
        // fallback.
        if (lfm==null) lfm = (LocalFindModule) FindModuleProvider.getFindModule();
       
        useCaptionWithZoom=lfm.getBooleanAppliParameter("mdal.usesimplelabel", true);
       
        if (!ds.isEditable() || !col.isEditable() || (col.getCalcType() == 1))
        {
            HtmlColumn hccnew = new HtmlColumn(ds, col, false);
            // Defaults to false here; when set, the value is shown as a plain label, otherwise
            // inside a disabled text field styled rightdisabled.
            if (lfm.getBooleanAppliParameter("mdal.usesimplelabel", false))
            {
                HtmlLabel hl = new HtmlLabel();
                hl.add(hccnew);
                add(hl);
            }
            else
            {
                HtmlTextField htf = new HtmlTextField();
                htf.set("disabled", "DISABLED");
                htf.set("value", hccnew);
                htf.set("class", "rightdisabled");
                add(htf);
           }
        }
        else if (Field.isMemo(columnName) || (col.getSqlType() == Types.LONGVARCHAR))
        {
            // Memo and LONGVARCHAR columns become a text area named and identified c<ordinal>,
            // e.g. c4 for ordinal 4, with the change handler receiving the ordinal.
            HtmlTextArea htf = new HtmlTextArea();
            htf.set("NAME", "c" + col.getOrdinal());
            htf.set("ID", "c" + col.getOrdinal());
            if (method != null)
                htf.set("ONCHANGE", method + "(" + col.getOrdinal() + ");");
            // The parameter, not the field, decides the size: 120 by 25 for large memos, otherwise
            // 30 by 5.
            if (useMaxMemoSize)
            {
                htf.set("COLS", "120");
                htf.set("ROWS", "25");
            }
            else
            {
                htf.set("COLS", "30");
                htf.set("ROWS", "5");
            }
            HtmlColumn hc = new HtmlColumn(ds, columnName);
            hc.setAlign(null);
            hc.setEmptyValue("");
            htf.add(hc);
            add(htf);
        }
        else
        {
            // Booleans become a list with 1 for yes and 0 for no plus a blank entry added through
            // addSelected; the method returns right after, skipping the text field and zoom steps.
            if (col.getDataType() == Variant.BOOLEAN)
            {
            	if (lfm==null) lfm = (LocalFindModule) FindModuleProvider.getFindModule();
                HtmlList hlc = new HtmlList(columnName, null, ds);
                hlc.add("1", lfm.trans("oui"));
                hlc.add("0", lfm.trans("non"));
                hlc.addSelected("", " ");
                if (method != null)
                    hlc.set("ONCHANGE", method + "(" + col.getOrdinal() + ");");
                add(hlc);
                // The required marker follows the list, only for required columns.
                if (col.isRequired())
                    add(HtmlColumn.REQUIRED);
                return;
            }
            // A column with a pick list gets a drop-down and also returns early.
            PickListDescriptor pl = col.getPickList();
            if (pl != null)
            {
                HtmlList hlc = new HtmlList(columnName, pl, ds);
                hlc.set("ID", "c" + col.getOrdinal());
                if (method != null)
                {
                    // Extra JavaScript appended after the change handler; it stays empty unless
                    // mdal.useajaximplicant.web is not turned off (default true) and the column's
                    // change listener is an ImplicitColumnListener.
                    String methodimplic="";
                    if (lfm.getBooleanAppliParameter("mdal.useajaximplicant.web", true))
                    {
                        if (col.getColumnChangeListener()!=null && col.getColumnChangeListener() instanceof ImplicitColumnListener)
                        {
                            // The key is the dataset hash code followed by ipl, e.g. 12345ipl; the
                            // dataset is registered under the same key that the generated call
                            // passes, so the two must stay in step.
                            String dsid=ds.hashCode()+"ipl";
                            methodimplic="callretrieveDataImplicantsList("+col.getOrdinal()+",'"+dsid+"');";
                            lfm.addDataSet(dsid,ds);
                            
                        }
                        else
                        {
                            // Otherwise only the listener details are logged and no implicant call
                            // is generated.
                            lfm.getLogger().info("changelistenerpicklist "+col.getColumnChangeListener()+" "+col.getColumnName()+" "+ds.getTableName()+" "+ds.getClass().getName());
                            if(col.getColumnChangeListener()!=null)
                               lfm.getLogger().info(col.getColumnChangeListener().getClass().getName()+" "+  (col.getColumnChangeListener() instanceof ImplicitColumnListener));
                                
                        }
                        
                    }
                    hlc.set("ONCHANGE", method + "(" + col.getOrdinal() + ");"+methodimplic);
                    if (lfm==null) lfm = (LocalFindModule) FindModuleProvider.getFindModule();
                }
                add(hlc);
                if (col.isRequired())
                    add(HtmlColumn.REQUIRED);
                return;
            }

            HtmlTextField htf = new HtmlTextField();
            // zm holds the zoom template text, valc the caption column name, t the parsed template
            // that replaces the text field when present, and zcp the category provider reused by
            // the zoom links below.
            String zm = null;
            String valc = null;
            HtmlElement t = null;
            HtmlZoomCategoryProvider zcp=null;
            // Any failure in the template steps is printed and ignored; if it happens before t is
            // assigned, the column falls back to a plain text field.
            try
            {
            	if (lfm==null) lfm = (LocalFindModule) FindModuleProvider.getFindModule();
                if ((col.getItemEditor() instanceof SearchFieldControl) && lfm!=null)
                {
                    // Null after a failed read, in which case the length check below skips the
                    // template entirely.
                    zm = getZoomModel(lfm, columnName);
                    if(col.getItemPainter() instanceof SearchFieldControlCaptionItemPainter)
                    {
                    	SearchFieldControlCaptionItemPainter sfccip=(SearchFieldControlCaptionItemPainter)col.getItemPainter();
                    	valc=sfccip.getCalculatedCaptionColumnName();
                    }
                    // Registered under the int hash code, which is the value that replaces
                    // datasetoid in the template.
                    lfm.addDataSet(ds.hashCode(), ds);
                    if (zm != null && zm.length() != 0)
                    {
                        SearchFieldControl sfc = (SearchFieldControl) col.getItemEditor();
                        zcp=new HtmlZoomCategoryProvider(sfc);
                        String nam = "c" + col.getOrdinal();
                        zm = zm.replace("|idfield|", nam);
                        zm = zm.replace("|name|", nam);
                        zm = zm.replace("|controlfieldname|", columnName);
                        // With a caption column only <calccolname> is filled in; without one the
                        // whole |field||<calccolname>| token is removed.
                        if (valc != null)
                            zm = zm.replace("<calccolname>", valc);
                        else
                            zm = zm.replace("|field||<calccolname>|", "");
                        zm = zm.replace("|fieldnumber|", col.getOrdinal() + "");
                        zm = zm.replace("datasetoid", ds.hashCode() + "");
                        zm = zm.replace("|dsid|", ds.hashCode() + "ipl");
                        // |ic| becomes 1 only when implicant calls are enabled and the listener is
                        // an ImplicitColumnListener; every other case gives 0.
                        if (lfm.getBooleanAppliParameter("mdal.useajaximplicant.web", true))
                            if (col.getColumnChangeListener()!=null && col.getColumnChangeListener() instanceof ImplicitColumnListener)
                            {
                               zm = zm.replace("|ic|", "1");
                            }
                            else
                               zm = zm.replace("|ic|", "0");
                        else
                            zm = zm.replace("|ic|", "0");
                        // These two tokens stay in the text when the search control returns null
                        // for them.
                        if(sfc.getLinkedColumnName()!=null)
                            zm = zm.replace("|zoomedcolumnname|", sfc.getLinkedColumnName());
                        if(sfc.getCustomTable()!=null)
                            zm = zm.replace("|zoomedtable|", sfc.getCustomTable());
                        
                        String nomtable = col.getTableName();
                        if (nomtable != null)
                            zm = zm.replace("|tablename|",nomtable);
                        else
                            zm = zm.replace("|tablename|","");
                        // The bare word fieldname is replaced after |controlfieldname|; done
                        // earlier, it would turn that token into |control| plus the column name
                        // and leave it unmatched.
                        zm = zm.replace("fieldname", col.getColumnName());

                        // The category code is filled in only when non-zero and the token is
                        // present; a zero code leaves |zoomedccat| as it is.
                        if(sfc.getCodeCategorie()!=0 && zm.indexOf("|zoomedccat|")!=-1)
                            zm=zm.replace("|zoomedccat|",sfc.getCodeCategorie()+"");

                        if (method != null)
                            zm = zm.replace("|onchange|", method + "(" + col.getOrdinal() + ");");

                        // |ccat| comes from the dataset when it is Categorisable or a
                        // SimpleDataSet; for any other dataset the token is left untouched.
                        if(ds instanceof Categorisable)
                        {
                            int ccat=((Categorisable)ds).getCodeCategorie();
                            zm = zm.replace("|ccat|",ccat+"");
                        }
                        else if(ds instanceof SimpleDataSet)
                        {
                            zm = zm.replace("|ccat|",((SimpleDataSet)ds).getCodeCategorie()+"");
                        }
                        Logger.global.info("chaine à parser " + zm);
                       
                        ReportParser rp = new ReportParser();

                        // Parsing turns the filled template into an element tree, whose
                        // zoomedcategory variable is then bound to the category provider.
                        t = rp.parse(lfm, zm, ds, true);
                        t.setVariable("zoomedcategory", new HtmlVariable(zcp));
                        try {
                            Logger.global.info("controle du zoom "+t.toString());
                             System.out.println("controle du zoom "+t.toString());
                        }
                        catch(Exception ig)
                        {ig.printStackTrace();}
                    }
                }
            }
            catch (Exception fatal)
            {
                fatal.printStackTrace();
            }
            // The text field is named c<ordinal> even when a template is present; it is output
            // only when t stays null.
            htf.set("NAME", "c" + col.getOrdinal());
            htf.set("ID", "c" + col.getOrdinal());
            HtmlColumn hc = new HtmlColumn(ds, columnName);
            hc.setAlign(null);
            hc.setEmptyValue("");
            // Path columns use a file input, and show the file-name part of the value as link
            // text.
            if (Field.isPath(columnName))
            {
                htf.set("TYPE", "file");
                hc.setLink(false);
                htf.set("value", hc);
                hc = new HtmlColumn(ds, columnName);
                Variant value = new Variant();
                try
                {
                    ds.getVariant(columnName, value);
                }
                catch (Exception e)
                {}
                String cap = col.getFormatter().format(value);
                if (cap == null)
                    cap = "";
                // Takes the text after the last slash, or else the last backslash: docs/report.pdf
                // has its last slash at index 4, so the name starts at 5 and is report.pdf; with
                // no separator the whole value is kept.
                int i = cap.lastIndexOf("/");
                if (i == -1)
                    i = cap.lastIndexOf("\\");
                if (i == -1)
                    i = 0;
                else
                    i++;
                String lab = cap.substring(i);
                // An empty name falls back to the resource value for ouvrir.
                if (lab == null || lab.trim().length() == 0)
                    lab = "ouvrir";
                // Outside web mode the raw column is shown instead of a link.
                if (!FindModuleProvider.isWebMode())
                {
                    hc.setAlign(null);
                    hc.setEmptyValue("");
                    add(hc);
                }
                else
                {
                    hc.setLink(false);
                    Link l = null;
                    if (!Field.isPathUpload(columnName))
                    {
                        l = Link.getFileLink(Text.getText(Dictionnary.getDictionnary().getDefaultResourceValue(lab)), hc);
                    }
                    else
                    {
                        // Root lookup tries mdal.racinechemins, then mdal.pathroot, then an empty
                        // string, each step taken when estVide reports the previous one empty;
                        // done once, since racineChemin is non-null afterwards.
                        if (racineChemin == null)
                        {
                            if (lfm==null) lfm = (LocalFindModule) FindModuleProvider.getFindModule();
                            racineChemin = lfm.getAppliParameters().getParameter("mdal.racinechemins");
                            if (lfm.estVide(racineChemin))
                                racineChemin = lfm.getAppliParameters().getParameter("mdal.pathroot");
                            if (lfm.estVide(racineChemin))
                                racineChemin = "";
                        }
                    }
                    // Upload columns, and any case where no file link was made, get a download
                    // link.
                    if (l == null)
                    {
                        l = Link.getFileDownloadLink(Text.getText(Dictionnary.getDictionnary().getDefaultResourceValue(lab)), hc);
                    }
                    add(l);
                }
            }
            else
            {
                // Without a template the text field carries the value; with one, the column is
                // bound to the template's content variable instead.
                if (t == null)
                {
                    htf.set("value", hc);
                    String dp = col.getDisplayMask();
                    // A display mask starting and ending with *, such as ***, makes a password
                    // field; a lone * also qualifies since it both starts and ends with *.
                    if (dp != null && dp.startsWith("*") && dp.endsWith("*"))
                        htf.set("TYPE", "password");
                    else
                        htf.set("TYPE", "text");
                }
                else
                    t.setVariable("content", new HtmlVariable(hc));

            }
            // Handlers go on the text field; when a template is used instead, the handler reaches
            // the page only through the template's |onchange| token.
            if (method != null)
            {
                htf.set("ONCHANGE", method + "(" + col.getOrdinal() + ");");
                // The implicant call is attached on blur rather than on change, and the dataset is
                // registered under the same hash-plus-ipl key that the call passes.
                if (lfm.getBooleanAppliParameter("mdal.useajaximplicant.web", true) && col.getColumnChangeListener()!=null)
                {
                    if (col.getColumnChangeListener() instanceof ImplicitColumnListener)
                    {
                        String dsid=ds.hashCode()+"ipl";
                        htf.set("ONBLUR","callretrieveDataImplicants("+col.getOrdinal()+",'"+dsid+"');");    
                        lfm.addDataSet(dsid,ds);
                    }
                }
            }


            if (t == null)
                add(htf);
            else
                add(t);
            // Search-field columns also get a dropdown offering zoom to the category and zoom to
            // the element, reusing the provider made for the template when there is one.
            if ((col.getItemEditor() instanceof SearchFieldControl))
            {
                SearchFieldControl sfc = (SearchFieldControl) col.getItemEditor();
                if(zcp==null)zcp=new HtmlZoomCategoryProvider(sfc);
                // For linked column CODE, ordinal 3, form ADDFORM and method chg this gives
                // CODE_xxx_c3__ADDFORM__chg.
                String linkedcat=sfc.getLinkedColumnName()+SEPARATEUR_ZOOM+"c" + col.getOrdinal()+"__"+formName+"__"+changedMethodName;
                Link l1 = Link.getZoomLink(Text.getText("zoom sur la categorie"), zcp, Text.getText(linkedcat));
                Link l2 = Link.getZoomLinkElement(Text.getText("zoom sur l'element"), zcp, Text.getText(col.getOrdinal()+""));
                StringBuilder bf1=new StringBuilder();
                bf1.append("<span class=\"btn-group\">");
                bf1.append("<a data-toggle=\"dropdown\" href=\"#\">");
                bf1.append("<b>...</b>");
                bf1.append("</a><ul class=\"dropdown-menu\">");
                HtmlMenu hm2 = new HtmlMenu();
                hm2.setType("2");
                hm2.add(l1);
                HtmlMenu hm3 = new HtmlMenu();
                hm3.setType("2");
                hm3.add(l2);
                StringBuilder bf4=new StringBuilder();
                bf4.append("</ul></span>");
                if (col.getItemPainter() instanceof SearchFieldControlCaptionItemPainter)
                {
                    SearchFieldControlCaptionItemPainter sfccip = (SearchFieldControlCaptionItemPainter) col.getItemPainter();
                    valc = sfccip.getCalculatedCaptionColumnName();
                }
                // Unlike the zoom template this links template is read on every build; a failed
                // read gives null and no links are added.
                zm=getLinksZoomModel(lfm,"zoomcolumnlinks.hmo");
               if(zm!=null)
               {
                   // The dropdown's opening and closing markup and both menus are substituted as
                   // text before parsing, and the menus are bound again as variables afterwards.
                   zm=zm.replace("|beginzoom|", bf1.toString());
                   if(zm.indexOf("|zoomToElement|")!=-1)
                       zm=zm.replace("|zoomToElement|",hm3.toString());
                   if(zm.indexOf("|zoomToCategorie|")!=-1)
                       zm=zm.replace("|zoomToCategorie|",hm2.toString());
                   zm=zm.replace("|endzoom|", bf4.toString());
                   ReportParser rp = new ReportParser();
                   t = rp.parse(lfm, zm, ds, true);
                   t.setVariableValue("zoomedcategory", hm2);
                   t.setVariableValue("zoomedelement", hm3);
                   add(t);
                   try {
                       Logger.global.info("liens du zoom "+t.toString()+" hm2 "+hm2.toString()+" hm3 "+hm3.toString());
                        System.out.println("liens du zoom "+t.toString());
                   }
                   catch(Exception exp)
                   {exp.printStackTrace();}
               }
            }
        }
    }

  
    public DataSet getDataSet()
    {
        return ds;
    }

    /**
     * Passing the instance already held does nothing, so no rebuild happens.
     */
    public void setDataSet(DataSet newDs)throws Exception
    {
        if (ds == newDs)
        {
            return;
        }
        ds = newDs;
        initControl(useMaxMemoSize);
    }

    private String columnName;

    private LocalFindModule lfm;

    /**
     * A null name is ignored and an equal name causes no rebuild; any other name triggers a full
     * rebuild.
     */
    public void setColumnName(String newColumnName)throws Exception
    {
        if (newColumnName == null)
            return;
        if (columnName != null && columnName.compareTo(newColumnName) == 0)
        {
            return;
        }
        columnName = newColumnName;
        initControl(useMaxMemoSize);
    }

    public String getColumnName()
    {
        return columnName;
    }

    /**
     * Only affects later builds; it does not rebuild the control.
     */
    public void setLfm(LocalFindModule newLfm)
    {
        this.lfm = newLfm;
    }

    public LocalFindModule getLfm()
    {
        return lfm;
    }
    /**
     * -1 means not yet read, 1 read, 0 failed; after a failure zoomModel stays null and no control
     * gets the zoom template again.
     */
    private static int useZoomModel=-1;
    private static String zoomModel;
    // The zoom template is read only once and shared by all controls
    private String getZoomModel(LocalFindModule lfm, String columnName)
    {
      
        String model = null;
        if(useZoomModel==-1)
        {
                try
                {
                    BufferedReader reader = MdalUtils.getReader("zoomcolumn.hmo");
                    model = MdalUtils.getContentAsString(reader, true);
                    zoomModel=model;
                    useZoomModel=1;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    useZoomModel=0;
                    zoomModel=model;
                }
         }
        return zoomModel;
    }
    /**
     * Reads the named template on each call and returns null when reading fails.
     */
    private String getLinksZoomModel(LocalFindModule lfm, String formModelName)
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
    
}
