/*
 * Builds a data-entry frame from descriptions kept in the database, or failing that in a
 * per-category text file. parseForm loads default panel and button field lists and key=value frame
 * parameters, and initForm uses them to lay out the center column panels, the tabbed or
 * button-driven panels and the detail button bar. setDataSet then pushes one data set into every
 * sub-panel. The upper part combines a grid, a row/field selector and a search line whose locator
 * runs progressively looser SQL queries (as typed, then with a trailing %, then with % after the
 * leading dashes) against a linked table, a pick list or the plain column. State shared across
 * methods: componentFields maps "panel-column" keys to controls, focusAction drives focus jumps,
 * and lfm gives access to the find module; parseForm must run before completeFields and
 * completeForm because they read defaultPanels and defaultButtons.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.FieldControl;
import com.borland.jbcl.control.GridControl;
import com.borland.jbcl.control.LocatorControl;
import com.borland.jbcl.control.TabsetPanel;
import com.borland.jbcl.control.TextControl;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYLayout;
import com.borland.jbcl.model.ItemEditor;
import com.talvalix.services.ServiceLocator;
import com.talvalix.trees.ui.DefaultTree;
import com.talvalix.util.ui.DefaultGridItemPainter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

import brivavia.database.ui.DataFrame;
import brivavia.search.Categorie;
import brivavia.search.ComparatorTerm;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.FullTextSearchTerm;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.RechercheDataSet;
import brivavia.search.Table;
import brivavia.search.ui.FindForm;
import brivavia.util.Afficheur;
import brivavia.util.AwtUtils;
import brivavia.util.CalcFieldManager;
import brivavia.util.ChangeurLibelleCalcFieldListener;
import brivavia.util.ColScope;
import brivavia.util.DataSetState;
import brivavia.util.Dictionnary;
import brivavia.util.FieldChoice;
import brivavia.util.LocateDataSet;
import brivavia.util.ObjectChoice;
import brivavia.util.Reportable;
import brivavia.util.SearchFieldControl;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;
import brivavia.util.TreeDescriptor;
import brivavia.util.data.MassCopyWizardFrame;
import brivavia.util.dbu;

/**
 * Formulaire g&eacute;n&eacute;rique pour saisie de donn&eacute;es.
 * Ce formulaire est construit sur la base de descriptions archiv&eacute;s
 * en base de donn&eacute;es.
 **/
public class GenericForm extends DataFrame {
    /**
     * Dictionary of localized strings, shared by every form as a static field; all captions and
     * tooltips built in jbInit come from it.
     */
    static Dictionnary res = Dictionnary.getDictionnary();
    NavigationPanel navigationPanel1 = new NavigationPanel();
    /**
     * Keys are built by getColumnKey and values are the edit controls. It is filled by
     * addColumnComponent and read by setZoomFocusListeners to find focus targets.
     */
    Hashtable componentFields= new Hashtable();
    DataPanel gp = new DataPanel();
    GridControl gridControl1 = new GridControl();
    /**
     * Lowercases "panel-column" so lookups ignore case; for example ("Form","SCrit") gives
     * "form-scrit", the key under which jbInit registers locatorControl1.
     */
    public static String getColumnKey(String pnom, String cnom){
        return (pnom+"-"+cnom).toLowerCase();
    }
    public void addColumnComponent(String pnom, String cnom, Component comp){
        addColumnComponent(getColumnKey(pnom,cnom),comp);
    }
    public void addColumnComponent(String scle,Component comp){
        componentFields.put(scle,comp);
    }
    public Component getColumnComponent(String scle){
        return (Component)componentFields.get(scle);
    }
    /**
     * For every registered control, it skips controls without a focusAction entry, controls that
     * are not a FieldControl, and columns whose item editor is not a SearchFieldControl. It then
     * takes the first parameter map whose actiontype is "focus" and hands the control named by
     * focuspanel/focuscolumn to the editor as its focus candidate. It must run after the controls
     * are registered and focusAction is assigned, which is why initForm calls it after
     * disposePanels.
     */
    public void setZoomFocusListeners(){
        Logger.global.info("focus listeners de zoom");
        Enumeration en=componentFields.keys();
        while(en.hasMoreElements()){
            String cle=(String)en.nextElement();
            ArrayList kc=(ArrayList)getFocusAction().get(cle);
            if(kc==null) continue;
            Component c=(Component)componentFields.get(cle);
            if(!(c instanceof FieldControl)) continue;
            FieldControl fc=(FieldControl)c;
            // Only a SearchFieldControl editor can receive a focus candidate, so columns with any
            // other editor are left alone.
            if(!(fc.getDataSet().getColumn(fc.getColumnName()).getItemEditor() instanceof SearchFieldControl)) continue;
            SearchFieldControl sfc=(SearchFieldControl)fc.getDataSet().getColumn(fc.getColumnName()).getItemEditor();
            for(int i=0;i<kc.size();i++){
                Hashtable params=(Hashtable)kc.get(i);
                if(params==null) continue;
                String type=params.get("actiontype").toString();
                if(type.compareToIgnoreCase("focus")==0){
                    // The target is looked up with the same lowercased key, so focuspanel and
                    // focuscolumn may be written in any case.
                    Component comp=getColumnComponent(getColumnKey(params.get("focuspanel").toString(),params.get("focuscolumn").toString()));
                    sfc.setFocusCandidate(comp);
                    // Only the first "focus" action of a column is used; later ones in the same
                    // list are ignored.
                    break;
                }                
            }
        }
    }

    public void setColumnWidth(int column,int width){
        // gridControl2 is declared as GridControl, so this test is false only when the field is
        // null. The getters below then return 0 instead of delegating.
        if(gridControl2 instanceof GridControl){
            gridControl2.setColumnWidth(column,width);
        }
    }
    public void setRowHeight(int row,int height){
        if(gridControl2 instanceof GridControl){
            gridControl2.setRowHeight(row,height);
        }
    }
    public int getColumnWidth(int column){
        if(gridControl2 instanceof GridControl){
            return gridControl2.getColumnWidth(column);
        }
        return 0;
    }
    public int getRowHeight(int row){
        if(gridControl2 instanceof GridControl){
            return gridControl2.getRowHeight(row);
        }
        return 0;
    }
    public int getGridColumnCount(){
        if(gridControl2 instanceof GridControl){
            return gridControl2.getColumnCount();
        }
        return 0;
    }
    /**
     * Construit la clause " in ( select ... )" pour une valeur de recherche
     * dont le nombre de tirets en t&ecirc;te d&eacute;signe la colonne li&eacute;e.
     */
    public String getQueryList(String valRech,String[] cols,String externalTable,String externalCol){
        // The number of leading dashes picks the display column (one dash gives cols[0], two give
        // cols[1]). For example "--abc%" with cols {"code","libelle"} gives " in ( select
        // externalCol from externalTable where libelle like 'abc%')". It returns null for null
        // cols, for a value made only of dashes, or when the dash count is exactly cols.length+1;
        // a larger count falls back to the last column. Callers in this class always pass values
        // that start with at least one dash.
        if(cols==null) return null;
        int i;
        for(i=0;i<valRech.length()&&valRech.charAt(i)=='-';i++){}
        if(i==valRech.length()) return null;
        i--;
        if(i==cols.length) return null;
        String colon=cols[i<cols.length?i:cols.length-1];
        // Single quotes in the searched text are doubled so they stay inside the SQL literal.
        String query=" in ( select "+externalCol+" from "+externalTable+" where "+colon+" like '"
                +valRech.substring(i+1).replace("'","''")+"')";
        return query;
    }

    XYLayout xYLayout1 = new XYLayout();
    BorderLayout bd1 = new BorderLayout();
    BorderLayout bd2 = new BorderLayout();
    FlowLayout fl = new FlowLayout();
    DataPanel content = new DataPanel();
    protected DataPanel dataPanel1 = new DataPanel();
    XYLayout xYLayout2 = new XYLayout();
    GridControl gridControl2 = new GridControl();

    /**
     * Ordered list of controls to focus after an insert or refresh. positionneFocus and the F7/F5
     * keys look only at index 0, while the F5 button looks for the first visible entry.
     */
    Vector focusCandidates = new Vector(5);
    void addFocusCandidate(Component comp){
        focusCandidates.add(comp);
    }

    /**
     * Single uppercase characters already used as button mnemonics; the values are empty strings.
     * setComponentMnemonic skips these characters when it picks label mnemonics.
     */
    Hashtable mnemonics = new Hashtable();
    LocatorControl locatorControl1 = new LocatorControl();
    ObjectChoice choiceControl1 = new ObjectChoice();
    TextControl textControl1 = new TextControl();
    TextControl textControl2 = new TextControl();

    /**
     * labInfos below copies this text when the fields are initialized, so a later setInfosLabel
     * changes only the stored string and not the label already shown.
     */
    private String infosLabel = res.getString("Autres");
    JButton buttonControl1 = new JButton();
    JButton buttonGenModel = new JButton();
    JButton buttonSetFilter;
    JButton buttonShowDefaults;
    JButton buttonShowFilters;
    JButton buttonBm = new JButton();
    FieldControl fieldRecherche = new FieldControl();
    private Choice choiceControl2 = new Choice();

    private DetailButtonBar detailButtonBar;
    protected Hashtable defaultPanels;
    protected Hashtable defaultButtons;
    protected Hashtable frameParameters;
    static PreparedStatement pforms;
    JButton bsearch;
    JButton btnBascule;
    JButton bAdvancedSearch;
    MyJTextField rowFieldSelector = new MyJTextField();

    boolean useSplitPane=true;
    JSplitPane mySplitPane ;
    DataSplitPane contentSplitPane ;
    JPanel reportsPane;
    /**
     * Keyed by getColumnKey. Each entry is a list of parameter maps (actiontype, focuspanel,
     * focuscolumn and others read by FocusActionListenerList). initForm replaces it with the
     * container's map.
     */
    Hashtable<String,ArrayList<Hashtable<String, String>>> focusAction=new Hashtable<String,ArrayList<Hashtable<String, String>>>();
    boolean debug=true;
    /**
     * Form type given to the int constructor; setDataSet passes it to the DataPanel it creates
     * when a master data set with details is first shown.
     */
    int type;
    DetailButtonBar dbb;
    RechercheDataSet rechercheDataSet;
    private int[][] colsButton;
    BevelPanel mainCenterPanel;
    DetailButtonBarPanel dbbp;
    BevelPanel infosPanel = new BevelPanel();
    Label labInfos = new Label(infosLabel);
    /**
     * Retourne la liste des actions &agrave; r&eacute;aliser apr&egrave;s un saut de focus.
     */
    public Hashtable<String,ArrayList<Hashtable<String, String>>> getFocusAction(){
        return focusAction;
    }
    /**
     * Order matters. The data set is fetched from the find module if none is set, then come focus
     * actions, title, center columns, button panels (with custom panels when the container
     * supplies them) and frame parameters. Next the optional detail bar is added, disposePanels
     * assembles the visible layout, and setZoomFocusListeners wires focus jumps. ds is cleared
     * once building is done.
     */
    public void initForm(FlexibleContainer ppf,LocalFindModule lfm) throws Exception {
        if(ds==null) ds=lfm.getDataSet(getCodeCategorie());
        focusAction=ppf.getFocusAction();
        Dictionnary.getDictionnary();

        setTitle(Dictionnary.getDefaultResourceValue(Categorie.get(getCodeCategorie()).getAppelation()));

        setCenterPanels(ds,ppf.getCenterPanels());

        if(ppf.getCustomPanelButton()!=null){
            // The custom-panel overload puts the container's own panels before the generated ones;
            // disposePanels relies on that order.
            setButtonFrame(ds,ppf.getButtonLabels(),ppf.getColsButton(),ppf.getCustomPanelButtonLabel(),ppf.getCustomPanelButton());
        }        else{
            setButtonFrame(ds,ppf.getButtonLabels(),ppf.getColsButton());
        }
        setFrameParameters(ppf.getFrameParameters());

        if(ppf.getDetailButtonBar()){
            // The detail bar is created with the building data set and the form id, so its buttons
            // target this form's details.
            dbb= new DetailButtonBar(ds,getId());
            setDetailButtonBar(dbb);
        }
        disposePanels();
        setZoomFocusListeners();
        ds=null;
    }

    /**
     * Each value is a whitespace-separated list of integers. "gridsize" "600 300" gives a 600x300
     * grid, "rowheigt" "0 20" sets row 0 to 20 pixels, and "colunmwidths" "0 80 2 150" sets column
     * 0 to 80 and column 2 to 150. A NumberFormatException skips only that one entry; the keys
     * must match the lowercased names produced by parseForm.
     */
    void setFrameParameters(Map parametres){
        if(parametres==null) return;
        String gridsize=(String)parametres.get("gridsize");
        try{
            if(gridsize!=null){
                StringTokenizer st= new StringTokenizer(gridsize);
                setGridPreferedSize(new Dimension(Integer.parseInt(st.nextToken()),Integer.parseInt(st.nextToken())));
            }
        } catch(NumberFormatException e){
            e.printStackTrace();
        }
        String preferedsize=(String)parametres.get("preferredsize");
        try{
            if(preferedsize!=null){
                StringTokenizer st= new StringTokenizer(preferedsize);
                int longueur = Integer.parseInt(st.nextToken());
                int largeur=Integer.parseInt(st.nextToken());
                if(!debug)  {
                }
                setPreferredSize(new Dimension(longueur,largeur));
            }
        } catch(NumberFormatException e){
            e.printStackTrace();
        }
        String pppreferedsize=(String)parametres.get("processpanelpreferredsize");
        try{
            if(pppreferedsize!=null){
                StringTokenizer st= new StringTokenizer(pppreferedsize);
                int longueur = Integer.parseInt(st.nextToken());
                int largeur=Integer.parseInt(st.nextToken());
                if(!debug)  {
                }
                setProcessPanelPreferredSize(new Dimension(longueur,largeur));
            }
        } catch(NumberFormatException e){
            e.printStackTrace();
        }
        String rowheigt=(String)parametres.get("rowheigt");
        try{
            if(rowheigt!=null){
                StringTokenizer st= new StringTokenizer(rowheigt);
                setRowHeight(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
            }
        } catch(NumberFormatException e){
            e.printStackTrace();
        }
        String colunmwidths=(String)parametres.get("colunmwidths");
        try{
            if(colunmwidths!=null){
                StringTokenizer st= new StringTokenizer(colunmwidths);
                String colno=null,width=null;
                while(st.hasMoreTokens()){
                    colno=st.nextToken();
                    width=st.nextToken();
                    setColumnWidth(Integer.parseInt(colno), Integer.parseInt(width));
                }
             }
        } catch(NumberFormatException e){
            e.printStackTrace();
        }
        // The focus flag is taken from the frameParameters field, not from the map argument, so it
        // reflects what parseForm loaded.
        if(frameParameters!=null){
            focusComponent = (frameParameters.get("focus_component")==null)?false:true;
        }
    }
    LocalFindModule lfm;
    /**
     * D&eacute;finit la source de donn&eacute;es.
     */
    public void setDataSet(DataSet das) {
        try{
            if(etatsPanel!=null){
                etatsPanel.setDataSet(das);
            }
            if(mcwf!=null){
                mcwf.setDataSet(das);
            }
            if(treePanel!=null){
                treePanel.setDataSet(das);
            }
            if(objectListPanel!=null){
                objectListPanel.setDataSet(das);
            }
            if(traitementPanel!=null){
                traitementPanel.setDataSet(das);
            }

            if(dbbp!=null) {
                dbbp.setId(getId());
                dbbp.setDataSet(das);
            }
            dataPanel1.setForm(this);
            // A new search data set on every call keeps the search line tied to the current source
            // rather than to an earlier one.
            rechercheDataSet = new RechercheDataSet(das);
            rechercheDataSet.setTextField(locatorControl1);
            if(objectListPanel==null){
                addObjectListTree(das);
            }
        } catch(Exception exp00){
            exp00.printStackTrace();
        }
        // Outside the try, so the search field is rebound even when a sub-panel throws; it then
        // receives whichever rechercheDataSet was last built.
        fieldRecherche.setDataSet(rechercheDataSet);
        if(das.getDetails()!=null&&das.getDetails().length!=0){
            // getGenereControls is true only until the detail layout has been built; it is
            // switched off just below so the layout is built once.
            if(!dataPanel1.getGenereControls()){
                super.setDataSet(das);
                fieldRecherche.setDataSet(rechercheDataSet);
                if(mySplitPane!=null){
                    gp.setDataSet(das);
                    dataPanel1.setDataSet(das);
                }
                if(objectListPanel==null){
                    addObjectListTree(das);
                }
                return;
            }
            dataPanel1.setGenereControls(false);
            // dataPanel1 switches to BorderLayout so the generated field panel fills the center
            // and the detail bar sits at the bottom.
            dataPanel1.setLayout(new BorderLayout());
            DataPanel theFieldPanel=new DataPanel(type);
            theFieldPanel.setForm(this);
            dataPanel1.add(theFieldPanel,BorderLayout.CENTER);
            // An existing detail bar is reused and only retargeted; otherwise a new one is made,
            // registered and placed in dataPanel1.
            if(detailButtonBar==null){
                dbb= new DetailButtonBar();
                dbb.setId(getId());
                dbb.setDataSet(das);
                setDetailButtonBar(dbb);
                dataPanel1.add(dbb,BorderLayout.SOUTH);
            }
            else{
                detailButtonBar.setDataSet(das);
            }
            super.setDataSet(das);
            fieldRecherche.setDataSet(rechercheDataSet);
            if(objectListPanel==null){
                addObjectListTree(das);
            }
            if(mySplitPane!=null){
                gp.setDataSet(das);
                dataPanel1.setDataSet(das);
            }
            return;
        }
        super.setDataSet(das);
        fieldRecherche.setDataSet(rechercheDataSet);
        if(mySplitPane!=null){
            gp.setDataSet(das);
            dataPanel1.setDataSet(das);
        }
        if(objectListPanel==null){
            addObjectListTree(das);
        }
    }
    /**
     * D&eacute;finit la source de donn&eacute;es et la m&eacute;morise comme source courante.
     */
    public void setDataSet(DataSet das,boolean genereControls) {
        try{
            if(etatsPanel!=null){
                etatsPanel.setDataSet(das);
            }
            if(treePanel!=null){
                treePanel.setDataSet(das);
            }
            if(objectListPanel!=null){
                objectListPanel.setDataSet(das);
            }
            if(mcwf!=null){
                mcwf.setDataSet(das);
            }
            if(dbbp!=null) {
                dbbp.setId(getId());
                dbbp.setDataSet(das);
            }
            if(traitementPanel!=null){
                traitementPanel.setDataSet(das);
            }
            if(das.getMasterLink()!=null){
                bAdvancedSearch.setEnabled(false);
            }
            rechercheDataSet = new RechercheDataSet(das);
            rechercheDataSet.setTextField(locatorControl1);
            ds=das;
        } catch(Exception exp00){
            exp00.printStackTrace();
        }
        fieldRecherche.setDataSet(rechercheDataSet);
        if(das.getDetails()!=null&&das.getDetails().length!=0){
            if(!dataPanel1.getGenereControls()){
                super.setDataSet(das);
                fieldRecherche.setDataSet(rechercheDataSet);
                if(mySplitPane!=null){
                    gp.setDataSet(das);
                    dataPanel1.setDataSet(das);
                }
                if(objectListPanel==null){
                    addObjectListTree(das);
                }
                return;
            }
            dataPanel1.setGenereControls(false);
            dataPanel1.setLayout(new BorderLayout());
            DataPanel theFieldPanel=new DataPanel(type);
            theFieldPanel.setForm(this);
            dataPanel1.add(theFieldPanel,BorderLayout.CENTER);
            if(detailButtonBar==null){
                dbb= new DetailButtonBar();
                dbb.setId(getId());
                dbb.setDataSet(das);
                setDetailButtonBar(dbb);
                dataPanel1.add(dbb,BorderLayout.SOUTH);
            }
            else{
                detailButtonBar.setDataSet(das);
            }
            super.setDataSet(das);
            if(mySplitPane!=null){
                gp.setDataSet(das);
                dataPanel1.setDataSet(das);
            }
            fieldRecherche.setDataSet(rechercheDataSet);
            if(objectListPanel==null){
                addObjectListTree(das);
            }
            return;
        }
        super.setDataSet(das);
        fieldRecherche.setDataSet(rechercheDataSet);
        if(mySplitPane!=null){
            gp.setDataSet(das);
            dataPanel1.setDataSet(das);
        }
        if(objectListPanel==null){
            addObjectListTree(das);
        }
    }
    protected BevelPanel centerPanel;
    private int[][] centerCols;
    /**
     * Each call returns a new GenericAfficheur; the typed overload forwards the form type.
     */
    public static Afficheur getAfficheur(){
        return new GenericAfficheur();
    }
    public static Afficheur getAfficheur(int type){
        return new GenericAfficheur(type);
    }
    private HelpPanel helpPanel; 
    ModelTreePanel modelPanel;
    /**
     * buttonCalc is replaced inside jbInit. Exceptions thrown while building are printed and not
     * rethrown, so the frame can come up partly built.
     */
    public  GenericForm() {
        buttonCalc = new JButton();
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Compl&egrave;te la liste des champs avec ceux d&eacute;crits par d&eacute;faut
     * pour le panneau ou le bouton nomm&eacute;.
     **/
    protected int[] completeFields(String name,int[] fields,boolean panel) throws Exception{
        Hashtable hash=panel?defaultPanels:defaultButtons;
        if(hash !=null){
            String[] dfields=(String[])hash.get(name.toLowerCase());
            if(dfields!=null){
                int[] ifields1= lfm.getFieldNumber(ds,dfields);
                if(fields==null)
                    return ifields1;
                else{
                    int[] ifields=new int[ifields1.length+fields.length];
                    System.arraycopy(fields,0,ifields,0,fields.length);
                    System.arraycopy(ifields1,0,ifields,fields.length,ifields1.length);
                    return ifields;
                }
            }
            else return fields;
        }
        else return fields;
    }
    /**
     * Compl&egrave;te la liste des champs avec ceux d&eacute;crits par d&eacute;faut
     * pour le panneau ou le bouton nomm&eacute;.
     **/
    protected int[] completeFields(DataSet ds,String name,int[] fields,boolean panel)
         throws Exception{
        Hashtable hash=panel?defaultPanels:defaultButtons;
        if(hash !=null){
            String[] dfields=(String[])hash.get(name.toLowerCase());
            if(dfields!=null){
                int[] ifields1= lfm.getFieldNumber(ds,dfields);
                if(fields==null)
                    return ifields1;
                else{
                    int[] ifields=new int[ifields1.length+fields.length];
                    System.arraycopy(fields,0,ifields,0,fields.length);
                    System.arraycopy(ifields1,0,ifields,fields.length,ifields1.length);
                    return ifields;
                }
            }
            else return fields;
        }
        else return fields;
    }
    /**
     * Ajoute les boutons et panneaux d&eacute;crits par d&eacute;faut, hormis ceux exclus.
     **/
    protected void completeForm(String[] excludePanels,String[] excludeButtons,BevelPanel panelPanel,BevelPanel panelButtons,DataSet ds,LocalFindModule lfm)
        throws Exception{
        Hashtable exclus=new Hashtable();

        if(excludePanels!=null){
            for(int i=0;i<excludePanels.length;i++){
                exclus.put(excludePanels[i].toLowerCase(),excludePanels[i]);
            }
        }
        if(excludeButtons!=null){
            for(int i=0;i<excludeButtons.length;i++){
                exclus.put(excludeButtons[i].toLowerCase(),excludeButtons[i]);
            }
        }
        if(defaultButtons!=null){
            // Without a target panel, buttons go to the shared button bar, which is created on
            // demand.
            if(panelButtons==null) {
                initButtonFramePanel(); 
                panelButtons=buttonFramePanel;
            }            
            Enumeration e=defaultButtons.keys();
            String key,cap;
            String[] temp;
            int[] fn;
            FrameFieldsButton button;
            while(e.hasMoreElements()){
                key=(String)e.nextElement();
                temp=(String[])defaultButtons.get(key);
                if(exclus.get(key.toLowerCase())!=null) continue; 
                fn=lfm.getFieldNumber(ds,temp);
                cap=AwtUtils.premierMajuscule(key);
                button= new FrameFieldsButton(ds,cap,fn);
                panelButtons.add(button);
            }
        }
        if(panelButtons==null) panelButtons=buttonFramePanel;
        if(defaultPanels !=null){
            Enumeration e=defaultPanels.keys();
            String key;
            String[] temp;
            DataPanel p;
            while(e.hasMoreElements()){
                key=(String)e.nextElement();
                temp=(String[])defaultPanels.get(key);
                if(exclus.get(key.toLowerCase())!=null) continue; 
                p= new DataPanel(this);
                p.setName(key);
                // Each default panel gets its layout from the "<name>_layout" frame parameter
                // before it receives its data set and fields.
                setLayoutType(p, key);
                p.setDataSet(ds);
                p.setFieldNumbers(lfm.getFieldNumber(ds,temp));
                panelPanel.add(p);
            }
        }
        // Sizes and widths are applied again after the new panels exist.
        if(frameParameters!=null) setFrameParameters(frameParameters);
    }
    
    /**
     * True when the frame parameters define focus_component; set by parseForm and
     * setFrameParameters.
     */
    boolean focusComponent;
    boolean hasFocusComponentName(){
        return focusComponent;
    }
    /**
     * V&eacute;rifie que la colonne correspondant au nom de colonne en entr&eacute;e
     * doit recevoir le focus sans attendre les autres.
     */
    boolean isFocusComponentName(String colN){
        return (focusComponent&&
                ((String)frameParameters.get("focus_component")).toLowerCase().compareTo(colN.toLowerCase())==0);
    }
    /**
     * Pr&eacute;pare ou d&eacute;finit une liste d'objet d'action apr&egrave;s un saut de focus.
     */
    FocusActionListenerList getFocusActionListenerList(String panelName,String colname,DataSet ds){
        try{
            FocusActionListenerList al=null;
            if(getFocusAction()!=null){
                ArrayList kc=(ArrayList)getFocusAction().get(getColumnKey(panelName,colname));
                if(kc!=null)
                    al=new FocusActionListenerList(this,kc,ds);
            }
            return al;
        } catch(Exception ig){
            ig.printStackTrace();
        }
        return null;
    }
    /**
     * Loads the description pair from FlexibleContainer: index 0 is the form text and index 1 the
     * parameters. Parameters are one key=value per line, and blank or "//" lines are skipped. Form
     * lines are ';'-separated, with a line type first, then a name, then a comma list of fields.
     * For example "type=panel;name=Adresse;fields=rue,ville" stores defaultPanels "Adresse" with
     * fields rue and ville. Read errors on the form are printed and rethrown.
     */
    public void parseForm(int codeCategorie) throws Exception{
    	Categorie.get(codeCategorie);
    	String param=null,form = null;
        BufferedReader dis=null;
        if(lfm==null)  lfm=(LocalFindModule)FindModuleProvider.getFindModule();
        try{
            // Failures while reading the stored description are only printed; the form then falls
            // back to the file below.
            String[] fp=FlexibleContainer.getFormDescription(codeCategorie,lfm);
            form=fp[0];
            param=fp[1];
            if(!lfm.estVide(form)){
                StringReader sr= new StringReader(form);
                dis=new BufferedReader(sr);
            }
            if(!lfm.estVide(param)){
                StringReader pr= new StringReader(param);
                BufferedReader das=new BufferedReader(pr);
                frameParameters = new Hashtable();
                String line;
                String temp;
                StringTokenizer st;
                while((line=das.readLine())!=null){
                    temp=line.trim();
                    if(temp.length() ==0 ) continue;
                    if(temp.startsWith("//")) continue;
                    // The line is split on every '=', so only the text up to the second '='
                    // becomes the value; "a=b=c" stores "b" under "a".
                    st= new StringTokenizer(line.trim(),"=");
                    frameParameters.put(st.nextToken().toLowerCase().trim(),st.nextToken().trim());
                }
                das.close();
                this.focusComponent = (frameParameters.get("focus_component")==null)?false:true;
            }
        } catch(Exception ig){
            ig.printStackTrace();
        }

        if(dis==null){
            // For example a work directory "/app/" and category 12 give "/app/forms/form12.txt";
            // the work directory is concatenated directly, so it must end with a separator.
            String path=lfm.getWorkDir()+"forms"+System.getProperty("file.separator")+"form"+codeCategorie+".txt";
            File f= new File(path);
            dis=new BufferedReader(new FileReader(f.getAbsolutePath()));
        }
        try{

            String line;
            String temp,temp1;
            StringTokenizer st,st1;
            while((line=dis.readLine())!=null){

                st= new StringTokenizer(line,";");

                temp=line.trim();

                if(temp.length() ==0 ) continue;
                if(temp.startsWith("//")) continue;
                if(!st.hasMoreTokens()) continue;
                temp=st.nextToken();

                // le premier token donne le type de ligne
                st1=new StringTokenizer(temp, "=");
                // The part before '=' is skipped and the trimmed value gives the line type,
                // compared to "panel" and "button" without regard to case.
                temp1=st1.nextToken();
                temp1=st1.nextToken().trim();

                if(temp1.equalsIgnoreCase("panel")){
                    if(defaultPanels==null) defaultPanels= new Hashtable();
                    temp=st.nextToken();
                    st1=new StringTokenizer(temp, "=");
                    temp1=st1.nextToken();
                    // Panel names keep their case, unlike button names, which are lowercased
                    // below.
                    String name=st1.nextToken().trim();
                    temp=st.nextToken();
                    st1=new StringTokenizer(temp, "=");
                    temp1=st1.nextToken();
                    temp1=st1.nextToken();
                    // The field list is the value of the third ';' token, split on commas by
                    // AwtUtils.parseFields.
                    String[] fields=AwtUtils.parseFields(temp1, ",");
                    defaultPanels.put(name,fields);
                }
                if(temp1.equalsIgnoreCase("button")){
                    if(defaultButtons==null) defaultButtons= new Hashtable();
                    temp=st.nextToken();
                    st1=new StringTokenizer(temp, "=");
                    temp1=st1.nextToken();
                    // Lowercased here so completeFields and completeForm can look button names up
                    // case-insensitively.
                    String name=st1.nextToken().trim().toLowerCase();
                    temp=st.nextToken();
                    st1=new StringTokenizer(temp, "=");
                    temp1=st1.nextToken();
                    temp1=st1.nextToken();
                   String[] fields=AwtUtils.parseFields(temp1, ",");
                   defaultButtons.put(name,fields);
                }

            }
        }
        catch(Exception exp){
            exp.printStackTrace();
            dis.close();
            throw exp;
        }
    }
    /**
     * Active ou non le bouton.
     */
    public void enableButton(String label,boolean enable){
         navigationPanel1.enableButton(label,enable);
    }
    /**
     * Fen&ecirc;tre permettant d'afficher dans un format standard les r&eacute;sultats d'une requ&ecirc;te.
     **/
    public GenericForm(int type) {
        this.type=type;
        try {
        	if(type==2){
        		navigationPanel1 = new NavigationPanel(type);
         		navigationPanel1.setValidable(this);
        		dataPanel1=new DataPanel(type);
        		dataPanel1.setName("0");
                setLayoutType(this.dataPanel1, "0");
        		dataPanel1.setForm(this);
        	}
        	else if(type==2){
                navigationPanel1 = new NavigationPanel(2);
                dataPanel1=new DataPanel(type);
                dataPanel1.setName("0");
                setLayoutType(this.dataPanel1, "0");
                dataPanel1.setForm(this);
        	}
        	if(type==4){
        		navigationPanel1 = new NavigationPanel(2);
        		dataPanel1=new DataPanel(type);
        		dataPanel1.setName("0");
                setLayoutType(this.dataPanel1, "0");
        		dataPanel1.setForm(this);
        	}
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    void setIconImage(JButton jbutton){
    }
	/**
	 * The add overloads redirect children into the content panel. Code that must place something
	 * on the frame itself uses super.add, as jbInit does.
	 */
	public Component add(Component comp,int index) {
		return content.add(comp,index);
	}
	public void add(Component comp,Object contraintes) {
		content.add(comp,contraintes);
	}
	public Component add(String name,Component comp) {
		return content.add(name,comp);
	}
	public Component add(Component comp) {
		return content.add(comp);
	}
	public void add(Component comp,Object contraintes,int index) {
		content.add(comp,contraintes,index);
	}
    /**
     * A null layout is ignored. The null check on content covers calls made before this class's
     * field initializers have run, when content is still unset.
     */
    public void setLayout(LayoutManager lm){
    	if(lm==null) return;
    	if(content==null) {
    		 content=new DataPanel(this);
    	}

		content.setLayout(lm);

    }
    /**
     * Definit la taille souhait&eacute;e du panneau central
     */
    public void setGridPreferedSize(Dimension d){
        gridControl2.setPreferredSize(d);
    }
    JButton buttonF3;
    JButton buttonF4;
    JButton buttonF7;
    JButton buttonF8;
    JButton buttonF5;
    JButton buttonF9;
    JButton buttonF0;
    JButton buttonSuiv;
    JButton buttonPrec;
    JButton buttonIns;
    JButton buttonDel;
    /**
     * -1 means the divider sits at its default place; 0 means F9 (cspdl) or F0 (cmspdl) has moved
     * it and the next press restores it.
     */
    private int cspdl = -1;
    private int cmspdl=-1;
    /**
     * Builds the whole frame. The frame center holds a horizontal split with the left tabs on one
     * side and content on the other. content holds a vertical split (search area and grid above
     * the data panel) with the navigation panel below. The search area uses a 3x5 grid whose
     * fifteen cells are filled in the order of the add calls.
     */
    private void jbInit() throws Exception {
        Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
        // Stored through the overridden setPreferredSize, so getPreferredSize reports the full
        // screen minus 25 pixels of height.
        setPreferredSize(new Dimension(screenSize.width,screenSize.height-25));
        initNumbers();
        gp.setForm(this);
        content.setForm(this);
        dataPanel1.setForm(this);
        // OK and Cancel mnemonic characters are reserved so field labels do not reuse them.
        mnemonics.put(""+(char)navigationPanel1.buttonCancel1.getMnemonic(),"");
        mnemonics.put(""+(char)navigationPanel1.buttonOk1.getMnemonic(),"");
        rowFieldSelector.setToolTipText(res.getString("mdal.rowfieldselector.tooltip"));
        content.setGenereControls(false);
        // super.setLayout sets the frame's own layout; the following this.setLayout call goes to
        // content through the override.
        super.setLayout(new BorderLayout());
        choiceControl1 = new FieldChoice(this,true);
        this.setLayout(bd1);
        infosPanel.setLayout(new BorderLayout());
        // Function keys and Ctrl shortcuts are handled on key release in this_keyReleased.
        this.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                this_keyTyped(e);
            }
            public void keyReleased(KeyEvent e) {
                this_keyReleased(e);
            }
            public void keyPressed(KeyEvent e){
                this_keyPressed(e);
            }
        });
        // Each key release re-reads the selector text as a row number or field-name prefix; Enter
        // is handled separately by the action listener.
        rowFieldSelector.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {

            }
            public void keyReleased(KeyEvent e) {
                rowFieldSelector_keyPressed(e);
            }
            public void keyTyped(KeyEvent e){

            }
        });
        rowFieldSelector.addActionListener(
             new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                     rowFieldSelector_actionPerformed(e);
                 }
             });


        infosPanel.add(labInfos, BorderLayout.WEST);
        // Registered as "form-scrit" so focus actions can name the locator as a target.
        this.addColumnComponent("form","scrit",locatorControl1);
        locatorControl1.addActionListener(
             new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                     locatorControl1_actionPerformed(e);
                 }
             });
        fieldRecherche.addActionListener(
             new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                     fieldRecherche_actionPerformed(e);
                 }
             });
        choiceControl1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                choiceControl1_itemStateChanged(e);
            }

        });
        textControl1.setText(res.getString("Colonne_ou_rechercher"));
        textControl1.setToolTipText(res.getString("mdal.lblcolonne.ourechercher"));
        textControl2.setText(res.getString("Valeur_recherchee"));
        textControl2.setToolTipText(res.getString("mdal.lblcolonne.valeurrecherchee"));
        buttonControl1.setText(res.getString("Valeur_Par_Defaut"));
        buttonControl1.setToolTipText(res.getString("mdal.btnvaleurdefaut.tooltip"));
        // The mnemonic is the uppercased first letter of the localized caption, and that letter is
        // reserved in mnemonics.
        this.buttonControl1.setMnemonic(this.buttonControl1.getText().toUpperCase().charAt(0));
        setIconImage(this.buttonControl1);
        mnemonics.put(""+this.buttonControl1.getText().toUpperCase().charAt(0),"");
        choiceControl2.addItemListener(
             new ItemListener() {
                 public void itemStateChanged(ItemEvent e) {
                     choiceControl2_itemStateChanged(e);
                 }
             });
        this.buttonControl1.addActionListener(
             new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                     buttonControl1_actionPerformed(e);
                 }
             });
        gp.setLayout(bd2);
        gp.setGenereControls(false);
        gp.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                gp_componentResized(e);
            }
        });
        DataPanel panelNord =new DataPanel();
        panelNord.setForm(this);
        panelNord.setGenereControls(false);
        // Fill order, row by row: selector, generate-on-model, switch, advanced search or an empty
        // slot, filter; then the two captions, search, default mode, show filters; then field
        // choice, locator, search field, default value, show defaults.
        GridLayout gl = new GridLayout(3,5);
        panelNord.setLayout(gl);
        panelNord.add(rowFieldSelector);
        JPanel panelButtonFx = new JPanel(new GridLayout(1,10));
        // If a resource lookup throws, the catch recreates only the switch and advanced-search
        // buttons from fallback captions.
        try{
        buttonF3 = new JButton(res.getString("F3"));
        buttonF3.setToolTipText(res.getString("Selectionner"));
        buttonF3.setMnemonic('3');
        setIconImage(buttonF3);
        mnemonics.put("3","");
        buttonF3.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    bf3_actionPerformed(ev);
                }
            }
           );
        buttonF4 = new JButton(res.getString("F4"));
        buttonF4.setMnemonic('4');
        buttonF4.setToolTipText(res.getString("Valider")+" "+res.getString("et")+" "+res.getString("quitter"));
        setIconImage(buttonF4);
        mnemonics.put("4","");
        buttonF4.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    bf4_actionPerformed(ev);
                }
            }
           );
        buttonF7 = new JButton(res.getString("F7"));
        buttonF7.setMnemonic('7');
        buttonF7.setToolTipText(res.getString("Enregistrer")+" "+res.getString("et")+" "+res.getString("inserer"));
        mnemonics.put("7","");
        buttonF7.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    bf7_actionPerformed(ev);
                }
            }
           );
        buttonF8 = new JButton(res.getString("F8"));
        buttonF8.setMnemonic('8');
        buttonF8.setToolTipText(res.getString("Enregistrer"));
        setIconImage(buttonF8);
        mnemonics.put("8","");
        buttonF8.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    bf8_actionPerformed(ev);
                }
            }
           );
        buttonF5 = new JButton(res.getString("F5"));
        buttonF5.setMnemonic('5');
        mnemonics.put("5","");
        buttonF5.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    bf5_actionPerformed(ev);
                }
            }
           );
        buttonF9 = new JButton(res.getString("F9"));
        buttonF9.setMnemonic('9');
        mnemonics.put("9","");
        buttonF9.setToolTipText(res.getString("Afficher")+"/"+res.getString("cacher")+" "+res.getString("les")+" "+res.getString("traitements"));
        buttonF9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bf9_actionPerformed(e);
            }
        });
        buttonF0 = new JButton(res.getString("F0"));
        buttonF0.setMnemonic('0');
        buttonF0.setToolTipText(res.getString("Aggrandir")+"/"+res.getString("R\u00e9duire")+" "+res.getString("la")+" "+res.getString("grille"));
        mnemonics.put("0","");
        buttonF0.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bf0_actionPerformed(e);
            }
        });
        buttonSuiv = new JButton(res.getString(">="));
        buttonSuiv.setMnemonic('=');
        buttonSuiv.setToolTipText(res.getString("suivant"));
        mnemonics.put("=","");
        buttonSuiv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonSuiv_actionPerformed(e);
            }
        });

        buttonPrec = new JButton(res.getString("<)"));
        buttonPrec.setMnemonic(')');
        buttonPrec.setToolTipText(res.getString("precedent"));
        mnemonics.put(")","");
        buttonPrec.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonPrec_actionPerformed(e);
            }
        });
        buttonSaisieMasse = new JButton(res.getString("masse"));
        buttonSaisieMasse.setToolTipText(res.getString("mdal.btnsaisiemasse.tooltip"));
        buttonSaisieMasse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonSaisieMasse_actionPerformed(e);
            }
        });
        buttonCalc = new JButton(res.getString("Calculer"));
        buttonCalc.setToolTipText(res.getString("mdal.btnsaisiemasse.tooltip"));
        buttonCalc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonCalc_actionPerformed(e);
            }
        });

        buttonBm = new JButton(res.getString("marquer"));
        buttonBm.setToolTipText(res.getString("mdal.btnmarquer.tooltip"));
        buttonBm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonBm_actionPerformed(e);
            }
        });

        panelButtonFx.add(buttonF3);
        panelButtonFx.add(buttonF4);
        panelButtonFx.add(buttonF7);
        panelButtonFx.add(buttonF8);
        panelButtonFx.add(buttonF5);
        panelButtonFx.add(buttonF9);
        panelButtonFx.add(buttonF0);
        panelButtonFx.add(buttonSuiv);
        panelButtonFx.add(buttonPrec);
        btnBascule = new JButton(res.getString("basculer_vers_saisie"));
        btnBascule.setToolTipText(res.getString("mdal.btnbascule.tooltipsaisie"));
        buttonGenModel = new JButton(res.getString("generer_sur_ce_modele"));
        buttonGenModel.setToolTipText(res.getString("mdal.buttongenmodel.tooltip"));
        this.buttonGenModel.setMnemonic(this.buttonGenModel.getText().toUpperCase().charAt(0));
        mnemonics.put(""+this.buttonGenModel.getText().toUpperCase().charAt(0),"");
        setIconImage(buttonGenModel);
        buttonSetFilter = new JButton(res.getString("filtrer"));
        buttonSetFilter.setToolTipText(res.getString("filtre"));
        buttonShowDefaults = new JButton(res.getString("VPD"));
        buttonShowDefaults.setToolTipText(res.getString("affiche_les_valeurs_par_defaut"));
        buttonShowFilters = new JButton(res.getString("AF"));
        buttonShowFilters.setToolTipText(res.getString("affiche_les_filtres"));
        this.btnBascule.setMnemonic(this.btnBascule.getText().toUpperCase().charAt(0));
        mnemonics.put(""+this.btnBascule.getText().toUpperCase().charAt(0),"");

        bAdvancedSearch = new JButton(res.getString("recherche_avancee"));
        bAdvancedSearch.setToolTipText(res.getString("mdal.btnadvancedsearch.tooltip"));
        this.bAdvancedSearch.setMnemonic(this.bAdvancedSearch.getText().toUpperCase().charAt(0));
        mnemonics.put(""+this.bAdvancedSearch.getText().toUpperCase().charAt(0),"");
        }
        catch(Exception exp){
            exp.printStackTrace();
            btnBascule = new JButton(res.getString("Basculer vers saisie"));
            this.btnBascule.setMnemonic(this.btnBascule.getText().toUpperCase().charAt(0));
            mnemonics.put(""+this.btnBascule.getText().toUpperCase().charAt(0),"");
            setIconImage(this.btnBascule);
            bAdvancedSearch = new JButton(res.getString("recherche_avancee"));
            this.bAdvancedSearch.setMnemonic(this.bAdvancedSearch.getText().toUpperCase().charAt(0));
            mnemonics.put(""+this.bAdvancedSearch.getText().toUpperCase().charAt(0),"");
            setIconImage(this.bAdvancedSearch);

        }

        panelNord.add(buttonGenModel);
        panelNord.add(btnBascule);
        // The advanced search button is shown only when the find module stacks forms in one
        // window; otherwise an empty Panel keeps the grid cell filled.
        LocalFindModule lfm=(LocalFindModule)FindModuleProvider.getFindModule();
        if(lfm.isUseStackFrame()){
        	JPanel jp =new JPanel(new BorderLayout());
        	jp.add(BorderLayout.CENTER,bAdvancedSearch);
        	panelNord.add(jp);
        }
        else{
        	panelNord.add(new Panel());
        }
        panelNord.add(buttonSetFilter);

        // The function-key buttons and the mark, mass-entry and calculate buttons are handed to
        // the navigation panel, which places them.
        navigationPanel1.addShurcutButtons(panelButtonFx);

        navigationPanel1.addMarqueButton(buttonSaisieMasse,buttonBm,buttonCalc);
        panelNord.add(textControl1);
        panelNord.add(textControl2);
        try{
            bsearch = new JButton(res.getString("rechercher"));
            // The second caption character is used as the mnemonic, as reserved in mnemonics.
            this.bsearch.setMnemonic(this.bsearch.getText().charAt(1));
            bsearch.setToolTipText(res.getString("mdal.rechercher.tooltip"));
            mnemonics.put(""+this.bsearch.getText().toUpperCase().charAt(1),"");
            setIconImage(this.bsearch);
        }
        catch(Exception exp){
            exp.printStackTrace();
            bsearch = new JButton("Rechercher");
            this.bsearch.setMnemonic(this.bsearch.getText().charAt(1));
            mnemonics.put(""+this.bsearch.getText().charAt(1),"");
        }
        this.bsearch.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    bsearch_actionPerformed(e);
                }
            });
        this.btnBascule.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnBascule_actionPerformed(e);
                }
            });

        this.buttonGenModel.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    buttonGenModel_actionPerformed(e);
                }
            });
        this.buttonShowDefaults.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    buttonShowDefaults_actionPerformed(e);
                }
            });
        this.buttonShowFilters.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    buttonShowFilters_actionPerformed(e);
                }
            });
        this.buttonSetFilter.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    buttonSetFilter_actionPerformed(e);
                }
            });
            butAfficherEtats.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    butAfficherEtats_actionPerformed(e);
                }
            });
        bAdvancedSearch.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    bAdvancedSearch_actionPerformed(e);
                }
            });
        panelNord.add(bsearch);
        panelNord.add(choiceControl2);
        panelNord.add(buttonShowFilters);
        panelNord.add(choiceControl1);
        panelNord.add(locatorControl1);
        panelNord.add(fieldRecherche);
        panelNord.add(buttonControl1);
        panelNord.add(buttonShowDefaults);
        gp.add(panelNord, BorderLayout.NORTH);
        gp.add(gridControl2, BorderLayout.CENTER);
        if(gridControl2 instanceof GridControl){
            // Auto-insert off so the grid does not add rows by itself; new rows come from F7 or
            // the navigation panel.
            gridControl2.setAutoInsert(false);
        }
        gridControl2.setPreferredSize(new Dimension(540,100));
        if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
        // The alternate-color painter is installed only when the find module enables alternate row
        // colors.
        if(lfm.isUsealternatecolor()&&gridControl2 instanceof GridControl){
            gridControl2.addCustomItemListener(new DefaultGridItemPainter(gridControl2));
        }
        // Item order is significant: buttonControl1_actionPerformed acts on indices 0
        // (definition), 3 (current defaults), 4 (all defaults) and 5 (suppression).
        choiceControl2.addItem(res.getString("definition"));
        choiceControl2.addItem(res.getString("automatique"));
        choiceControl2.addItem(res.getString("automatique_si_nul"));
        choiceControl2.addItem(res.getString("defaut_courant"));
        choiceControl2.addItem(res.getString("tous_defauts"));
        choiceControl2.addItem(res.getString("suppression"));
        if(useSplitPane){
            mySplitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT,gp,dataPanel1);

            // Each listed keystroke is mapped to an action name with no action behind it. This
            // shadows the split pane's own divider bindings, so arrow, Home and End keys reach the
            // fields and grid instead of moving the divider.
            mySplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("UP"), "foo");
            mySplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("LEFT"), "foo");
            mySplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("DOWN"), "foo");
            mySplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("HOME"), "foo");
            mySplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("END"), "foo");
            mySplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("RIGTH"), "foo");
            mySplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("RIGHT"), "foo");
        }

            // The left tabs start with the reports and processes pane below a help text.
            // Structure, models, help and relations tabs are added when those panels exist;
            // setCodeCategorie adds the structure and model tabs later otherwise.
            reportsPane= new JPanel();
            leftPanel=new TabsetPanel();
            HelpTextArea etltah=new HelpTextArea();
            etltah.setText(res.getString("mdal.genericformhelpentry"));  
            leftPanel.setToolTipText(res.getString("mdal.tabsetpanel.tooltip"));
            ScrollableSplitPane ssp=new ScrollableSplitPane(etltah,reportsPane,true,true);  
            leftPanel.add(lfm.getDefaultResourceValue("ETR"),ssp);
            leftPanel.setSelectedIndex(0);
            System.out.println("ajouttreecrel "+treePanel);
            try{
                helpPanel=new HelpPanel(null,null);
            }
            catch(Exception exp){
                exp.printStackTrace();
            }
            if(treePanel!=null) leftPanel.add(lfm.getDefaultResourceValue("structure"),treePanel);
            if(modelPanel!=null) {
                HelpTextArea modtah=new HelpTextArea();
                modtah.setText(res.getString("mdal.modeles.helpentry")); 
                ScrollableSplitPane smsp1=new ScrollableSplitPane(modtah,modelPanel,true,true);   
                leftPanel.add(lfm.getDefaultResourceValue("modeles"),smsp1);
            }
            if(helpPanel!=null) leftPanel.add(lfm.getDefaultResourceValue("aide"),helpPanel);
            // The relations tab holds the detail button bar panel, whose id and data set are kept
            // in step by setId and setDataSet.
            dbbp=new DetailButtonBarPanel();
            HelpTextArea reltah=new HelpTextArea();
            reltah.setText(res.getString("mdal.relations.helpentry"));
            ScrollableSplitPane srelsp=new ScrollableSplitPane(reltah,dbbp,true,true);    
            leftPanel.add(lfm.getDefaultResourceValue("relations"),srelsp);
            contentSplitPane=new DataSplitPane(JSplitPane.HORIZONTAL_SPLIT,leftPanel,content);
            contentSplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("UP"), "foo");
            contentSplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("RIGTH"), "foo");
            contentSplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("RIGHT"), "foo");
            contentSplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("LEFT"), "foo");
            contentSplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("DOWN"), "foo");
            contentSplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("HOME"), "foo");
            contentSplitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("END"), "foo");
            content.setForm(this);
            contentSplitPane.setOneTouchExpandable(true);
            // The horizontal split goes onto the frame through super.add; the vertical split goes
            // into content through the overridden add.
            if(mySplitPane!=null) super.add(contentSplitPane, BorderLayout.CENTER);
            reportsPane.setLayout(new VerticalFlowLayout());

        if(mySplitPane!=null) mySplitPane.setOneTouchExpandable(true);
        if(mySplitPane!=null){
            this.add(mySplitPane, BorderLayout.CENTER);
        }
        else {
            // Without a split pane, the search area and data panel are laid out directly on the
            // frame.
            super.add(gp, BorderLayout.NORTH);
            super.add(dataPanel1, BorderLayout.CENTER);
        }
        if(mySplitPane!=null) this.add(navigationPanel1, BorderLayout.SOUTH);
        else super.add(navigationPanel1, BorderLayout.SOUTH);
        navigationPanel1.setValidable(this);
        lfm=(LocalFindModule)FindModuleProvider.getFindModule();
        dbu.print(" fin generic form ");

    }
    /**
     * Temporarily enables the caption and custom recalculation options of the data set's
     * calc-field listener, marks the current row for recalculation and recalculates. The finally
     * block restores the previous options and row. If the cast or call fails, nothing happens;
     * defcust staying -1 means there is nothing to restore.
     */
    public void buttonCalc_actionPerformed(ActionEvent e) {
        ChangeurLibelleCalcFieldListener clfl=null;
        int defcust=-1,defcap=-1,rrow=-1;
        QueryDataSet qds=null;
        try{
            qds = (QueryDataSet) ds;
            clfl=(ChangeurLibelleCalcFieldListener)qds.getCalcFieldsListener();
            rrow=clfl.setRowToRecalc(ds.getRow());
            if(clfl!=null){
                defcap=clfl.getCaptionCalcOption();defcust=clfl.getCustumCalcOption();
                clfl.setCaptionCalcOption(CalcFieldManager.ENABLE);clfl.setCustumCalcOption(CalcFieldManager.ENABLE);
                qds.recalc();
            }
        } catch(Exception exe){
            return;
        }
        finally{
            if(defcust!=-1){
                clfl.setCaptionCalcOption(defcap);clfl.setCustumCalcOption(defcust);clfl.setRowToRecalc(rrow);
            }
        }
    }
    void gp_componentResized(ComponentEvent event) {
    }
    void gridControl2_actionPerformed(ActionEvent event) {
    }

    /**
     * Binds the locator and search field to the column chosen in the field list, if the data set
     * has it. A null event comes from code, not the user, so focus is then left where it is.
     */
    void choiceControl1_itemStateChanged(ItemEvent e) {
        FieldChoice f=(FieldChoice)choiceControl1;
        if(ds==null) return;
        try{
            if(ds.getColumn(f.getSelectedProperty())!=null){
                locatorControl1.setColumnName(f.getSelectedProperty()); // Set data-field
                fieldRecherche.setColumnName(f.getSelectedProperty()); // Set data-field
            }
            if(e!=null) locatorControl1.requestFocus();// Set focus in locator control
        }
        catch(Exception exp){exp.printStackTrace();};
    }

    /**
     * Acts on the default-value mode chosen in choiceControl2. Index 0 stores the locator text as
     * the selected field's default, 5 clears that default, 3 fills the current row with table
     * defaults and 4 fills all defaults then reports the end. Modes 3 and 4 do nothing on a
     * read-only data set, and indices 1 and 2 trigger nothing here.
     */
    void buttonControl1_actionPerformed(ActionEvent e) {
        if(choiceControl2.getSelectedIndex()==0) {
            FieldChoice fc=(FieldChoice)choiceControl1;fc.setSelectedFieldDefaultValue(locatorControl1.getText());
            return;
        }
        if(choiceControl2.getSelectedIndex()==5) {
            FieldChoice fc=(FieldChoice)choiceControl1;fc.setSelectedFieldDefaultValue(null);
            return;
        }
        if(choiceControl2.getSelectedIndex()==3) {
            try{
                if(!getDataSet().isEditable()) return;
                Categorie.get(getCodeCategorie()).getTable().setDefaultValue(getDataSet());
            } 	catch(Exception exp){exp.printStackTrace();};
            return;
        }
        if(choiceControl2.getSelectedIndex()==4) {
            try{
                if(!getDataSet().isEditable()) return;
                Categorie.get(getCodeCategorie()).getTable().setAllDefaultValue(getDataSet());
                Messager.messageDlg(res.getString("Info"),res.getString("End"),1);
            } 	catch(Exception exp){Messager.messageDlg(res.getString("Erreur"),exp.getMessage(),1);};
            return;
        }
    }
    void choiceControl2_itemStateChanged(ItemEvent event) {

    }
    /**
     * Strips one leading dash and then an operator prefix. "-<=100" becomes "<=100", the operator
     * is " <= ", and the result is "100". For "abc%" the operator is LIKE, which is not a prefix,
     * so the value is kept.
     */
    String realValue(String st){
        String temp = st.trim();
        if(temp.startsWith("-")) temp = temp.substring(1);
        String oper=getOperator(temp);
        if(temp.startsWith(oper.trim())) temp = temp.substring(oper.trim().length());
        return temp;
    }

    /**
     * Returns only the leading dashes, for example "-ab%" gives "-". Combined with realValue it
     * inserts a '%' after the dashes: "-ab%" becomes "-%ab%".
     */
    String decalValue(String st){
        String temp=st;String tempo="";
        while(temp.startsWith("-")){
            temp=temp.substring(1);tempo=tempo+"-";
        }
        return tempo;
    }
    /**
     * Errors are shown to the user and printed, not thrown; callers inspect the row count
     * afterwards.
     */
    void executeQuery(QueryDataSet qdata){
        try{
            DataSetState.executeQuery(qdata);
        }
        catch(Exception exp) {
            Messager.messageDlg(res.getString("Erreur"),exp.getMessage(),1);
            exp.printStackTrace();
        }
        return;
    }
    /**
     * Created during field initialization, so it captures the data set and lfm as they are at that
     * moment. locateText is later given ds explicitly.
     */
    private LocateDataSet lds=new LocateDataSet(getDataSet(),"code",lfm);
    /**
     * Characters that mark a typed value as an operator expression;
     * locatorControl1_actionPerformed checks the value's first character against them before
     * validating its type.
     */
    static Set operateurs=new HashSet();
    static{
        operateurs.add("=");
        operateurs.add("-");
        operateurs.add("<");
        operateurs.add(">");
        operateurs.add("<=");
        operateurs.add(">=");
    }
    /**
     * La valeur peut commencer sur tous les caract&egrave;res d'un champ .<br>
     * Parcours les champs de la table li&eacute;e &agrave; partir du premier caract&egrave;re saisi<br>
     * si il s'agit d'un pickList<br>
     * Parcours les valeurs correspondantes d'un champ de la table li&eacute;e si il s'agit d'un
     * champ de lien.
     * Execute la requ&ecirc;te de recherche
     */
    void locatorControl1_actionPerformed(ActionEvent e) {
        String oper=" = ";
        choiceControl1.initBufferLength();
        FieldChoice oc=(FieldChoice)choiceControl1;
        Field f=oc.getSelectedField();
        String val = locatorControl1.getText();
        if(getDataSet().getMasterLink()!=null){
            lds.locateText(ds,f.getLibelle(),val,8);
            return;
        }

        LogicalTerm lt= new LogicalTerm("",getCodeCategorie());
        ComparatorTerm ct = null;
        if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
        // An empty value is refused unless the category allows empty queries; allowed, it runs a
        // logical term with no condition.
        if(lfm.estVide(val)&&!lfm.enableEmptyQuery(getCodeCategorie())){
            Messager.messageDlg(res.getString("Avertissement_"),res.getString("Preciser_le_critere_de_recherche"),1);
            return;
        }
        Column col=locatorControl1.getDataSet().getColumn(f.getLibelle());
        if(!lfm.estVide(val)){
        	Logger.global.info("passage 1");
        	// A per-column user setting "mdal.findbycodefirst_<column>" overrides the global
        	// find-by-code-first option; only "true" (any case) enables it.
        	String findOption=lfm.getUserAppliParameter("mdal.findbycodefirst_"+col.getColumnName().toLowerCase());
        	boolean fcfirst=(lfm.estVide(findOption))?lfm.isFindByCodeFirst():(findOption.compareToIgnoreCase("true")==0);
        	try{
        		// In code-first mode, values that do not start with an operator must parse as the
        		// field's type; a parse failure warns and stops the search.
        		if(fcfirst&&!operateurs.contains(val.trim().substring(0,1))) f.parse(val);
        	}
        	catch(Exception e1){
        		e1.printStackTrace();
        		Messager.messageDlg(res.getString("Avertissement_"),res.getString("type_de_donnees_incorrect"),1);
        		return;
        	}
        	ItemEditor ie=col.getItemEditor();
        	if(ie instanceof SearchFieldControl){
        		Logger.global.info("passage 2");
        		SearchFieldControl sfc=(SearchFieldControl)col.getItemEditor();
        		if(fcfirst){

        			Logger.global.info("passage 3");
        			// In code-first mode only values starting with '-' go through the linked
        			// table. Others fall through to the pick-list and plain paths below.
        			if(val.startsWith("-")){
        				String ql=null;
        				Logger.global.info("passage 4");

        				if(val.startsWith("%")&&lfm.isBigTable(sfc.getCustomTable())){
        					ql=sfc.getFullTextQueryList(val);
        				}
        				else
        					ql=sfc.getQueryList(val);
        				if(ql!=null){
        					String query=null;
        					if(Table.useUpper){
        						query= "select * from "+fr+locatorControl1.getDataSet().getTableName()+fr +" where "+fr+col.getColumnName()+fr+ql;
        					}
        					else
        						query="select * from "+fr+locatorControl1.getDataSet().getTableName()+fr+" where "+fr+col.getColumnName()+fr+ql;

        					QueryDescriptor qdn= new QueryDescriptor(lfm.getDatabase(),query);
        					QueryDataSet qdata=(QueryDataSet)locatorControl1.getDataSet();
        					// The data set is closed before its query descriptor is replaced and
        					// re-executed.
        					qdata.close();
        					qdata.setQuery(qdn);
        					executeQuery(qdata);
        					// Retry ladder, for example "-dup": no rows, so "-dup%" is tried, and
        					// then "-%dup%". When the value already has both a trailing % and a
        					// leading % after the dashes, the data set is reopened and the search
        					// stops.
        					if(qdata.getRowCount()==0){
        						qdata.close();
        						if( !val.endsWith("%" )) {
        							val+="%";
        						}
        						else{
        							if(realValue(val).startsWith("%")){
        								qdata.open();
        								return;
        							}
        							val= decalValue(val)+"%"+realValue(val);
        						}
        						if(val.startsWith("%")&&lfm.isBigTable(sfc.getCustomTable()))
        							ql=sfc.getFullTextQueryList(val);
        						else
        							ql=sfc.getQueryList(val);
        						query="select * from "+locatorControl1.getDataSet().getTableName() +" where "+col.getColumnName()+ql;
        						qdn= new QueryDescriptor(lfm.getDatabase(),query);
        						qdata.setQuery(qdn);
        						executeQuery(qdata);

        					}
        					if(qdata.getRowCount()==0){
        						qdata.close();
        						if(realValue(val).startsWith("%")){
        							qdata.open();
        							return;
        						}
        						val= decalValue(val)+"%"+realValue(val);
        						if(val.startsWith("%")&&lfm.isBigTable(sfc.getCustomTable()))
        							ql=sfc.getFullTextQueryList(val);
        						else
        							ql=sfc.getQueryList(val);
        						query="select * from "+locatorControl1.getDataSet().getTableName() +" where "+col.getColumnName()+ql;
        						qdn= new QueryDescriptor(lfm.getDatabase(),query);
        						qdata.setQuery(qdn);
        						executeQuery(qdata);

        					}
        					return;
        				}
        			}
        		}
        		else{

        			// Without code-first, the value always gets one leading dash and the same
        			// three attempts run through the search editor. The first attempt returning
        			// rows ends the search, and the last attempt returns whatever it found.
        			String val1="-"+val;
        			String ql=null;
        			Logger.global.info("passage supplementaire "+sfc.getCustomTable());

        			Logger.global.info("passage recherche query  "+sfc.getCustomTable());
    				if((val.trim().startsWith("%")&&lfm.isBigTable(sfc.getCustomTable()))){
    					Logger.global.info("passage supplementaire recherche query list "+sfc.getCustomTable());

            			ql=sfc.getFullTextQueryList(val1);
            		}else
    				ql=sfc.getQueryList(val1);
        			if(ql!=null){
        				String query="select * from "+locatorControl1.getDataSet().getTableName()+" where "+col.getColumnName()+ql;
        				Logger.global.info( " query "+query);
        				QueryDescriptor qdn= new QueryDescriptor(lfm.getDatabase(),query);
        				QueryDataSet qdata=(QueryDataSet)locatorControl1.getDataSet();
        				qdata.close();
        				qdata.setQuery(qdn);
        				executeQuery(qdata);
        				if(qdata.getRowCount()!=0)
        					return;

        			}
        			if( !val1.endsWith("%" )) {
        				val1+="%";
        			}
        			else{
        				if(realValue(val1).startsWith("%")) return;
        				val1= decalValue(val1)+"%"+realValue(val1);
        			}
        			Logger.global.info("passage supplementaire2 "+sfc.getCustomTable()+" "+val1);
        			if((realValue(val1).startsWith("%")&&lfm.isBigTable(sfc.getCustomTable()))){
        				Logger.global.info("passage supplementaire22 "+sfc.getCustomTable()+" "+val1);
                		ql=sfc.getFullTextQueryList(val1);
                	}else
            	ql=sfc.getQueryList(val1);
        			if(ql!=null){
        				String query="select * from "+locatorControl1.getDataSet().getTableName()+" where "+col.getColumnName()+ql;
        				QueryDescriptor qdn= new QueryDescriptor(lfm.getDatabase(),query);
        				QueryDataSet qdata=(QueryDataSet)locatorControl1.getDataSet();
        				qdata.close();
        				qdata.setQuery(qdn);
        				DataSetState dss=null;
        				executeQuery(qdata);
        				if(qdata.getRowCount()!=0)
        					return;

        			}
        			// A leading % after the dashes means the widest form has already been tried,
        			// so no third attempt is made.
        			if(realValue(val1).startsWith("%")) return;

        			val1= decalValue(val1)+"%"+realValue(val1);
        			Logger.global.info("passage supplementaire3 "+sfc.getCustomTable()+" "+val1);
        			if((realValue(val1).startsWith("%")&&lfm.isBigTable(sfc.getCustomTable()))){
        				Logger.global.info("passage supplementaire21 "+sfc.getCustomTable()+" "+val1);
                		ql=sfc.getFullTextQueryList(val1);
                	}else
        			ql=sfc.getQueryList(val1);
        			if(ql!=null){
        				String query="select * from "+locatorControl1.getDataSet().getTableName()+" where "+col.getColumnName()+ql;
        				QueryDescriptor qdn= new QueryDescriptor(lfm.getDatabase(),query);
        				QueryDataSet qdata=(QueryDataSet)locatorControl1.getDataSet();
        				qdata.close();
        				qdata.setQuery(qdn);
        				DataSetState dss=null;
        				executeQuery(qdata);

        				return;
        			}
        		}
        	}
        	// Pick-list columns are searched through getQueryList with the list's display columns,
        	// its data set's table and its first key column.
        	PickListDescriptor pl=col.getPickList();

        	if(pl!=null){

        		if(fcfirst){
        			if(val.startsWith("-")){
        				String tableLiee=pl.getPickListDataSet().getTableName();
        				String champlie=pl.getPickListColumns()[0];
        				String ql=getQueryList(val,pl.getPickListDisplayColumns(),tableLiee,champlie);
        				if(ql!=null){
        					String query="select * from "+locatorControl1.getDataSet().getTableName() +" where "+col.getColumnName()+ ql;
        					QueryDescriptor qdn= new QueryDescriptor(lfm.getDatabase(),query);
        					QueryDataSet qdata=(QueryDataSet)locatorControl1.getDataSet();
        					qdata.close();
        					qdata.setQuery(qdn);
        					executeQuery(qdata);

        					if(qdata.getRowCount()!=0) return;
        				}
        				if( !val.endsWith("%" )) {
        					val+="%";
        					ql=getQueryList(val,pl.getPickListDisplayColumns(),tableLiee,champlie);
        					if(ql!=null){
        						String query="select * from "+locatorControl1.getDataSet().getTableName() +" where "+col.getColumnName()+ ql;
        						QueryDescriptor qdn= new QueryDescriptor(lfm.getDatabase(),query);
        						QueryDataSet qdata=(QueryDataSet)locatorControl1.getDataSet();
        						qdata.close();
        						qdata.setQuery(qdn);
        						executeQuery(qdata);
        						if(qdata.getRowCount()!=0) return;
        					}
        				}
        				if(!realValue(val).startsWith("%")){
        					val= decalValue(val)+"%"+realValue(val);
        					ql=getQueryList(val,pl.getPickListDisplayColumns(),tableLiee,champlie);
        					if(ql!=null){
        						String query="select * from "+locatorControl1.getDataSet().getTableName() +" where "+col.getColumnName()+ ql;
        						QueryDescriptor qdn= new QueryDescriptor(lfm.getDatabase(),query);
        						QueryDataSet qdata=(QueryDataSet)locatorControl1.getDataSet();
        						qdata.close();
        						qdata.setQuery(qdn);
        						executeQuery(qdata);
        						return;
        					}
        				}
        			}
        		}
        		else{
        			// When the first display column is the key itself, two dashes make the search
        			// use the second display column. For example, key "id" with display
        			// {"id","nom"} and typed "Dup" gives "--Dup", and the query becomes "... where
        			// col in ( select id from <linked table> where nom like 'Dup')".
        			String val1=(pl.getPickListColumns()[0].compareToIgnoreCase(pl.getPickListDisplayColumns()[0])==0)?"--"+val:"-"+val;
        			String tableLiee=pl.getPickListDataSet().getTableName();
        			String champlie=pl.getPickListColumns()[0];
        			String ql=getQueryList(val1,pl.getPickListDisplayColumns(),tableLiee,champlie);
        			if(ql!=null){
        				String query="select * from "+locatorControl1.getDataSet().getTableName() +" where "+col.getColumnName()+ ql;
        				QueryDescriptor qdn= new QueryDescriptor(lfm.getDatabase(),query);
        				QueryDataSet qdata=(QueryDataSet)locatorControl1.getDataSet();
        				qdata.close();
        				qdata.setQuery(qdn);
        				executeQuery(qdata);

        				if(qdata.getRowCount()!=0) return;
        			}
        			if( !val1.endsWith("%" )) {
        				val1+="%";
        				ql=getQueryList(val1,pl.getPickListDisplayColumns(),tableLiee,champlie);
        				if(ql!=null){
        					String query="select * from "+locatorControl1.getDataSet().getTableName() +" where "+col.getColumnName()+ ql;
        					QueryDescriptor qdn= new QueryDescriptor(lfm.getDatabase(),query);
        					QueryDataSet qdata=(QueryDataSet)locatorControl1.getDataSet();
        					qdata.close();
        					qdata.setQuery(qdn);
        					executeQuery(qdata);
        					if(qdata.getRowCount()!=0) return;
        				}
        			}
        			if(!realValue(val1).startsWith("%")){
        				val1= decalValue(val1)+"%"+realValue(val1);

        				ql=getQueryList(val1,pl.getPickListDisplayColumns(),tableLiee,champlie);
        				if(ql!=null){
        					String query="select * from "+locatorControl1.getDataSet().getTableName()+" where "+col.getColumnName()+ql;
        					QueryDescriptor qdn= new QueryDescriptor(lfm.getDatabase(),query);
        					QueryDataSet qdata=(QueryDataSet)locatorControl1.getDataSet();
        					qdata.close();
        					qdata.setQuery(qdn);
        					executeQuery(qdata);
        					return;
        				}
        			}
        		}
        	}

        	val=val.trim();
        	oper=getOperator(val);

        	// getComparatorTerm returns null for a full-text search shorter than the table's
        	// minimum, which abandons the search.
        	ct=getComparatorTerm(f, locatorControl1.getDataSet().getTableName(), lfm, realValue(val), getCodeCategorie(), oper);
        	if(ct==null) return;
            lt.add(ct);
        }
        
        try{
        	lfm.getResultDataSet(lt);
        	// The widening retries apply only to columns of data type 16 searched with '=' on
        	// non-date fields. "dup" with no rows retries LIKE "dup%", and then LIKE "%dup%".
        	if(locatorControl1.getDataSet().getColumn(f.getLibelle()).getDataType()!=16) return;
        	if(oper.trim().compareTo("=")!=0) return;
        	if(Field.isDate(f.getLibelle())) return;
        	if(locatorControl1.getDataSet().getRowCount()==0&&!val.endsWith("%")) {
        		val+="%";
        		ct = getComparatorTerm(f, locatorControl1.getDataSet().getTableName(), lfm, realValue(val), getCodeCategorie(), " LIKE ");
            	if(ct==null) return;
        		lt= new LogicalTerm("",getCodeCategorie());
            	lt.add(ct);
            	lfm.getResultDataSet(lt);
        	}
        	if(locatorControl1.getDataSet().getRowCount()!=0||val.startsWith("%") ) return;
        	val="%"+val;

        	ct=getComparatorTerm(f, locatorControl1.getDataSet().getTableName(), lfm, realValue(val), getCodeCategorie(), " LIKE ");
        	if(ct!=null){
        		lt= new LogicalTerm("",getCodeCategorie());
        		lt.add(ct);
        		lfm.getResultDataSet(lt);
        		return;
        	}
        }
        catch(Exception exp){
        	exp.printStackTrace();
        	Messager.messageDlg(res.getString("Avertissement_"),exp.getMessage(),1);
        }
    }
    /**
     * Toggles the search field between search mode (bound to rechercheDataSet, search button
     * enabled) and entry mode (bound to the form's data set, search button disabled). The caption
     * names the mode the next click switches to.
     */
    void btnBascule_actionPerformed(ActionEvent e){
		if(fieldRecherche.getDataSet()==getDataSet()) {
			fieldRecherche.setDataSet(rechercheDataSet);
			bsearch.setEnabled(true);
			btnBascule.setText(res.getString("basculer_vers_saisie"));
			btnBascule.setToolTipText(res.getString("mdal.btnbascule.tooltipsaisie"));
		}
		else{
			fieldRecherche.setDataSet(getDataSet());
			bsearch.setEnabled(false);
			btnBascule.setText(res.getString("basculer_vers_recherche"));
			btnBascule.setToolTipText(res.getString("mdal.btnbascule.tooltiprecherche"));
		}
	}

    /**
     * Shows the table's description of all default values; failures are reported in a message box.
     */
    void buttonShowDefaults_actionPerformed(ActionEvent e){
        try{
            String df=Categorie.get(getCodeCategorie()).getTable().getAllDefaultValueDescription();
            Messager.messageDlg(res.getString("Info"),df,1);
        }
        catch(Exception ig){
            ig.printStackTrace();
            Messager.messageDlg(res.getString("erreur"),ig.getMessage(),1);
        }

    }
    void buttonShowFilters_actionPerformed(ActionEvent event)
    {


    }
    void buttonSetFilter_actionPerformed(ActionEvent event)
    {


    }
    /**
     * Takes the first row-id column of the data set, reads its value in the current row (type 16
     * with getString, others as int) and asks the find module to generate on that model. Errors
     * end in a message box.
     */
    void buttonGenModel_actionPerformed(ActionEvent e){
         if( getDataSet()==null) return;
        Column col=null;
        for(int i=0;i<getDataSet().getColumnCount();i++){
            col=getDataSet().getColumn(i);
            if(col.isRowId()) break;
        }
        if(col==null){
             if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
             Messager.messageDlg(lfm.getDefaultResourceValue("Avertissement"),lfm.getDefaultResourceValue("pas_de_colonne_cle"),1);
             return;
        }
         try{
             String codenr="--";
             if(col.getDataType()==16)
                 codenr=getDataSet().getString(col.getColumnName());
             else
                codenr =""+SimpleDataSet.getAsInt(getDataSet(),col.getColumnName());
            if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
            try{
                lfm.generateOnModel(codenr,getDataSet(),null);
            }
            catch(Exception exp){
                throw exp;
            }
         }
         catch(Exception ex){
             ex.printStackTrace();
                Messager.messageDlg(lfm.getDefaultResourceValue("erreur"),ex.getMessage(),1);
         }
    }

    /**
     * Shows panel "0" of the shared search window.
     */
    void bAdvancedSearch_actionPerformed(ActionEvent e){
    	FindForm ff = FindForm.getFindForm();
    	ff.showPanel("0");
    }
    /**
     * Any '%' anywhere means LIKE. Otherwise the prefix decides, with ">=" tested before ">" so
     * ">=5" gives " >= "; no prefix means " = ". Spaces around the operator let callers
     * concatenate it into SQL.
     */
    String getOperator(String val){
    	String oper=" = ";
    	String tval=val.trim();
    	if(tval.contains("%")){
    		oper=" LIKE ";return oper;
    	}
        if(tval.startsWith(">=")){oper=" >= ";return oper;}
        else if(tval.startsWith(">")){oper=" > ";return oper;}
        else if(tval.startsWith("<=")){oper=" <= ";return oper;}
        else if(tval.startsWith("<")){oper=" < ";return oper;}
    	return oper;
    }
    /**
     * Detail data sets are only located in place. Otherwise the operator prefix is removed (not
     * for '='), and an empty locator falls back to the search data set's text. A value that fails
     * to parse is refused on plain columns, goes to the locator search on numeric linked columns,
     * and is compared as typed on other linked columns. A leading or trailing % forces LIKE.
     */
    void bsearch_actionPerformed(ActionEvent e) {
        choiceControl1.initBufferLength();

        if(getDataSet().getMasterLink()!=null){
            FieldChoice oc=(FieldChoice)choiceControl1;
            Field f=oc.getSelectedField();
            String val = locatorControl1.getText();
            lds.locateText(ds,f.getLibelle(),val,8);
            return;
        }
        LogicalTerm lt= new LogicalTerm("",getCodeCategorie());
        String val = locatorControl1.getText();
        if(val==null) val ="";
        val = val.trim();
        String oper=getOperator(val);
        if(oper.trim().compareTo("=")!=0 && val.startsWith(oper.trim())) val = val.substring(oper.trim().length());
        if(lfm.estVide(val)) val = rechercheDataSet.getText();
        if(!lfm.estVide(val)){
            FieldChoice oc=(FieldChoice)choiceControl1;
            Field f=oc.getSelectedField();
            try{
                f.parse(val);
            }
            catch(Exception e1){
                Column col=locatorControl1.getDataSet().getColumn(f.getLibelle());
                if(!isLinkedEditor(col)){
                    e1.printStackTrace();
                    Messager.messageDlg(res.getString("Avertissement_"),res.getString("type_de_donnees_incorrect"),1);
                    return;
                }
                if(ColScope.isNumeric(col)){
                    locatorControl1_actionPerformed(e);
                    return;
                }
            }

            ComparatorTerm ct;
            if(!val.endsWith("%") && !val.startsWith("%"))
                ct = new ComparatorTerm(f.getLibelle(),val,oper,getCodeCategorie());
            else
                ct = new ComparatorTerm(f.getLibelle(),val," LIKE ",getCodeCategorie());
            lt.add(ct);

        }
        try{
            lfm.getResultDataSet(lt);
        }
        catch(Exception exp){
            exp.printStackTrace();
            Messager.messageDlg(res.getString("Avertissement_"),exp.getMessage(),1);
        }

    }
	/**
	 * lance la recherche sur la base du texte saisi dans le champ de recherche.
	 */
     void fieldRecherche_actionPerformed(ActionEvent e) {
        locatorControl1.setText(fieldRecherche.getText());
        locatorControl1_actionPerformed(e);
    }
    /**
     * D&eacute;finit la barre de boutons.
     * Celle-ci permet de visualiser les tables qui d&eacute;pendent de la table
     * associ&eacute; &agrave; la source de donn&eacute;es en cours.
     */
     public void setDetailButtonBar(DetailButtonBar newDetailButtonBar) {
        detailButtonBar = newDetailButtonBar;
    }
    /**
     * Retourne une barre de boutons.
     * Celle-ci permet de visualiser les tables qui d&eacute;pendent de la table
     * associ&eacute; &agrave; la source de donn&eacute;es en cours.
     */
     public DetailButtonBar getDetailButtonBar() {
        return detailButtonBar;
    }
    /**
     * Int&egrave;gre les boutons permettant d'acc&eacute;der aux diff&eacute;rentes
     * fen&ecirc;tres(formulaires) du dossier.
     */
     BevelPanel buttonFramePanel;
     /**
      * Created once and placed in infosPanel; infosPanel itself is shown only by the button-style
      * layout in previousDisposePanels.
      */
     void initButtonFramePanel(){
         if(buttonFramePanel==null){
             buttonFramePanel=new BevelPanel();
             buttonFramePanel.setFont(new Font("Dialog", Font.BOLD, 14));
             buttonFramePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
             infosPanel.add(buttonFramePanel, BorderLayout.CENTER);
         }

     }
     public void setSize(Dimension d){
         super.setSize(d);
     }
     /**
      * Int&egrave;gre les boutons permettant d'acc&eacute;der aux diff&eacute;rentes
      * fen&ecirc;tres(formulaires) du dossier.
      */

     public void addButtonFrame(DataSet ds,String label, int[] cols){

         initButtonFramePanel();

         FrameFieldsButton buttonImmmos = new FrameFieldsButton(ds,label,cols);

             buttonFramePanel.add(buttonImmmos);

     }

     /**
      * Without stacked frames, focus is forced onto the row/field selector when the frame is
      * shown. keepFocus is raised here and lowered by the selector's own key and action handlers.
      * With stacked frames, hiding is ignored; showing moves contentSplitPane into the shared
      * search window under getId(), aligns the detail bars with that id and displays it.
      */
     public void setVisible(boolean visible){
        LocalFindModule lfm = (LocalFindModule)FindModuleProvider.getFindModule();
         if(!lfm.isUseStackFrame()){
          if(visible) rowFieldSelector.keepFocus=true;
          super.setVisible(visible);
          if(visible) {
          	rowFieldSelector.keepFocus=true;
          	rowFieldSelector.requestFocus();
          	try{
          	Thread t=new FocusThread(rowFieldSelector);
          	t.start();
          	}catch(Exception e){
          		
          	}
          	rowFieldSelector.requestFocus();
          }

         }
         else{
        	 if(!visible) return;
        	 remove(content);
        	FindForm ff = FindForm.getFindForm();
        	String ccatt=getId();
        	ff.addPanel(ccatt, contentSplitPane);
        	if ( getDetailButtonBar()!=null) getDetailButtonBar().setId(ccatt);
        	if(dbbp!=null) dbbp.setId(ccatt);
        	ff.showPanel(ccatt);
          	rowFieldSelector.requestFocus();
  
         }
     }

    /**
     * Int&egrave;gre les boutons permettant d'acc&eacute;der aux diff&eacute;rentes
     * fen&ecirc;tres(formulaires) du dossier.
     */
     private String[] buttonLabel;
     String[] panelsLabel;
     DataPanel[] panelBoutons;
     /**
      * Label i pairs with cols[i]. Each label yields a button in the button bar and a DataPanel
      * named after it, with its layout from "<label>_layout". A null label array only records
      * cols.
      */
     public void setButtonFrame(DataSet ds,String[] label, int[][] cols){
        colsButton=cols;
        buttonLabel = label;
        if(label==null) return;
        initButtonFramePanel();
         for(int i=0;i<label.length;i++){
         
             FrameFieldsButton buttonImmmos = new FrameFieldsButton(ds,label[i],cols[i]);

             buttonFramePanel.add(buttonImmmos);
         }
         panelBoutons= new DataPanel[label.length];
         for(int i=0;i<label.length;i++){
        	 

        	 panelBoutons[i]=new DataPanel();
             setLayoutType(panelBoutons[i], label[i]);

        	 panelBoutons[i].setForm(this);
        	 panelBoutons[i].setName(label[i]);
        	 panelBoutons[i].setFieldNumbers(cols[i]);
        	 panelBoutons[i].setDataSet(ds);
         }
     }
	@Override
	public void setTitle(String titre) {
		// Appends the function-key help to every title, for example "Clients. F4=OK F8=...".
		super.setTitle(titre+". "+buildHelpShortCut());
	}

    /**
     * Int&egrave;gre les boutons permettant d'acc&eacute;der aux diff&eacute;rentes
     * fen&ecirc;tres(formulaires) du dossier.
     */
     public void setButtonFrame(DataSet ds,String[] label, int[][] cols,String[] panelsLabel,DataPanel[] panels){
        colsButton=cols;
        buttonLabel = label;
        this.panelsLabel=panelsLabel;
        if(label==null&&panelsLabel==null) return;
        initButtonFramePanel();
         for(int i=0;i<panels.length;i++){
         
             FrameFieldsButton buttonImmmos = new FrameFieldsButton(ds,panelsLabel[i],panels[i]);

             buttonFramePanel.add(buttonImmmos);
         }
         if(label!=null)
        	 panelBoutons= new DataPanel[label.length+panels.length];
         else
        	 panelBoutons= new DataPanel[panels.length];
         for(int i=0;i<panels.length;i++){
        	 panelBoutons[i]=panels[i];
         }
         int il=0;
        if(label!=null){
         for(int i=0;i<label.length;i++){
 
        	 il=i+panels.length; 
        	 panelBoutons[il]=new DataPanel();
        	 String ltyp= label[i].toLowerCase().trim()+"_layout";
        	 String layoutType= (frameParameters!=null)?(String)frameParameters.get(ltyp):null;
        	 panelBoutons[il].setForm(this);
        	 panelBoutons[il].setName(label[i]);
        	 panelBoutons[il].setFieldNumbers(cols[i]);
        	 if(layoutType!=null&&layoutType.compareTo("vf")==0){
        		 panelBoutons[il].setLayoutType(DataPanel.VERTICAL_FLOW);
        		 panelBoutons[il].setDataSet(ds,DataPanel.VERTICAL_FLOW);
        	 }
        	 else{
        		 if(layoutType!=null&&layoutType.compareTo("bl")==0) panelBoutons[il].setUsePanelWest(true);
        		 if(layoutType==null){
        		 lfm=(LocalFindModule)FindModuleProvider.getFindModule();
        		 panelBoutons[il].setUsePanelWest(lfm.getBooleanAppliParameter("mdal.usepanelwest", false));
        		 }
        		 panelBoutons[il].setDataSet(ds);
        	 }
         }
         for(int i=0;i<label.length;i++){
             FrameFieldsButton buttonImmmos = new FrameFieldsButton(ds,label[i],cols[i]);
             buttonFramePanel.add(buttonImmmos);
         }
        }
     }

    private boolean reportsShowed;
    JButton butAfficherEtats = new JButton();
    DataPanel etatsPanel;
    DataPanel traitementPanel;
    /**
     * Switches cardEtatsPane between card "0" (an empty label) and card "1" (the reports panel);
     * reportsShowed records which card is shown.
     */
    public void butAfficherEtats_actionPerformed(ActionEvent e) {
        if(reportsShowed){
            cardLayoutEtats.show(cardEtatsPane, "0");
            butAfficherEtats.setText("afficher_etats");
            reportsShowed=false;
        }
        else{
            cardLayoutEtats.show(cardEtatsPane, "1");
            butAfficherEtats.setText("masquer_etats");
            reportsShowed=true;
        }
    }


	/**
	 * Takes the first label character, compared in upper case, that is neither a frame mnemonic
	 * nor already used in the parent DataPanel, or in the panel itself when it has no parent. For
	 * example "Nom" with N taken gets O. Panels sharing a parent share the pool, as the center
	 * columns do.
	 */
	public void setComponentMnemonic(JLabel lab,DataSet ds,Column tempcol,DataPanel dp){

		String text=lab.getText();
		String sc;
		char c;
		String bigText=text.toUpperCase();
		DataPanel par;

		for(int i=0;i<text.length();i++){
			c=bigText.charAt(i);
			sc=""+c;
			String temp=(String)mnemonics.get(sc);
			if(temp==null) {
				par =dp.getParentDataPanel();
				if(par==null) par=dp;
				if(!par.isMnemonic(sc)){
					lab.setDisplayedMnemonic(text.charAt(i));
					par.putMnemonic(sc);
					return;
				}
			}
		}
	}


    /**
     * Builds the static cache once, mapping "0" to "39" to Integers, so only those typed texts
     * count as row numbers.
     */
    static synchronized void initNumbers(){
        if(numbers!=null) return;
        numbers=new Hashtable();
        for(int i=0;i<40;i++){
            numbers.put(""+i,new Integer((i)));
        }
    }
    static Hashtable numbers;
    private Dimension preferredSize;
    /**
     * Runs on key release. A cached number moves to that row, one-based, so "3" goes to the third
     * row. Any other text selects the field whose name starts with it and rebinds the locator
     * without moving focus.
     */
    void rowFieldSelector_keyPressed(KeyEvent e) {
        rowFieldSelector.keepFocus=false;
        if(getDataSet()==null) return;
        String st=rowFieldSelector.getText().trim();
        try{

            if(getDataSet().getRowCount()!=0){
                Integer it=(Integer)numbers.get(st);
                if(it!=null){
                    getDataSet().goToRow(it.intValue()-1);
                    return;
                }
            }
        }
        catch(Exception ex){
            return;
        }
        FieldChoice fc=(FieldChoice)choiceControl1;
        fc.selectByStart(st);
        choiceControl1_itemStateChanged(null);
    }

    /**
     * Enter clears the selector. A number then validates through OK when sfc is set, or otherwise
     * focuses the grid. Text ending in '-' focuses the search field, and anything else focuses the
     * locator.
     */
    void rowFieldSelector_actionPerformed(ActionEvent e) {
        rowFieldSelector.keepFocus=false;
        String st=rowFieldSelector.getText().trim();rowFieldSelector.setText("");
        Integer it=(Integer)numbers.get(st);
        if(it!=null){
            if(sfc!=null){
                navigationPanel1.buttonOk1_actionPerformed(e);
                return;
            }
            gridControl2.requestFocus();
        }
        else
            if(st.endsWith("-")){
                choiceControl1_itemStateChanged(null);
                fieldRecherche.requestFocus();
            }
            else{
                locatoractioned=false;
                locatorControl1.requestFocus();
            }
    }
    private Component componentToFocus;
    private TabsetPanel leftPanel;
    private ITreePanel treePanel;
    boolean locatoractioned=true;

    public void setComponentToFocus(Component newComponentToFocus) {
        componentToFocus = newComponentToFocus;
    }
    public void setLeftPanel(TabsetPanel newLeftPanel) {
        leftPanel = newLeftPanel;
    }
    public void setTreePanel(TreePanel newTreePanel) {
    	treePanel = newTreePanel;
    }
    /**
     * Wrapper placed around table and column names in the first code-first linked query.
     */
    String fr=Table.fieldWrapper;
    public Component getComponentToFocus() {
        return componentToFocus;
    }
    public TabsetPanel getLeftPanel() {
        return leftPanel;
    }
    public ITreePanel getTreePanel() {
        return treePanel;
    }

    BarreMarquageFrame bdm;
    MassCopyWizardFrame mcwf;
    /**
     * The marking frame is created on first use and reused, keeping the data set it was built
     * with.
     */
    void buttonBm_actionPerformed(ActionEvent e) {
    	  try{
    		  if(bdm==null)
    			  bdm = new BarreMarquageFrame(getDataSet(),"marque");
    		  bdm.setVisible(true);
    	  } catch(Exception ex){
    		  ex.printStackTrace();
    	  }

    }

    JButton buttonCalc;
    JButton buttonSaisieMasse = new JButton();
    /**
     * The mass copy wizard is created once; later setDataSet calls retarget it.
     */
    void buttonSaisieMasse_actionPerformed(ActionEvent e) {

        try{
            if(mcwf==null)
                mcwf = new MassCopyWizardFrame(lfm,getDataSet());
            mcwf.setVisible(true);
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Only the first candidate is considered; if it is hidden, focus stays where it is.
     */
    private void positionneFocus(){
        int i=0;
                if(i<focusCandidates.size()){
                    Component comp=(Component)focusCandidates.get(i);
                    if(comp.isVisible())  comp.requestFocus();
                }

    }
    /**
     * Posts pending edits, inserts a row and focuses the first candidate, the same as F7 on the
     * keyboard.
     */
    void bf7_actionPerformed(ActionEvent e) {
        if(getDataSet()!=null){
            if(getDataSet().isOpen()) getDataSet().post();
            getDataSet().insertRow(false);
            positionneFocus();
        }
    }
    /**
     * A data set that listens to keys receives a keyReleased with a null event. Unlike the F5 key,
     * this button focuses the first visible candidate rather than only the first.
     */
    void bf5_actionPerformed(ActionEvent e) {
            if(getDataSet()!=null){
                if(getDataSet() instanceof KeyListener){
                    KeyListener kl =(KeyListener)getDataSet();
                    kl.keyReleased(null);
                }
                for(int i=0;i<focusCandidates.size();i++){
                    Component comp=(Component)focusCandidates.get(i);
                    if(comp.isVisible())  {
                        comp.requestFocus();
                        break;
                    }
                }
            }

    }


    /**
     * Rebuilds the reports area as a card pane: card "0" is empty and card "1" holds the reports,
     * toggled by butAfficherEtats. Processes are listed below it. Nothing happens when the
     * category is unchanged or the reports pane was not built.
     */
    public void setCodeCategorie22(int ccat) {
        if(getCodeCategorie()==ccat ||   reportsPane==null) return;
        reportsPane.removeAll();

        if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
        try{
            Reportable[] reps=lfm.getReports(""+ccat);
            butEtats.setText(lfm.getDefaultResourceValue("etats"));
            butAfficherEtats.setText(lfm.getDefaultResourceValue("afficher etats"));
            cardEtatsPane.setLayout(cardLayoutEtats);
            cardEtatsPane.add("0",emptylabeEtats);
            reportsPane.add(cardEtatsPane);
            if(reps!=null){
                reportsPane.add(butAfficherEtats);
                etatsPanel = new GroupableComponentPanel(reps);
                cardEtatsPane.add("1",etatsPanel);
            }
            else  butAfficherEtats.setEnabled(false);
        }
         catch(Exception ex){
             ex.printStackTrace();
         } 
        try{
            Traitement[] process=lfm.getProcesses(""+ccat);
            if(process!=null){
                reportsPane.add(new JLabel(lfm.getDefaultResourceValue("traitements")));
                traitementPanel = new GroupableComponentPanel(process);
                // The new process panel takes the size stored earlier from the frame parameters.
                setProcessPanelPreferredSize(processPanelPreferredSize);
                reportsPane.add(traitementPanel);
            }
         }
            catch(Exception exp){
                exp.printStackTrace();
            }
            super.setCodeCategorie(ccat);
    }
    ITreePanel objectListPanel;
    ServiceLocator locator;
    /**
     * Only a SimpleDataSet with a tree descriptor gets a list tree. The service locator chooses
     * the tree implementation from TreePanel and the descriptor's class, defaulting to
     * DefaultTree, and the tree goes into a "listes" tab when the left tabs exist.
     */
    public void addObjectListTree(DataSet ds){
        if(!(ds instanceof SimpleDataSet)) return;
        SimpleDataSet sp=(SimpleDataSet)ds;
        try{
            TreeDescriptor tree=sp.getTreeListeObjet(lfm);
            if(tree!=null){
                if(locator==null) locator= ServiceLocator.getInstance();
                String keyTree=locator.getKey(TreePanel.class, tree.getClass());
                objectListPanel=(ITreePanel)locator.getInstance(keyTree, DefaultTree.class.getName(),lfm, tree);
                objectListPanel.setDataSet(ds);
                if(leftPanel!=null) leftPanel.add(lfm.getDefaultResourceValue("listes"),objectListPanel);
            }
    } catch(Exception ex){
             ex.printStackTrace();
         } 
		
	}
    /**
     * It updates the help category, creates the model tree once, rebuilds the structure tree, and
     * rebuilds reports, processes and the optional queries button when the category changes.
     * super.setCodeCategorie runs last, so the getCodeCategorie comparisons above still see the
     * previous category.
     */
    public void setCodeCategorie(int ccat) {
        System.out.println("ajouttree ");
        if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
        if(helpPanel!=null) {
            try{
                helpPanel.setCategorie(Categorie.get(ccat));
            }catch(Exception ex){}
        }
        if(modelPanel==null) {
        modelPanel=new ModelTreePanel(lfm, ccat);
        if(leftPanel!=null) {
            HelpTextArea modtah=new HelpTextArea();
            modtah.setText(res.getString("mdal.modeles.helpentry")); 
            ScrollableSplitPane smsp1=new ScrollableSplitPane(modtah,modelPanel,true,true);   
            leftPanel.add(lfm.getDefaultResourceValue("modeles"),smsp1);
        }
        }
        
        // The same category with a tree already present rebuilds nothing.
        if(getCodeCategorie()==ccat &&   treePanel!=null ) { super.setCodeCategorie(ccat); return;}
        try{
        TreeDescriptor tree=Categorie.get(ccat).getTreeDescriptor();
        if(tree!=null){
                if(locator==null) locator= ServiceLocator.getInstance();
                String keyTree=locator.getKey(TreePanel.class, tree.getClass());
                treePanel=(ITreePanel)locator.getInstance(keyTree, DefaultTree.class.getName(),lfm, tree);
                if(leftPanel!=null) leftPanel.add(lfm.getDefaultResourceValue("structure"),treePanel);
        }
        }
         catch(Exception ex){
             ex.printStackTrace();
         } 
        // After the tree refresh, an unchanged category or a missing reports pane stops before the
        // reports are rebuilt.
        if(getCodeCategorie()==ccat ||   reportsPane==null) {
            super.setCodeCategorie(ccat);
            return;
        }
        reportsPane.removeAll();
        if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
        try{
            Reportable[] reps=lfm.getReports(""+ccat);
            if(reps!=null){
                reportsPane.add(new JLabel(lfm.getDefaultResourceValue("etats")));
                etatsPanel = new GroupableComponentPanel(reps);
                reportsPane.add(etatsPanel);
            }
        }
         catch(Exception ex){
             ex.printStackTrace();
         } 
        try{
            Traitement[] process=lfm.getProcesses(""+ccat);
            if(process!=null){
                reportsPane.add(new JLabel(lfm.getDefaultResourceValue("traitements")));
                traitementPanel = new GroupableComponentPanel(process);
                reportsPane.add(traitementPanel);
            }
        }
        catch(Exception exp){
            exp.printStackTrace();
        }
        
        try{
        	// The queries button appears only when the mdal.afficherboutonrequetes user setting is
        	// not empty; failures are ignored.
        	if(!lfm.estVide(lfm.getUserAppliParameter("mdal.afficherboutonrequetes"))){
        	DetailButton btreq=new DetailButton(lfm.getDataSet("99904"),getId(),getId()+"_req");
        	btreq.setQueryRequetes(lfm, ccat);
        	reportsPane.add(btreq);
        	}
        	}
        catch(Exception e){
        	
        }
        super.setCodeCategorie(ccat);

    }
    /**
     * Dispose les panneaux de saisie, en onglets ou selon l'ancienne pr&eacute;sentation par boutons.
     */
    public void disposePanels(){
    	if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();

    	String typebouton=lfm.getUserAppliParameter("mdal.buttontype");
    	if(!lfm.estVide(typebouton)&&typebouton.compareToIgnoreCase("button")==0){
    		previousDisposePanels();
    		return;
    	}
        TabsetPanel bevelPanel1 = new TabsetPanel();
        if(centerPanel!=null)  bevelPanel1.add(lfm.getDefaultResourceValue("General"),centerPanel);
        if(panelsLabel!=null)
        for(int i=0;i<panelsLabel.length;i++){
        	bevelPanel1.add(panelsLabel[i],panelBoutons[i]);
        }
        int pl=(panelsLabel!=null)?panelsLabel.length:0;
        if(buttonLabel!=null)
        for(int i=0;i<buttonLabel.length;i++){
        	    	bevelPanel1.add(buttonLabel[i],panelBoutons[i+pl]);
           }
        bevelPanel1.setSelectedIndex(0);
        mainCenterPanel = new BevelPanel();
        mainCenterPanel.setLayout(new BorderLayout());
        mainCenterPanel.add(bevelPanel1, BorderLayout.CENTER);
        if(detailButtonBar!=null) mainCenterPanel.add(detailButtonBar, BorderLayout.SOUTH);
        if(mySplitPane!=null){
        // The old split is removed from content and emptied before the new one is added to content
        // through the overridden add.
        content.remove(mySplitPane);
	       mySplitPane.removeAll();
	        mySplitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT,gp,mainCenterPanel);
	        mySplitPane.setOneTouchExpandable(true);
	         add(mySplitPane, BorderLayout.CENTER);
	          }
        else{
	        add(mainCenterPanel, BorderLayout.CENTER);
        }
     }
	/**
	 * Button-style layout: the center columns go on top and the button bar (infosPanel) below them
	 * when it exists, with the detail bar under both when one is set.
	 */
	private void previousDisposePanels() {
        BevelPanel bevelPanel1 = new BevelPanel();
        bevelPanel1.setLayout(new BorderLayout());
        bevelPanel1.add(centerPanel, BorderLayout.CENTER);

        if(buttonFramePanel!=null){
            bevelPanel1.add(infosPanel, BorderLayout.SOUTH);

        }
        if(detailButtonBar==null)
             mainCenterPanel = bevelPanel1;
        else{
             mainCenterPanel = new BevelPanel();
             mainCenterPanel.setLayout(new BorderLayout());
             mainCenterPanel.add(bevelPanel1, BorderLayout.CENTER);
             mainCenterPanel.add(detailButtonBar, BorderLayout.SOUTH);
        }
        if(mySplitPane!=null){
        content.remove(mySplitPane);
	       mySplitPane.removeAll();
	        mySplitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT,gp,mainCenterPanel);
	        mySplitPane.setOneTouchExpandable(true);
	         add(mySplitPane, BorderLayout.CENTER);
	          }
        else{
        	add(mainCenterPanel, BorderLayout.CENTER);
        }
	}
    public void setCenterPanels(DataSet ds,int[][] cols){
        setCenterPanels(ds,cols,null);
    }
    /**
     * One DataPanel per row of cols, side by side in a one-row grid, named "1", "2"... and laid
     * out from "1_layout", "2_layout"... For example {{1,2,3},{4,5}} gives panel "1" with three
     * rows and panel "2" with two. All panels share one parent, so mnemonics stay unique across
     * columns. A supplied panel is filled instead of centerPanel.
     */
    public void setCenterPanels(DataSet ds,int[][] cols,BevelPanel myPanel){
        if(cols==null) return;
        centerCols=cols;
        if(myPanel==null) {
        	if(centerPanel==null)this.centerPanel= new BevelPanel();
        	myPanel=this.centerPanel;
        }
        BevelPanel centerPanel=myPanel;
        centerPanel.setLayout(new GridLayout(1, cols.length));
        DataPanel dpar= new DataPanel();
        dpar.setName("parent superieur");
        dpar.setForm(this);
        for(int i=0;i<cols.length;i++){
            DataPanel dp=new DataPanel();
            dp.setForm(this);
            dp.setName(i+1+"");
            setLayoutType(dp, i+1+"");

            dp.setParentDataPanel(dpar);
            dp.setFieldNumbers(cols[i]);
            dp.setMaxRows(cols[i].length);
            dp.setDataSet(ds);
            centerPanel.add(dp);
        }
    }


    public void setInfosLabel( String newInfosLabel ){
        infosLabel=newInfosLabel;
    }
    public String getInfosLabel(){
        return infosLabel;
    }
    void this_keyTyped(KeyEvent event) {

    }

    void this_keyPressed(KeyEvent e) {
        e.getKeyChar();
    }



    JButton butEtats = new JButton();
    Panel cardEtatsPane = new Panel();
    JLabel emptylabeEtats = new JLabel();
    CardLayout cardLayoutEtats = new CardLayout();
    /**
     * For example, it yields "F4=OK F8=<register> F7=<register> <and> <insert> F3=<select> F9=..."
     * with every word localized through the find module.
     */
    String buildHelpShortCut(){
    	StringBuffer bf= new StringBuffer();
    	if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
    	String register=lfm.getDefaultResourceValue("enregistrer");
    	String and=lfm.getDefaultResourceValue("et");
    	bf.append("F4=OK ").append("F8=").append(register);
    	bf.append(" F7=").append(register).append(" ").append(and).append(" ").append(lfm.getDefaultResourceValue("inserer"));
    	bf.append(" F3=").append(lfm.getDefaultResourceValue("selectionner"));
    	bf.append(" F9=").append(lfm.getDefaultResourceValue("afficher")).append(lfm.getDefaultResourceValue("/")).append(lfm.getDefaultResourceValue("cacher"));
    	bf.append(lfm.getDefaultResourceValue("traitements")).append(lfm.getDefaultResourceValue(" et ")).append(lfm.getDefaultResourceValue("etats"));
    	bf.append(" F0=").append(lfm.getDefaultResourceValue("aggrandir")).append(lfm.getDefaultResourceValue("/")).append(lfm.getDefaultResourceValue("reduire")).append(" grille ");
    	return bf.toString();
    	
    }

    void bf4_actionPerformed(ActionEvent e) {
        // Sends an ActionEvent with id 1001 (ACTION_PERFORMED) and command "gf" to OK, the same
        // call the F4 key makes.
        navigationPanel1.buttonOk1_actionPerformed(new ActionEvent(this,1001,"gf"));
    }

    void bf3_actionPerformed(ActionEvent e) {
        rowFieldSelector.requestFocus();
    }

    /**
     * First press sets the divider to 0, hiding the left tabs; the next press resets it to the
     * default place.
     */
    void bf9_actionPerformed(ActionEvent e) {
        contentSplitPane.getDividerLocation();
        if(cspdl!=-1) {
            contentSplitPane.setDividerLocation(-1);
            cspdl=-1;
        }
        else{
            cspdl=0;
            contentSplitPane.setDividerLocation(0      );
        }
    }

    /**
     * First press gives the whole height to the search area and grid (location 1.0); the next
     * press resets the divider.
     */
    void bf0_actionPerformed(ActionEvent e) {
        if(mySplitPane==null) return;
        mySplitPane.getDividerLocation();
        if(cmspdl!=-1) {
            mySplitPane.setDividerLocation(-1);
            cmspdl=-1;
        }
        else{
            cmspdl=0;
            mySplitPane.setDividerLocation(1.0);
        }
    }

    void buttonSuiv_actionPerformed(ActionEvent e) {
        if(getDataSet().isOpen())getDataSet().next();
    }

    void buttonPrec_actionPerformed(ActionEvent e) {
        if(getDataSet().isOpen())getDataSet().prior();
    }

    void bf8_actionPerformed(ActionEvent e) {
        if(getDataSet()!=null&&getDataSet().isOpen()){
            getDataSet().post();

        }
    }
    
	/**
	 * F4 validates, F3 goes to the selector, F8 posts, F7 posts and inserts, and F5 forwards the
	 * event to a key-listening data set. With Ctrl and no Shift, S posts and X cancels. Any other
	 * letter opens the detail button whose name starts with it: keyCode minus 65 is compared with
	 * the lowercase first char minus 97, so Ctrl+C opens a button named "commandes". With Ctrl and
	 * Shift, the typed char opens the frame button whose name starts with it.
	 */
	void this_keyReleased(KeyEvent e) {
        if(e.getKeyCode()==KeyEvent.VK_F4 ) {
            navigationPanel1.buttonOk1_actionPerformed(new ActionEvent(this,1001,"gf"));
            return;
        }
        if(e.getKeyCode()==KeyEvent.VK_F3 ) {
        	rowFieldSelector.requestFocus();
        	return;
        }
        if(e.getKeyCode()==KeyEvent.VK_F8 ) {
            if(getDataSet()!=null&&getDataSet().isOpen()){
                getDataSet().post();

            }
            return;
        }
        if(e.getKeyCode()==KeyEvent.VK_F7 && getDataSet()!=null){
            if(getDataSet().isOpen()) {
                getDataSet().post();

            }

            getDataSet().insertRow(false);

            int i=0;
            if(i<focusCandidates.size()){
                Component comp=(Component)focusCandidates.get(i);
                if(comp.isVisible())  {
                    comp.requestFocus();
                }
            }
            return;

        }
        if(e.getKeyCode()==KeyEvent.VK_F5 && getDataSet()!=null){

            if(getDataSet() instanceof KeyListener){
                KeyListener kl =(KeyListener)getDataSet();
                kl.keyReleased(e);
            }
            int i=0;
            if(i<focusCandidates.size()){
                Component comp=(Component)focusCandidates.get(i);
                if(comp.isVisible())  {
                    comp.requestFocus();
                }
            }

            return;

        }
        int pos=KeyEvent.VK_0;
        if(e.isControlDown()){
            if(!e.isShiftDown()){
                if(e.getKeyCode()==KeyEvent.VK_S ) {
                    if(getDataSet()!=null){
                        getDataSet().post();

                    }
                    return;
                }
                if(e.getKeyCode()==KeyEvent.VK_X ) {
                    if(getDataSet()!=null){
                        getDataSet().cancel();

                    }
                    return;
                }
        dbu.print("getDetailButtonBar "+getDetailButtonBar());
                if(getDetailButtonBar()!=null){
                    int diff=e.getKeyCode()-65;
                    System.out.println("Controle est down ");
                    for(int i=0;i<getDetailButtonBar().getComponentCount();i++){
                        if(!(getDetailButtonBar().getComponent(i) instanceof DetailButton)) continue;
                        DetailButton db=(DetailButton) getDetailButtonBar().getComponent(i);
                        if(db.getName().toLowerCase().charAt(0)-97==diff){
                            db.button_actionPerformed(null);
                            return;
                        }
                    }
                }
                return;
            }
            char c=e.getKeyChar();
            if(buttonFramePanel==null) return;
            int taille=buttonFramePanel.getComponentCount();
            FrameFieldsButton db;
            try{
                for(int i=0;i<taille;i++){
                    db=(FrameFieldsButton)buttonFramePanel.getComponent(i);
                    if(db.getName().toLowerCase().charAt(0)==c){
                        db.button_actionPerformed(null);
                        return;
                    }
                }
            } catch(Exception e1){
                return;
            }
            return;

        }
    }
    Dimension processPanelPreferredSize;
    /**
     * Stored so a process panel created later by setCodeCategorie22 gets the same size.
     */
    private void setProcessPanelPreferredSize(Dimension dimension) {
		this.processPanelPreferredSize=dimension;
		if(traitementPanel!=null) traitementPanel.setPreferredSize(dimension);
	}
    

    /**
     * Kept locally, and getPreferredSize returns it in preference to the inherited size.
     */
    public void setPreferredSize(Dimension newPreferredSize) {
        this.preferredSize = newPreferredSize;
    }

    public Dimension getPreferredSize() {
        return preferredSize==null?super.getPreferredSize():preferredSize;
    }
    private String id;
    public void setId(String newId) {
        id = newId;
        if ( getDetailButtonBar()!=null) { getDetailButtonBar().setId(id);}
        if(dbbp!=null) dbbp.setId(id);
    }
    /**
     * Without an explicit id, the category is used as the id for detail bars and the shared search
     * window.
     */
    public String getId() {
        return  id!=null?id:getCategorie();
    }

	private boolean isLinkedEditor(Column col) {
		return col.getPickList()!=null ||col.getItemEditor() instanceof SearchFieldControl;
	}
	
	/**
	 * A value containing '%' becomes a LIKE term. When it starts with '%' and the table is big, a
	 * full-text term is tried with the outer '%' removed, so "%dupont%" searches "dupont". Without
	 * a full-text term, values shorter than the table's minimum request size return null. A value
	 * without '%' keeps the operator, with its prefix stripped.
	 */
	private ComparatorTerm getComparatorTerm(Field f,String tableName,LocalFindModule lfm,String val,int codeCategorie,String oper){ 
		ComparatorTerm ct=null;
		if(val.contains("%")){
			if(val.startsWith("%") && lfm.isBigTable(tableName)){
				FullTextSearchTerm ftst = null;
				try {
					ftst = FullTextSearchTerm.getFullTextSearchTerm(f.getLibelle(), Categorie.get(codeCategorie), lfm, null);
				} catch (Exception ex) {
					Logger.getLogger(GenericForm.class.getName()).log(Level.SEVERE, null, ex);
				}
				if(ftst==null){
					Table t=null;
					try {
						t = Categorie.get(codeCategorie).getTable();
					} catch (Exception ex) {
						Logger.getLogger(GenericForm.class.getName()).log(Level.SEVERE, null, ex);
					}
					t.getLibelle();
					int  acl= t.getMinimumAcRequestSize(lfm);
					if(val.trim().length()<acl){
						return null;
					}
				}
				else{
					String crit=val.trim();
					if(crit.endsWith("%")){
						crit=crit.substring(0, crit.length()-1);
					}
					if(crit.startsWith("%")){
						crit=crit.substring(1,crit.length());
					}
				ftst.setValue(crit);
				ct = ftst;
				}
			}
			if(ct==null) ct = new ComparatorTerm(f.getLibelle(), val," LIKE ",getCodeCategorie());
	    	
		}
		else{
			if(oper.trim().compareTo("=")!=0 && val.startsWith(oper.trim())) val = val.substring(oper.trim().length());
			ct = new ComparatorTerm(f.getLibelle(), val, oper, getCodeCategorie());
		}
		return ct;
	}
	/**
	 * Reads "<label>_layout", lowercased and trimmed: "vf" gives a vertical flow and "bl" a west
	 * panel. With no parameter, the mdal.usepanelwest application setting decides, defaulting to
	 * false; any other value leaves the panel unchanged.
	 */
	private void setLayoutType(DataPanel dataPanel, String panelLabel) {
        String layoutType= (frameParameters!=null)?(String)frameParameters.get(panelLabel.toLowerCase().trim()+"_layout"):null;
        if(layoutType!=null&&layoutType.compareTo("vf")==0) {dataPanel.setLayoutType(DataPanel.VERTICAL_FLOW);}
        if(layoutType!=null&&layoutType.compareTo("bl")==0) {dataPanel.setUsePanelWest(true);}
        if(layoutType==null){
             lfm=(LocalFindModule)FindModuleProvider.getFindModule();
           dataPanel.setUsePanelWest(lfm.getBooleanAppliParameter("mdal.usepanelwest", false));
        }
		
	}
}
