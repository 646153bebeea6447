/*
 * Job status codes as one-character strings from 0 to 5, compared against the statut column;
 * JobDaemon filters on RUNNABLE.
 */
package com.talvalix.workflow;

/**
* Statuts possibles d'un job.
*/
public class JobStatus {

    public static final String NOT_RUNNABLE = "0";

    public static final String RUNNABLE = "1";

    /**Exécution commencée*/
    public static final String RUNNING = "2";

    public static final String RESOLVED = "3";

    public static final String DONE = "4";

    public static final String FAILURE = "5";

}
