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
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.util.Initializable;
import com.talvalix.workflow.JobStatus;
import com.talvalix.util.InsertionListener;
import com.talvalix.util.MdalUtils;

import java.awt.Color;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.ComparatorTerm;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

/**
 * class  ScheduledtaskDataSet
 *<br>
<u>
Liste des attributs de scheduledtask
</u><br>
<br>
code :Clé
<ul>
<li>
code_createur :Code du createur (s'il y en a un)
</li>
<li>
date_creation :Date de creation
</li>
<li>
element_base :Element sur lequel on travaille
</li>
<li>
type_element_base :Type de l'élément
</li>
<li>
temps_execution :Instant où il faudra executer la tache
</li>
<li>
delai_execution :delai apres lequel, la tache est marquee en cours
</li>
<li>
filtre :Filtre facultatif pour limiter le traitement
</li>
<li>
code_prochaine_tache :code de la prochaine tache dans le workflow
</li>
<li>
delai_prochaine_tache :Si > 0 a partir du moment d'execution c'est le delai d'attente (en minutes) avant de creer la tache suivante.
</li>
<li>
calendrier_delai_prochain :si l'on veut appliquer un calendrier de cycle pour la prochaine tâche
</li>
<li>
predicat :Si l'on veut une tache qui s'exécute après une autre
</li>
<li>
nom_classe :Nom de la classe s'il ne s'agit pas d'un agent existant
</li>
<li>
code_statutvie :Code du statut de vie de l'objet
</li>
<li>
code_modificateur :Code du modificateur (s'il y en a un)
</li>
<li>
temps_debut_execution :Debut d'execution
</li>
<li>
temps_fin_execution :Fin execution : retournee par la tache au serveur
</li>
<li>
date_derniere_maj :Date de derniere mise a jour
</li>
<li>
temps_dernier_signalement :Temps du dernier signalement de la tache
</li>
<li>
choix_utiliser_thread :Si l'on doit executer dans un nouvelle thread
</li>
<li>
statut_job :Statut : en cours, prêt, throw
</li>
<li>
signature :signature
</li>
</ul>
 *
 * Cette classe utilise la base de donnees du FindModule.
 *
 */
public class ScheduledtaskDataSet extends SimpleDataSet implements IScheduledtask, InsertionListener
{
	public static final int CODE_CATEGORIE = 1057;
	public static final int CODE_RECHERCHE = 11057;
	public static final String CODE_IND_EMPTY_REQ = "'-1'";
	public static final String TABLENAME = "scheduledtask";
	public static final String SCHEDULED_TASK_KEY="sctk"; 
	/**
	 * Accessors without a row argument read and write the current row of this dataset. The
	 * overloads that take a row act on that row instead.
	 */
	DataSet	myds	= this;

	public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
	public static LocalFindModule	lfm = null;

	public ScheduledtaskDataSet()
	{
		this((DataSet) null, null);
	}

	public ScheduledtaskDataSet(LocalFindModule lfm)
	{
		this((DataSet) null, lfm);
	}

	public ScheduledtaskDataSet(DataSet ds)
	{
		this(ds, null);
	}

	/**
	 * The module comes from the argument when one is given, otherwise from FindModuleProvider. Any
	 * exception during setup is printed and swallowed, so the constructor always returns, possibly
	 * with an incomplete setup.
	 */
	public ScheduledtaskDataSet(DataSet ds, LocalFindModule lfm)
	{
		if (lfm != null)
		{
			fm = lfm;
		}
		else
			fm = (LocalFindModule) FindModuleProvider.getFindModule();
		try
		{
			jbInit();
			Categorie.get(CODE_CATEGORIE);
			String ccat = "1057";
			// The empty process and report lists are registered only when the module does not
			// already hold a dataset for this category.
			if (!fm.hasDataSet(ccat))
			{
				fm.setProcesses(new Traitement[0], "1057");
				fm.setReports(new Reportable[0], "1057");

			}
			if (ds != null)
			{
				setMaster(ds);

			}

		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}

	}

	ComparatorTerm rc = new ComparatorTerm(Fscheduledtask.Statutvie, ValeurStatutVie.ACTIF, "=");
	public int maxRows = 200;

	/**
	 * Runs due tasks pass after pass and returns only when a query finds no row at all. Each pass
	 * selects rows with life status 321, an execution time at or before now and job status "1".
	 * Termination therefore depends on the rows handled in a pass leaving that set once
	 * saveChanges stores their new job status.
	 */
	public void executePendingJobs() throws Exception
	{
		while(true)
		{
			LogicalTerm lt = LT.getLogicalTerm("", TABLENAME);
			lt.setCodeCategorie(CODE_CATEGORIE);
			lt.add(Fscheduledtask.Statutvie, "=", ValeurStatutVie.ACTIF, TABLENAME);

			// The cutoff is taken from the find module timer, not the system clock, and is rebuilt
			// on every pass. Tasks that become due while a pass runs are picked up by the next
			// pass.
			String tst = MdalUtils.toString(new Timestamp(LocalFindModule.getTimer().currentTimeMillis()));
			// on va tester que la tâche est prête
			lt.add(Fscheduledtask.Temps_execution, "<=", tst, TABLENAME);
			// job est en pret
			lt.add(Fscheduledtask.Statut_job, "=", JobStatus.RUNNABLE, TABLENAME);
			setBatchMode(true);
			// The follow-up dataset is created once and reused by later passes. It is in batch
			// mode without auto-save, so the tasks it gains are written only by the saveChanges
			// call at the end of a pass.
			if (newTasks == null)
				newTasks = new ScheduledtaskDataSet(this.fm);
			newTasks.setBatchMode(true);
			newTasks.setAutoSave(false);			
			select(lt, true);
			// allons-nous continuer?
			if(this.getRowCount()==0)
				return;
			do
			{
				// on va executer la tache
				Scheduledtask sc = new Scheduledtask(this);
				String className = sc.getNomClasse();
				if (!fm.estVide(className))
				{
					className = className.trim();
					// cela peut etre une classe directement
					if (className.indexOf(".") == -1)
					{
						// A name without a dot is treated as an alias and looked up in lower case,
						// so "Update" and "update" both resolve to UpdateRecordTask. An unknown
						// alias fails the task (5); continue inside this do-while jumps to the
						// next() test, not to the outer loop.
						className = mapClasses.get(className.toLowerCase().trim());
						if (fm.estVide(className))
						{
							setStatutJob(JobStatus.FAILURE);
							post();
							continue;
						}
					}
					// ici essayons d'utiliser la reflexivité
					// on va essayer de creer une instance de cette classe
					try
					{
						// The class needs a public no-argument constructor and must implement both
						// Initializable and Traitement. If loading, casting, init or the follow-up
						// insert throws, the handler at the end of the row prints it and marks
						// the task failed (5).
						Initializable it = (Initializable) Class.forName(className).newInstance();
						// The parameters come from the current row of this dataset, which is the
						// row wrapped by sc. The task receives the module under both "lfm" and
						// "fm", and its own record under SCHEDULED_TASK_KEY.
						String parametres = getParametres();
						Map params = MdalUtils.mergeParams(parametres, new HashMap());
						params.put("lfm", fm);
						params.put("fm", fm);
						params.put(SCHEDULED_TASK_KEY, sc);
						// lancons l'init
						it.init(params);
						// c'est forcement un traitement
						Traitement t = (Traitement) it;
						// les taches sans thread sont executees ici
						if (sc.getChoixUtiliserThread().equals(ValeurYesNo.NO_INT))
						{
							try
							{
								t.doAction(null);
								// le batch se finit normalement
								setStatutJob(JobStatus.DONE);
							}
							catch (Exception ex)
							{
								// probleme
								ex.printStackTrace();
								// A failed action is posted with job status "5". continue then
								// skips creating a follow-up task, so a failing task never
								// schedules its successor.
								setStatutJob(JobStatus.FAILURE);
								post();
								continue;
							}
						}
						else
						{
							// les autres sont lancees dans leur propre thread et marquees en cours (2)
							new Thread(() -> t.doAction(null)).start();
							setStatutJob(JobStatus.RUNNING);
						}
							// le delai a la prochaine tache
							int dpt = sc.getDelaiProchaineTache();
							// A delay of -1 or 0 means no follow-up task. Any other value,
							// negative ones included, produces a copy of this task.
							if (dpt != -1&&dpt !=0 )
							{
							
								if(!newTasks.isOpen())
								    newTasks.open();

									// The new row first gets its own code and object code,
									// presumably from the insert listener. copyTo then overwrites
									// every column with the current task, so both keys are read
									// before the copy and written back after it. Otherwise the
									// copy would duplicate the executed task's keys.
									newTasks.insertRow(false);
								    int code = newTasks.getCode();
								    int co = newTasks.getCodeObjet();							
								    copyTo(newTasks);
								    newTasks.setCode(code);
								    Logger.getGlobal().info(""+ newTasks);
								    newTasks.setCodeObjet(co);
									// on va placer la nouvelle tache a l'heure prevue
									Timestamp ts = newTasks.getTempsExecution();
									Calendar cal = Calendar.getInstance();
									cal.setTimeInMillis(ts.getTime());
									// on va placer la prochaine tache apres le delai specifie, en minutes
									cal.add(Calendar.MINUTE,sc.getDelaiProchaineTache());
									ts.setTime(cal.getTimeInMillis());
									newTasks.setTempsExecution(ts);
									// The copy is marked ready with status "1", so a later pass of
									// the outer loop runs it once its time is due.
									newTasks.setStatutJob(JobStatus.RUNNABLE);
									newTasks.post();
	

							}
					}
					catch (Exception pb)
					{
						pb.printStackTrace();
						setStatutJob(JobStatus.FAILURE);
						post();
					}
				}
				else
				{
					setStatutJob(JobStatus.FAILURE);
					post();
				}
			}
			// enchainons
			while (next());
			// The executed rows are saved before the follow-up tasks, and only after every row of
			// the pass has been visited.
			saveChanges();
			if(newTasks.isOpen())
				newTasks.saveChanges();
			
		}
	}

	private void jbInit() throws Exception
	{
		setCodeCategorie(CODE_CATEGORIE);
		// requete vide au depart
		setQuery(new QueryDescriptor(fm.getDatabase(), "select * from scheduledtask where code='-1'", null, true, 0));
		DateTextFormatter.setDefaultSep('/');
		fm.setEditors(this, false, CODE_CATEGORIE, true);
		DistributedKeyProvider keys = new DistributedKeyProvider(CODE_CATEGORIE);
		// c'est lui qui se charge de l'insert
		iel = new UpdaterEditListener(keys, fm, CODE_CATEGORIE);
		addEditListener(iel);
		QueryResolver qr = new QueryResolver();
		qr.setDatabase(fm.getDatabase());
		qr.setUpdateMode(2);
		this.setResolver(qr);
		Categorie c = Categorie.get("1057", fm);
		c.createExternalLink(this, fm);
		String[] requis = c.getRequiredFields();
		// Required columns are marked only when the category declares some.
		if (requis != null)
			fm.setRequiredColumn(this, requis);

	}

	/**
	 * on s'occupe de l'enregistrement
	 */
	public void inserted(DataSet ds) throws DataSetException
	{
		try
		{
			setTypeElementBase(getCodeCategorie(), ds);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	class MyCalcListener implements CalcFieldsListener
	{
		public void calcFields(ReadRow row, DataRow changedRow, boolean postProcess) throws DataSetException
		{

		}

	}
	/**
	 * Alias keys must be lower case, because lookups lower-case the stored name first.
	 */
	static Map<String,String> mapClasses = new HashMap<String, String>();
	static
	{
		mapClasses.put("update","com.talvalix.workflow.scheduledtask.UpdateRecordTask");
	}

	class HeureFinChangeListener extends ColumnChangeAdapter
	{

		public void changed(DataSet ds, Column c, Variant count) throws DataSetException
		{

		}

	}
	ScheduledtaskDataSet newTasks ;
	Table table;

	/**
	 * The dataset is closed before the link and the query change. Both column lists are empty, so
	 * the link matches on no column.
	 */
	public void setMaster(DataSet master) throws Exception
	{
		String[] masterCols = new String[0];
		String[] detailCols = new String[0];
		close();
		setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols, true, true, true));
		Database database = fm.getDatabase();
		setQuery(new QueryDescriptor(database, "select * from scheduledtask where " + LocalFindModule.getQueryCondition(masterCols, detailCols), master));

	}

	public int getCodeCategorie()
	{
		return CODE_CATEGORIE;
	}

	public String getCategorie()
	{
		return "1057";
	}

	public void setCategorie(String code)
	{
	}

	public void setCodeCategorie(int code)
	{
	}

	/**
	 * Read accessors never throw. An int column returns 0 and an object column returns null when
	 * the read fails, for example when no row is current, so 0 or null cannot be told apart from a
	 * stored value.
	 */
	public int getCode()
	{
		try
		{
			return myds.getInt(Fscheduledtask.Code);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setCode(int value) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Code, value);
	}

	public int getCode(ReadRow myds)
	{
		try
		{
			return myds.getInt(Fscheduledtask.Code);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setCode(int value, ReadWriteRow myds) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Code, value);
	}
	/**
	 * getElementBase
	 * Code de l'element sur lequel on va agir
	 * @return int
	 * */
	public int getElementBase()
	{
		try
		{
			return myds.getInt(Fscheduledtask.Element_base);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setElementBase(int value) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Element_base, value);
	}

	public int getElementBase(ReadRow myds)
	{
		try
		{
			return myds.getInt(Fscheduledtask.Element_base);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setElementBase(int value, ReadWriteRow myds) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Element_base, value);
	}
	/**
	 * getTypeElementBase
	 * Type de l'element
	 * @return int
	 * */
	public int getTypeElementBase()
	{
		try
		{
			return myds.getInt(Fscheduledtask.Type_element_base);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setTypeElementBase(int value) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Type_element_base, value);
	}

	public int getTypeElementBase(ReadRow myds)
	{
		try
		{
			return myds.getInt(Fscheduledtask.Type_element_base);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setTypeElementBase(int value, ReadWriteRow myds) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Type_element_base, value);
	}
	/**
	 * getTempsExecution
	 * Instant où il faudra executer la tache
	 * @return Timestamp
	 * */
	public Timestamp getTempsExecution()
	{
		try
		{
			return myds.getTimestamp(Fscheduledtask.Temps_execution);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setTempsExecution(Timestamp value) throws Exception
	{
		myds
				.setTimestamp(Fscheduledtask.Temps_execution, value);
	}

	public Timestamp getTempsExecution(ReadRow myds)
	{
		try
		{
			return myds.getTimestamp(Fscheduledtask.Temps_execution);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setTempsExecution(Timestamp value, ReadWriteRow myds) throws Exception
	{
		myds
				.setTimestamp(Fscheduledtask.Temps_execution, value);
	}
	/**
	 * getDelaiExecution
	 * delai apres lequel, la tache est marquee en cours
	 * @return int
	 * */
	public int getDelaiExecution()
	{
		try
		{
			return myds.getInt(Fscheduledtask.Delai__execution);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setDelaiExecution(int value) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Delai__execution, value);
	}

	public int getDelaiExecution(ReadRow myds)
	{
		try
		{
			return myds.getInt(Fscheduledtask.Delai__execution);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setDelaiExecution(int value, ReadWriteRow myds) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Delai__execution, value);
	}

	/**
	 * getCodeProchaineTache
	 * code de la prochaine tache dans le workflow
	 * @return int
	 * */
	public int getCodeProchaineTache()
	{
		try
		{
			return myds.getInt(Fscheduledtask.Code_prochaine_tache);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setCodeProchaineTache(int value) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Code_prochaine_tache, value);
	}

	public int getCodeProchaineTache(ReadRow myds)
	{
		try
		{
			return myds.getInt(Fscheduledtask.Code_prochaine_tache);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setCodeProchaineTache(int value, ReadWriteRow myds) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Code_prochaine_tache, value);
	}

	/**
	 * getDelaiProchaineTache
	 * Si > 0 a partir du moment d'execution c'est le delai d'attente (en minutes) avant de creer la tache suivante.
	 * @return int
	 * */
	public int getDelaiProchaineTache()
	{
		try
		{
			return myds.getInt(Fscheduledtask.Delai__prochaine_tache);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setDelaiProchaineTache(int value) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Delai__prochaine_tache, value);
	}

	public int getDelaiProchaineTache(ReadRow myds)
	{
		try
		{
			return myds.getInt(Fscheduledtask.Delai__prochaine_tache);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setDelaiProchaineTache(int value, ReadWriteRow myds) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Delai__prochaine_tache, value);
	}
	/**
	 * getCalendrierDelaiProchain
	 * si l'on veut appliquer un calendrier de cycle pour la prochaine tâche
	 * @return int
	 * */
	public int getCalendrierDelaiProchain()
	{
		try
		{
			return myds.getInt(Fscheduledtask.Calendrier_delai_prochain);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setCalendrierDelaiProchain(int value) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Calendrier_delai_prochain, value);
	}

	public int getCalendrierDelaiProchain(ReadRow myds)
	{
		try
		{
			return myds.getInt(Fscheduledtask.Calendrier_delai_prochain);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setCalendrierDelaiProchain(int value, ReadWriteRow myds) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Calendrier_delai_prochain, value);
	}
	/**
	 * getPredicat
	 * Si l'on veut une tache qui s'exécute après une autre
	 * @return String
	 * */
	public String getPredicat()
	{
		try
		{
			return myds.getString(Fscheduledtask.Predicat);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setPredicat(String value) throws Exception
	{
		myds
				.setString(Fscheduledtask.Predicat, value);
	}

	public String getPredicat(ReadRow myds)
	{
		try
		{
			return myds.getString(Fscheduledtask.Predicat);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setPredicat(String value, ReadWriteRow myds) throws Exception
	{
		myds
				.setString(Fscheduledtask.Predicat, value);
	}
	/**
	 * getFiltre
	 * Filtre facultatif pour limiter le traitement
	 * @return String
	 * */
	public String getFiltre()
	{
		try
		{
			return myds.getString(Fscheduledtask.Filtre);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setFiltre(String value) throws Exception
	{
		myds
				.setString(Fscheduledtask.Filtre, value);
	}

	public String getFiltre(ReadRow myds)
	{
		try
		{
			return myds.getString(Fscheduledtask.Filtre);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setFiltre(String value, ReadWriteRow myds) throws Exception
	{
		myds
				.setString(Fscheduledtask.Filtre, value);
	}

	/**
	 * getParametres
	 * Liste des paramètres qui seront passés au traitement
	 * @return String
	 * */
	public String getParametres()
	{
		try
		{
			return myds.getString(Fscheduledtask.Parametres);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setParametres(String value) throws Exception
	{
		myds
				.setString(Fscheduledtask.Parametres, value);
	}

	public String getParametres(ReadRow myds)
	{
		try
		{
			return myds.getString(Fscheduledtask.Parametres);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setParametres(String value, ReadWriteRow myds) throws Exception
	{
		myds
				.setString(Fscheduledtask.Parametres, value);
	}
	/**
	 * getNomClasse
	 * Nom de la classe s'il ne s'agit pas d'un agent existant
	 * @return String
	 * */
	public String getNomClasse()
	{
		try
		{
			return myds.getString(Fscheduledtask.Nom_classe);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setNomClasse(String value) throws Exception
	{
		myds
				.setString(Fscheduledtask.Nom_classe, value);
	}

	public String getNomClasse(ReadRow myds)
	{
		try
		{
			return myds.getString(Fscheduledtask.Nom_classe);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setNomClasse(String value, ReadWriteRow myds) throws Exception
	{
		myds
				.setString(Fscheduledtask.Nom_classe, value);
	}

	/**
	 * getCodeStatutVie
	 * Code du statut de vie de l'objet
	 * @return String
	 * */
	public String getCodeStatutVie()
	{
		try
		{
			return myds.getString(Fscheduledtask.Statutvie);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setCodeStatutVie(String value) throws Exception
	{
		myds
				.setString(Fscheduledtask.Statutvie, value);
	}

	public String getCodeStatutVie(ReadRow myds)
	{
		try
		{
			return myds.getString(Fscheduledtask.Statutvie);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setCodeStatutVie(String value, ReadWriteRow myds) throws Exception
	{
		myds
				.setString(Fscheduledtask.Statutvie, value);
	}
	/**
	 * getTempsDebutExecution
	 * Debut d'execution
	 * @return Timestamp
	 * */
	public Timestamp getTempsDebutExecution()
	{
		try
		{
			return myds.getTimestamp(Fscheduledtask.Temps_debut_execution);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setTempsDebutExecution(Timestamp value) throws Exception
	{
		myds
				.setTimestamp(Fscheduledtask.Temps_debut_execution, value);
	}

	public Timestamp getTempsDebutExecution(ReadRow myds)
	{
		try
		{
			return myds.getTimestamp(Fscheduledtask.Temps_debut_execution);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setTempsDebutExecution(Timestamp value, ReadWriteRow myds) throws Exception
	{
		myds
				.setTimestamp(Fscheduledtask.Temps_debut_execution, value);
	}

	/**
	 * getTempsFinExecution
	 * Fin execution : retournee par la tache au serveur
	 * @return Timestamp
	 * */
	public Timestamp getTempsFinExecution()
	{
		try
		{
			return myds.getTimestamp(Fscheduledtask.Temps_fin_execution);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setTempsFinExecution(Timestamp value) throws Exception
	{
		myds
				.setTimestamp(Fscheduledtask.Temps_fin_execution, value);
	}

	public Timestamp getTempsFinExecution(ReadRow myds)
	{
		try
		{
			return myds.getTimestamp(Fscheduledtask.Temps_fin_execution);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setTempsFinExecution(Timestamp value, ReadWriteRow myds) throws Exception
	{
		myds
				.setTimestamp(Fscheduledtask.Temps_fin_execution, value);
	}

	public Timestamp getTempsDernierSignalement()
	{
		try
		{
			return myds.getTimestamp(Fscheduledtask.Temps_dernier_signalement);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setTempsDernierSignalement(Timestamp value) throws Exception
	{
		myds
				.setTimestamp(Fscheduledtask.Temps_dernier_signalement, value);
	}

	public Timestamp getTempsDernierSignalement(ReadRow myds)
	{
		try
		{
			return myds.getTimestamp(Fscheduledtask.Temps_dernier_signalement);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setTempsDernierSignalement(Timestamp value, ReadWriteRow myds) throws Exception
	{
		myds
				.setTimestamp(Fscheduledtask.Temps_dernier_signalement, value);
	}
	/**
	 * getChoixUtiliserThread
	 * Si l'on doit executer dans un nouvelle thread
	 * @return String
	 * */
	public String getChoixUtiliserThread()
	{
		try
		{
			return myds.getString(Fscheduledtask.Utiliser_thread);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setChoixUtiliserThread(String value) throws Exception
	{
		myds
				.setString(Fscheduledtask.Utiliser_thread, value);
	}

	public String getChoixUtiliserThread(ReadRow myds)
	{
		try
		{
			return myds.getString(Fscheduledtask.Utiliser_thread);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setChoixUtiliserThread(String value, ReadWriteRow myds) throws Exception
	{
		myds
				.setString(Fscheduledtask.Utiliser_thread, value);
	}

	/**
	 * getStatutJob
	 * Statut : en cours, prêt, throw
	 * @return String
	 * */
	public String getStatutJob()
	{
		try
		{
			return myds.getString(Fscheduledtask.Statut_job);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setStatutJob(String value) throws Exception
	{
		myds
				.setString(Fscheduledtask.Statut_job, value);
	}

	public String getStatutJob(ReadRow myds)
	{
		try
		{
			return myds.getString(Fscheduledtask.Statut_job);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setStatutJob(String value, ReadWriteRow myds) throws Exception
	{
		myds
				.setString(Fscheduledtask.Statut_job, value);
	}
	public int getCodeCreateur()
	{
		try
		{
			return myds.getInt(Fscheduledtask.Code_createur);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setCodeCreateur(int value) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Code_createur, value);
	}

	public int getCodeCreateur(ReadRow myds)
	{
		try
		{
			return myds.getInt(Fscheduledtask.Code_createur);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setCodeCreateur(int value, ReadWriteRow myds) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Code_createur, value);
	}
	public int getCodeModificateur()
	{
		try
		{
			return myds.getInt(Fscheduledtask.Code_modificateur);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setCodeModificateur(int value) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Code_modificateur, value);
	}

	public int getCodeModificateur(ReadRow myds)
	{
		try
		{
			return myds.getInt(Fscheduledtask.Code_modificateur);
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	public void setCodeModificateur(int value, ReadWriteRow myds) throws Exception
	{
		myds
				.setInt(Fscheduledtask.Code_modificateur, value);
	}
	public String getDateCreation()
	{
		try
		{
			return myds.getString(Fscheduledtask.Date_creation);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setDateCreation(String value) throws Exception
	{
		myds
				.setString(Fscheduledtask.Date_creation, value);
	}

	public String getDateCreation(ReadRow myds)
	{
		try
		{
			return myds.getString(Fscheduledtask.Date_creation);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setDateCreation(String value, ReadWriteRow myds) throws Exception
	{
		myds
				.setString(Fscheduledtask.Date_creation, value);
	}
	public String getDateDerniereMaj()
	{
		try
		{
			return myds.getString(Fscheduledtask.Date_derniere_maj);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setDateDerniereMaj(String value) throws Exception
	{
		myds
				.setString(Fscheduledtask.Date_derniere_maj, value);
	}

	public String getDateDerniereMaj(ReadRow myds)
	{
		try
		{
			return myds.getString(Fscheduledtask.Date_derniere_maj);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setDateDerniereMaj(String value, ReadWriteRow myds) throws Exception
	{
		myds
				.setString(Fscheduledtask.Date_derniere_maj, value);
	}
	/**
	 * getSignature
	 * signature
	 * @return String
	 * */
	public String getSignature()
	{
		try
		{
			return myds.getString(Fscheduledtask.Signature);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setSignature(String value) throws Exception
	{
		myds
				.setString(Fscheduledtask.Signature, value);
	}

	public String getSignature(ReadRow myds)
	{
		try
		{
			return myds.getString(Fscheduledtask.Signature);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public void setSignature(String value, ReadWriteRow myds) throws Exception
	{
		myds
				.setString(Fscheduledtask.Signature, value);
	}
}
