/*
 * A search window over a category tree, built on one frame whose card panel shows the search panel
 * under key "0" and any other panels under their own keys. setCurrentCategorie switches the
 * working category. It refills the field and subcategory choices and binds that category's data
 * set to the results grid and to the value locator. The user then adds comparison criteria to a
 * LogicalTerm, or grouping columns to the select and group-by buffers, and btnRechercher asks the
 * find module for a result data set to show. Detail, edit, new and delete buttons look up a
 * per-category Afficheur by category code and hand it rows. Unless incremental mode is checked,
 * criteria, buffers and lists are reset after each search.
 */
package brivavia.search.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.GridControl;
import com.borland.jbcl.control.ImageControl;
import com.borland.jbcl.control.LabelControl;
import com.borland.jbcl.control.LocatorControl;
import com.borland.jbcl.control.PopupPickListItemEditor;
import com.borland.jbcl.control.StatusBar;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.talvalix.mail.DefaultSmsWizard;
import com.talvalix.util.MdalSessionListener;
import com.talvalix.util.ui.DefaultGridItemPainter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JToolBar;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.ComparatorTerm;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.MdalQueryDescriptor;
import brivavia.search.SearchTerm;
import brivavia.search.StringTerm;
import brivavia.search.Table;
import brivavia.security.UserMenuCreator;
import brivavia.util.Afficheur;
import brivavia.util.AwtUtils;
import brivavia.util.DataSetCache;
import brivavia.util.Dictionnary;
import brivavia.util.FieldChoice;
import brivavia.util.Labelizable;
import brivavia.util.ObjectChoice;
import brivavia.util.TraitementButton;
import brivavia.util.dbu;
import brivavia.util.ui.GenericForm;
import brivavia.util.ui.ReportWizard;

public class FindForm extends DecoratedFrame
{
	/**
	 * Shared string dictionary for every caption and message. The static block assigns it only
	 * when the dictionary has a locale, and the field initializers of each instance already call
	 * res.getString, so it must be set before any FindForm is built.
	 */
	static Dictionnary res;
	/**
	 * Global form reference. The constructor stores the first instance built here, later instances
	 * leave it alone, and setFindForm can replace it.
	 */
	static FindForm appliForm;
	BevelPanel centerPanel = new BevelPanel();
	Panel bevelPanel1 = new Panel();
	BevelPanel bevelPanel3 = new BevelPanel();
	PopupPickListItemEditor popupPickListItemEditor1 = new PopupPickListItemEditor();
	public PopupPickListItemEditor popupPickListItemEditor2 = new PopupPickListItemEditor();
	public ObjectChoice choicePropriete = new FieldChoice();
	public LocatorControl textValue = new LocatorControl();
	public Label labelPropriete = new Label();
	public Choice choiceOperator = new Choice();
	XYLayout xYLayout2 = new XYLayout();
	BorderLayout layoutFrame = new BorderLayout();
	public JButton btnAjouter = new JButton();
	BevelPanel bevelPanel5 = new BevelPanel();
	Label label2 = new Label();
	Label donnees = new Label();
	TextField textMotcle = new TextField();
	Checkbox cheSql = new Checkbox();
	BorderLayout basLayout = new BorderLayout();
	BorderLayout cheminLayout = new BorderLayout();
	BorderLayout rechercheLayout = new BorderLayout();
	BorderLayout gbasLayout = new BorderLayout();
	BevelPanel bevelPanel6 = new BevelPanel();
	public JButton btnAide = new JButton();
	GridLayout editLayout = new GridLayout();
	GridLayout rechercheBoutonsLayout = new GridLayout();
	public JButton btnDetails = new JButton();
	public JButton btnModifier = new JButton();
	public JButton btnNouveau = new JButton();
	public JButton btnSupprimer = new JButton();
	public JButton btnQuitter = new JButton();
	public Checkbox cheInteractive = new Checkbox();
	BevelPanel bevelPanel4 = new BevelPanel();
	BevelPanel criteresGroupementPanel = new BevelPanel();
	BevelPanel criteresPanel = new BevelPanel();
	BevelPanel groupementPanel = new BevelPanel();
	GridLayout criteresGroupementsLayout = new GridLayout();
	BorderLayout criteresLayout = new BorderLayout();
	BorderLayout recherchePanelLayout = new BorderLayout();
	BorderLayout groupementLayout = new BorderLayout();
	BevelPanel bevelPanel41 = new BevelPanel();
	List listCriteres = new List();
	Label label3 = new Label();
	Label labelRecherche = new Label();
	Label labelCreation = new Label();
	Label labelCritere = new Label(res.getString("2Choisir_un_critere"));
	Label labelValeur = new Label(res.getString("3Ecrire_la_valeur_du"));
	Label labelLancer = new Label(res.getString("4Cliquez_sur"));
	Panel zoneRecherchePanel = new Panel();
	BevelPanel zoneBoutonsRecherchePanel = new BevelPanel();
	GridLayout zoneBoutonsRechercheLayout = new GridLayout(2, 1);
	GridLayout zoneRechercheLayout = new GridLayout(2, 3);
	public JButton btnRechercher = new JButton();
	public JButton btnSupCritere = new JButton();
	BevelPanel bevelPanel7 = new BevelPanel();
	BevelPanel bevelPanel2 = new BevelPanel();
	JTable jTable1 = new JTable();
	public GridControl gridResultats = new GridControl();
	Label label1 = new Label();
	public ObjectChoice choiceCategorie = new CategorieChoice();
	Checkbox cheDetails = new Checkbox();
	public LabelControl labelChemin = new LabelControl();
	public Label labelCategorie = new Label(res.getString("Rubrique_"));
	public JButton btnRemonter = new JButton();
	BevelPanel checkPanel = new BevelPanel();
	private int parentCode = 0;
	/**
	 * Category whose fields, table and data set the form works on. It is set only through
	 * setCurrentCategorie and is read by initCriteres, so it must be non-null before criteria are
	 * reset.
	 */
	private Categorie currentCategorie;
	/**
	 * Criteria of the query being built. Its entries stay at the same indexes as the items of
	 * listCriteres, and btnSupCritere removes from both by one shared index.
	 */
	private LogicalTerm criteres;
	/**
	 * Data set last bound to the grid, or null before any category is selected. The details, edit,
	 * new, delete-form and print handlers return at once while it is null.
	 */
	private DataSet resultats;
	private brivavia.search.FindModule fm;
	public JButton btnInitialiser = new JButton();
	Checkbox cheInc = new Checkbox();
	public static String imagePath;
	public static String reportPath;
	String fileSep = System.getProperty("file.separator");
	/**
	 * Screen size taken once when the form is built. It serves as the preferred size, and
	 * setVisible applies it as the actual size.
	 */
	private Dimension taillePreferee = Toolkit.getDefaultToolkit().getScreenSize();
	HelpSet hs;
	HelpBroker hb;
	String helpIndex = null;
	String hsIndex = null;
	DataRow intRow;
	/**
	 * Suffix appended to the path label in setCurrentCategorie. jbInit builds it from the
	 * dictionary and the label of category 1.
	 */
	String libItem = "";
	/**
	 * Comma-separated list of selected columns for a grouping search, or null when no grouping
	 * column was added. Its columns sit in the same order as the items of listGroupements.
	 */
	StringBuffer selectPart;
	/**
	 * The matching "group by " clause with the same column list. It is null exactly when
	 * selectPart was reset.
	 */
	StringBuffer groupPart;
	/**
	 * Keyword term built from textMotcle in the last search; initCriteres clears it.
	 */
	private StringTerm keyTerm;
	public JButton btnAvancer = new JButton();
	public JButton btnCreer = new JButton();
	public JButton buttonControl1 = new JButton();
	StatusBar statusBar1 = new StatusBar();
	XYLayout xYLayout1 = new XYLayout();
	ImageControl imageControl1 = new ImageControl();
	public CheckboxGroup checkboxGroup1 = new CheckboxGroup();
	public Checkbox checkboxrequete = new Checkbox();
	public Checkbox checkboxgroupement = new Checkbox();
	List listGroupements = new List();
	Label label4 = new Label();
	String documentPath;
    private JToolBar toolbar;
	/**
	 * When true, btnRemonter goes on the toolbar; when false, it goes into bevelPanel5. jbInit
	 * reads this flag, so the constructor sets it before calling jbInit.
	 */
	private boolean showBtnRemonter=true;
	/**
	 * Card layout of cardLayoutPanel. addPanel registers cards by key and showPanel switches
	 * between them.
	 */
	private CardLayout cardLayout = new CardLayout();
	Panel cardLayoutPanel = new Panel();
    
    public static FindForm getFindForm ()
    {
        return appliForm;
    }
    public static void setFindForm (FindForm form)
    {
        appliForm = form;
    }
    
    /**
	 * 
	 * @category Naviguer entre les panels
	 * @param cat
	 * @param comp
	 */
	public void addPanel (String cat,Component comp)
    {
        // Registers comp under the key cat so that a later showPanel(cat) can bring it to the
        // front. Key "0" is already taken by the search panel in jbInit.
        cardLayoutPanel.add(comp,cat);
    }
    
    /**
	 * 
	 * @category Naviguer entre les panels
	 * @param cat
	 */
	public void showPanel (String cat)
    {
        // Switches the visible card and records the key, then rewrites the window title to match.
        cardLayout.show(cardLayoutPanel,cat);
     currentPanelId=cat;
     String titre=this.getTitle();
        System.out.println("catego "+cat);
        try
        {
            // A key containing an underscore is treated as a data set name of the local find
            // module. The title suffix is the data set's label if it has one, else its category's
            // libelle, else its table name, and updateTitle applies it.
            if (cat.indexOf("_")!=-1)
            {
                DataSet ds=((LocalFindModule) FindModuleProvider.getFindModule()).getDataSet(cat);
                String utitle;
                if (ds instanceof Labelizable)utitle=((Labelizable)ds).getLabel();
                else if (ds instanceof Categorisable)utitle= Categorie.get(((Categorisable)ds).getCategorie()).getLibelle();
                else utitle=ds.getTableName();
                updateTitle(utitle);
                return;
            }
         // The suffix is everything after the last '.'. For example, with title "Gestion.
         // Clients", key "0" gives "Gestion", while another code gives "Gestion. " followed by
         // that category's libelle.
         int i= titre.lastIndexOf(".");
            if (cat.compareTo("0")==0)
            {
            if (i!=-1)titre=titre.substring(0,i);
            }
            else
            {
                if (i!=-1)
                 titre=titre.substring(0,i)+". "+Categorie.get(cat).getLibelle();
                else titre=titre+". "+Categorie.get(cat).getLibelle();
            }
            setTitle(titre);
           
        }
        catch (Exception ig)
        {
            ig.printStackTrace()    ;
        }
            
    }
    
    
    /**
	 * 
	 * @category Naviguer entre les panels
	 * @param upTitle
	 */
	public void updateTitle(String upTitle)
    {
     // Replaces the text after the last '.' with ". " plus upTitle, or appends it if there is no
     // '.'. For example, "Gestion" with "Stock" gives "Gestion. Stock". Any exception is swallowed
     // silently.
     String titre=this.getTitle();
        try
        {
           int i= titre.lastIndexOf(".");
           
                if (i!=-1)
                 titre=titre.substring(0,i)+". "+upTitle;
                else titre=titre+". "+upTitle;
            setTitle(titre);
           
        }
        catch (Exception e)
        {}
    }
    
    public static String getImagePath ()
    {
        // The getter fills the path lazily, so a value stored earlier in the public static field
        // is kept.
        setImagePath();
        return imagePath;
    }
    public static String getReportPath ()
    {
        setReportPath();
        return reportPath;
    }
    public static void setImagePath ()
    {
        // The path is computed only once and is relative to the working directory; with '/' as
        // separator it is "./graphics/".
        if (imagePath!=null)return;
        String s=System.getProperty("file.separator");
        StringBuffer bf=new StringBuffer(".").append(s).append("graphics").append(s);
        imagePath=bf.toString();
    }
    public static void setReportPath ()
    {
        // Same lazy rule as the image path; with '/' as separator the result is "./reports/".
        if (reportPath!=null)return;
        String s=System.getProperty("file.separator");
        StringBuffer bf=new StringBuffer(".").append(s).append("reports").append(s);
        reportPath=bf.toString();
    }
    /**
	 * @category IHM,Elements,Afficheurs Mdal
	 * @param s
	 * Nom categorie
	 * @param f
	 * Afficheur
	 */
    
    public void addAfficheur (String s,Afficheur f)
    {
      // Registration is delegated to the static Afficheur registry, keyed by the category code as
      // a string. The form itself keeps no map of displays.
      Afficheur.addAfficheur(s,f);
    }
    static
    {
        LocalFindModule lfmm=(LocalFindModule)FindModuleProvider.getFindModule();
        // res stays unassigned when the dictionary has no locale. The label field initializers
        // read res, so instance construction depends on this branch.
        if (Dictionnary.getDictionnary().getLocale()!=null)
            {
                res = Dictionnary.getDictionnary();
            }
    }
    void myInit ()
    {
        // Values that btnAjouter accepts without asking the selected field to parse them, so that
        // null tests can be entered on typed columns. The lookup is done on trimmed text and is
        // case-sensitive.
        nullValues.add("null");
        nullValues.add("nul");
        nullValues.add("not null");
        nullValues.add("non nul");
        LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        // The user parameter holds a comma list of category codes, each of which gets a toolbar
        // button. A missing or empty value adds no buttons.
        String categtool = lfm.getUserAppliParameter("mdal.toolbarcategories");
        if (lfm.estVide(categtool))
            {
                return;
            }
        try
        {
            // Codes that fail to parse are skipped with a printed trace. For example, " 3, x ,12"
            // yields buttons for categories 3 and 12.
            String[] vals = categtool.split(",");
            ArrayList<Integer> numbers = new ArrayList<Integer>();
            for (int i = 0; i < vals.length; i++)
            {
                try
                {
                    numbers.add(Integer.parseInt(vals[i].trim()));
                }catch(Exception ex){ex.printStackTrace();}
            }
            int categNumbers[] = new int[numbers.size()];
            for (int i = 0; i < categNumbers.length; i++)
            {
                categNumbers[i] = numbers.get(i);
            }
            for (int i=0;i<categNumbers.length;i++)
                {
                    JButton bt = new JButton();
                    // The caption is the category's libelle passed through
                    // AwtUtils.premierMajuscule.
                    bt.setText(AwtUtils.premierMajuscule(Categorie.get(categNumbers[i]).getLibelle()));
                    // Each adapter keeps its own code, so a click makes that category current
                    // through setCurrentCategorie.
                    bt.addActionListener(new FindForm.JButton_actionAdapter(categNumbers[i]));
                    
                    // The toolbar is created in jbInit, so myInit must run after jbInit, as the
                    // constructor does.
                    getToolbar().add(bt);
                }
        }
        catch (Exception ing)
        {
            ing.printStackTrace()    ;
        }
        
    }
    
    public void addAfficheur (int codeCat,Afficheur f)
    {
     // For example, code 2 is registered under the key "2".
     addAfficheur(Integer.toString(codeCat),f);
    }
    
    
    public Afficheur getAfficheur (int codeCat)
    {
        // Lookup is by int code, while registration goes through the string key; both go through
        // Afficheur's static methods.
        return Afficheur.getAfficheur(codeCat);
    }
    public Dimension getPreferredSize()
    {
        // pack() in setCurrentCategorie and btnAvancer asks for this size, which is the screen
        // size captured at construction.
        return (taillePreferee);
    }
    public void setVisible(boolean bool)
    {
        // Every call, for showing or hiding, first resizes the frame to the full screen at the
        // top-left corner.
        this.setSize(new Dimension(taillePreferee));
        this.setLocation(0,0);
        super.setVisible(bool);
        choicePropriete.setVisible(true);
        Runtime.getRuntime();
    
        
        try
        {
            
            // After the visibility change, showDocPath launches the documentation index, and this
            // also happens when bool is false.
            showDocPath();
            return;
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
        
    }
    
    public void setStaticLayoutManager()
    {
        // Replaces the border layout with absolute positions for five panels. The toolbar and card
        // panel are removed, and setDefaultLayoutManager restores a border layout.
        removeAll();
        setLayout(xYLayout2);
        add(bevelPanel1, new XYConstraints(-2, 106, 608, 80));
        add(bevelPanel6, new XYConstraints(-1, 2, 606, 27));
        add(bevelPanel4, new XYConstraints(-2, 225, 608, 103));
        add(bevelPanel7, new XYConstraints(-1, 330, 608, 147));
        add(checkPanel, new XYConstraints(-1, 188, 608, 32));
    }
  
    public FindForm()
    {
        // Without an argument, btnRemonter is placed on the toolbar.
        this(true);
    }
    
    /**Construction méthode----------------------*/
    public FindForm(boolean showButtonRemonter)
    {
        try
        {
		// Only the first form built becomes the global one returned by getFindForm.
		if (appliForm==null)appliForm=this;
           this.showBtnRemonter=showButtonRemonter;
            // jbInit builds the toolbar that myInit then fills with category buttons, so the two
            // calls cannot swap order. A failure in either is printed and leaves a partly built
            // frame.
            jbInit();
            myInit();
           
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Action listener for a toolbar category button created in myInit. It holds one category code
     * and makes that category current on click, printing any error.
     */
    class JButton_actionAdapter implements java.awt.event.ActionListener
{
    int cat;
    public void actionPerformed(ActionEvent e)
    {
        try
        {
    setCurrentCategorie(Categorie.get(cat));
        }
        catch(Exception ing)
        {
            ing.printStackTrace()    ;
        }
    }
    
    JButton_actionAdapter(int categ)
    {
        cat = categ;
    }
}
private ClassLoader getMyLoader()
{
    // Class loader passed to HelpSet so that the help set is resolved against this class's
    // classpath.
    return getClass().getClassLoader();
}
    /**
     * Builds the help system, the toolbar, the panels and all listeners, then selects category 1
     * and resets criteria and groupings. Every caption comes from res.
     */
    private void jbInit() throws Exception
    {
        // Définition des raccourcis
        btnAjouter.setMnemonic('A');
        // For example, the suffix is " : " followed by the translation of "enlevons_" and then the
        // translated libelle of category 1.
        libItem = " : " + Dictionnary.getDictionnary().getString("enlevons_") + " " + Dictionnary.getDictionnary().getString(Categorie.get(1).getLibelle()) + " ";
        ClassLoader cl = getMyLoader();
        
         // fm is assigned only further down in this method, so during construction this falls back
         // to the provider's find module.
         LocalFindModule lfm=(LocalFindModule)fm ;
			if (lfm==null)lfm=(LocalFindModule)FindModuleProvider.getFindModule() ;
        URL url;
        
         try {
            // Without a doc path, the bundled "/help/help.hs" and "/help/index.html" are used.
            // Otherwise the file names come from the parameters "mdal.hsfile" and
            // "mdal.helpentryfile" (defaults "help.hs" and "index.html") and are appended directly
            // to documentPath, so that path must end with a separator.
            if (documentPath==null)documentPath=Dictionnary.getDocPath();
			if (documentPath==null)
			{
				hsIndex = "/help/help.hs";
            helpIndex = "/help/index.html";
			}
			else
			{
			  String tval=lfm.getAppliParameters().getParameter("mdal.hsfile");
			  if (tval==null)tval="help.hs";
                hsIndex=documentPath+tval;
					tval=lfm.getAppliParameters().getParameter("mdal.helpentryfile");
			  if (tval==null)tval="index.html";
					helpIndex=documentPath+tval;
			}
           // The help set is first looked up as a classpath resource and then as a URL. A plain
           // file path without a scheme makes the URL constructor throw, which is caught and
           // leaves url null.
           url = getClass().getResource(hsIndex);
            if (url==null)url=new URL(hsIndex);
        }
        catch (Exception e)
        {
            System.err.println(" Failed to open " + documentPath);
            e.printStackTrace();
            url = null;
        }
        dbu.print (url);
         try {
            // If the HelpSet cannot be built, hs stays null and both addHelpMenu overloads return
            // without adding a menu.
            if (hsIndex != null)
            {
                hs = new HelpSet(cl, url);
                hb = hs.createHelpBroker();
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
        // The form is registered with the menu creator and the menu listener before its components
        // exist.
        UserMenuCreator.setFindForm(this);
        brivavia.util.MenuListener.setFindForm(this);
        
        bevelPanel3.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                bevelPanel3_actionPerformed(e);
            }
        });
        toolbar = new JToolBar();
		if (showBtnRemonter)
			{
            toolbar.add(this.btnRemonter);
			}
        
        // The SMS wizard button is always added after the optional Remonter button.
        toolbar.add(new TraitementButton(new DefaultSmsWizard((LocalFindModule)FindModuleProvider
                .getFindModule())));
        setLayout(layoutFrame);
        add(BorderLayout.NORTH,toolbar);
        add(BorderLayout.CENTER,cardLayoutPanel);
        
        // The search panel is card "0". Showing it also strips any category suffix from the title.
        this.cardLayoutPanel.setLayout(cardLayout);   
        this.cardLayoutPanel.add(centerPanel,"0");
        showPanel("0");
        
        centerPanel.setLayout(new VerticalFlowLayout());
        choicePropriete.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                choicePropriete_itemStateChanged(e);
            }
        });
        choiceCategorie.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                choiceCategorie_itemStateChanged(e);
            }
        });
        // This XY layout is replaced further down by recherchePanelLayout before anything is added
        // to bevelPanel1.
        bevelPanel1.setLayout(xYLayout1);
        // zone des resultats
        gridResultats.setReadOnly(true);
        
        
        gridResultats.addCustomItemListener(new DefaultGridItemPainter(this.gridResultats));
        btnInitialiser.setText(res.getString("Initialiser"));
        btnInitialiser.setMnemonic(btnInitialiser.getText().charAt(0));
        btnInitialiser.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnInitialiser_actionPerformed(e);
            }
        });
        cheInc.setLabel(res.getString("Incremental"));
        // Query mode is the default. checkboxrequete selects between the criterion and grouping
        // branches in btnAjouter and btnSupCritere.
        checkboxrequete.setState(true);
        
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                this_windowClosing(e);
            }
        });
        this.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                this_keyTyped(e);
            }
            
            public void keyPressed(KeyEvent e)
            {
                this_keyPressed(e);
            }
        });
        // Placeholder items only; fillChoices replaces them with the current category's fields.
        choicePropriete.addItem("code");
        choicePropriete.addItem("libelle");
        textValue.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                textValue_actionPerformed(e);
            }
        });
        
        labelPropriete.setText(res.getString("1Choisir_un_Attribut"));
        // The spaces around items such as " LIKE " and " in " are kept.
        // choiceOperator_itemStateChanged trims before comparing, while addCritere passes the
        // untrimmed item text on to criteres.addUICriteria.
        choiceOperator.add(" LIKE ");
        choiceOperator.add("=");
        choiceOperator.add(">");
        choiceOperator.add(">=");
        choiceOperator.add("<");
        choiceOperator.add("<=");
        choiceOperator.add("!=");
        choiceOperator.add(" in ");
        choiceOperator.add(NOT_IN);
        choiceOperator.add(" text ");
        choiceOperator.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                choiceOperator_itemStateChanged(e);
            }
        });
        btnSupCritere.setText(res.getString("Enlever"));
        btnSupCritere.setMnemonic(btnSupCritere.getText().charAt(0));
        btnSupCritere.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSupCritere_actionPerformed(e);
            }
        });
        
        label1.setText(res.getString("sous_categories"));
        
        cheDetails.setLabel(res.getString("Dtails"));
        
        labelChemin.setText(res.getString("Chemin"));
        
        btnRemonter.setText(res.getString("Remonter"));
        btnRemonter.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRemonter_actionPerformed(e);
            }
        });
        
        // This layout is used only by setStaticLayoutManager, and the second width call overrides
        // the first, leaving 640.
        xYLayout2.setHeight(497);
        xYLayout2.setWidth(622);
        xYLayout2.setWidth(640);
        btnAjouter.setText(res.getString("Ajouter"));
        btnAjouter.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAjouter_actionPerformed(e);
            }
        });
        label2.setText(res.getString("Chaine"));
        // The placeholder text is cleared by initCriteres and initGroupements during the
        // setCurrentCategorie call at the end of jbInit.
        textMotcle.setText("textField2");
        textMotcle.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                textMotcle_actionPerformed(e);
            }
        });
        
        cheSql.setLabel(res.getString("SQL"));
        
        btnAide.setText(res.getString("Aide"));
        btnDetails.setText(res.getString("Details"));
        btnModifier.setText(res.getString("Modifier"));
        btnModifier.setMnemonic(btnModifier.getText().charAt(0));
                
        btnNouveau.setText(res.getString("Nouveau"));
        btnNouveau.setMnemonic(btnNouveau.getText().charAt(0));
        
        btnSupprimer.setText(res.getString("Supprimer"));
        btnSupprimer.setMnemonic(btnSupprimer.getText().charAt(0));
        btnQuitter.setText(res.getString("Quitter"));
        
        cheInteractive.setLabel(res.getString("Interactive"));
        
        
        label3.setText(res.getString("Crit_res_de_recherche"));
        
        btnRechercher.setText(res.getString("Rechercher"));
        btnRechercher.setMnemonic(btnRechercher.getText().charAt(0));
        btnRechercher.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRechercher_actionPerformed(e);
            }
        });
        
        bevelPanel1.setLayout(recherchePanelLayout);

        bevelPanel1.add(labelRecherche, BorderLayout.NORTH);
        bevelPanel1.add(zoneRecherchePanel, BorderLayout.CENTER);
        bevelPanel1.add(zoneBoutonsRecherchePanel, BorderLayout.EAST);
        zoneRecherchePanel.setLayout(zoneRechercheLayout);
        zoneBoutonsRecherchePanel.setLayout(zoneBoutonsRechercheLayout);
        zoneRecherchePanel.add(labelPropriete);
        zoneRecherchePanel.add(labelCritere);
        zoneRecherchePanel.add(labelValeur);
        zoneRecherchePanel.add(choicePropriete);
        zoneRecherchePanel.add(choiceOperator);
        zoneRecherchePanel.add(textValue);
        zoneBoutonsRecherchePanel.add(btnAjouter);
        zoneBoutonsRecherchePanel.add(btnRechercher);
        
        // Keyword field, SQL checkbox, subcategory choice and navigation buttons are placed at
        // fixed positions in bevelPanel5.
        bevelPanel5.add(label2, new XYConstraints(6, 47, 88, 20));
        bevelPanel5.add(textMotcle, new XYConstraints(125, 44, 313, 27));
        bevelPanel5.add(cheSql, new XYConstraints(446, 44, 57, -1));
        bevelPanel5.add(label1, new XYConstraints(3, 12, -1, -1));
        bevelPanel5.add(choiceCategorie, new XYConstraints(123, 12, 117, -1));
        bevelPanel5.add(cheDetails, new XYConstraints(255, 12, -1, -1));
		// btnRemonter is placed here only when it was not put on the toolbar, so it has exactly
		// one parent.
		if (!showBtnRemonter)
		{
        bevelPanel5.add(btnRemonter, new XYConstraints(414, 12, 69, 23));
        
		}
        bevelPanel5.add(btnAvancer, new XYConstraints(336, 12, 69, -1));
        bevelPanel5.add(btnCreer, new XYConstraints(492, 12, 69, 23));
        // Top-to-bottom order of the search card: path bar, criterion row, mode radio buttons,
        // criteria and grouping lists, then results.
        centerPanel.add(bevelPanel6);
        centerPanel.add(bevelPanel1);
        centerPanel.add(checkPanel);
        centerPanel.add(bevelPanel4);
        centerPanel.add(bevelPanel7);
        bevelPanel6.setLayout(cheminLayout);
        bevelPanel6.add(btnAide, BorderLayout.EAST);
        bevelPanel6.add(labelChemin, BorderLayout.CENTER);
        bevelPanel6.add(labelCategorie, BorderLayout.WEST);
        bevelPanel4.setLayout(rechercheLayout);
        
        bevelPanel4.add(bevelPanel41, BorderLayout.EAST);
        bevelPanel4.add(criteresGroupementPanel, BorderLayout.CENTER);
        criteresGroupementPanel.setLayout(criteresGroupementsLayout);
        // The criteria list and the grouping list sit side by side in one row.
        criteresGroupementsLayout.setColumns(2);
        criteresGroupementsLayout.setRows(1);
       
        criteresGroupementPanel.add(criteresPanel);
        criteresGroupementPanel.add(groupementPanel);
        criteresPanel.setLayout(criteresLayout);
        groupementPanel.setLayout(groupementLayout);
        rechercheBoutonsLayout.setColumns(1);
        rechercheBoutonsLayout.setRows(2);
        bevelPanel41.setLayout(rechercheBoutonsLayout);
        bevelPanel41.add(btnSupCritere);
        bevelPanel41.add(btnInitialiser);
        bevelPanel4.add(cheInc, BorderLayout.WEST);
        groupementPanel.add(listGroupements, BorderLayout.CENTER);
        
        groupementPanel.add(label4, BorderLayout.NORTH);
        
        criteresPanel.add(listCriteres, BorderLayout.CENTER);
       
        criteresPanel.add(label3, BorderLayout.NORTH);
        
        bevelPanel7.setLayout(gbasLayout);
        bevelPanel7.add(bevelPanel2, BorderLayout.CENTER);
        bevelPanel2.setLayout(basLayout);
        
        donnees.setText(res.getString("Donn_es"));
        
        bevelPanel2.add(donnees, BorderLayout.NORTH);
        
        gridResultats.setPreferredSize(new Dimension(400, 200));
        
        bevelPanel2.add(gridResultats, BorderLayout.CENTER);
        bevelPanel2.add(statusBar1, BorderLayout.SOUTH);
        bevelPanel7.add(bevelPanel3, BorderLayout.EAST);
        editLayout.setColumns(1);
        // The five action buttons are stacked beside the grid: details, modify, new, delete and
        // print.
        editLayout.setRows(5);
        bevelPanel3.setLayout(editLayout);
        bevelPanel3.add(btnDetails);
        bevelPanel3.add(btnModifier);
        bevelPanel3.add(btnNouveau);
        bevelPanel3.add(btnSupprimer);
        bevelPanel3.add(buttonControl1);
        checkPanel.setLayout(new FlowLayout());
        checkPanel.add(checkboxrequete);
        checkPanel.add(checkboxgroupement);
        checkPanel.add(labelLancer);

        // fm is set here, before the listeners that use it can fire and before setCurrentCategorie
        // is called below.
        fm = FindModuleProvider.getFindModule();
        label4.setText(res.getString("Crit_res_de"));
        checkboxgroupement.setLabel(res.getString("Groupement"));
        // Both checkboxes share one group, so exactly one of query mode and grouping mode is
        // selected.
        checkboxgroupement.setCheckboxGroup(checkboxGroup1);
        checkboxgroupement.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                checkboxgroupement_itemStateChanged(e);
            }
        });
        checkboxrequete.setLabel(res.getString("Requete"));
        checkboxrequete.setCheckboxGroup(checkboxGroup1);
        checkboxrequete.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                checkboxrequete_itemStateChanged(e);
            }
        });
        
        btnAide.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAide_actionPerformed(e);
            }
        });
        
        textValue.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                textValue_keyTyped(e);
            }
        });
        btnQuitter.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnQuitter_actionPerformed(e);
            }
        });
        statusBar1.setText("statusBar1");
        buttonControl1.setText(res.getString("Imprimer"));
        buttonControl1.setMnemonic('P');
        buttonControl1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                buttonControl1_actionPerformed(e);
            }
        });
        btnCreer.setText(res.getString("Creer"));
        btnCreer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnCreer_actionPerformed(e);
            }
        });
        btnSupprimer.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSupprimer_actionPerformed(e);
            }
        });
        btnNouveau.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnNouveau_actionPerformed(e);
            }
        });
        btnModifier.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnModifier_actionPerformed(e);
            }
        });
        btnDetails.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnDetails_actionPerformed(e);
            }
        });
        btnAvancer.setText(res.getString("Avancer"));
        btnAvancer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAvancer_actionPerformed(e);
            }
        });
        // The subcategory choice starts hidden and disabled. enableChoices enables it again but
        // leaves it hidden.
        choiceCategorie.setEnabled(false);
        choiceCategorie.setVisible(false);
        // Category 1 is the starting category. currentCategorie must be set here, before
        // initCriteres reads its code.
        setCurrentCategorie(Categorie.get(1));
        
        
        initCriteres();
        initGroupements();
        // The display for code 0 comes from ItemFrame and the one for code 2 from CategorieFrame.
        // btnCreer opens the code 2 display.
        addAfficheur(0,ItemFrame.getObjectItemAfficheur());
        addAfficheur(2,CategorieFrame.getAfficheur());
        // A Resizer thread is started for this frame as the last step of construction.
        Resizer resizer = new Resizer(this);
        resizer.start();
        
        
    }

    void createMenu()
    {
    }
    
    void bevelPanel1_actionPerformed(ActionEvent actionevent)
    {
    }
    
    /**
     * Bound to bevelPanel3's action events in jbInit; it does nothing.
     */
    void bevelPanel3_actionPerformed(ActionEvent actionevent)
    {
    }
    
    /**
     * In query mode this removes the selected criterion from both criteres and listCriteres at the
     * same index. The list is disabled during the removal so the selection cannot change partway
     * through. With no selection nothing happens. When the last criterion is removed, the category
     * choice and btnRemonter are enabled again. In grouping mode the list entry is removed, and
     * its column is removed from selectPart and groupPart.
     */
    void btnSupCritere_actionPerformed(ActionEvent e)
    {
        if (this.checkboxrequete.getState())
        {
            listCriteres.setEnabled(false);
            int i = listCriteres.getSelectedIndex();
            if (i < 0)
            {
                listCriteres.setEnabled(true);
                return;
            }
            criteres.remove(i);
            listCriteres.remove(i);
            if (criteres.size() == 0)

            {
                choiceCategorie.setEnabled(true);
                
                
                btnRemonter.setEnabled(true);
            }
            listCriteres.setEnabled(true);
        }
        else
        {
            listGroupements.setEnabled(false);
            int i = listGroupements.getSelectedIndex();
            if (i >= 0)
            {
                listGroupements.remove(i);
                if (listGroupements.getItemCount() == 0)
                {
                    // With no grouping column left, both buffers return to null, the same state
                    // that initGroupements leaves.
                    selectPart = null;
                    groupPart = null;
                }
                else if (selectPart != null && groupPart != null)
                {
                    // For example, selectPart "nom,ville,pays" with index 1 becomes "nom,pays",
                    // and groupPart becomes "group by nom,pays". This relies on list item
                    // positions matching column positions.
                    selectPart = colonnesSauf(selectPart.toString(), i);
                    groupPart = new StringBuffer("group by ").append(
                        colonnesSauf(groupPart.substring("group by ".length()), i));
                }
            }
            listGroupements.setEnabled(true);
        }
    }
    
    private StringBuffer colonnesSauf(String cols, int i)
    {
        // The limit -1 keeps empty entries so that positions stay aligned. For example, "a,,b"
        // without index 2 gives "a,". An index out of range returns the list unchanged.
        String[] t = cols.split(",", -1);
        StringBuffer bf = new StringBuffer();
        for (int k = 0; k < t.length; k++)
        {
            if (k == i)continue;
            if (bf.length() > 0)bf.append(',');
            bf.append(t[k]);
        }
        return bf;
    }
    
    void choicePropriete_itemStateChanged(ItemEvent e)
    {
        DataSet mydat = null;
        // The locator searches the column named by the selected field's libelle when the data set
        // has one. Otherwise it uses the first column, and it does nothing when the data set has
        // no columns.
        mydat = textValue.getDataSet();
        if (mydat == null)return;
        try

        {
            if (mydat.getColumnCount() != 0)
            if (mydat.getColumn(getSelectedProperty()) != null)

                textValue.setColumnName(getSelectedProperty());
            else

                textValue.setColumnName(mydat.getColumn(0).getColumnName());
        }
        catch (Exception er)
        {
            // If the column lookup throws for an unknown name, the first column is used as well.
            if (mydat.getColumnCount() != 0)
                textValue.setColumnName(mydat.getColumn(0).getColumnName());
        }
    }
    
    void choiceOperator_itemStateChanged(ItemEvent e)
    {
        // Selecting LIKE, matched after trimming and uppercasing, fills the value with the "%"
        // wildcard. Other operators keep the typed text, and focus moves to the value field in
        // every case.
        String op = choiceOperator.getSelectedItem().toString().trim().toUpperCase();
        textValue.requestFocus();
        if (op.compareTo("LIKE")==0)

            textValue.setText("%");
       
    }
    public static final String NOT_IN = " not in ";
    void choiceCategorie_itemStateChanged(ItemEvent e)
    {
        
        // While choiceCategorie.isFilling is true, selection events are ignored. Otherwise a
        // selection acts like pressing Avancer and descends into the chosen subcategory.
        if (!choiceCategorie.isFilling)btnAvancer_actionPerformed(null);
        
        
    }
    
    void btnRemonter_actionPerformed(ActionEvent e)
    {
            remonter();
    }
    
    public void setDefaultLayoutManager()
    {
        // Restores a border layout with the toolbar and centerPanel placed directly, without
        // cardLayoutPanel, so cards added through addPanel are no longer reachable.
        removeAll();
        setLayout(layoutFrame);
        add(BorderLayout.NORTH,toolbar);
        add(BorderLayout.CENTER,centerPanel);
    }
    
    public void disableChoices()
    {
     bevelPanel1.remove(choicePropriete);
        bevelPanel5.remove(choiceCategorie);
        choicePropriete.setEnabled(false);
        choiceCategorie.setEnabled(false);
    }
    
    public void enableChoices()
    {
        choicePropriete.setEnabled(true);
                // choiceCategorie is put back into bevelPanel5 at a fixed position. initCriteres
                // and initGroupements call this as well.
                bevelPanel5.add(choiceCategorie, new XYConstraints(126, 15, 117, -1));
        choiceCategorie.setEnabled(true);
    }
    

    public void enableChoices1()
    {
        // Variant that also re-adds the property choice and the path label with XY constraints.
        bevelPanel1.add(choicePropriete, new XYConstraints(59, 10, 97, 29));
        choicePropriete.setEnabled(true);
        bevelPanel5.add(choiceCategorie, new XYConstraints(126, 15, 117, -1));
        choiceCategorie.setEnabled(true);
        bevelPanel6.remove(this.labelChemin);
        bevelPanel6.add(labelChemin, new XYConstraints(0, 1, -1, -1));
    }
    void disableAvance()
    {
        btnAvancer.setEnabled(false);
    }
    void enableAvance()
    {
        btnAvancer.setEnabled(true);
    }
    
    private void fillChoices(Categorie c) throws Exception
    {
        // Subcategories are read for currentCategorie, which setCurrentCategorie has already set
        // to c. A null result disables Avancer but is still passed to fill.
        CategorieChoice cc = (CategorieChoice) choiceCategorie;
        java.util.Vector filles = fm.getCategories(currentCategorie.getCode());
        if (filles == null)
            {
                disableAvance();
            }
        cc.fill(filles);
        
       ObjectChoice oc = choicePropriete;
        Enumeration e = fm.getFields(c);
        // The property choice is emptied before the fields of c are added. A null enumeration
        // leaves it empty.
        oc.removeAllObjects();
        
        if (e == null)return;
        
        while (e.hasMoreElements())
        {
            oc.addObject((Field) e.nextElement());
        }
    }
    
    void remonter()
    {
    try

        {
            // Moves up to the parent category. Nothing happens for a category without a parent,
            // and any exception is ignored.
            CategorieChoice cc = (CategorieChoice) choiceCategorie;
		
            if (fm.getParentCategorie(currentCategorie) != null)
            {
            setCurrentCategorie(fm.getParentCategorie(currentCategorie));
            }
        }
        catch (Exception e)

        {}

    }
    
    public int getCurrentCategorieCode()
    {
        // Throws if no category has been set yet.
        return currentCategorie.getCode();
    }
    
    public void setCurrentCategorie(Categorie c) throws Exception
    {
        // Main category switch. The steps run in order, because initCriteres and fillChoices read
        // currentCategorie, and the data set must be bound before the locator column is chosen.
        choicePropriete.initBufferLength();
        // With stack frames, the search card is brought forward even when c is null or has code 2.
        if (fm.isUseStackFrame())showPanel("0");
        if (c == null)return;
        // Remonter is disabled only for category 1, the one jbInit starts on.
        if (c.getCode() == 1)
        {
            btnRemonter.setEnabled(false);
        }
        else
        {
            btnRemonter.setEnabled(true);
        }
        // For code 2, only the Remonter state changes. The current category, criteria and data set
        // stay as they were.
        if (c.getCode() == 2)return;
        checkboxrequete.setState(true);
        disableChoices();
        // Must be assigned before initCriteres and fillChoices below, which both read it.
        currentCategorie = c;
        initCriteres();
        initGroupements();
        if (criteres != null)
        {
            criteres.setCodeCategorie(c.getCode());
        }
                        	fillChoices(c);
                fm.setCurrentCategorie(c);
        // The category's data set becomes resultats and is bound to the grid and the locator, so a
        // later detail or new action works on it.
        DataSet ds = fm.getDataSet(c);
        try
        {
   ((FieldChoice) choicePropriete).setCodeCategorie(c.getCode());
            ((FieldChoice) choicePropriete).setDataSet(ds);
        }
        catch (Exception is)
        {
            is.printStackTrace();
        }
        // The grouping radio button is enabled only for groupable categories.
        if (c.isGroupable() == false)

        {
            checkboxgroupement.setEnabled(false);
        }
        else checkboxgroupement.setEnabled(true);
        resultats = ds;
        gridResultats.setDataSet(ds);
                this.textValue.setDataSet(ds);
        selectPart = null;
        try
        {
            // The locator column follows the same rule as when a property is selected: the
            // selected field's column if present, otherwise the first column.
            DataSet mydat = this.textValue.getDataSet();
            if (mydat == null)mydat = new TableDataSet();
            if (mydat.getColumn(getSelectedProperty()) != null)
            {
                dbu.print(res.getString("fixe_la_colonne") + getSelectedProperty());
                this.textValue.setColumnName(getSelectedProperty());
            }
            else
            {
                this.textValue.setColumnName(ds.getColumn(0).getColumnName());
            }
        }
        catch (Exception exp)
        {
            dbu.print(res.getString("colonne_non_trouvee"));
            exp.printStackTrace();
            // If the lookup throws, the first column of ds is used. When ds has no columns, the
            // locator switches to the find module's item data set on the column named by the
            // "libelle" entry.
            if (ds != null && ds.getColumnCount() > 0)
            {
                this.textValue.setColumnName(ds.getColumn(0).getColumnName());
            }
            else
            {
                this.textValue.setDataSet(fm.getItemDataSet());
                this.textValue.setColumnName(res.getString("libelle"));
            }
        }
        
        // Leaf categories other than 1 get instructions on creating and searching. Any other
        // category only gets the "Pourtravailler" text, and the four step labels are blanked.
        if ((c.isLeaf()) && (c.getCode() != 1))

        {
            try

            {
                if (fm.getDataSet(c).isEditable())
                {
                    labelRecherche.setText(res.getString("Pour_Cr_er")
                        + " " + res.getString(c.getAppelation()) + " "
                            + res.getString("cliquez_sur_le_bouton")
                                + "."
                                    + res.getString("Pour_rechercher")
                                        + " "
                                            + res.getString(c.getAppelation())
                                                + " "
                                                    + res.getString("faire_"));
                    // An empty labelPropriete is the sign that an earlier groupable category
                    // blanked the step labels, so they are restored only in that case.
                    if (this.labelPropriete.getText().compareTo("") == 0)

                    {
                        labelPropriete.setText(res.getString("1Choisir_un_Attribut"));
                        labelCritere.setText(res.getString("2Choisir_un_critere"));
                        labelValeur.setText(res.getString("3Ecrire_la_valeur_du"));
                        labelLancer.setText(res.getString("4Cliquer_sur_le"));
                    }
                }
                else

                {
                    labelRecherche.setText(res.getString("Vous_ne_pouvez_pas_cr")

                                               + c.getAppelation()
                                                   + ", ");
                    // A non-editable groupable category shows grouping instructions and blanks the
                    // step labels for attribute, criterion and value.
                    if (c.isGroupable())
                    {
                        labelLancer.setText(res.getString("Cliquez_sur_pour"));
                        labelPropriete.setText("");
                        labelCritere.setText(res.getString("BLANK1"));
                        labelValeur.setText("");
                    }
                    else

                        if (this.labelPropriete.getText().compareTo("") ==
                            0)

                        {
                            labelPropriete.setText(res.getString("1Choisir_un_Attribut"));
                            labelCritere.setText(res.getString("2Choisir_un_critere"));
                            labelValeur.setText(res.getString("3Ecrire_la_valeur_du"));
                            labelLancer.setText(res.getString("4Cliquer_sur_le"));
                        }
                    
                }
            }
            catch (Exception exp)

            {
                exp.printStackTrace();
            }
        }
        
        else

        {
            labelRecherche.setText(res.getString("Pourtravailler") + " "

                                       + res.getString(Categorie.get(1).getLibelle())
                                           + " ");
            labelPropriete.setText("");
            labelCritere.setText("");
            labelValeur.setText("");
            labelLancer.setText("");
        }
        
        // The path label is the translated libelle of the category followed by libItem.
        labelChemin.setText(res.getString(currentCategorie.getLibelle()) + libItem);
        enableChoices();
        pack();
    }
    
    void textValue_actionPerformed(ActionEvent e)
    {
        // Pressing Enter in the value field runs a search, and the search first adds any pending
        // value as a criterion.
        btnRechercher_actionPerformed(e);
    }
    private Set nullValues=new HashSet();
    void btnAjouter_actionPerformed(ActionEvent e)
    {
        // Once something is added, the category cannot change until criteria are cleared, either
        // by removing the last one or through initCriteres.
        choiceCategorie.setEnabled(false);
        btnRemonter.setEnabled(false);
        ObjectChoice oc = choicePropriete;
        Field f = (Field) oc.getSelectedObject();
        if (checkboxrequete.getState())
        {
            try
            {
                String tvv=textValue.getText().trim();
                // Unless the trimmed text is one of the null keywords, the selected Field parses
                // the raw text. If parse throws, the value is cleared, a warning is shown and
                // nothing is added.
                if (! nullValues.contains(tvv))
                    f.parse(textValue.getText());
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                textValue.setText("");
                Messager.messageDlg(res.getString("Avertissement_"),
                                    res.getString("type_de_donnees"),
                1);
                
                return;
            }
            // The criterion is built from the untrimmed text with the current property, operator
            // and category.
            addCritere(textValue.getText());
            dbu.print(res.getString("inititialise_la_zone"));
            textValue.setText("");
            
        }
        else
        {
            //recherche par groupements
            if (selectPart == null)
            {
                // Grouping mode appends the selected field's libelle to both buffers. For example,
                // adding "ville" then "pays" gives "ville,pays" and "group by ville,pays"; a
                // repeated column is appended again.
                selectPart = new StringBuffer();
                groupPart = new StringBuffer("group by ");
                selectPart.append(getSelectedProperty());
                groupPart.append(getSelectedProperty());
            }
            else
            {
                selectPart.append(',').append(getSelectedProperty());
                groupPart.append(',').append(getSelectedProperty());
            }
            // The list shows the choice's item text, while the buffers use getSelectedProperty, so
            // btnSupCritere matches them only by position.
            listGroupements.add(choicePropriete.getSelectedItem().toString());
        }
        
    }
    
    
    void messageDlg ()
    {
    }
    
    void btnRechercher_actionPerformed(ActionEvent e)
    {
        choicePropriete.initBufferLength();
        String motscles = textMotcle.getText();
        boolean boolDetails = cheDetails.getState();
        boolean boolSql = cheSql.getState();
        boolean boolInc = cheInc.getState();
        // In query mode, a value that was typed but not added is added first. If it fails type
        // checking, the search still runs without it.
        if (!(textValue.getText()).equals(""))

            {
            if (checkboxrequete.getState())btnAjouter_actionPerformed(e);
            }
        int maxr = -10;
        StorageDataSet ds=null;
        try

        {
            ds = fm.getDataSet(currentCategorie);
            maxr = ds.getMaxRows();
        
            // A groupable category without grouping columns gets an empty selected-field string,
            // while a non-groupable one gets " * ".
            if ((selectPart == null)
                && (currentCategorie.isGroupable()))
                selectPart = new StringBuffer("");

            
                    Table t = currentCategorie.getTable();
            if (selectPart != null)
            {
                t.setSelectedFieldsString(selectPart.toString());
                // The group-by clause is applied only when the grouping list has items. The table
                // structure is refreshed and the form returns to query mode.
                if (listGroupements.getItemCount() == 0)

                    t.setFinalClause("");
                else

                    t.setFinalClause(groupPart.toString());
                checkboxrequete.setState(true);
                currentCategorie.updateStructure();
            }

            else

            {
                t.setSelectedFieldsString(" * ");
                if ((listGroupements.getItemCount() == 0)||(groupPart==null))
                    
                    t.setFinalClause("");
            }

            // SQL mode sends the keyword text as SQL. Otherwise a keyword becomes a StringTerm
            // used alone when there are no criteria, or appended to them. With neither, the
            // criteria, possibly empty, are used.
            if (boolSql)

                resultats = fm.getSqlDataSet(motscles);

            else

                if (motscles.length() != 0)

                {
                    
                    keyTerm = StringTerm.getStringTerm(motscles, currentCategorie.getCode());
                    if (criteres.size() == 0)
                    {
                        resultats = fm.getResultDataSet(keyTerm, boolDetails);
                    }
                    else

                    {
                        // The keyword term is added to criteres but not to listCriteres, so in
                        // incremental mode it stays in effect for the following searches.
                        criteres.add(keyTerm);
                        resultats = fm.getResultDataSet(criteres, boolDetails);
                    }
                }
                else

                    {
                    resultats = fm.getResultDataSet(criteres, boolDetails);
                }
        
                    gridResultats.setDataSet(resultats);
                    this.statusBar1.setDataSet(resultats);
            this.textValue.setDataSet(resultats);
            // After a search, the locator follows the new result set, using the same column rule
            // as elsewhere.
            if (resultats.getColumn(getSelectedProperty()) != null)
                this.textValue.setColumnName(this.getSelectedProperty());
            else

                this.textValue.setColumnName(resultats.getColumn(0).getColumnName());
        }

        catch (Exception e1)

        {
            // The error goes to the console through messageDlg(String), with no dialog.
            messageDlg(e1.getMessage());

            e1.printStackTrace();
            return;
        }
        finally
        {
            // The finally block also runs after the return in the catch block. Unless incremental
            // mode is on, criteria and groupings are reset after every search, successful or not,
            // and a descriptor of the query as it stood is built first.
            if (!boolInc)
            {
           MdalQueryDescriptor mqd  = new MdalQueryDescriptor(criteres,
                              selectPart != null?selectPart.toString():null,
                              groupPart != null?groupPart.toString():null);
                 
                mqd.toString();
          groupPart=null;

                    selectPart=null;
                initCriteres();
            
            initGroupements();
            LocalFindModule lfm=(LocalFindModule)fm;
            }
        }
    
    }
        public void search(MdalQueryDescriptor mqd)
           {    
                // Replays a stored query descriptor. Its LogicalTerm becomes criteres, and its
                // select and group parts are applied to the table only when it has a group part.
                // Results are then fetched and bound as in btnRechercher, without keyword or SQL
                // handling.
                boolean boolDetails = cheDetails.getState();
        boolean boolSql = cheSql.getState();
        boolean boolInc = cheInc.getState();
         try

        {
              
                  criteres = mqd.getLogicalTerm();
            if ((mqd.getSelectPart() == null)
                && (currentCategorie.isGroupable()))
                selectPart = new StringBuffer("");
             if (mqd.getGroupPart()!=null)
             {
            
                    Table t = currentCategorie.getTable();
                  // getSelectPart must be non-null whenever the descriptor has a group part.
                  t.setSelectedFieldsString(mqd. getSelectPart().toString());
            
                   t.setFinalClause (mqd.getGroupPart().toString());
          
                    currentCategorie.updateStructure();
             }
          
                    resultats = fm.getResultDataSet(criteres, boolDetails);
            gridResultats.setDataSet(resultats);
            this.statusBar1.setDataSet(resultats);
            this.textValue.setDataSet(resultats);
            if (resultats.getColumn(getSelectedProperty()) != null)
                this.textValue.setColumnName(this.getSelectedProperty());
            else

                this.textValue.setColumnName(resultats.getColumn(0).getColumnName());
            
            if (!boolInc)
            {
          
                mqd.toString();
                groupPart=null;
                
                        selectPart=null;
                initCriteres();
                
                initGroupements();
                LocalFindModule lfm=(LocalFindModule)fm;
            }
        }

        catch (Exception e1)

        {
            messageDlg(e1.getMessage());
        
            e1.printStackTrace();
            return;
        }
        finally
        {
                // Unless incremental mode is on, the reset runs both at the end of the try block
                // and here. This block also stamps the current category code on criteres.
                if (!boolInc)
            {
            
                mqd.toString();
                groupPart=null;
                
                        selectPart=null;
                initCriteres();
                
                initGroupements();
                LocalFindModule lfm=(LocalFindModule)fm;
            }
            criteres.setCodeCategorie(currentCategorie.getCode());
            
        }
        
    }
        
        
        void messageDlg(String message)
        {
            // Messages only go to standard output.
            System.out.println(message);
        }

void btnInitialiser_actionPerformed(ActionEvent e)
{
// Clears criteria, groupings and both text fields in one step.
initCriteres();
initGroupements();
}
 public void addHelpMenu(MenuBar mb)
 {
 // Without a loaded help set, no Help menu is added.
 if (hs==null)return;
                // Add a Help menu
                Menu help = new Menu(res.getString("Aide1"));
                mb.add(help);
                MenuItem menuAide = new MenuItem(res.getString("Que_voulez_vous_faire"));
                // An AWT menu item needs a help id of its own: CSH cannot look one up through a MenuBar.
                CSH.setHelpIDString(menuAide, hs.getHomeID().getIDString());
                // Choosing the item opens the help broker at the item's help id.
                menuAide.addActionListener(new CSH.DisplayHelpFromSource(hb));
                help.add(menuAide);
 }
// Add Help Menu to the bar
public void addHelpMenu(JMenuBar mb)
{
// Swing counterpart of the AWT overload. It has the same guard and adds a single item that opens
// the help broker.
if (hs==null)return;
JMenu help = new JMenu(res.getString("Aide1"));
mb.add(help);
JMenuItem menuAide = new JMenuItem(res.getString("Que_voulez_vous_faire"));
menuAide.addActionListener(new CSH.DisplayHelpFromSource(hb));
help.add(menuAide);
}

void textMotcle_actionPerformed(ActionEvent actionevent)
{
}

void initCriteres()
{
    // Starts a fresh criteria term stamped with the current category code, so currentCategorie
    // must already be set. It also clears the list, both text fields and the keyword term, and
    // enables Remonter.
    criteres = new LogicalTerm();
    criteres.setCodeCategorie(currentCategorie.getCode());
    listCriteres.removeAll();
    enableChoices();
    textValue.setText("");
    textMotcle.setText("");
    keyTerm = null;
    btnRemonter.setEnabled(true);
}

String getSelectedProperty()
{
    try
    {
        // Returns the libelle of the selected Field. If the selection is not a Field or is null,
        // the displayed item text is returned instead, such as the placeholder "code" before
        // fillChoices.
        ObjectChoice oc = choicePropriete;
        Field f = (Field) oc.getSelectedObject();
        return f.getLibelle();
    }
    catch (Exception ex)
    {
        ex.printStackTrace();
        return choicePropriete.getSelectedItem().toString();
    }
}

void initGroupements()
{
    // Empties the grouping list and both buffers, leaving the form ready for a non-grouping
    // search.
    listGroupements.removeAll();
    enableChoices();
    textValue.setText("");
    textMotcle.setText("");
    groupPart = null;
    selectPart = null;
}

void addCritere(String critere)
{
    // Uses the selected property, the untrimmed operator text and the current category code.
    addCritere(getSelectedProperty(), critere, choiceOperator.getSelectedItem().toString(),
               currentCategorie.getCode());
}

public void addCritere(String property, String critere, String operateur, int codeCat)
{
    addCritere(property, critere, operateur, codeCat, (LocalFindModule) FindModuleProvider.getFindModule());
}

public void addCritere(String property, String critere, String operateur, int codeCat, LocalFindModule lfm)
{
    SearchTerm st = null;
    try
    {
        // The term built by addUICriteria is shown through its toString. On failure the error is
        // logged and no list entry is added.
        st = criteres.addUICriteria(property, critere, operateur, codeCat, lfm);
        listCriteres.add(st.toString());
    }
    catch (Exception ex)
    {
        Logger.getLogger(LogicalTerm.class.getName()).log(Level.SEVERE, null, ex);
    }
}

void btnAvancer_actionPerformed(ActionEvent e)
{
try

        {
            // Descends into the subcategory selected in choiceCategorie. A null selection makes
            // setCurrentCategorie return early.
            CategorieChoice cc = (CategorieChoice) choiceCategorie;
            setCurrentCategorie((Categorie) cc.getSelectedObject());
        }
        catch (Exception e1)

        {

e1.printStackTrace();
         }
 pack();
}

void btnDetails_actionPerformed(ActionEvent e)
{
    // In category 1, rows come from several categories. The current row's codeCategorie and
    // codeBase re-query that single item in its own category. For example, codeCategorie 7 with
    // codeBase 42 queries code = "42" in category 7 and opens the display for 7.
    if (resultats==null)return;
int ccat=currentCategorie.getCode();

    DataSet ds=resultats;

    try
    {
    if (ccat==1)
        {
    ccat=resultats.getInt("codeCategorie");
    LogicalTerm lt=new LogicalTerm();
    lt.setCodeCategorie(ccat);
    lt. add(new ComparatorTerm ("code",Integer.toString(resultats.getInt("codeBase")),"=",ccat))    ;
    ds=fm.getResultDataSet(lt,true);
        }
    }
    catch (Exception ex)
    {
        ex.printStackTrace();
    }

    // If no display is registered for the category, a generic one is created, titled and
    // registered, so later calls reuse it.
    Afficheur f=getAfficheur(ccat);

    if (f==null)
        {
    Afficheur af=GenericForm.getAfficheur();
    af.setCodeCategorie(ccat);
        try
        {
            af.setTitle(  Afficheur.getTitre((LocalFindModule)fm, ccat));
        }
        catch (Exception e1)
        {
        }
        this.addAfficheur(ccat,af);
        f=af;
        }
    try
    {
        // The form receives either the re-queried row or the whole result set, and it is shown
        // even when setting the data fails.
        f.setDataSet(ds);
        DataRow currRow=null;
        if (ds.getRowCount()!=0)
            currRow=new DataRow(ds);
        
        f.setVisible(true);
    }
    catch (Exception expp)
    {
    expp.printStackTrace();
    Messager.messageDlg(res.getString("Alerte_"),
                    expp.getMessage(),
        1);

                f.setVisible(true);
		}
 }

    void setDefaultDataSet() throws Exception
    {
    // Binds the result of the condition code = "-1" on the current category to the locator and the
    // status bar. If that throws, the unconditioned query becomes resultats without rebinding
    // them.
    LogicalTerm lt=new LogicalTerm();
    int ccat=currentCategorie.getCode();
    lt.setCodeCategorie(ccat);
    try
    {
    lt.add(new ComparatorTerm("code", "-1", "=", ccat));
    resultats=fm.getResultDataSet(lt,true);
    this.textValue.setDataSet(resultats);
    this.statusBar1.setDataSet(resultats);
    }
    catch (Exception ex)
    {
    lt=new LogicalTerm();
    ccat=currentCategorie.getCode();
    lt.setCodeCategorie(ccat);
    resultats=fm.getResultDataSet(lt,true);
    }
    }
void btnModifier_actionPerformed(ActionEvent e)
{
if (resultats==null)return;
int ccat=currentCategorie.getCode();
    DataSet ds=resultats;
    // Unlike details, this always re-queries the current row through codeCategorie and codeBase.
    // If that fails, the whole result set and the current category are used, and an empty result
    // set does nothing.
    if (ds.getRowCount()==0)return;
    try
    {
    ccat=resultats.getInt("codeCategorie");
    LogicalTerm lt=new LogicalTerm();
    lt.setCodeCategorie(ccat);
     lt. add(new ComparatorTerm ("code",resultats.getString("codeBase"),"=",ccat))    ;
    ds=fm.getResultDataSet(lt,true);
    }
    catch (Exception e1)
    {
    }
    Afficheur f=getAfficheur(ccat);

    if (f==null)
    {
        Afficheur af=GenericForm.getAfficheur();
       af.setCodeCategorie(ccat);
        GenericForm gf=(GenericForm)af.getFrame();
        // A newly created generic form takes its title from the path label.
        gf.setTitle(labelChemin.getText());
        gf.pack();
        this.addAfficheur(ccat,af);
        f=af;
    }
    try
    {

        f.setDataSet(ds);
        f.setVisible(true);
		}
		catch (Exception expp)
		{
            expp.printStackTrace();
    Messager.messageDlg(res.getString("Alerte_"),
                    expp.getMessage(),
        1);
                f.setVisible(true);

                f.setVisible(true);
		}
 }
	protected void btnNouveau_actionPerformed(ActionEvent e)
    {
    choicePropriete.initBufferLength();
        if (resultats==null)return;
    
        int ccat=currentCategorie.getCode();

        // A result set without columns is first replaced through setDefaultDataSet. If that fails,
        // a warning is shown and no form opens.
        if (resultats.getColumnCount()<=0)
            {
                        try
            {
            setDefaultDataSet();
            }
            catch (Exception exp)
            {
            exp.printStackTrace();
            Messager.messageDlg(res.getString("Avertissement_"), res.getString("acces_echou_la_base"), 1);
                        return;
            }
	}
        Afficheur f=getAfficheur(ccat);
	if (f==null)
	{
        Afficheur af=GenericForm.getAfficheur();
         af.setCodeCategorie(ccat);
            GenericForm gf=(GenericForm)af.getFrame();
            try
            {
            gf. setTitle(Afficheur.getTitre((LocalFindModule)fm,ccat));
            }
            catch (Exception ex)
            {
                Logger.getLogger(FindForm.class.getName()).log( Level.SEVERE,
                                                                null,
                                                                ex);
            }
			gf.pack();
        addAfficheur(ccat,af);
        f=af;
        }
        try

        {
            // The display gets the category's own data set, and a row is then inserted into
            // resultats. The display is shown after either outcome.
            f.setDataSet(fm.getCategorieDataSet(ccat));
        resultats.insertRow(false);
        }
        catch (Exception expp)
        {
                            expp.printStackTrace();
    Messager.messageDlg(res.getString("Alerte_"),
                                expp.getMessage(),
                                    1);
                                f.setVisible(true);
                }
        f.setVisible(true);
	}

    /**
     * Opens the form of the current row's category, or warns that none is registered. The
     * re-queried data set is passed to the form, and errors are ignored.
     */
    void btnSupprimer_actionPerformed(ActionEvent e)
    {
        if (resultats==null)return;
        int ccat = -1;
        try

        {
                        // The current row's codeCategorie and codeBase select the single item, as
                        // in btnModifier. If the columns are missing, the exception is swallowed
                        // and nothing opens.
                        ccat=resultats.getInt("codeCategorie");
        LogicalTerm lt=new LogicalTerm();
        lt.setCodeCategorie(ccat);
         lt. add(new ComparatorTerm ("code",resultats.getString("codeBase"),"=",ccat))    ;
            DataSet ds = fm.getResultDataSet(lt,true);
        Afficheur f = getAfficheur(ccat);
            if (f == null)
            {
                Messager.messageDlg(
                    res.getString("Avertissement_"),
                    res.getString("pas_de_formulaire_de"),
                    1);

            }
            else
            {
                f.setDataSet(ds);
                f.setVisible(true);
            }
                }
        catch (Exception e1)

{}
    }
    
    void btnCreer_actionPerformed(ActionEvent e)
    {
		// Opens the display registered for code 2 in jbInit.
		Afficheur f = getAfficheur(2);
    
		f.setVisible(true);
	}
    
    void buttonControl1_actionPerformed(ActionEvent e)
    {
        if (resultats==null)return;
    
        // Builds a report wizard over the current category and the displayed results.
        ReportWizard rw = new  ReportWizard(currentCategorie,resultats);
        rw.pack();
        rw.show();
    }

    void btnQuitter_actionPerformed(ActionEvent e)
    {
        // The data set cache is saved before the frame is disposed. The session itself is closed
        // only by this_windowClosing.
        DataSetCache.save();
		this.dispose();
	}
        
void textValue_keyTyped(KeyEvent keyevent) {

        }

	void showDocPath()
	{
	try

		{
			Runtime r=Runtime.getRuntime();
			// Without a help index, "./docs/index.html" is used, built with the platform
			// separator.
			if (helpIndex == null)
			{
				helpIndex = "."+System.getProperty("file.separator")+"docs"+System.getProperty("file.separator")
					+"index.html";
			}
            // Launches the "explorer" program with the index path. If launching fails, the trace
            // is printed.
            r.exec(new String[] {"explorer", helpIndex});
		}
		catch(Exception exp)
		{
			exp.printStackTrace()    ;
		}
	
	}
	
	void btnAide_actionPerformed(ActionEvent e)
	{
	showDocPath();
		}
void checkboxrequete_itemStateChanged(ItemEvent itemevent) {
        }

        void checkboxgroupement_itemStateChanged(ItemEvent itemevent) {
        }

void this_windowClosing(WindowEvent e)
{
    // Session listeners are notified first and the session is closed after. Each step has its own
    // catch, so a failing listener still lets the session close, although it stops the listeners
    // after it.
    Logger.global.info("fermeture de session");
    if (fm == null)fm=(LocalFindModule)FindModuleProvider.getFindModule();
    Set <MdalSessionListener> listeners=((LocalFindModule)fm).getMdalSessionListeners();
    if (listeners!=null) try
    {
        for (MdalSessionListener listener:listeners)listener.sessionClosing((LocalFindModule)fm);
    }
    catch (Exception ig)
    {
        ig.printStackTrace()    ;
    }
    LocalFindModule lfm=(LocalFindModule)fm;
    try
    {
        lfm.closeSession();
    }
    catch (Exception ig)
    {
        ig.printStackTrace()    ;
    }
}

void this_keyTyped(KeyEvent keyevent)
{

}

void this_keyPressed(KeyEvent e)
{
// F2 creates, F3 searches and F5 shows details. The handlers receive a null event, which none of
// them reads.
System.out.println(" key pressed ");
    if (e.getKeyCode()==KeyEvent.VK_F2)
    {
     btnNouveau_actionPerformed(null);   
    }
     if (e.getKeyCode()==KeyEvent.VK_F3)
    {
     btnRechercher_actionPerformed(null);   
    }
     if (e.getKeyCode()==KeyEvent.VK_F5)
    {
     btnDetails_actionPerformed(null);   
    }
}

/**
 * Sets the JToolBar that holds all toolbars for this frame.
 * @param newToolbar
 */
public void setToolbar(JToolBar newToolbar) {
	// Replaces only the reference used by getToolbar, myInit and setDefaultLayoutManager; the
	// toolbar already in the frame stays until the layout is rebuilt.
	this.toolbar = newToolbar;
}
/**
 * Returns the JToolBar that holds all toolbars for this frame.
 * @return JToolBar  
 */
public JToolBar getToolbar() {
	return this.toolbar;
}
/**
 * @param newShowBtnRemonter The showBtnRemonter to set.
 */
public void setShowBtnRemonter(boolean newShowBtnRemonter) {
	this.showBtnRemonter = newShowBtnRemonter;
}
/**
 * @return boolean Returns the boolean.
 */
public boolean isShowBtnRemonter() {
	return this.showBtnRemonter;
}
    /**
     * @param newCardLayout The cardLayout to set.
     */
    public void setCardLayout(CardLayout newCardLayout) {
        this.cardLayout = newCardLayout;
    }
    /**
     * @return CardLayout Returns the cardLayout.
     */
    public CardLayout getCardLayout() {
        return this.cardLayout;
    }
    /**
     * Key of the card last passed to showPanel.
     */
    private String currentPanelId;
    
    /**
     * @param newCurrentPanelId The currentPanelId to set.
     */
    public void setCurrentPanelId(String newCurrentPanelId) {
        // The id is not stored directly; showPanel switches the card, updates the title and
        // records the id.
        System.out.println("newCurrentPanelId "+newCurrentPanelId);
        FindForm.this.showPanel(newCurrentPanelId);
    }
    /**
     * @return String Returns the currentPanelId.
     */
    public String getCurrentPanelId() {
        return this.currentPanelId;
    }

}
