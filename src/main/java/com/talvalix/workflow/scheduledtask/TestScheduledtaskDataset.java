/*
 * A command-line driver for ScheduledtaskDataSet. It registers the dataset class with a find
 * module under its category code, reusing the module if one is already set. It then fetches the
 * dataset and calls executePendingJobs every three seconds. The code after the loop inserts and
 * saves a row describing an "update" task and runs the pending jobs once more.
 */
package com.talvalix.workflow.scheduledtask;

import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.test.MainClass;
import com.talvalix.workflow.JobStatus;

import java.sql.Timestamp;

import brivavia.search.LocalFindModule;

public class TestScheduledtaskDataset {

    public static LocalFindModule lfm;

    public static void main(String args[]) throws Exception {
        try {

            if (lfm == null) {
                lfm = MainClass.getFindModule();
            }

            lfm.addDataSet(ScheduledtaskDataSet.CODE_CATEGORIE, ScheduledtaskDataSet.class.getName());

            ScheduledtaskDataSet ds = (ScheduledtaskDataSet) lfm.getDataSet(ScheduledtaskDataSet.CODE_CATEGORIE);

            boolean need = true;
            while (need) {
                ds.executePendingJobs();
                try {
                    // Sleeps 3000 ms between polls and ignores any interruption.
                    Thread.sleep(3000);
                } catch (Exception e) {
                }
            }

            if (!ds.isOpen()) {
                ds.open();
            }

            // The Parametres value after "vals=" has the comma-separated field=value form that
            // UpdateRecordTask.process splits.
            ds.insertRow(false);
            ds.setInt(Fscheduledtask.Element_base, 1200023287);
            ds.setInt(Fscheduledtask.Type_element_base, 14);
            ds.setTimestamp(Fscheduledtask.Temps_execution, Timestamp.valueOf("2012-10-26 17:20:00"));
            ds.setInt(Fscheduledtask.Delai__prochaine_tache, 1);
            ds.setString(Fscheduledtask.Parametres, "vals=libelle=scheduleproduit1,libelle_production=schedulelibelleproduit1");
            ds.setString(Fscheduledtask.Nom_classe, "update");
            ds.setString(Fscheduledtask.Statutvie, ValeurStatutVie.ACTIF);
            ds.setString(Fscheduledtask.Statut_job, JobStatus.RUNNABLE);
            ds.setString(Fscheduledtask.Utiliser_thread, ValeurYesNo.NO_INT);
            ds.post();
            ds.saveChanges();

            ds.executePendingJobs();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after an exception, because the catch above absorbs it; System.exit then ends
        // the JVM.
        lfm.closeSession();
        System.exit(0);
    }
}
