/*
 * Queries the mdaljob table for jobs whose status is RUNNABLE and whose job time is at or before
 * the time given by the DbTimeProvider, and turns each matching row into a Job. The comparator
 * terms are combined in a LogicalTerm and run against the Table through the LocalFindModule. tjobs
 * (created by jbInit), lfm and tp must all be set before either query method runs.
 */
package com.talvalix.workflow;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.Database;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import brivavia.search.ComparatorTerm;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.util.DbTimeProvider;

public class JobDaemon  {

    /**indique que l'instance s'occupe du serveur*/
    public static final String SERVER = "1";

    /**indique que l'instance s'occupe d'une session*/
    public static final String SESSION = "2";

    int jobListMaxSize = 100;

    int sessionId;
    /**
     * When false, getRunnableJobList(long) also keeps only rows whose type is SESSION; the default
     * true applies no type filter.
     */
    boolean serverType = true;

    Database db;
    Table tjobs;
    private void jbInit()
    {
        tjobs = new Table("mdaljob");
    }
    public JobDaemon() 
    {
    }

    int sleepTime = 10000;


    void doJobs(long time)
    {
    	
    }

    Fmdaljob fj = new Fmdaljob();
    /**
     * Shared term status = RUNNABLE, added to the LogicalTerm by both query methods.
     */
    ComparatorTerm rc = new ComparatorTerm(fj.Statut, JobStatus.RUNNABLE, "=");


    List<Job> getRunnableJobList(long time) throws Exception {

        LogicalTerm lt= new LogicalTerm();
		lt.add(rc);
		// The cutoff comes from tp.currentTimeMillis() turned into a string, not from the time
		// argument; e.g. a provider time of 1000 keeps rows with temps_job <= 1000.
		lt.add(new ComparatorTerm(fj.Temps_job, tp.currentTimeMillis() + "", "<="));

		if (!this.serverType)
			lt.add(new ComparatorTerm(fj.type, SESSION, "="));
		// Runs the combined terms against tjobs through lfm; dataSetToList then maps the result
		// row by row.
		DataSet ds = this.tjobs.getResult(lfm, lt, false);
        return dataSetToList(ds);
    }
	LocalFindModule lfm;
    DbTimeProvider tp;

    /**** Internal use *********/
    List<Job> dataSetToList(DataSet ds)
    {
        // Moves to the first row before the count check so the loop reads from the start; with
        // zero rows an empty list is returned and no row is read.
        ds.first();
		List<Job> list = new ArrayList<Job>();
		if (ds.getRowCount() == 0)
			return list;
		// A do-while reads the current row before advancing, so the first row is included; the
		// loop ends when next() returns false after the last row.
		do 
        {
			Job job = new Job();
			job.setClassName(ds.getString(fj.Nom_classe));
			job.setCode(ds.getString(fj.Code));
			job.setModelCode(ds.getString(fj.Code_modele));
			// temps_job is read as a double and cast to long, dropping any fraction, e.g. 1.7
			// becomes 1.
			job.setJobTime((long) ds.getDouble(fj.Temps_job));
			job.setParameters(convertToHashtable(ds.getString(fj.parametres)));
			job.setPreviousJob(ds.getString(fj.Precedents));
			job.setPriority(ds.getInt(fj.Priorite));
			list.add(job);
		}
        while (ds.next()); 
        return list;
    }
    /**
     * Builds the same query as the one-argument form but without the type filter; neither time nor
     * sessionId enters the terms.
     */
    List<Job> getRunnableJobList(long time, int sessionId) throws Exception {
        LogicalTerm lt= new LogicalTerm();
		lt.add(rc);
		lt.add(new ComparatorTerm(fj.Temps_job, tp.currentTimeMillis() + "", "<="));

		DataSet ds = this.tjobs.getResult(lfm, lt, false);
        return dataSetToList(ds);
    }

    long getNextMinimalRunnableJobTime(long time) {
        return 0;
    }

    long getNextMinimalRunnableJobTime(long time, int sessionId) {
        return 0;
    }

    private Hashtable convertToHashtable(String string)
    {
       return null;
    }

}
