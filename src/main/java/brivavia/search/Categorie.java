/*
 * Keeps a process-wide registry of categories keyed by their numeric code as a string, builds
 * their parent and child tree from the categorie table, and binds each category to its database
 * table read from tablesc. Per-category settings live on each instance and are filled lazily from
 * the shared find module: reports, processes, zoom and editor columns, alert and deny predicates,
 * external relations and tree descriptors. Once filled is true, getChildren and getTable follow
 * the in-memory links instead of querying. Static helpers also render process and report link
 * grids and fill AWT menus.
 */
package brivavia.search;

import InterGest.util.DataDescriptor;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.DataSetData;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.monitoring.SlowQueriesMonitor;
import com.talvalix.phone.GammuSmsSender;
import com.talvalix.security.accountmanagement.ChangePassAdapter;
import com.talvalix.services.ServiceLocator;
import com.talvalix.util.ThreadRelationCreator;

import java.awt.Menu;
import java.awt.MenuItem;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.math.Operation;
import brivavia.security.ClotureInformatique;
import brivavia.security.ExporterLiaisonsListener;
import brivavia.security.FiltreLigne;
import brivavia.security.ImporterLiaisonsListener;
import brivavia.security.OuverturePeriode;
import brivavia.security.Predicate;
import brivavia.util.Activateur;
import brivavia.util.Afficheur;
import brivavia.util.ColScope;
import brivavia.util.ColScopeManager;
import brivavia.util.ColumnPattern;
import brivavia.util.CreateurListe;
import brivavia.util.CreatorFromModelListener;
import brivavia.util.DataSetCache;
import brivavia.util.DataSetProvider;
import brivavia.util.DefModeleListener;
import brivavia.util.DefaultTestDataGeneratorManager;
import brivavia.util.Dictionnary;
import brivavia.util.DuplicateurLigne;
import brivavia.util.ExtendedPivotTableWizard;
import brivavia.util.FCreatorListener;
import brivavia.util.FileReport;
import brivavia.util.Homonyme;
import brivavia.util.ImporteurTable;
import brivavia.util.Listeners;
import brivavia.util.MassMergeWizard;
import brivavia.util.MergeWizard;
import brivavia.util.Metaphone;
import brivavia.util.Parametrable;
import brivavia.util.Ratio;
import brivavia.util.RatioManager;
import brivavia.util.ReajusteurListener;
import brivavia.util.Reportable;
import brivavia.util.ReportsSet;
import brivavia.util.SimpleDataSet;
import brivavia.util.SimpleDataSetProvider;
import brivavia.util.SimpleRelation;
import brivavia.util.SqlDirect;
import brivavia.util.TestDataProvider;
import brivavia.util.Traitement;
import brivavia.util.TraitementCategorieActionListener;
import brivavia.util.TraitementFrame;
import brivavia.util.TreeDescriptor;
import brivavia.util.ValidAllListener;
import brivavia.util.WebDataSetProvider;
import brivavia.util.ZoomDescriptor;
import brivavia.util.dbu;
import brivavia.util.ui.BarreMarquageListener;
import brivavia.util.ui.ExporterListener;
import brivavia.util.ui.GenerateurModeleEtatHtmlListener;
import brivavia.util.ui.GenerateurModeleEtatPdfListener;
import brivavia.util.ui.GrapheurListener;
import brivavia.util.ui.ImporterListener;
import brivavia.util.ui.PrintListener;
import brivavia.util.ui.RafraichissantListener;
import brivavia.util.ui.ReportFrame;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlPage;
import brivavia.web.HtmlRow;
import brivavia.web.Link;


public class Categorie implements Serializable {
    public static final int LEAF = 1;

    public static final int NOT_LEAF = 0;

    public final static int ITEM = 1;

    public final static int OBJECT_ITEM = 0;

    public final static int CODE = 2;

    public final static int MAX_RESERVED = 5;

    /**
     * Registry of loaded categories, keyed by the decimal form of the code (for example "42");
     * every lookup and loader shares it, and loadCategories also stores the fictive category under
     * "-1000".
     */
    private static Hashtable categories = new Hashtable(128);
    private static DataDescriptor dd;
    /**
     * Shared find module used by the instance methods that query the database; set through
     * setFindModule or setFindModuleIfNull, or taken from FindModuleProvider in a few methods when
     * it is null.
     */
    private static FindModule fm;
    /**
     * Set once a loader has built the tree in memory; from then on getChildren and getTable follow
     * the in-memory links instead of querying through fm.
     */
    private static boolean filled;

    /**
     * Table bound to this category; set by setTable from tablesc, by loadTables, or on demand by
     * getTable, which may also cache a parent's table here.
     */
    private Table t;


    private Object reportTemplate;

    public Object getReportTemplate(){
    	return reportTemplate;
    }

    public void setReportTemplate(Object r){
    	reportTemplate = r;
    }

    /**
     * Code of the placeholder category that loadCategories registers first; getTable skips its
     * missing-table log for this code.
     */
    public final static int FICTIVE_CODE = -1000;

    /**
     * SimpleRelation entries added by addExternalRelation, with duplicates dropped through
     * loadedExternalRelations; null until the first one is added.
     */
    Vector externalRelations;

    ColScopeManager csm;
    private boolean leaf = true;
    private boolean groupable=false;

    DataSetProvider dp;

    private int code;
    /**
     * Cached parent; null for a root, or until getParent or a loader links it.
     */
    private Categorie pere;
    Vector fileReports;
    /**
     * Cached result of getChemin; computed once and not refreshed when parents or labels change.
     */
    String chemin;
    private String libelle;

    /**
     * Child categories; the first add call creates the vector and clears the leaf flag.
     */
    private Vector filles;

    String[] findZoomColumns;


    /**
     * Column names whose automatic label is turned off; the name is both key and value and is
     * compared as given, so case matters.
     */
    Hashtable excludeAutoLibelle = new Hashtable();

    private ReportFrame reports;
    /**
     * ZoomDescriptor per column, keyed by the upper-cased column name.
     */
    Hashtable zoomedColumns;
    private String description;
    private String appelation;
    private Traitement[] processes;
    private boolean canLoadHelp = true;
    private TraitementFrame processesFrame;
    private boolean defaultReport = true;
    private Listeners listeners;
    private RatioManager ratioManager;

    Vector denyConditions;


    Vector editColumnPrivileges;


    /**
     * Column patterns for this category's table; checkMatchingCondition fetches them once from the
     * find module and then reuses them.
     */
    Vector matchingConditions;
    /**
     * Editor name per field, keyed by the lower-cased field name.
     */
    private Hashtable editorsNames;

    /**
     * True once findZoomColumns holds a final answer, a computed null included, so the defaults
     * are not filtered again.
     */
    boolean findZoomColumnsSetted;

    /**
     * Default candidate zoom columns shared by all categories, set through setAllFindZoomColums.
     */
    static String[] defaultFindZoomColumns;

    /**
     * TestDataProvider per column; getTestDataProvider keys it by the lower-cased column name.
     */
    Hashtable testDataProviders;


    private int maxiGen;

    private int maxDetails = 10;

    private String validColumn = "valide";


    private String[] viewGridColumns;

    private String[] requiredFields;
    private Vector alertCondition;
    private TreeDescriptor treeDescriptor;
	/**
	 * String forms of the relations already in externalRelations, used to drop duplicates.
	 */
	Set<String> loadedExternalRelations;

    /**
     * The Listeners holder is created on the first registration; removeEditListener does nothing
     * before that.
     */
    public void addEditListener(EditListener el) {
        if (listeners == null) {
            listeners = new Listeners();
        }
        listeners.addEditListener(el);
    }

    public void removeEditListener(EditListener el) {
        if (listeners != null) {
            listeners.removeEditListener(el);
        }
    }

    /**
     * Resolves through the module returned by FindModuleProvider, which must be a LocalFindModule
     * for the cast to succeed.
     */
    public static Categorie get(String categorie) throws Exception {
        return get(categorie, (LocalFindModule)
                      FindModuleProvider.getFindModule());
    }

    public void createExternalLink(DataSet sp, LocalFindModule lfm)
                            throws Exception {

    	createExternalLink(sp, lfm, true);

    }


    /**
     * Links the dataset sp to one child dataset per external relation of this category. Returns
     * null when there are no relations, or when sp is a SimpleDataSet already marked as linked.
     * After linking, a SimpleDataSet is marked, so a second call does nothing. The returned list
     * holds any ThreadRelationCreator started for the relations.
     */
    public List<ThreadRelationCreator> createExternalLink(DataSet sp,
                                                          LocalFindModule lfm, boolean waitAll) throws Exception {
    	Vector v = externalRelations;
    	List<ThreadRelationCreator> trelations = new ArrayList<ThreadRelationCreator>();

    if (v == null)
    	return null;

    if (sp instanceof SimpleDataSet) {
    	if (((SimpleDataSet) sp).hasExternalRelationCreated()) {
    		return null;
    	}
    }

    boolean uniqueThread = true;
    for (int i = 0; i < v.size(); i++) {
    	SimpleRelation sr = (SimpleRelation) v.get(i);
        if (i > 4) {
          int i1 = i;
        }
        Logger.global.info(sr.toString());
        if (uniqueThread) {

          // Each relation loads the child category's query dataset through SimpleDataSetProvider
          // and links it to sp on the calling thread. The parent field array is matched against
          // the child field array under the relation's label.
          QueryDataSet dsfils = SimpleDataSetProvider.getFilsDataSet(lfm,
              sr.getCatFilsRelation());
          SimpleDataSet.createRelation(sp, dsfils, sr.getChampsPereRelation(),
                                       sr.getChampsFilsRelation(),
                                       sr.getLabel(), lfm);

        }
        else {
          ThreadRelationCreator t = new ThreadRelationCreator(sp, lfm, sr);
          t.start();
          SlowQueriesMonitor.addThreadToMonitor(t);
          trelations.add(t);
        }


    }
    // When threads were started and waitAll is set, each live thread is joined; a failure while
    // waiting is printed, not rethrown, so the marking below still happens.
    if (!uniqueThread && waitAll) {
      try {
        for (Thread t:trelations) {
            if (t.isAlive())
            	t.join();
        }

      }
      catch (Exception ex) {

        ex.printStackTrace();
      }

    }
    // The flag is set only after the loop, so an exception from one relation leaves sp unmarked
    // and a later call retries all relations.
    if (sp instanceof SimpleDataSet)
    	((SimpleDataSet) sp).setExternalRelationCreated(true);

    return trelations;
  }

    /**
     * Adds the relation with no aidesc value.
     */
    public void addExternalRelation(String catPere, String catFils,
            String[] champsPereRelation,
            String[] champsFilsRelation, String label) {

    	addExternalRelation(catPere,  catFils,   champsPereRelation,   champsFilsRelation,  label, null);
    }




/**
 * Registers a link from catPere's fields to catFils's fields. Two relations with the same toString
 * form count as the same, so adding one again is ignored. The vector and the set are created
 * before the lock; only the check-and-add runs while holding this instance's monitor.
 */
public void addExternalRelation(String catPere, String catFils,
                                String[] champsPereRelation,
                                String[] champsFilsRelation, String label
                                ,String aidesc) {
    SimpleRelation sr = new SimpleRelation(catPere, catFils, champsPereRelation,
                                     champsFilsRelation, label, aidesc);
    String msg = " add external relation catepere catefils " + catPere + " " +
                 catFils;
    if (externalRelations == null) {
      externalRelations = new Vector();


    }
    if (loadedExternalRelations == null) {
    	loadedExternalRelations = new HashSet<String>();
    }
    synchronized (this) {
    	if (loadedExternalRelations.contains(sr.toString())) {
    		return;
    	}
    	loadedExternalRelations.add(sr.toString());

    	externalRelations.add(sr);


    }
}

  public static HtmlPage getProcessesPage(LocalFindModule lfm, String cat) {

    return getProcessesPage(lfm, cat, cat);
  }



  /**
   * Builds a page titled "Traitements" with one link row per process of cat, or returns null when
   * the find module has no processes for it. Processes that are also Reportable are skipped, as
   * the report pages list them. Each link carries the index in the full process array, so skipped
   * entries leave gaps: for processes [reportA, procB], procB's link gets index 1.
   */
  public static HtmlPage getProcessesPage(LocalFindModule lfm, String cat,
                                          String catDetail) {
    Traitement[] t = lfm.getProcesses(cat);
    if (t == null)
      return null;
    HtmlGrid hg = HtmlGrid.getGrid();
    HtmlPage hp = HtmlPage.getHtmlPage("Traitements");
    for (int i = 0; i < t.length; i++) {
      if (!(t[i] instanceof Reportable)) {

        HtmlRow row = HtmlRow.getRow();
        Link link = null;
        // A Parametrable process gets the link form that also receives the process itself,
        // alongside its label, the category and the index.
        if (t[i] instanceof Parametrable) {
          link = Link.getProcessLink( (Parametrable) t[i], t[i].getLibelle(),
                                   catDetail, i);
        }
        else {
          link = Link.getProcessLink(t[i].getLibelle(), catDetail, i);
        }
        row.addCell(link);
        hg.add(row);

      }
    }
    hp.addBodyPart(hg);
    return hp;
  }
  public static HtmlGrid getProcessesHtmlGrid(LocalFindModule lfm, String cat) {

	    return getProcessesHtmlGrid(lfm, cat, cat);
	  }

  /**
   * Same rows as getProcessesPage, returned as a bare grid without the enclosing page so it can be
   * embedded elsewhere.
   */
  public static HtmlGrid getProcessesHtmlGrid(LocalFindModule lfm, String cat, String catDetail) {
	    Traitement[] t = lfm.getProcesses(cat);
	    if (t == null)
	      return null;
	    HtmlGrid hg = HtmlGrid.getGrid();
	    for (int i = 0; i < t.length; i++) {
	      if (!(t[i] instanceof Reportable)) {

	        HtmlRow row = HtmlRow.getRow();
	        Link link = null;
	        if (t[i] instanceof Parametrable) {
	          link = Link.getProcessLink( (Parametrable) t[i], t[i].getLibelle(),
	                                   catDetail, i);
	        }
	        else {
	          link = Link.getProcessLink(t[i].getLibelle(), catDetail, i);
	        }
	        row.addCell(link);
	        hg.add(row);

	      }
	    }
	    return hg;
	  }

  /**
   * One link row per report of cat, indexed by its position in the report array; null when the
   * find module has no reports for cat.
   */
  public static HtmlGrid getReportsHtmlGrid(LocalFindModule lfm,
      String cat) throws Exception {

    Reportable[] t = lfm.getReports(cat);
    if (t == null)
      return null;
    HtmlGrid hg = HtmlGrid.getGrid();
    HtmlPage.getHtmlPage("Etats");
    for (int i = 0; i < t.length; i++) {
      HtmlRow row = HtmlRow.getRow();
      Link l = Link.getReportLink(t[i].getLibelle(), cat, i);
      row.addCell(l);
      hg.add(row);
    }
    return hg;
  }
  /**
   * Wraps the same report rows in a page titled "Etats".
   */
  public static HtmlPage getReportsPage(LocalFindModule lfm,
                                        String cat) throws Exception {

    Reportable[] t = lfm.getReports(cat);
    if (t == null)
      return null;
    HtmlGrid hg = HtmlGrid.getGrid();
    HtmlPage hp = HtmlPage.getHtmlPage("Etats");
    for (int i = 0; i < t.length; i++) {
      HtmlRow row = HtmlRow.getRow();
      Link l = Link.getReportLink(t[i].getLibelle(), cat, i);
      row.addCell(l);
      hg.add(row);
    }
    hp.addBodyPart(hg);
    return hp;
  }

  /**
   * Categories per table name, keyed by the lower-cased, trimmed table label from tablesc; several
   * categories can share one table. Filled on the first lookup and not reloaded while it holds any
   * entry.
   */
  private static Map<String, List<Categorie>> categoriesByTable = new HashMap<String, List<Categorie>>();
  /**
   * Lock for the one-time loads of categoriesByTable and of the category tree.
   */
  private static Object sct = new Object();

    /**
     * Returns the first category bound to the table, in tablesc row order, or null when none is
     * bound.
     */
    public static Categorie getCategorieByTable(String tableName,
                                                LocalFindModule fm) throws
            Exception {

        Categorie[] cate = getCategoriesByTable(tableName, fm);
        return cate == null? null:cate[0];
	}

  /**
   * Reads all of tablesc once, under the sct lock, to fill categoriesByTable. Each row builds a
   * Table, binds it to its category through setTable, and adds the category to the list for that
   * table. Later calls only look up the lower-cased name, which is not trimmed, so a name with
   * surrounding spaces is not found. Returns null when no category is bound, otherwise the list as
   * an array in row order.
   */
  public static Categorie[] lastGetCategoriesByTable(String tableName,
    LocalFindModule fm) throws Exception {

	    synchronized (sct) {

	    	if (categoriesByTable.size() == 0) {
	    		Statement st = fm.getDatabase().createStatement();
	    		String mdalVersion = fm.getAppliParameters().getParameter("mdal.version");
	    		String auditableField ="auditable_";
	    		String baseStatement = "select code,codecategorie,libelle,champ_cloture,necessite_ouverture_periode,type_donnee,auditable_ from tablesc ";
	    		// The audit flag column depends on mdal.version, compared as a string. A blank
	    		// value or one up to "4.0", such as "3.5", reads auditable; a higher value such as
	    		// "4.2" reads auditable_.
	    		if (fm.estVide(mdalVersion) || mdalVersion.trim().compareTo("4.0") <= 0) {
	    			baseStatement = "select code,codecategorie,libelle,champ_cloture,necessite_ouverture_periode,type_donnee,auditable from tablesc ";
	    			auditableField = "auditable";
	    		}
	    		ResultSet rs = st.executeQuery(baseStatement);
	    		int ccat = 0;
	    		Vector v = new Vector();
	    		try {
	    			while (rs.next()) {
	    				String mytable = rs.getString("libelle");
	    				// Rows without a table label are skipped.
	    				if (mytable == null) {
	    					continue;
	    				}
	    				if (mytable.equalsIgnoreCase("echeance")) {
	    				}
	    				mytable = mytable.toLowerCase().trim();
	    				ccat = rs.getInt("codecategorie");

	    				List<Categorie> categ = categoriesByTable.get(mytable);
	    				if (categ == null) {
	    					categ = new ArrayList<Categorie>();
	    					categoriesByTable.put(mytable, categ);
	    				}
	    				Table t = Table.getTable(rs.getInt("code"), mytable, ccat,
	    						rs.getString("champ_cloture"), rs.getString("necessite_ouverture_periode"));
	    				// type_donnee is optional; a missing column or a failing setter leaves the
	    				// type unset.
	    				try {
	    					t.setTypeDonnee(rs.getString("type_donnee"));
	    				}
	    				catch (Exception e) {
	    				}

	    				// Only the text "1", in any case, marks the table as historised; null or
	    				// any other value gives false.
	    				try{
	    					String s = rs.getString(auditableField);
	    					if(s == null)
	    						s = "";
	    					t.setHistorisable(s.equalsIgnoreCase("1"));
	    				}
	    				catch(Exception e){

	    				}

	    				// The lookup can trigger loadCategories and a per-code query; a code with
	    				// no categorie row still gets a placeholder category named by its code.
	    				Categorie c = get("" + ccat, fm);
	    				if (c != null) {
	    					categ.add(c);
	    					c.setTable(t);
	    				}
	    				else {
	    					Logger.global.log(Level.INFO,
	    							"categorie nulle {0} {1}", new Object[] {
	    							mytable, ccat});
	    				}

	    			}

	    		}
	    		catch (Exception ex) {

	    			// The stack trace is printed and the error rethrown, and the finally block
	    			// still closes the result set. An error midway leaves a partly filled map,
	    			// which later calls treat as loaded because it is not empty.
	    			ex.printStackTrace();
	    			throw ex;
	    		}finally{
	    			rs.close();
	    		}
	    	}
	    }

	    List<Categorie> categ = categoriesByTable.get(tableName.toLowerCase());
	    if (categ == null || categ.size() == 0)
	      return null;
	    // With at least one element, toArray allocates an array of the exact size, so the one-slot
	    // array only sets the element type.
	    Categorie[] cats = categ.toArray(new Categorie[1]);



	    return cats;
	  }

	 /**
	  * Same lookup as lastGetCategoriesByTable. When the application parameter
	  * mdal.usefuture.preventhang is false or absent, it simply delegates. Otherwise the first
	  * load runs as a task on the DataSetCache thread pool while this thread waits on the future,
	  * so a stalled tablesc query blocks the caller only for a bounded number of waits.
	  */
	 public static Categorie[] getCategoriesByTable(String tableName,
			    LocalFindModule fm) throws Exception {


		    if (!fm.getBooleanAppliParameter("mdal.usefuture.preventhang", false))
		    	return lastGetCategoriesByTable(tableName, fm);

		    final String tabn = tableName;
		    final LocalFindModule flfm = fm;
		    // Same map as categoriesByTable, captured for the anonymous task.
		    final Map<String, List<Categorie>> cbt = categoriesByTable;
		    if (cbt.size() == 0) {
		      // Callers waiting for the first load queue on the map's monitor; the task still
		      // takes sct, so it also excludes lastGetCategoriesByTable.
		      synchronized (cbt) {
		    	// the loading runs in the thread pool so that a hanging query is retried (at most 5 times, 2 s each)
		    	int nbe = 0;
		    	while (nbe < 5) {
		  			ExecutorService threadPool = DataSetCache.getThreadPool();
		  			Future<String> future = threadPool.submit(new Callable<String>(){

		  				public String call() throws Exception {
		  					synchronized (sct) {
		  					// Checked again inside the task, because an earlier timed-out task may
		  					// have finished the load in the meantime.
		  					if (cbt.size() == 0) {
		  						Statement st = flfm.getDatabase().createStatement();
		  			    		String mdalVersion = flfm.getAppliParameters().getParameter("mdal.version");
		  			    		String auditableField ="auditable_";
		  			    		String baseStatement = "select code,codecategorie,libelle,champ_cloture,necessite_ouverture_periode,type_donnee,auditable_ from tablesc ";
		  			    		if (flfm.estVide(mdalVersion) || mdalVersion.trim().compareTo("4.0") <= 0) {
		  			    			baseStatement = "select code,codecategorie,libelle,champ_cloture,necessite_ouverture_periode,type_donnee,auditable from tablesc ";
		  			    			auditableField = "auditable";
		  			    		}
		  			    		ResultSet rs = st.executeQuery(baseStatement);
		  			    		int ccat = 0;
		  			    		Vector v = new Vector();
		  			    		try {
		  			    			while (rs.next()) {
		  			    				String mytable = rs.getString("libelle");
		  			    				if (mytable == null) {
		  			    					continue;
		  			    				}
		  			    				if (mytable.equalsIgnoreCase("echeance")) {
		  			    				}
		  			    				mytable = mytable.toLowerCase().trim();
		  			    				ccat = rs.getInt("codecategorie");

		  			    				List<Categorie> categ = categoriesByTable.get(mytable);
		  			    				if (categ == null) {
		  			    					categ = new ArrayList<Categorie>();
		  			    					categoriesByTable.put(mytable, categ);
		  			    				}
		  			    				Table t = Table.getTable(rs.getInt("code"), mytable, ccat,
		  			    						rs.getString("champ_cloture"), rs.getString("necessite_ouverture_periode"));
		  			    				try {
		  			    					t.setTypeDonnee(rs.getString("type_donnee"));
		  			    				}
		  			    				catch (Exception e) {
		  			    				}

		  			    				try{
		  			    					String s = rs.getString(auditableField);
		  			    					if(s == null)
		  			    						s = "";
		  			    					t.setHistorisable(s.equalsIgnoreCase("1"));
		  			    				}
		  			    				catch(Exception e){

		  			    				}

		  			    				Categorie c = get("" + ccat, flfm);
		  			    				if (c != null) {
		  			    					categ.add(c);
		  			    					c.setTable(t);
		  			    				}
		  			    				else {
		  			    					Logger.global.log(Level.INFO,
		  			    							"categorie nulle {0} {1}", new Object[] {
		  			    							mytable, ccat});
		  			    				}

		  			    			}

		  			    		}
		  			    		catch (Exception ex) {

		  			    			ex.printStackTrace();
		  			    			throw ex;
		  			    		}finally{
		  			    			rs.close();
		  			    		}
		  					}
		  					}

		  					return "";
		  				}


		  			});

			  				// If an earlier task has already filled the map, the loop stops
			  				// without waiting on this one.
			  				if (cbt.size() == 0)
			  					try {
			  				    	String ss = future.get(2* 1000, TimeUnit.MILLISECONDS);
			  				    	break;
			  				    } catch (TimeoutException texp) {
			  				    	try {

			  				    		fm.getLogger().fine("cancel. Echec categoriesbytable" + tableName);
			  				    		Thread.sleep(200);

			  				    	} catch (Exception ig) {
			  				    		ig.printStackTrace();
			  				    	}
			  				    } catch (Exception ig) {
			  				    	ig.printStackTrace();
			  				    	if (ig instanceof TimeoutException || ig instanceof CancellationException) {

			  				    	} else {
			  				    		throw ig;
			  				    	}

			  				    } finally{nbe++;}
			  				else {
			  					break;
			  				}

			  				}
			  		  		    		  		}

		      }

		    // After five timed-out attempts the map may still be empty, and the lookup then
		    // returns null.
		    List<Categorie> categ = categoriesByTable.get(tabn.toLowerCase());
		    if (categ == null || categ.size() == 0)
		      return null;
		    Categorie[] cats = categ.toArray(new Categorie[1]);



		    return cats;
		  }






    /**
     * Replaces the shared find module used by all instances.
     */
    public static void setFindModule(FindModule fmod) {
        fm = fmod;
    }

    /**
     * Keeps a module that is already set, so only the first caller's module takes effect.
     */
    public static void setFindModuleIfNull(FindModule fmod) {
         if (fm == null) {
            fm = fmod;
         }
     }


    public ColScopeManager getColScopeManager() {
        return csm;
    }

    public void setColScopeManager(ColScopeManager cs) {
        csm = cs;
    }


    /**
     * Builds a new ColScopeManager with one ColScope per numeric column of ds and replaces the
     * current one; non-numeric columns are left out.
     */
    public void initScopeManager(DataSet ds) throws Exception {
        ColScopeManager colss = new ColScopeManager();
        for (int i = 0; i < ds.getColumnCount(); i++) {
            Column col = ds.getColumn(i);
            if (ColScope.isNumeric(col)) {
                ColScope scope = ColScope.getColScope(col.getColumnName(), ds);
                colss.put(scope);
            }
        }
        this.setColScopeManager(colss);
    }

    /**
     * Same pattern with one Ratio per numeric column, replacing the current RatioManager.
     */
    public void initRatioManager(DataSet ds) throws Exception {
        RatioManager colss = new RatioManager();
        for (int i = 0; i < ds.getColumnCount(); i++) {
            Column col = ds.getColumn(i);
            if (ColScope.isNumeric(col)) {
                Ratio scope = Ratio.getRatio(col.getColumnName(), ds);
                colss.put(scope);
            }
        }
        this.setRatioManager(colss);
    }

    public void setGroupable(boolean group) {
        this.groupable = group;
    }

    public boolean isGroupable() {
        return this.groupable;
    }


    /**
     * Logs the category code each time a provider is set.
     */
    public void setDataSetProvider(DataSetProvider dap) {
        dp = dap;
        Logger.global.info("code cat dont le provider est fixe " +
                           this.getCode());

    }

    public DataSetProvider getDataSetProvider() {
        return dp;
    }

    public void updateStructure(LocalFindModule lfm) throws Exception {
        this.updateStructure(this.getTable(), lfm);
    }

    /**
     * Passes no find module, so the query goes through the provider's plain getDataSet and the
     * result is registered with the shared fm.
     */
    public void updateStructure() throws Exception {
        this.updateStructure(this.getTable(), null);
    }

    /**
     * Fetches an empty-result query for table t through this category's DataSetProvider, which
     * must be set beforehand, to get the column structure. That dataset is registered with the
     * find module under this category's code; a WebDataSetProvider is given lfm when one is
     * passed. The provider's Afficheur is then registered under the same code, or any registered
     * one is removed when the provider has none. Synchronized so that concurrent refreshes of one
     * category do not interleave.
     */
    public synchronized void updateStructure(Table t, LocalFindModule lfm) throws Exception {

        String query = t.getEmptyQuery();
        QueryDataSet qds = null;
        if (lfm != null && dp instanceof WebDataSetProvider)


            qds = ((WebDataSetProvider) dp).getDataSet(query, lfm);
        else

            qds = dp.getDataSet(query);
        // Without lfm, the shared fm is used, so it must be a LocalFindModule.
        if (lfm == null)

            lfm = (LocalFindModule) fm;
        lfm.addDataSet(this.getCode(), qds);

        Afficheur af = dp.getAfficheur();
        if (af == null) {
        	Afficheur.removeAfficheur(Integer.toString(this.getCode()));
        }
        else {
    	    Afficheur.addAfficheur(this.getCode(), af);
        }


    }

    /**
     * Returns the cached parent, or null for code 1, the root. Otherwise it asks fm for the parent
     * code, resolves it through the registry and adds this category to the parent's children.
     * Because the parent is cached in pere, that add happens once per instance.
     */
    public Categorie getParent() throws Exception {
        if (pere != null)

            return pere;
        if (code == 1)

            return null;
        int codpere = fm.getDBParentCode(code);
        pere = Categorie.get(codpere);
        pere.add(this);
        return pere;
    }

    /**
     * Registers c under the decimal form of cod, replacing any earlier entry.
     */
    public static void put(Categorie c, int cod) {
        categories.put(Integer.toString(cod), c);
    }

    public static void put(Categorie c, String code, LocalFindModule lfm) {
        categories.put(code, c);

    }

    /**
     * Resolves through get(String), which uses the FindModuleProvider module.
     */
    public static Categorie get(int codeCategorie) throws Exception {
        return get(Integer.toString(codeCategorie));
    }

	public String getAbreviation() {

		return abreviation;
	}

	public void setAbreviation(String nomAbrege) {
		abreviation = nomAbrege;
	}

  /**
   * Set by loadCategories once the whole categorie table has been read.
   */
  private static boolean loadedCategories = false;
    /**
     * Looks up a category by its code string. A cached entry is returned at once, and a key
     * containing "_" returns null without querying. On a miss the whole tree is loaded once and
     * the cache is checked again; only then is the single row fetched. When no row exists, a
     * placeholder labelled with the code string is cached, so later lookups of that code return it
     * without querying.
     */
    public static Categorie get(String category, LocalFindModule lfm) throws Exception {
        String spere = category;
        Categorie c = (Categorie) categories.get(spere);
        if (c != null)

            return c;
        if (spere.indexOf("_") != -1)
            return null;
        if (lfm == null) {
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }

        if (!loadedCategories) {
            Categorie.loadCategories(lfm);
        }
        c = (Categorie) categories.get(spere);
        if (c != null)

            return c;
        // Integer.parseInt throws NumberFormatException for a non-numeric key. In the row, the
        // first column is the code, the second the label and the fourth the leaf flag.
        ResultSet rs = lfm.getDBCategorie(Integer.parseInt(spere));
        if (rs.next()) {
            c = new Categorie(rs.getInt(1), rs.getString(2), rs.getBoolean(4));
            // memo_description is optional, and setDescription ignores a blank value.
            try {
                c.setDescription(rs.getString("memo_description"));
            }
            catch (Exception e) {
            }
        }
        else


            c = new Categorie(Integer.parseInt(spere), spere);
        rs.close();
        categories.put(spere, c);
        return c;
    }

    /**
     * Older lookup path: it skips loadCategories and queries the single row through the shared fm,
     * taking fm from FindModuleProvider when it is null. Results are cached the same way as in
     * get, placeholders for missing rows included.
     */
    public static Categorie lastget(String spere) throws Exception {

        Categorie c = (Categorie) categories.get(spere);
        if (c != null) {

            return c;
        }
        if (spere.indexOf("_") != -1) {
            return null;
        }
        if (fm == null) {
            fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }


        ResultSet rs = fm.getDBCategorie(Integer.parseInt(spere));
        if (rs.next()) {
            c = new Categorie(rs.getInt(1), rs.getString(2), rs.getBoolean(4));
            try {
              c.setDescription(rs.getString("memo_description"));
              }
              catch (Exception e) {
               }

        }
        else
            c = new Categorie(Integer.parseInt(spere), spere);
        rs.close();

        categories.put(spere, c);

        return c;
    }

    /**
     * Uses the shared fm, which must be a LocalFindModule.
     */
    public void loadFileReports() throws Exception {
		this.loadFileReports((LocalFindModule)fm);
  	}
    /**
     * Lock and once-only flag shared by every category, since the report table is read for all
     * categories at once.
     */
    private static Object reportsMonitor = new Object();
	private  static boolean reportLoaded =false;
	private String abreviation;
	private List<TreeDescriptor> treeDescriptors;
    /**
     * This reads modelesetats once per JVM, guarded by reportLoaded, and hands each report to the
     * category named by its code_categorie. The FileReport itself is built with that
     * code_categorie. When the table is empty the flag stays false, so the query runs again on the next
     * call.
     */
    public void  loadFileReports(LocalFindModule lfm) throws Exception {
    	synchronized(reportsMonitor) {
	       if (reportLoaded) return;

	    	Statement st = lfm.getDatabase().createStatement();
	    	Vector v = new Vector();

	    	ResultSet rs = st.executeQuery(
	    			"select * from modelesetats");

	    	if (!rs.next()) {
	    		dbu.print(" pas de modeles d'etats de fichiers  enregistres");

	    		rs.close();
    		return;
	    	}
	    	// This instance's list is replaced by an empty vector before the rows are read, so it
	    	// ends up with only the reports whose code_categorie is its own code.
	    	fileReports =  new Vector();
	    	do {

	    		String parametres = rs.getString("memo_parametres");
	    		int ccat = rs.getInt("code_categorie");
	    		FileReport r = new FileReport(lfm, ccat, rs.getString("libelle"),

	    				rs.getString("memo_description"), parametres);
	    		r.setNomFichier(rs.getString("chemin_fichier"));
	    		// groupe and imprimer are optional columns; when one is absent or its setter
	    		// fails, that setter is simply skipped.
	    		try {
					r.setGroupId(rs.getString("groupe"));
				} catch (Exception e) {
				}
	    		try {
					r.setImprimer(rs.getString("imprimer"));
				} catch (Exception e) {
				}

	    		Categorie c = get(ccat + "", lfm);
	    		if (c != null) {
	    			if (c.fileReports == null)
	    			{
	    				c.fileReports = new Vector();
	    			}
	    			c.fileReports.addElement(r);
        }
      }
	    	while (rs.next());
	    	rs.close();
	    	st.close();
	    	reportLoaded = true;
    }
    }

    /**
     * Reads the whole categorie table once per JVM under the sct lock and builds the in-memory
     * tree in categories; any later call returns at once. The fictive category is registered
     * first. Rows come from the persistent column map data for "categorie" when it has rows,
     * otherwise from a SimpleDataSet listing the table. A row updates a category only when it is
     * missing or its label is still null, so placeholders created for parents are completed when
     * their own row arrives.
     */
    public static void loadCategories(LocalFindModule lfm) throws Exception {
      synchronized (sct) {
        if (loadedCategories) {
            return;
        }
        Categorie cat = new Categorie(-1000, "Categorie fictive", true);
        categories.put("-1000", cat);

        DataSet rs = null;
        DataSetData dsd = LocalFindModule.
            getPersistantColumnMapData("categorie");
        if (dsd != null) {
          rs = new TableDataSet();
          dsd.loadDataSet(rs);


          rs.open();
        }

        // An empty cached copy also falls back to the live table.
        if (rs == null || rs.getRowCount() == 0) {

            rs = new SimpleDataSet(lfm, "categorie", false, false);
          ((SimpleDataSet) rs).list(true);
        }


        rs.first();
        // These ColScope readers give the numeric values of codepere, code and feuille for the
        // current row.
        ColScope cscodepere = new ColScope("codepere", rs, false);
        ColScope cscode = new ColScope("code", rs, false);
        ColScope csfeuille = new ColScope("feuille", rs, false);
        try {
          do {

            int code = (int) cscode.getValue();
            String scat = Integer.toString(code);
            cat = (Categorie) categories.get(scat);

             if (cat == null || cat.getLibelle()==null) {

               String libelle = rs.getString("libelle");

               int tempere = (int) cscodepere.getValue();




               // The leaf flag is read as a byte, then as a boolean, then as a number through its
               // ColScope, so any of those column types is accepted; 1 or true means leaf.
               boolean lef = false;
               try {

            byte b = rs.getByte("feuille");
               lef = (b == 1);

               }
               catch (Exception ig) {


                 try {
                   lef = rs.getBoolean("feuille");
                 }
                 catch (Exception ex2) {

                   int ff = (int) csfeuille.getValue();
                   lef = (ff == 1);
                 }
               }
               if (cat == null) {
            cat = new Categorie(code, libelle, lef);
                 categories.put(scat, cat);
               }


               // An existing placeholder gets its label and leaf flag from the row; the leaf flag
               // is overwritten even when children were already added to it.
               cat.setLibelle(libelle);
               cat.leaf = lef;

               String description = "";
               try {
                 description = rs.getString("memo_description");
                 if (description == null) {
                   description = "";
                 }
               }
               catch (Exception e) {

               }
               String appelation = "";
               try {
                 appelation = rs.getString("appelation");
                 if (appelation == null) {
                   appelation = "";
                 }
               }
               catch (Exception e) {

               }

               cat.setDescription(description);
               cat.setAppelation(appelation);


               // A codepere of 0 marks a top-level category. A parent not seen yet is created with
               // a null label so that its own row fills it later. For example, if row 12 with
               // codepere 7 comes before row 7, category 7 is created with no label and row 7 then
               // sets it.
               if(tempere != 0 ) {
                 Categorie catp = (Categorie) categories.get(tempere + "");
                 if (catp == null) {

                   catp = new Categorie(tempere, null);
                   categories.put(tempere + "", catp);
                 }
                 catp.add(cat);
                 cat.pere = catp;

               }
            }

           }while (rs.next());
          }
          finally {
            // The dataset is closed even when a row fails; in that case both flags stay false and
            // the next call loads again.
            if (rs != null) {
              rs.close();
            }
          }
          loadedCategories = true;
        filled = true;



        return;
      }

    }


    /**
     * Acts only when fill is true. It loads the leaf categories through fm.getCategorieLeaves and
     * links each one to its ancestors, querying the ancestors that are not cached yet. If that
     * query fails, the tree is built from the database's tables by loadTables instead. Each leaf
     * row replaces any cached category with the same code.
     */
    public static void loadCategories(DataDescriptor dd, boolean fill) throws Exception {

        if (fill) {
            filled = fill;
            ResultSet rs = null;
            try{
          	  rs = fm.getCategorieLeaves();
            }catch(Exception exr){
          	  loadTables();
          	  return;
            }

            while (rs.next()) {
                int code = rs.getInt("code");

                String libelle = rs.getString("libelle");

                String tempere = rs.getString("codepere");



                boolean lef = rs.getBoolean("feuille");
                String description = "";
                try {
                	description = rs.getString("memo_description");
                    if (description == null) description = "";
                }
                catch (Exception e) {}
                String appelation = "";
                try {
                	appelation = rs.getString("appelation");
                    if (appelation == null) appelation = "";
                }
                catch (Exception e) {}

                Categorie cat = new Categorie(code, libelle, lef);
                cat.setDescription(description);
                cat.setAppelation(appelation);
                categories.put(Integer.toString(code), cat);

                // Parents are looked up by the codepere text, which matches the decimal keys of
                // the registry.
                Categorie catp = (Categorie) categories.get(tempere);
                if (catp == null) {
                    int tempii = Integer.parseInt(tempere);
                    // A codepere below 1 leaves the leaf without a parent.
                    if (tempii < 1)
                        continue;
                    // Walks up from an uncached parent: each ancestor row is fetched, cached and
                    // linked until one is found in the registry, codepere reaches "0", or a row is
                    // missing. For example, with leaf 12 under uncached 7 under cached 3, category
                    // 7 is created, 12 is added to it, then 7 is added to 3 and the walk stops.
                    ResultSet rs1 = fm.getDBCategorie(tempii);
                    if (rs1.next()) {
                        code = rs1.getInt("code");
                        libelle = rs1.getString("libelle");

                        tempere = rs1.getString("codepere");
                        catp = new Categorie(code, libelle, false);
                        categories.put(Integer.toString(code), catp);
                        catp.add(cat);
                        cat.pere = catp;
                        Categorie pere = catp;
                        rs1.close();
                        while (!tempere.equals("0")) {
                            Categorie pere1 = (Categorie) categories.get(tempere);
                            if (pere1 != null) {
                                pere1.add(catp);
                                catp.pere = pere1;
                                break;
                            }
                            rs1 = fm.getDBCategorie(Integer.parseInt(tempere));
                            if (rs1.next()) {
                                code = rs1.getInt("code");
                                libelle = rs1.getString("libelle");
                                tempere = rs1.getString("codepere");

                                pere1 = new Categorie(code, libelle, false);
                                pere1.add(catp);
                                catp.pere = pere1;
                                categories.put(Integer.toString(code), pere1);
                                catp = pere1;
                            }
                            else {
                                tempere = "0";
                            }
                            rs1.close();
                        }

                    }
                    rs1.close();
                    continue;

                }

                catp.add(cat);
                cat.pere = catp;
            }
            if (rs != null)

                rs.close();

        }

    }

    public int getCode() {
        return code;
    }


    /**
     * Builds the label path from the root down to this category, joined by "=>", for example
     * "Categories=>Tiers=>Clients". Ancestors are gathered through getParent, which may query the
     * database, and the result is cached in chemin.
     */
    public String getChemin() throws Exception {
        if (chemin != null)
            return chemin;
        StringBuffer bf = new StringBuffer();
        Vector v = new Vector(10);
        Categorie temp = this;
        v.addElement(temp);
        while ( (temp = temp.getParent()) != null) {
            v.addElement(temp);
        }

        // The vector holds this category first and the root last, so it is read backwards, and
        // this category's label is appended last with no separator after it.
        for (int i = v.size() - 1; i > 0; i--) {
            temp = (Categorie) v.elementAt(i);
            bf.append(temp.getLibelle()).append("=>");
        }
        temp = (Categorie) v.elementAt(0);
        bf.append(temp.getLibelle());
        chemin = bf.toString();

        return chemin;

    }


    /**
     * Builds a fallback tree from the database's table list: a root "Categories" with code 1 and
     * one leaf per entry whose fourth column, upper-cased, is "TABLE", named after the third
     * column. Codes count up from 6, and each Table gets the same number as its id and as its
     * category code, so the first two tables become categories 6 and 7. Sets filled at the end.
     */
    private static void loadTables() throws Exception {
        ResultSet tables = fm.getTables();
        Categorie catp = new Categorie(1, "Categories", false);
        categories.put(Integer.toString(1), catp);
        Table t;
        int code = 5;



        while (tables.next()) {



            String temp1 = tables.getString(3);


            String temp2 = tables.getString(4).toUpperCase();
            if (temp2.compareTo("TABLE") == 0) {





                code++;

                Categorie cat = new Categorie(code, temp1, true);

                t = new Table(code, temp1, code);
                cat.t = t;
                catp.add(cat);
                cat.setParent(catp);

                categories.put(Integer.toString(code), cat);
            }


        }
        tables.close();
        filled = true;


    }


    /**
     * Appends five items to traitements, each labelled from the Dictionnary resources and wired to
     * its own listener instance, in the order added.
     */
    public static void completeMenuTraitements(Menu traitements) {
        Dictionnary res = Dictionnary.getDictionnary();
        MenuItem ptraitements =
                new MenuItem(res.getString("Afficher_traitements"));
        ptraitements.addActionListener(new TraitementCategorieActionListener());
        traitements.add(ptraitements);
        MenuItem creModeles =
                new MenuItem(res.getString("Creer_a_partir_du_modele_courant"));
        creModeles.addActionListener(new CreatorFromModelListener());
        traitements.add(creModeles);

        MenuItem defModeles =
                new MenuItem(res.getString("definir_comme_modele"));
        defModeles.addActionListener(new DefModeleListener());
        traitements.add(defModeles);
        MenuItem validAll = new MenuItem(res.getString("tout_valider"));
        validAll.addActionListener(new ValidAllListener());
        traitements.add(validAll);
        MenuItem reajuste =
                new MenuItem(res.getString("reajuster_le_compteur_de_cle"));
        reajuste.addActionListener(new ReajusteurListener());
        traitements.add(reajuste);
    }

    /**
     * Appends the tool items, with separators between groups. Several tools are built with the
     * shared fm cast to LocalFindModule, so setFindModule must be called first with such a module.
     */
    public static void completeMenuOutils(Menu menu) {

        Dictionnary res = Dictionnary.getDictionnary();

        DuplicateurLigne dl = new DuplicateurLigne();

        MenuItem mdlc = new MenuItem(dl.getLibelle());
        mdlc.addActionListener(dl);

        menu.add(mdlc);
        MenuItem mgraph = new MenuItem(res.getString("Grapheur_"));
        mgraph.addActionListener(new GrapheurListener());
        menu.add(mgraph);
        MenuItem mbarre = new MenuItem(res.getString("Barre_de_marquage_"));
        mbarre.addActionListener(new BarreMarquageListener());
        menu.add(mbarre);

        MenuItem msms = new MenuItem(res.getString("envoyer_un_sms"));
        msms.addActionListener(new GammuSmsSender());
        menu.add(msms);

        menu.addSeparator();
        MenuItem mrefresh  = new MenuItem(res.getString("Rafraichir_les_details"));
        mrefresh.addActionListener(new RafraichissantListener());
        menu.add(mrefresh);

        MenuItem importer= new MenuItem(res.getString("IMPORTER"));
        importer.addActionListener(new ImporterListener());
        menu.add(importer);
        MenuItem importerliaisons= new MenuItem(res.getString("IMPORTER_AVEC_LIAISONS"));
        importerliaisons.addActionListener(new ImporterLiaisonsListener());
        menu.add(importerliaisons);
        MenuItem exporterliaisons= new MenuItem(res.getString("EXPORTER_AVEC_LIAISONS"));
        exporterliaisons.addActionListener(new ExporterLiaisonsListener());
        menu.add(exporterliaisons);
        MenuItem expoter= new MenuItem(res.getString("EXPORTER"));
        expoter.addActionListener(new ExporterListener());
        menu.add(expoter);

        MenuItem mita = new MenuItem(res.getString("Importer_depuis_une_table_ou_Excel"));
        mita.addActionListener(new ImporteurTable());
        menu.add(mita);

         menu.addSeparator();
        mita = new MenuItem(res.getString("Codifier_les_valeurs"));
        mita.addActionListener(new CreateurListe());
        menu.add(mita);






        OuverturePeriode ouvp = new OuverturePeriode();
        mita = new MenuItem(ouvp.getLibelle());
        mita.addActionListener(ouvp);
        menu.add(mita);

        ClotureInformatique cinf = new ClotureInformatique();
        mita =        new MenuItem(cinf.getLibelle());
        mita.addActionListener(cinf);
        menu.add(mita);

        SqlDirect sqld = new SqlDirect( (LocalFindModule) fm);

        mita =        new MenuItem(sqld.getLibelle());
        mita.addActionListener(sqld);
        menu.add(mita);
        MergeWizard mw = new MergeWizard( (LocalFindModule) fm);
        mita = new MenuItem(mw.getLibelle());
        mita.addActionListener(mw);
        menu.add(mita);

        MassMergeWizard mmw = new MassMergeWizard( (LocalFindModule) fm);
        mita = new MenuItem(mmw.getLibelle());
        mita.addActionListener(mmw);
        menu.add(mita);
        ChangePassAdapter cpa = new ChangePassAdapter( (LocalFindModule) fm);
        mita = new MenuItem(cpa.getLibelle());
        mita.addActionListener(cpa);
        menu.add(mita);
        Activateur act = new Activateur();
        mita = new MenuItem(res.getString("Passer_a_la_version_definitive"));
        mita.addActionListener(act);
        menu.add(mita);
        menu.addSeparator();
        MenuItem mifc = new MenuItem(res.getString("creer_le_ffile"));
        mifc.addActionListener(new FCreatorListener());
        menu.add(mifc);


    }

    /**
     * Appends four report items, each with its own listener, and ends with a separator.
     */
    public static void completeMenuEtats(Menu etats) {
        Dictionnary res = Dictionnary.getDictionnary();

        MenuItem print = new MenuItem(res.getString("Generer_Etat"));
        print.addActionListener(new PrintListener());
        etats.add(print);
        MenuItem mihtml = new MenuItem(res
                                       .getString("Generer_un_modele_html"));
        mihtml.addActionListener(new GenerateurModeleEtatHtmlListener());
        etats.add(mihtml);
        MenuItem mipdf = new MenuItem(
                res.getString("Generer_un_modele_pdf"));
        mipdf.addActionListener(new GenerateurModeleEtatPdfListener());
        etats.add(mipdf);

        mipdf = new MenuItem(
            res.getString("Generer_un_tableau_etendu"));
        mipdf.addActionListener(new ExtendedPivotTableWizard());
        etats.add(mipdf);

        etats.addSeparator();

    }

    public void completeMenuHelp(Menu menu1) {

    }

    /**
     * For every table listed by fm.getTables except ltable, categorie and tablesc (compared
     * trimmed and case-insensitively), adds four audit columns: date_creation and
     * date_derniere_maj as char(10), code_createur and code_modificateur as integer. Each ALTER
     * runs in its own try, so a column that already exists only prints a stack trace and the other
     * columns are still attempted.
     */
    public static void createSecurityFields() throws Exception {
        ResultSet tables = fm.getTables();

        while (tables.next()) {
            String temp1 = tables.getString(3);
            if (temp1.toLowerCase().trim().compareTo("ltable") ==0 || temp1.toLowerCase().trim().compareTo("categorie")==
                0 || temp1.toLowerCase().trim().compareTo("tablesc")==0) {

                continue;
            }

            try {
                Statement st = fm.getDatabase().createStatement();
                st.executeUpdate("alter table " + temp1 + " add date_creation char(10)");
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }

            try {
                Statement st = fm.getDatabase().createStatement();
                st.executeUpdate("alter table " + temp1 + " add date_derniere_maj char(10)");
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
            try {
                Statement st = fm.getDatabase().createStatement();
                st.executeUpdate("alter table " + temp1 + " add code_createur integer");
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
            try {
                Statement st = fm.getDatabase().createStatement();
                st.executeUpdate("alter table " + temp1 + " add code_modificateur integer");
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }


        }

        tables.close();
    }

    private void setParent(Categorie cat) {
        pere = cat;

    }

    /**
     * Once filled, returns the in-memory children, which stay null for a category that never had a
     * child added; before that, the children come from fm.
     */
    public Vector getChildren() throws Exception {

        if (filled) {
            return filles;
        }


        return fm.getDbChildren(code);

    }

    /**
     * Once filled, resolves the code through the registry and returns its children; otherwise asks
     * fm directly.
     */
    public static Vector getChildren(int code) throws Exception {
        if (filled) {
            Categorie c = get(code);
            if (c != null) {
                return c.getChildren();
            }
            else {
                return null;
            }
        }
        return fm.getChildren(code);

    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String lib) {
        libelle = lib;

    }

    /**
     * Resolution order: the cached table; then the table fm reports for this code, cached in t;
     * then, once the tree is filled, the parent's table, also cached here, or null for a category
     * without parent. Before the tree is filled, the parent is resolved lazily and its table
     * returned without caching. Every call without a cached table logs a message, except for the
     * fictive category.
     */
    public Table getTable() throws Exception {
        if (t != null)

            return t;
        if (this.getCode() != -1000) {
            Logger.global.info(
                    "table non fixee pour categorie " + this.getCode() + " " +
                    this.getLibelle());

        }

        if ((t = fm.getDBTable(code)) != null)
            return t;
        if (filled && (pere == null))
            return null;
        if (filled) {
            t = pere.getTable();
            return t;

        }
        pere = getParent();
        if (pere == null)
            return null;
        return pere.getTable();

    }


    /**
     * With father false, the result of fm.getDBTable is cached and returned as is, null included,
     * without looking at parents; with father true it then resolves like getTable().
     */
    public Table getTable(boolean father) throws Exception {
        if (t != null)

            return t;
        t = fm.getDBTable(code);
        if (!father){
            return t;
                    }
        if (t != null)
            return t;
        if (filled && (pere == null))
            return null;
        if (filled) {
            t = pere.getTable();
            return t;
        }
        pere = getParent();
        if (pere == null)
            return null;
        return pere.getTable();

    }

    public boolean isLeaf() {
        return this.leaf;
    }

    /**
     * The first child turns the category into a non-leaf; duplicates are not checked.
     */
    public void add(Categorie c) {
        if (filles == null) {
            filles = new Vector(10);
            leaf = false;
        }
        filles.addElement(c);

    }


    /**
     * Collects the leaf categories under this one into v, depth first in child order; a leaf adds
     * only itself.
     */
    public void getLeaves(Vector v) {
        if (leaf) {
            v.addElement(this);
            return;

        }

        for (int i = 0; i < filles.size(); i++) {
            Categorie temp = (Categorie) filles.elementAt(i);
            temp.getLeaves(v);
        }
    }

    /**
     * The category starts as a leaf, since leaf defaults to true.
     */
    public Categorie(int cod, String libell) {
        code = cod;
        libelle = libell;


    }

    public Categorie(int cod, String libell, boolean laf) {
        code = cod;
        libelle = libell;
        leaf = laf;

    }


    /**
     * Returns explicitly set zoom columns as they are. Otherwise it keeps, in order, the shared
     * default columns that exist as fields of this category's table: defaults {"nom", "ville"} on
     * a table with only nom give {"nom"}. That outcome, null included when none match, is cached
     * through findZoomColumnsSetted. Null is returned without caching when there are no defaults,
     * no table, or an exception.
     */
    public String[] getFindZoomColumns() {
        if (findZoomColumnsSetted)

            return findZoomColumns;
        if (defaultFindZoomColumns == null)

            return null;
        try {
            Table t = getTable();
            if (t == null)

                return null;
            if (this.getCode() == Categorisable.CODE_CATEGORIE_PERSONNE) {
                int i = 5;
            }

            Vector v = new Vector();
            for (int i = 0; i < defaultFindZoomColumns.length; i++) {
                if (defaultFindZoomColumns[i] != null) {
                    if (t.getField(defaultFindZoomColumns[i], false, false) != null) {
                        v.add(defaultFindZoomColumns[i]);
                    }
                }
            }
            findZoomColumnsSetted = true;
            if (v.size() == 0)

                return null;
            findZoomColumns = new String[v.size()];
            for (int i = 0; i < v.size(); i++) {

                findZoomColumns[i] = (String) v.get(i);

            }

            return findZoomColumns;
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;

    }

    public void setFindZoomColumns(String[] fz) {
        findZoomColumns = fz;
        findZoomColumnsSetted = true;


    }

    /**
     * Zero when there are no zoom columns.
     */
    public int countFindZoomColumns() {

        return this.getFindZoomColumns() != null? findZoomColumns.length : 0;
    }

    /**
     * Lookups upper-case the column name, so any case finds the same descriptor; null when none is
     * set.
     */
    public ZoomDescriptor getZoomDescriptor(String columnName) {
        return zoomedColumns != null ?
                (ZoomDescriptor) zoomedColumns.get(columnName.toUpperCase()) : null;

    }


    public void setZoomDescriptor(String columnName, ZoomDescriptor c) {
        if (zoomedColumns == null) {
            zoomedColumns = new Hashtable();
        }
        zoomedColumns.put(columnName.toUpperCase(), c);

    }

    /**
     * columnName and c are parallel arrays, and c must be at least as long as columnName.
     */
    public void setZoomDescriptor(String[] columnName, ZoomDescriptor[] c) {
        if (zoomedColumns == null) {
            zoomedColumns = new Hashtable();
        }
        for (int i = 0; i < columnName.length; i++) {

            zoomedColumns.put(columnName[i].toUpperCase(), c[i]);
        }
    }

    /**
     * Hashtable keys cannot be null, so a null coln throws NullPointerException here and in the
     * two methods below.
     */
    public boolean isExcludeAutoLibelle(String coln) {
        return excludeAutoLibelle.get(coln) != null;
    }

    public void addExcludeAutoLibelle(String coln) {
        excludeAutoLibelle.put(coln, coln);
    }

    public void removeExcludeAutoLibelle(String coln) {
        excludeAutoLibelle.remove(coln);
    }

    /**
     * Utility run: fills the homonyme and metaphone columns of every entreprise row from its
     * raison_sociale, computed by Homonyme and Metaphone. Rows with a null name are skipped.
     * Updates go through a second connection while the first one still reads the rows.
     */
    public static void main(String[] args) throws Exception {
        // args[0], when given, is the database URL (e.g. jdbc:mysql://127.0.0.1:3306/base?user=root).
        String url = args.length > 0 ? args[0] : "jdbc:mysql://db.example/bdmsgrc?user=root&password=PASSWORD";
        DataDescriptor dd = new DataDescriptor(
                url,

                "", "", "com.mysql.jdbc.Driver");
        Connection c = dd.getConnection();
        DataDescriptor dd1 =
                new DataDescriptor
                (url,
                 "", "",
                 "com.mysql.jdbc.Driver");
        Connection c1 = dd1.getConnection();

        Statement st = c.createStatement();
        ResultSet rs = st.executeQuery("select code,raison_sociale from entreprise");
        PreparedStatement ps = c1.prepareStatement(
                "update entreprise set homonyme=?, metaphone=? where code=?");

        Homonyme h = new Homonyme();
        Metaphone m = new Metaphone();
        while (rs.next()) {
            String code = rs.getString(1);
            String nom = rs.getString(2);
            if (nom == null) {
                continue;
            }
            String temp = h.getHomonym(nom);
            ps.setString(1, temp);
            temp = m.pronunciation(nom);
            ps.setString(2, temp);
            ps.setString(3, code);
            ps.executeUpdate();
        }
        rs.close();

    }

    public void setReports(ReportFrame newReports) {
        reports = newReports;
    }

    /**
     * Uses the shared fm, taken from FindModuleProvider when null; exceptions are printed and not
     * rethrown.
     */
    public void setReports(Reportable[] newReports) {
    	if (fm == null)
    		fm = FindModuleProvider.getFindModule();
    	try {
			setReports(newReports, (LocalFindModule) fm);
		}
		catch (Exception ig) {
			ig.printStackTrace();
		}

    }

    public void setReports(Reportable[] newReports, LocalFindModule lfm) throws Exception {

    	setReports( newReports,  lfm, null);

    }


    /**
     * Assembles the full report list for this category: file reports first, then newReports, then
     * the find module's processes that are also Reportable. With 2 file reports, 3 new reports and
     * 1 such process, the array has 6 slots: 0-1, 2-4 and 5. Without ds, the list is registered
     * with the find module under this code. With a ReportsSet ds, each DataSetAware report gets ds
     * and the list is set on ds instead. A failing loadFileReports is printed and the other
     * sources are still used.
     */
    public void setReports(Reportable[] newReports, LocalFindModule lfm, DataSet ds) throws Exception {
		try {
 			loadFileReports(lfm);
 		}
 		catch (Exception exp) {
 			exp.printStackTrace();
 		}

		Traitement[] t1 = lfm.getProcesses(this.getCode() + "");
    	List<Reportable> lr = new ArrayList<Reportable>();

    	if (t1 !=null) {
    		for (int i = 0; i < t1.length; i++) {
    			if (t1[i] instanceof Reportable) {
		    		lr.add((Reportable) t1[i]);
    	        }
      		}
 		}

        Reportable[] temp = new Reportable[(newReports == null ? 0 : newReports.length) + lr.size() + (fileReports == null ? 0 : fileReports.size())];
		if (fileReports != null) {
			for (int i = 0; i < fileReports.size(); i++) {
				temp[i] = (Reportable) fileReports.elementAt(i);
			}
		}
		int pos = (fileReports == null ? 0 : fileReports.size());
        if (newReports != null)
            System.arraycopy(newReports, 0, temp, pos, newReports.length);
        // The processes fill the tail, so their start position is counted back from the end of the
        // array.
        pos = temp.length - lr.size();
        for (int i = 0; i < lr.size(); i++) {
        	temp[i + pos] = lr.get(i);
        }
        if (temp != null && temp.length > 0 && ds ==null)
        	lfm.setReports(temp, code + "", false);
    	if (ds != null && ds instanceof ReportsSet ) {
    		for (Reportable t:temp) {
    			if (t instanceof DataSetAware) {
    				((DataSetAware) t).setDataSet(ds);
    			}
    		}
    		((ReportsSet)ds).setReports(temp);
    	}

    }

    /**
     * Builds the ReportFrame once from the find module's reports for this code and caches it. It
     * stays null while there are no reports, and any exception gives null.
     */
    public ReportFrame getReports() {
        try{
        	LocalFindModule lfm;
        	if (fm == null)
        		lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        	else
        		lfm = (LocalFindModule) fm;


        	if (reports == null) {
        		Reportable[] reps= lfm.getReports(""+code);
                if (reps != null) reports = new ReportFrame(reps);
            }
            return reports;
        }catch (Exception ig) {
            return null;
        }
    }

    public void setFiltreLigne(FiltreLigne newFiltreLigne) {
    }



	/**
	 * Codes of every registered category, in the registry's enumeration order, including the
	 * fictive -1000 once loadCategories has run. Reads the shared static registry even though it
	 * is an instance method.
	 */
	public int[] getCategories() {
		int[] cat;

		cat = new int[categories.size()];
		int i = 0;
		for (Enumeration e = categories.elements(); e.hasMoreElements();) {
			Categorie temp = (Categorie) e.nextElement();

			cat[i++] = temp.getCode();

		}
		return cat;
	}

    public void addFiltreLigne(FiltreLigne newFiltreLigne) {
    }

    /**
     * Predicates are kept in insertion order and read by checkAlertCondition.
     */
    public void addAlert(Predicate o) {
        if (alertCondition == null) {
            alertCondition = new Vector(6);
        }
        alertCondition.add(o);

    }


    public void addDeny(Predicate o) {
        if (denyConditions == null) {
            denyConditions = new Vector(6);
        }
        denyConditions.add(o);

    }


    public void addEditPrivilege(FiltreLigne newFiltreLigne) {

    }

    /**
     * True only when every edit-column predicate holds for ds; true when none is set.
     */
    public boolean checkEditColumnPrivileges(ReadRow[] ds) throws Exception {

        if (editColumnPrivileges == null) {
            return true;
        }
        for (int i = 0; i < editColumnPrivileges.size(); i++) {
            Predicate o = (Predicate) editColumnPrivileges.get(i);
            if (!o.isTrue(ds)) {
                return false;
            }
        }
        return true;
    }
    /**
     * On first use, fetches the column patterns for this category's table from lfm and caches
     * them; no table or no patterns means every row passes. The first pattern the row fails throws
     * an Exception with the localized format_incorrect text and the column name, so the method
     * either returns true or throws.
     */
    public boolean checkMatchingCondition(ReadRow row, LocalFindModule
                                          lfm) throws Exception {
       if (matchingConditions == null) {
           if (this.getTable() == null) {
               return true;
           }
           matchingConditions = lfm.getMatchingConditions(this.getTable().getLibelle());
           if (matchingConditions == null) {
               return true;
           }
       }
       boolean res = true;
       for (int i = 0; i < matchingConditions.size(); i++) {
           ColumnPattern o = (ColumnPattern) matchingConditions.get(i);
           if (!o.matches(row)) {
               throw new Exception(lfm.getDefaultResourceValue("format_incorrect") + " " + o.getColumnName());

           }
       }
       return res;

   }

    /**
     * True when at least one alert predicate holds; false when none is set. Once one holds, the ||
     * operator skips evaluating the rest.
     */
    public boolean checkAlertCondition(Object[] ds) throws Exception {
        if (alertCondition == null) {
            return false;
        }
        boolean ok = false;
        Predicate o = null;
        for (int i = 0; i < alertCondition.size(); i++) {
            o = (Predicate) alertCondition.get(i);
            ok = ok || o.isTrue(ds);
        }

        return ok;
    }

    /**
     * Same rule for deny predicates: true when any holds, false when none is set, and predicates
     * after the first true one are not evaluated.
     */
    public boolean checkDenyCondition(Object[] ds) throws Exception {
        if (denyConditions == null) {
            return false;
        }
        boolean ok = false;
        Predicate o = null;
        for (int i = 0; i < denyConditions.size(); i++) {
            o = (Predicate) denyConditions.get(i);
            ok = ok || o.isTrue(ds);
        }

        return ok;
    }

    /**
     * Without per-category editors, the global editor for the bare field name is returned.
     * Otherwise the per-category name, looked up in lower case, wins. The fallback is the global
     * editor for "table.field", for example "client.nom" for field nom on table client.
     */
    public String getFieldEditorName(String fieldName) throws Exception {
        if (fieldName == null) {
            return null;
        }
        if (editorsNames == null) {
            return Table.getFieldEditorName(fieldName);
        }

        String edit = (String) editorsNames.get(fieldName.toLowerCase());
        return edit != null ? edit :
                Table.getFieldEditorName(getTable().getLibelle() + "." +
                                         fieldName);
    }

    /**
     * Stores the editor under the lower-cased field name for this category and also registers it
     * globally as "table.field" through Table; otherwise it only logs the category code and label.
     */
    public void setFieldEditorName(String fieldName, String editorName) throws
            Exception {
        if (editorsNames == null) {
            editorsNames = new Hashtable();
        }
        editorsNames.put(fieldName.toLowerCase(), editorName);
        if ((fieldName.toLowerCase() != editorName.toLowerCase())
            && getTable() != null) {

            Table.setFieldEditorName(getTable().getLibelle() + "." +
                                     fieldName, editorName);
        }

        else {
            Logger.getLogger("global").info("categorie avec table nulle " +
                                            this.getCode() + " " +
                                            this.getLibelle());

        }

    }



    public void addEditColumnPrivileges(Operation o) {
    }


    public void addEditColumnPrivileges(Predicate o) {
    }




    public Vector getEditColumnPrivileges() {
        Thread.dumpStack();
        return this.editColumnPrivileges;
    }


    public void setEditColumnPrivileges(Vector editColumnPrivileges) {
    }

    public FiltreLigne getFiltreLigne() {

        return null;
    }

    /**
     * The new value is stored only when it is not blank. A category whose description is still
     * null keeps it, and getDescription then returns the label.
     */
    public void setDescription(String newDescription) {
        if (newDescription != null && newDescription.trim().length() != 0) {
            description = newDescription;
            return;
        }
    }

    public String getDescription() {
        return description != null ? description : getLibelle();
    }


  /**
   * This follows the same rule as setDescription: the value is stored only when it is not blank.
   */
  public void setAppelation(String newAppelation) {
      if (newAppelation != null && newAppelation.trim().length() != 0) {
          appelation = newAppelation;
          return;
      }
  }

  /**
   * Falls back to the label while no non-blank appelation has been set.
   */
  public String getAppelation() {
      return appelation != null? appelation : getLibelle();
  }


    public void setProcesses(Traitement[] newProcesses) {
        processes = newProcesses;
    }

    /**
     * Processes registered in the find module for this code take precedence; the locally set array
     * is returned only when the module has none.
     */
    public Traitement[] getProcesses() {

    	LocalFindModule lfm;
    	if (fm == null)
    		lfm = (LocalFindModule) FindModuleProvider.getFindModule();
    	else
    		lfm = (LocalFindModule) fm;

    	Traitement[] t = lfm.getProcesses(""+code);

        return t==null?processes:t;
    }

    public void setCanLoadHelp(boolean newCanLoadHelp) {
        canLoadHelp = newCanLoadHelp;
    }

    public boolean isCanLoadHelp() {
        return canLoadHelp;
    }

    public void setProcessesFrame(TraitementFrame newProcessesFrame) {
        processesFrame = newProcessesFrame;
    }

    /**
     * Built once from getProcesses and cached; null, and not cached, while there are no processes.
     */
    public TraitementFrame getProcessesFrame() {
        if (processesFrame == null) {
            if (this.getProcesses() == null) {
                return null;
            }
            processesFrame = new TraitementFrame(this.getProcesses());
        }
        return processesFrame;
    }

    public void setDefaultReport(boolean newDefaultReport) {
        defaultReport = newDefaultReport;
    }

    public boolean isDefaultReport() {
        return defaultReport;
    }

    public Listeners getListeners() {
        return listeners;
    }

    public void setRatioManager(RatioManager newRatioManager) {
        ratioManager = newRatioManager;
    }

    public RatioManager getRatioManager() {
        return ratioManager;
    }

    public static void setAllFindZoomColums(String[] zoomFields) {
        defaultFindZoomColumns = zoomFields;
    }


    /**
     * getTestDataProvider lower-cases the column name before the lookup, so colName should be
     * given in lower case to be found.
     */
    public void putTestDataProvider(String colName, TestDataProvider td) throws
            Exception {
        if (testDataProviders == null) {
            testDataProviders = new Hashtable();
        }
        testDataProviders.put(colName, td);
    }

    /**
     * Returns the provider for the column; on first use, the default from
     * DefaultTestDataGeneratorManager is created and cached.
     */
    public TestDataProvider getTestDataProvider(Column col) throws Exception {
        if (testDataProviders == null) {
            testDataProviders = new Hashtable();
        }
        TestDataProvider td = (TestDataProvider) testDataProviders.get(col.
                getColumnName().toLowerCase());
        if (td == null) {

            td = DefaultTestDataGeneratorManager
                .getdefaulttTestDataProvider(col, this);
            testDataProviders.put(col.getColumnName().toLowerCase(), td);
        }
        return td;
    }

  /**
   * Sets a single find zoom column for categorie when it has none. It reads the column list of
   * tableName from a one-row query and keeps a column whose trimmed, lower-cased name is in
   * zoomFields. Each match replaces the previous one, so the last matching column in table order
   * wins: with zoomFields {"nom", "raison_sociale"} and columns code, raison_sociale, nom, the
   * result is {"nom"}. A failing category lookup is printed and the method returns.
   */
  private static void checkFindZoom(int categorie, String tableName,
                                    String[] zoomFields, LocalFindModule lfm) {

    Categorie c = null;
    try {
      c = get(categorie);
    }
    catch (Exception e) {
      e.printStackTrace();
      return;
    }

    // This also counts columns derived from the shared defaults, so a category covered by them is
    // left unchanged.
    if (c.getFindZoomColumns() != null) {
      return;
    }
    Vector zoomFieldsVector = new Vector();
    for (int i = 0; i < zoomFields.length; i++) {
      zoomFieldsVector.add(zoomFields[i].toLowerCase().trim());
    }

    QueryDataSet qds = new QueryDataSet();

        qds.setQuery(new QueryDescriptor(lfm.getDatabase(),
        "select * from " + tableName));

    qds.setMaxRows(1);
    qds.executeQuery();
    Column[] columnsName = qds.getColumns();
    qds.close();

    for (Column col: columnsName) {
      String coln = col.getColumnName().trim().toLowerCase();
      if (zoomFieldsVector.contains(coln)) {
        try {
          c.setFindZoomColumns(new String[] {coln});
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }



  /**
   * For each category code, reads its table label from tablesc and applies checkFindZoom; codes
   * without a tablesc row are skipped.
   */
  public static void setFindZoomColumnsOn(int[] categories, String[] zoomFields) {
    LocalFindModule fm = (LocalFindModule) FindModuleProvider.getFindModule();
    QueryDataSet qds = null;
    for (int i = 0; i < categories.length; i++) {
      qds = new QueryDataSet();
      qds.setQuery(new QueryDescriptor(fm.getDatabase(),
          "select * from tablesc where CODE=" + categories[i]));
      qds.executeQuery();
      if (qds.getRowCount() == 0) {
        continue;
      }
      checkFindZoom(categories[i], qds.getString("LIBELLE").trim(), zoomFields, fm);

    }


  }

    public void setMaxiGen(int newMaxiGen) {
        maxiGen = newMaxiGen;
    }

    public int getMaxiGen() {
        return maxiGen;
    }

    public void setMaxDetails(int newMaxDetails) {
        maxDetails = newMaxDetails;
    }

    public int getMaxDetails() {
        return maxDetails;
    }


    public void setEditPrivilege(FiltreLigne newEditPrivilege) {
    }

    public FiltreLigne getEditPrivilege() {
        Thread.dumpStack();
        return null;
    }

    public void setValidColumn(String newValidColumn) {
        validColumn = newValidColumn;
    }

    public String getValidColumn() {
        return validColumn;
    }

    public void setViewGridColumns(String[] newViewGridColumns, LocalFindModule lfm) {

        viewGridColumns = newViewGridColumns;

    }

    /**
     * Reads the column order from the application parameter "fieldsorder_<table>_<code>". For a
     * category that is not groupable, it falls back to "fieldsorder_<table>", with the table label
     * in lower case. The comma-separated value is split, trimmed and cached: "nom, ville" gives
     * {"nom", "ville"}. No value returns null without caching, so later calls read the parameters
     * again. An error, such as a missing table, is printed and treated as no value.
     */
    public String[] getViewGridColumns(LocalFindModule lfm) {
        if (viewGridColumns == null && lfm != null) {
            String order = null;
            try {

                order = lfm.getAppliParameters().getParameter("fieldsorder_"+
                getTable().getLibelle().toLowerCase() + "_" + this.getCode());
                if (lfm.estVide(order) && !this.isGroupable())
                 order = lfm.getAppliParameters().getParameter("fieldsorder_"+
                						getTable().getLibelle().toLowerCase());

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (lfm.estVide(order))
                return null;
            String[] cols = order.split(",");
            for (int i = 0; i < cols.length; i++) {
                cols[i] = cols[i].trim();
            }
            viewGridColumns = cols;
        }

        return viewGridColumns;
    }

    public void setRequiredFields(String[] newRequiredFields) {

        requiredFields = newRequiredFields;
    }

    public String[] getRequiredFields() {
        return requiredFields;
    }

    public Vector getExternalRelations(){

    	return externalRelations;
    }

    public void setExternalRelations(Vector externalRelations) {

    	this.externalRelations = externalRelations;
    }

    public void setAlertCondition(Vector newAlertCondition) {
        alertCondition = newAlertCondition;

    }

    /**
     * Replaces the descriptor list with a new one holding the given descriptors in order; the
     * single treeDescriptor field is left unchanged.
     */
    public void setTreeDescriptor(TreeDescriptor[] tabtreeDescriptors) throws Exception{
    	initTreeDescriptors(true);

    	for(int i = 0 ; i < tabtreeDescriptors.length ; i++){
    		treeDescriptors.add(tabtreeDescriptors[i]);
    	}
    }


    /**
     * Replaces the descriptor list with one holding only this descriptor and also stores it as the
     * single descriptor; a failure while building the list is printed and the field is still set.
     */
    public void setTreeDescriptor(TreeDescriptor treeDescriptor) {
    	try {
    		initTreeDescriptors(false);
    		treeDescriptors.add(treeDescriptor);
    	} catch(Exception e) {
    		e.printStackTrace();

    	}
    	this.treeDescriptor = treeDescriptor;
    }

    /**
     * Each call starts a new empty list, discarding earlier descriptors.
     */
    private void initTreeDescriptors(boolean b) throws Exception{
    	ServiceLocator.getInstance();


    	treeDescriptors = new ArrayList<TreeDescriptor>();

    }
    public List<TreeDescriptor> getTreeDescriptors(){

    	return this.treeDescriptors;
    }

    public Vector getAlertCondition() {
        return alertCondition;
    }

    public TreeDescriptor getTreeDescriptor() {
    	return treeDescriptor;
    }

	/**
	 * Called by the tablesc loaders to bind the table read for this category.
	 */
	private void setTable(Table table) {
		this.t = table;

	}

	public void addFiltreLigne(FiltreLigne fl, String pathDroit) {

	}
}
