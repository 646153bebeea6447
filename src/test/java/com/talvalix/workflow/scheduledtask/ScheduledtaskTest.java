/*
 * Runs ScheduledtaskDataSet.executePendingJobs against a test database whose scheduledtask rows
 * are timed an hour before or after now. Each test then reads produit and scheduledtask back over
 * plain JDBC to see what the pass did. Each test creates its own database by name, so no rows are
 * shared between tests. In these cases a task run in the runner's own thread ends with statut_job
 * 4, a failed one with 5, a started threaded one with 2 and a waiting one with 1.
 */
package com.talvalix.workflow.scheduledtask;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * The scheduled-task runner (what TestScheduledtaskDataset does at each poll) runs the
 * tasks that are due: the "update" task sets fields of its element, a task with a delay gets its
 * follow-up task that many minutes later, a task whose class can't be loaded is marked failed (5)
 * and tasks not yet due stay ready (1).
 */
public class ScheduledtaskTest {

    /** A database whose element the tasks work on: two products of a category of their own (9914). */
    static DataDescriptor products(String name) throws Exception {
        // The tablesc row ties table produit to category 9914 with code as its key. Tasks name
        // their element by type 9914 and codeobjet (501, 502), not by code: task element 501
        // changes product 1.
        DataDescriptor dd = MdalTestDatabase.create(name);
        MdalTestDatabase.execute(dd, "create table produit (code int not null primary key, codeobjet int, libelle varchar(64), libelle_production varchar(64))");
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille, appelation) values (9914, 0, 'Produits', 1, 'Produits')");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe, champcle, valeurcode, taillechampcle) values (9914, 9914, 'produit', '0', '0', '', 'code', 100, 10)");
        MdalTestDatabase.execute(dd, "insert into produit values (1, 501, 'pain', 'four'), (2, 502, 'lait', 'ferme')");
        return dd;
    }

    @Test(timeout = 60000)
    public void runsThePendingTasks() throws Exception {
        DataDescriptor dd = products("mdal_scheduledtask");
        long now = System.currentTimeMillis();
        // These stamps are one hour either side of now, so the past tasks are due when the runner
        // checks moments later and the future ones are not.
        Timestamp past = new Timestamp(now - 3600000L), future = new Timestamp(now + 3600000L);
        String cols = "insert into scheduledtask(code, element__base, type_element__base, temps_execution, delai__prochaine_tache, memo_parametres, nom_classe, code_statut_vie, statut_job, choix__utiliser_thread) values ";
        // Task 1 uses the short name update and sets two fields at once, as comma-separated
        // field=value pairs after "vals=".
        MdalTestDatabase.execute(dd, cols + "(1, 501, 9914, '" + past + "', 0, 'vals=libelle=baguette,libelle_production=fournil', 'update', '321', '1', '0')");
        // Task 2 names the update class in full and has a 120-minute delay, so it also gets a
        // follow-up task.
        MdalTestDatabase.execute(dd, cols + "(2, 502, 9914, '" + past + "', 120, 'vals=libelle=yaourt', 'com.talvalix.workflow.scheduledtask.UpdateRecordTask', '321', '1', '0')");
        // This class name does not load, so the task is marked 5 and product 2 keeps yaourt, not
        // fromage.
        MdalTestDatabase.execute(dd, cols + "(3, 502, 9914, '" + past + "', 0, 'vals=libelle=fromage', 'com.talvalix.workflow.scheduledtask.TacheInconnue', '321', '1', '0')");
        // This task is due an hour from now, so the pass leaves it ready.
        MdalTestDatabase.execute(dd, cols + "(4, 501, 9914, '" + future + "', 0, 'vals=libelle=plus tard', 'update', '321', '1', '0')");

        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "scheduledtask");
        ScheduledtaskDataSet ds = (ScheduledtaskDataSet) lfm.getDataSet(ScheduledtaskDataSet.CODE_CATEGORIE);
        // None of these tasks is threaded, and the reads below expect every change as soon as the
        // pass returns, with no waiting.
        ds.executePendingJobs();

        Connection con = dd.getConnection();
        Statement st = con.createStatement();
        StringBuilder b = new StringBuilder();
        ResultSet rs = st.executeQuery("select code, libelle, libelle_production from produit order by code");
        while (rs.next())
            b.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getString(3)).append("; ");
        assertEquals("1 baguette fournil; 2 yaourt ferme; ", b.toString());
        b.setLength(0);
        rs = st.executeQuery("select code, element__base, statut_job, nom_classe, memo_parametres, temps_execution from scheduledtask order by code");
        // Follow-up tasks get codes above 4 that are not known in advance, so they print as "new".
        // Times print as minutes after past, rounded.
        while (rs.next())
            b.append(rs.getInt(1) > 4 ? "new" : "" + rs.getInt(1)).append(' ').append(rs.getInt(2)).append(' ').append(rs.getString(3)).append(' ')
                    .append(rs.getString(5)).append(' ').append(Math.round((rs.getTimestamp(6).getTime() - past.getTime()) / 60000.0)).append("; ");
        con.close();
        // The follow-up of task 2 keeps element 502 and its parameters, is ready (1) and is due
        // 120 minutes after past. So the delay counts from the task's scheduled time, not from
        // now, which would give about 180. Task 4 shows 120 because future is two hours after
        // past.
        assertEquals("1 501 4 vals=libelle=baguette,libelle_production=fournil 0; 2 502 4 vals=libelle=yaourt 0; 3 502 5 vals=libelle=fromage 0;"
                + " 4 501 1 vals=libelle=plus tard 120; new 502 1 vals=libelle=yaourt 120; ", b.toString());
    }

    /**
     * A task marked to run in its own thread (choix__utiliser_thread 1) is started in a thread of
     * its own and marked running (2), so the runner returns; its follow-up task is scheduled as for
     * the others, and a threaded task not yet due stays ready (1).
     */
    @Test(timeout = 30000)
    public void runsTheThreadedTasksInTheirOwnThread() throws Exception {
        // A database of its own, so these tasks do not mix with the first test's.
        DataDescriptor dd = products("mdal_scheduledthread");
        long now = System.currentTimeMillis();
        Timestamp past = new Timestamp(now - 3600000L), future = new Timestamp(now + 3600000L);
        String cols = "insert into scheduledtask(code, element__base, type_element__base, temps_execution, delai__prochaine_tache, memo_parametres, nom_classe, code_statut_vie, statut_job, choix__utiliser_thread) values ";
        // Task 1 is threaded, due and has a 120-minute delay. Task 2 is threaded but due an hour
        // ahead.
        MdalTestDatabase.execute(dd, cols + "(1, 501, 9914, '" + past + "', 120, 'vals=libelle=baguette', 'update', '321', '1', '1')");
        MdalTestDatabase.execute(dd, cols + "(2, 502, 9914, '" + future + "', 0, 'vals=libelle=yaourt', 'update', '321', '1', '1')");

        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "scheduledthread");
        ScheduledtaskDataSet ds = (ScheduledtaskDataSet) lfm.getDataSet(ScheduledtaskDataSet.CODE_CATEGORIE);
        // The runner returns once the thread has started, so the update may not be in the table
        // yet.
        ds.executePendingJobs();

        Connection con = dd.getConnection();
        Statement st = con.createStatement();
        String expected = "1 baguette; 2 lait; ", got = "";
        // Polls every 100 ms for up to 100 tries, about ten seconds, until the thread's update
        // shows. If it never shows, the assertion below reports the last state read. Product 2
        // stays lait because task 2 is not due.
        for (int i = 0; i < 100 && !expected.equals(got); i++) {
            Thread.sleep(100);
            StringBuilder b = new StringBuilder();
            ResultSet rs = st.executeQuery("select code, libelle from produit order by code");
            while (rs.next())
                b.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append("; ");
            got = b.toString();
        }
        assertEquals(expected, got);
        StringBuilder b = new StringBuilder();
        ResultSet rs = st.executeQuery("select code, element__base, statut_job, choix__utiliser_thread, temps_execution from scheduledtask order by code");
        // Follow-up codes are above 2 here.
        while (rs.next())
            b.append(rs.getInt(1) > 2 ? "new" : "" + rs.getInt(1)).append(' ').append(rs.getInt(2)).append(' ').append(rs.getString(3)).append(' ')
                    .append(rs.getString(4)).append(' ').append(Math.round((rs.getTimestamp(5).getTime() - past.getTime()) / 60000.0)).append("; ");
        con.close();
        // Task 1 stays marked running (2) even though its thread has written the product. Its
        // follow-up copies the thread flag (1) and is due 120 minutes after past, as in the
        // unthreaded case.
        assertEquals("1 501 2 1 0; 2 502 1 1 120; new 501 1 1 120; ", b.toString());
    }

    /** A due task that names no class is marked failed (5), so the runner's next pass finds nothing and it returns. */
    @Test(timeout = 30000)
    public void aTaskWithoutClassIsMarkedFailed() throws Exception {
        // This database has no products; the task names no element and has a null class name.
        DataDescriptor dd = MdalTestDatabase.create("mdal_h8_scheduledtask");
        MdalTestDatabase.execute(dd, "insert into scheduledtask(code, temps_execution, delai__prochaine_tache, nom_classe, code_statut_vie, statut_job, choix__utiliser_thread) values (1, '"
                + new Timestamp(System.currentTimeMillis() - 3600000L) + "', 0, null, '321', '1', '0')");
        // MdalTestDatabase.module builds the module for dd, in place of a LocalFindModule built by
        // hand.
        ScheduledtaskDataSet ds = (ScheduledtaskDataSet) MdalTestDatabase.module(dd).getDataSet(ScheduledtaskDataSet.CODE_CATEGORIE);
        ds.executePendingJobs();
        // The 30-second timeout fails the test if the runner keeps finding the task due and never
        // returns.
        assertEquals("1 5;", MdalTestDatabase.rows(dd, "select code, statut_job from scheduledtask"));
    }
}
