/*
 * Finds due tasks in the scheduledtask table, runs them, and gives typed access to that table's
 * columns. executePendingJobs works in passes. Each pass selects active rows whose execution time
 * has passed and whose job status is RUNNABLE. For each row it resolves a class name, either
 * directly or through a short alias, creates that class, initialises it with the row's parameters
 * and runs it in the calling thread. When a follow-up delay is set, a copy of the row is inserted
 * into a second instance of this class, newTasks, with a later execution time, and both data sets
 * are saved before the next pass. Construction needs a find module, because jbInit takes the
 * database, editors, key provider and resolver from it.
 */
package com.talvalix.workflow.scheduledtask;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.util.Initializable;
import com.talvalix.workflow.JobStatus;
import com.talvalix.util.InsertionListener;
import com.talvalix.util.MdalUtils;

import java.awt.Color;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import brivavia.search.ComparatorTerm;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

 /**
  * The same object serves both as the cursor over the selected rows and as the row accessor, and
  * as an InsertionListener it writes its category into new rows.
  */
 public class ScheduledtaskDataSet1 extends SimpleDataSet implements
		IScheduledtask,InsertionListener {

	/**
	 * Category code used by jbInit for the editors, key provider, external link and required
	 * fields, and written into each inserted row's Type_element_base column.
	 */
	public static final int CODE_CATEGORIE  = 1057 ;
	public static final int CODE_RECHERCHE  = 11057 ;
	public static final String CODE_IND_EMPTY_REQ = "'-1'" ;
	public static final String TABLENAME = "scheduledtask";
	/**
	 * Key under which executePendingJobs puts the Scheduledtask wrapper into the map passed to
	 * each task's init.
	 */
	public static final String SCHEDULED_TASK_KEY = "sctk" ;
	/**
	 * Alias of this; every accessor without a row argument reads and writes the current row
	 * through it.
	 */
	DataSet myds = this ;
	public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE ;

	public static LocalFindModule lfm;
	public ScheduledtaskDataSet1() {
		this(null, null);
	}

	public ScheduledtaskDataSet1(brivavia.search.LocalFindModule lfm) {
		this(null, lfm);
	}

	public ScheduledtaskDataSet1(DataSet ds) {
		this(ds, null);
	}

	/**
	 * Takes the given find module, or else the one from FindModuleProvider. fm must be set before
	 * jbInit, which reads the database and editors from it. Any setup failure is printed, not
	 * thrown, so the caller may get a partly configured data set.
	 */
	public ScheduledtaskDataSet1(DataSet ds, brivavia.search.LocalFindModule lfm) {
		if (lfm != null) {
			fm = lfm;
		} else {
			fm = (brivavia.search.LocalFindModule) brivavia.search.FindModuleProvider
					.getFindModule();
		}

		try {

			jbInit();

			brivavia.search.Categorie.get(CODE_CATEGORIE);
			
			String ccat = String.valueOf(CODE_CATEGORIE);
			// Empty process and report lists are registered only when the module has no data set
			// for this category yet, so a later instance leaves earlier registrations as they are.
			if (!fm.hasDataSet(ccat)) {
				fm.setProcesses(new brivavia.util.Traitement[0], String
						.valueOf(CODE_CATEGORIE));
				fm.setReports(new brivavia.util.Reportable[0], String
						.valueOf(CODE_CATEGORIE));
			}
			
			// With a master, the placeholder query set in jbInit is replaced by a detail query
			// linked to that master.
			if (ds != null) {
				this.setMaster(ds);
			}

		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Term matching rows whose Statutvie equals ACTIF.
	 */
	ComparatorTerm rc = new ComparatorTerm(Fscheduledtask.Statutvie,
			ValeurStatutVie.ACTIF, "=");

	public int maxRows = 200;

	// short task names mapped to their implementing classes
	static Map <String,String> mapClasses = new HashMap();
	static {
		// Keys must be lower case, because executePendingJobs lowercases and trims the alias
		// before the lookup; for example "Update " resolves to this entry.
		mapClasses.put("update","com.talvalix.workflow.scheduledtask.UpdateRecordTask");
	}

	/**
	 * Separate instance, created on first use, that receives the follow-up copies, so rows
	 * inserted there do not move this data set's cursor over the selected rows.
	 */
	ScheduledtaskDataSet1 newTasks ;

	Table table;

	/**
	 * Returns only when a pass selects no due rows. Each pass handles every selected row and then
	 * saves, so a follow-up copy that is already due is picked up by the next pass. Exceptions
	 * from select or from saving reach the caller.
	 */
	public void executePendingJobs() throws Exception {

		
		while (true) {
			// A new term is built on each pass, so the cutoff time is taken again every time.
			LogicalTerm lt = LT.getLogicalTerm("", TABLENAME);
			lt.add(Fscheduledtask.Statutvie, "=", ValeurStatutVie.ACTIF , TABLENAME);
			// The current time comes from the module's timer, not the system clock, and is passed
			// to the term as a string formatted by MdalUtils.
			String tst = MdalUtils.toString(new java.sql.Timestamp(
					fm.getTimer().currentTimeMillis()));
			lt.add(Fscheduledtask.Temps_execution, "<=", tst, TABLENAME);
			lt.add(Fscheduledtask.Statut_job, "=", JobStatus.RUNNABLE, TABLENAME);

			setBatchMode(true);
			if (newTasks == null) {
				// Uses the same find module, so the copies go to the same database.
				newTasks = new ScheduledtaskDataSet1(this.fm) ;
			}
			
			newTasks.setBatchMode(true);
			// With auto-save off, the copies are written only by the saveChanges call after the
			// row loop.
			newTasks.setAutoSave(false);

			this.select(lt, true);

			// When no row is due, this is the only normal exit from the outer loop.
			if (getRowCount() == 0) {

				return;
			}

			do {
				// The wrapper is built on this data set at its current row, and is also handed to
				// the task under SCHEDULED_TASK_KEY.
				Scheduledtask sc = new Scheduledtask(this);

				String className = sc.getNomClasse();
				if (!fm.estVide(className)) {
					// A name without a dot is treated as an alias, while a name with a dot is
					// loaded as a fully qualified class.
					if (className.indexOf(".") == -1) {
						className = mapClasses.get(className.toLowerCase().trim()) ;
						if (fm.estVide(className)) {
							// An unknown alias marks the row "5" and skips to the next row.
							// Inside this do-while, continue jumps to the next() test.
							setStatutJob(JobStatus.FAILURE);
							post();
							continue ;
						}
					}
					try {

						// The class needs a public no-argument constructor and must implement both
						// Initializable and Traitement. Any failure here is caught below and
						// printed, and a row still at "1" is marked "5".
						Initializable it = (Initializable) Class.forName(
								className).newInstance();
						String parametres = getParametres();
						// The row's parameter text is merged into a map; "lfm" and
						// SCHEDULED_TASK_KEY are then put in, replacing any parameters with those
						// names.
						Map params = MdalUtils.mergeParams(parametres, null) ;
						params.put("lfm", fm);
						params.put(SCHEDULED_TASK_KEY, sc);

						
						// init receives the complete map before doAction is called.
						it.init(params);
						Traitement t = (Traitement) it;

						// The action runs inline only when the thread choice equals
						// ValeurYesNo.NO_INT. Any other value skips execution and marks the row "5".
						// A null choice throws here, and that is caught below.
						if (sc.getChoixUtiliserThread().equals(ValeurYesNo.NO_INT)) {
							
							boolean executing = true ;
							// The body runs at most once: executing is cleared at its start, and
							// the continue in the failure path then ends the loop.
							while (executing) {

								executing = false ;
								try {

								t.doAction(null);
								setStatutJob(JobStatus.DONE);
								} catch (Exception ex) {
									executing = false ;
									ex.printStackTrace();
									setStatutJob(JobStatus.FAILURE);
									post();
									continue;

								}

								// A follow-up is scheduled only after doAction succeeds; a delay
								// of -1 or 0 means no follow-up.
								int dpt = sc.getDelaiProchaineTache();
								if ((dpt == -1) || (dpt == 0)) {
									break;
								}

								if (!newTasks.isOpen()) {
									newTasks.open();
								} 
								
								// schedule a copy of the task after the configured delay
								newTasks.insertRow(false);
								// The keys held by the newly inserted row are kept here, because
								// copyTo overwrites every column with the current task's values;
								// they are put back right after.
								int code = newTasks.getCode() ;
								int co = newTasks.getCodeObjet() ;
								
								this.copyTo(newTasks);
								newTasks.setCode(code);
								newTasks.setCodeObjet(co);
								// The base time is the copied row's scheduled time, not the
								// current time. A task set for 10:00 with a 30 minute delay is
								// rescheduled for 10:30 even if it ran at 10:45, and that copy is
								// then due on the next pass.
								java.sql.Timestamp ts = newTasks
										.getTempsExecution();

								Calendar cal = Calendar.getInstance();
								cal.setTimeInMillis(ts.getTime());
								// A negative delay other than -1 moves the time earlier, so the
								// copy is already due.
								cal.add(Calendar.MINUTE, sc
										.getDelaiProchaineTache());
					
								ts.setTime(cal.getTimeInMillis());
								newTasks.setTempsExecution(ts);
								
								// The copy took the DONE status set on this row just before
								// copyTo; resetting it to RUNNABLE lets the next selection pick it
								// up.
								newTasks.setStatutJob(JobStatus.RUNNABLE);
								
								newTasks.post() ;								
								executing = false ;

							}
						} else {
							setStatutJob(JobStatus.FAILURE);
							post();
						}

					} catch (Exception pb) {
						pb.printStackTrace();
						// Only a row that is still RUNNABLE is downgraded. A failure after DONE
						// was set, for example while building the follow-up copy, leaves the row
						// DONE.
						if (JobStatus.RUNNABLE.equals(getStatutJob())) {
							setStatutJob(JobStatus.FAILURE);
							post();
						}
					}
				} else {
					// A row with no class name fails without any class being loaded.
					setStatutJob(JobStatus.FAILURE);
					post();
				}
				
			} while (next());
			// This data set is saved before the copies; an exception from either save ends the
			// method.
			saveChanges();
			newTasks.saveChanges();
			
	
		}
	}


	/**
	 * Configures the data set from the find module: placeholder query, editors, key-providing edit
	 * listener, query resolver, and the category's external link and required fields. It runs
	 * once, from the constructor, before any master link is set.
	 */
	private void jbInit() throws Exception {
		this.setCodeCategorie(CODE_CATEGORIE);
		// The placeholder query selects only rows whose code is '-1', the same text as
		// CODE_IND_EMPTY_REQ, until select or setMaster replaces it.
		this.setQuery(new QueryDescriptor(fm.getDatabase(),
				"select * from scheduledtask where code='-1'", null, true,
				0));

		// Called on the class rather than on this data set, so the separator is not limited to
		// this data set.
		DateTextFormatter.setDefaultSep('/');

		fm.setEditors(this, false, this.CODE_CATEGORIE, true);

		// Keys for new rows come from a provider bound to this category, through the edit listener
		// held in iel.
		DistributedKeyProvider keys1 = new brivavia.util.DistributedKeyProvider(
				CODE_CATEGORIE) ;
		iel = new brivavia.security.UpdaterEditListener(keys1, fm,
				CODE_CATEGORIE) ;

		this.addEditListener(iel);

		QueryResolver qr = new QueryResolver() ;
		qr.setDatabase(fm.getDatabase());
		qr.setUpdateMode(2) ;
		this.setResolver(qr);

		brivavia.search.Categorie c = brivavia.search.Categorie.get(String.valueOf(CODE_CATEGORIE), fm);
		c.createExternalLink(this, fm);
		String requis[] = c.getRequiredFields() ;

		// Required columns are set only when the category defines some.
		if (requis != null) {
			fm.setRequiredColumn(this, requis);
		}

	}

	
	/**
	 * Called for a row inserted into dataSet. It writes CODE_CATEGORIE into that row's
	 * Type_element_base through the row-argument overload, and prints any failure instead of
	 * throwing it.
	 */
	public void inserted(DataSet dataSet) throws DataSetException {
		try {
			setTypeElementBase(getCodeCategorie(), dataSet);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	class MyCalcListener implements CalcFieldsListener {
		public void calcFields(ReadRow readRow, DataRow dataRow, boolean newRow)
				throws DataSetException {
		}

	}

	class HeureFinChangeListener extends ColumnChangeAdapter {

		public void changed(DataSet dataSet, Column column, com.borland.dx.dataset.Variant r)
				throws DataSetException {

		}

	}

	/**
	 * Rebinds this data set as a detail of master. The data set is closed first, then given a new
	 * link and a query built from the link columns; both column arrays are empty here.
	 */
	public void setMaster(DataSet master) throws Exception {
		String[] masterCols = new String[0];
		String[] detailCols = new String[0];
		close();
		setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols,
				true, true, true));

		com.borland.dx.sql.dataset.Database database = fm.getDatabase();
		setQuery(new QueryDescriptor(database,
				"select * from scheduledtask where "
						+ LocalFindModule.getQueryCondition(masterCols,
								detailCols), master));
	}

	public int getCodeCategorie() {

		return CODE_CATEGORIE;
	}

	public String getCategorie() {
		return String.valueOf(CODE_CATEGORIE);
	}

	/**
	 * Ignores its argument; getCategorie always returns CODE_CATEGORIE as text.
	 */
	public void setCategorie(String code) {

	}

	/**
	 * Ignores its argument; getCodeCategorie always returns CODE_CATEGORIE.
	 */
	public void setCodeCategorie(int code) {

	}

	/**
	 * Returns 0 on any exception, so a failed read and a stored 0 look the same. The other int
	 * getters follow this pattern, while the String and Timestamp getters return null instead.
	 */
	public int getCode() {

		try {
			return myds.getInt(Fscheduledtask.Code);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Unlike the getters, setters let exceptions through. Inside executePendingJobs such an
	 * exception reaches the catch that marks the row FAILURE.
	 */
	public void setCode(int value) throws Exception {

		myds.setInt(Fscheduledtask.Code, value);

	}

	/**
	 * The overloads that take a row read or write that row instead of the current one; the
	 * parameter hides the myds field.
	 */
	public int getCode(ReadRow myds) {

		try {
			return myds.getInt(Fscheduledtask.Code);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setCode(int value, ReadWriteRow myds) throws Exception {

		myds.setInt(Fscheduledtask.Code, value);

	}

	public int getElementBase() {

		try {
			return myds.getInt(Fscheduledtask.Element_base);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setElementBase(int value) throws Exception {

		myds.setInt(Fscheduledtask.Element_base, value);

	}

	public int getElementBase(ReadRow myds) {

		try {
			return myds.getInt(Fscheduledtask.Element_base);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setElementBase(int value, ReadWriteRow myds) throws Exception {

		myds.setInt(Fscheduledtask.Element_base, value);

	}

	public int getTypeElementBase() {

		try {
			return myds.getInt(Fscheduledtask.Type_element_base);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setTypeElementBase(int value) throws Exception {

		myds.setInt(Fscheduledtask.Type_element_base, value);

	}

	public int getTypeElementBase(ReadRow myds) {

		try {
			return myds.getInt(Fscheduledtask.Type_element_base);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setTypeElementBase(int value, ReadWriteRow myds) throws Exception {

		myds.setInt(Fscheduledtask.Type_element_base, value);

	}

	/**
	 * executePendingJobs moves the returned Timestamp forward with setTime and writes it back
	 * through setTempsExecution.
	 */
	public java.sql.Timestamp getTempsExecution() {

		try {
			return myds.getTimestamp(Fscheduledtask.Temps_execution);
		} catch (Exception e) {
			return null;
		}
	}

	public void setTempsExecution(java.sql.Timestamp value) throws Exception {

		myds.setTimestamp(Fscheduledtask.Temps_execution, value);

	}

	public java.sql.Timestamp getTempsExecution(ReadRow myds) {

		try {
			return myds.getTimestamp(Fscheduledtask.Temps_execution);
		} catch (Exception e) {
			return null;
		}
	}

	public void setTempsExecution(java.sql.Timestamp value, ReadWriteRow myds)
			throws Exception {

		myds.setTimestamp(Fscheduledtask.Temps_execution, value);

	}

	public int getDelaiExecution() {

		try {
			return myds.getInt(Fscheduledtask.Delai__execution);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setDelaiExecution(int value) throws Exception {

		myds.setInt(Fscheduledtask.Delai__execution, value);

	}

	public int getDelaiExecution(ReadRow myds) {

		try {
			return myds.getInt(Fscheduledtask.Delai__execution);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setDelaiExecution(int value, ReadWriteRow myds) throws Exception {

		myds.setInt(Fscheduledtask.Delai__execution, value);

	}

	public int getCodeProchaineTache() {

		try {
			return myds.getInt(Fscheduledtask.Code_prochaine_tache);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setCodeProchaineTache(int value) throws Exception {

		myds.setInt(Fscheduledtask.Code_prochaine_tache, value);

	}

	public int getCodeProchaineTache(ReadRow myds) {

		try {
			return myds.getInt(Fscheduledtask.Code_prochaine_tache);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setCodeProchaineTache(int value, ReadWriteRow myds) throws Exception {

		myds.setInt(Fscheduledtask.Code_prochaine_tache, value);

	}

	/**
	 * A failed read returns 0, which executePendingJobs treats like a stored 0: no follow-up copy
	 * is made.
	 */
	public int getDelaiProchaineTache() {

		try {
			return myds.getInt(Fscheduledtask.Delai__prochaine_tache);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setDelaiProchaineTache(int value) throws Exception {

		myds.setInt(Fscheduledtask.Delai__prochaine_tache, value);

	}

	public int getDelaiProchaineTache(ReadRow myds) {

		try {
			return myds.getInt(Fscheduledtask.Delai__prochaine_tache);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setDelaiProchaineTache(int value, ReadWriteRow myds) throws Exception {

		myds.setInt(Fscheduledtask.Delai__prochaine_tache, value);

	}

	public int getCalendrierDelaiProchain() {

		try {
			return myds.getInt(Fscheduledtask.Calendrier_delai_prochain);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setCalendrierDelaiProchain(int value) throws Exception {

		myds.setInt(Fscheduledtask.Calendrier_delai_prochain, value);

	}

	public int getCalendrierDelaiProchain(ReadRow myds) {

		try {
			return myds.getInt(Fscheduledtask.Calendrier_delai_prochain);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setCalendrierDelaiProchain(int value, ReadWriteRow myds)
			throws Exception {

		myds.setInt(Fscheduledtask.Calendrier_delai_prochain, value);

	}

	public String getPredicat() {

		try {
			return myds.getString(Fscheduledtask.Predicat);
		} catch (Exception e) {
			return null;
		}
	}

	public void setPredicat(String value) throws Exception {

		myds.setString(Fscheduledtask.Predicat, value);

	}

	public String getPredicat(ReadRow myds) {

		try {
			return myds.getString(Fscheduledtask.Predicat);
		} catch (Exception e) {
			return null;
		}
	}

	public void setPredicat(String value, ReadWriteRow myds) throws Exception {

		myds.setString(Fscheduledtask.Predicat, value);

	}

	public String getFiltre() {

		try {
			return myds.getString(Fscheduledtask.Filtre);
		} catch (Exception e) {
			return null;
		}
	}

	public void setFiltre(String value) throws Exception {

		myds.setString(Fscheduledtask.Filtre, value);

	}

	public String getFiltre(ReadRow myds) {

		try {
			return myds.getString(Fscheduledtask.Filtre);
		} catch (Exception e) {
			return null;
		}
	}

	public void setFiltre(String value, ReadWriteRow myds) throws Exception {

		myds.setString(Fscheduledtask.Filtre, value);

	}

	/**
	 * The raw text handed to MdalUtils.mergeParams before each task's init.
	 */
	public String getParametres() {

		try {
			return myds.getString(Fscheduledtask.Parametres);
		} catch (Exception e) {
			return null;
		}
	}

	public void setParametres(String value) throws Exception {

		myds.setString(Fscheduledtask.Parametres, value);

	}

	public String getParametres(ReadRow myds) {

		try {
			return myds.getString(Fscheduledtask.Parametres);
		} catch (Exception e) {
			return null;
		}
	}

	public void setParametres(String value, ReadWriteRow myds) throws Exception {

		myds.setString(Fscheduledtask.Parametres, value);

	}

	/**
	 * Holds either a fully qualified class name or a short alias looked up in mapClasses.
	 */
	public String getNomClasse() {

		try {
			return myds.getString(Fscheduledtask.Nom_classe);
		} catch (Exception e) {
			return null;
		}
	}

	public void setNomClasse(String value) throws Exception {

		myds.setString(Fscheduledtask.Nom_classe, value);

	}

	public String getNomClasse(ReadRow myds) {

		try {
			return myds.getString(Fscheduledtask.Nom_classe);
		} catch (Exception e) {
			return null;
		}
	}

	public void setNomClasse(String value, ReadWriteRow myds) throws Exception {

		myds.setString(Fscheduledtask.Nom_classe, value);

	}

	public String getCodeStatutVie() {

		try {
			return myds.getString(Fscheduledtask.Statutvie);
		} catch (Exception e) {
			return null;
		}
	}

	public void setCodeStatutVie(String value) throws Exception {

		myds.setString(Fscheduledtask.Statutvie, value);

	}

	public String getCodeStatutVie(ReadRow myds) {

		try {
			return myds.getString(Fscheduledtask.Statutvie);
		} catch (Exception e) {
			return null;
		}
	}

	public void setCodeStatutVie(String value, ReadWriteRow myds) throws Exception {

		myds.setString(Fscheduledtask.Statutvie, value);

	}

	public java.sql.Timestamp getTempsDebutExecution() {

		try {
			return myds.getTimestamp(Fscheduledtask.Temps_debut_execution);
		} catch (Exception e) {
			return null;
		}
	}

	public void setTempsDebutExecution(java.sql.Timestamp value) throws Exception {

		myds.setTimestamp(Fscheduledtask.Temps_debut_execution, value);

	}

	public java.sql.Timestamp getTempsDebutExecution(ReadRow myds) {

		try {
			return myds.getTimestamp(Fscheduledtask.Temps_debut_execution);
		} catch (Exception e) {
			return null;
		}
	}

	public void setTempsDebutExecution(java.sql.Timestamp value, ReadWriteRow myds)
			throws Exception {

		myds.setTimestamp(Fscheduledtask.Temps_debut_execution, value);

	}

	public java.sql.Timestamp getTempsFinExecution() {

		try {
			return myds.getTimestamp(Fscheduledtask.Temps_fin_execution);
		} catch (Exception e) {
			return null;
		}
	}

	public void setTempsFinExecution(java.sql.Timestamp value) throws Exception {

		myds.setTimestamp(Fscheduledtask.Temps_fin_execution, value);

	}

	public java.sql.Timestamp getTempsFinExecution(ReadRow myds) {

		try {
			return myds.getTimestamp(Fscheduledtask.Temps_fin_execution);
		} catch (Exception e) {
			return null;
		}
	}

	public void setTempsFinExecution(java.sql.Timestamp value, ReadWriteRow myds)
			throws Exception {

		myds.setTimestamp(Fscheduledtask.Temps_fin_execution, value);

	}

	public java.sql.Timestamp getTempsDernierSignalement() {

		try {
			return myds.getTimestamp(Fscheduledtask.Temps_dernier_signalement);
		} catch (Exception e) {
			return null;
		}
	}

	public void setTempsDernierSignalement(java.sql.Timestamp value) throws Exception {

		myds.setTimestamp(Fscheduledtask.Temps_dernier_signalement, value);

	}

	public java.sql.Timestamp getTempsDernierSignalement(ReadRow myds) {

		try {
			return myds.getTimestamp(Fscheduledtask.Temps_dernier_signalement);
		} catch (Exception e) {
			return null;
		}
	}

	public void setTempsDernierSignalement(java.sql.Timestamp value, ReadWriteRow myds)
			throws Exception {

		myds.setTimestamp(Fscheduledtask.Temps_dernier_signalement, value);

	}

	public String getChoixUtiliserThread() {

		try {
			return myds.getString(Fscheduledtask.Utiliser_thread);
		} catch (Exception e) {
			return null;
		}
	}

	public void setChoixUtiliserThread(String value) throws Exception {

		myds.setString(Fscheduledtask.Utiliser_thread, value);

	}

	public String getChoixUtiliserThread(ReadRow myds) {

		try {
			return myds.getString(Fscheduledtask.Utiliser_thread);
		} catch (Exception e) {
			return null;
		}
	}

	public void setChoixUtiliserThread(String value, ReadWriteRow myds) throws Exception {

		myds.setString(Fscheduledtask.Utiliser_thread, value);

	}

	/**
	 * If this read fails, the null it returns stops the catch in executePendingJobs from marking
	 * the row FAILURE, because RUNNABLE never equals null.
	 */
	public String getStatutJob() {

		try {
			return myds.getString(Fscheduledtask.Statut_job);
		} catch (Exception e) {
			return null;
		}
	}

	public void setStatutJob(String value) throws Exception {

		myds.setString(Fscheduledtask.Statut_job, value);

	}

	public String getStatutJob(ReadRow myds) {

		try {
			return myds.getString(Fscheduledtask.Statut_job);
		} catch (Exception e) {
			return null;
		}
	}

	public void setStatutJob(String value, ReadWriteRow myds) throws Exception {

		myds.setString(Fscheduledtask.Statut_job, value);

	}

	public int getCodeCreateur() {

		try {
			return myds.getInt(Fscheduledtask.Code_createur);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setCodeCreateur(int value) throws Exception {

		myds.setInt(Fscheduledtask.Code_createur, value);

	}

	public int getCodeCreateur(ReadRow myds) {

		try {
			return myds.getInt(Fscheduledtask.Code_createur);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setCodeCreateur(int value, ReadWriteRow myds) throws Exception {

		myds.setInt(Fscheduledtask.Code_createur, value);

	}

	public int getCodeModificateur() {

		try {
			return myds.getInt(Fscheduledtask.Code_modificateur);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setCodeModificateur(int value) throws Exception {

		myds.setInt(Fscheduledtask.Code_modificateur, value);

	}

	public int getCodeModificateur(ReadRow myds) {

		try {
			return myds.getInt(Fscheduledtask.Code_modificateur);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setCodeModificateur(int value, ReadWriteRow myds) throws Exception {

		myds.setInt(Fscheduledtask.Code_modificateur, value);

	}

	/**
	 * The creation date is kept as a string, unlike the Timestamp execution columns, so these
	 * accessors do no date conversion.
	 */
	public String getDateCreation() {

		try {
			return myds.getString(Fscheduledtask.Date_creation);
		} catch (Exception e) {
			return null;
		}
	}

	public void setDateCreation(String value) throws Exception {

		myds.setString(Fscheduledtask.Date_creation, value);

	}

	public String getDateCreation(ReadRow myds) {

		try {
			return myds.getString(Fscheduledtask.Date_creation);
		} catch (Exception e) {
			return null;
		}
	}

	public void setDateCreation(String value, ReadWriteRow myds) throws Exception {

		myds.setString(Fscheduledtask.Date_creation, value);

	}

	public String getDateDerniereMaj() {

		try {
			return myds.getString(Fscheduledtask.Date_derniere_maj);
		} catch (Exception e) {
			return null;
		}
	}

	public void setDateDerniereMaj(String value) throws Exception {

		myds.setString(Fscheduledtask.Date_derniere_maj, value);

	}

	public String getDateDerniereMaj(ReadRow myds) {

		try {
			return myds.getString(Fscheduledtask.Date_derniere_maj);
		} catch (Exception e) {
			return null;
		}
	}

	public void setDateDerniereMaj(String value, ReadWriteRow myds) throws Exception {

		myds.setString(Fscheduledtask.Date_derniere_maj, value);

	}

	/**
	 * Read and written as plain text, like the other String columns, with no check on its content.
	 */
	public String getSignature() {

		try {
			return myds.getString(Fscheduledtask.Signature);
		} catch (Exception e) {
			return null;
		}
	}

	public void setSignature(String value) throws Exception {

		myds.setString(Fscheduledtask.Signature, value);

	}

	public String getSignature(ReadRow myds) {

		try {
			return myds.getString(Fscheduledtask.Signature);
		} catch (Exception e) {
			return null;
		}
	}

	public void setSignature(String value, ReadWriteRow myds) throws Exception {

		myds.setString(Fscheduledtask.Signature, value);

	}

	
}
