package com.talvalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.borland.dx.sql.dataset.QueryDataSet;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * ScriptRunner through the process that menus start with it (ScriptBdProcess): a script file
 * whose :variables come from the current row of the dataset and from the session (:user); a
 * process that needs a row and has none stops with a message.
 */
public class ScriptBdProcessTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_script");
        LocalFindModule.setDd(dd);
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path) values (7, 'Vendeurs', '1')");
    }

    /** Runs the process as the menu does and closes the message boxes it shows; returns their titles and texts. */
    static String run(final ScriptBdProcess p) throws Exception {
        return Dialogs.run(() -> p.doAction(null), true, "|");
    }

    static String one(String sql) throws Exception {
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery(sql);
        String s = rs.next() ? rs.getString(1) : null;
        con.close();
        return s;
    }

    @Test(timeout = 30000)
    public void scriptTakesItsVariablesFromTheRowAndTheSession() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File script = tmp.newFile("copie_groupe.sql");
        Files.write(script.toPath(), ("-- id=copie\n"
                + "insert into groupe(code, libelle, path, memo_description)\n"
                + "  values (:code + 100, concat(:libelle, ' bis'), '1', concat('par ', :user));\n"
                + "update groupe set memo_description = 'copie' where code = :code;\n").getBytes("UTF-8"));
        LocalFindModule.verify("admin", "admin", "script");
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "script");

        Map params = new HashMap();
        params.put("fm", fm);
        params.put("fichier_script", script.getAbsolutePath());
        params.put("parametres_dataset", "code,int; libelle,string");
        ScriptBdProcess p = new ScriptBdProcess();
        p.init(params);
        QueryDataSet groupes = fm.getDataSet(-5);
        ((brivavia.util.SimpleDataSet) groupes).list();
        groupes.first();
        while (groupes.getInt("code") != 7)
            assertTrue(groupes.next());
        p.setDataSet(groupes);
        String shown = run(p);
        assertTrue(shown, !shown.contains("rror"));
        assertEquals("Vendeurs bis", one("select libelle from groupe where code = 107"));
        assertEquals("par 1", one("select memo_description from groupe where code = 107"));
        assertEquals("copie", one("select memo_description from groupe where code = 7"));

        // a process that reads the row, given an empty dataset, stops before the script
        ScriptBdProcess q = new ScriptBdProcess();
        params.put("fichier_script", script.getAbsolutePath());
        q.init(params);
        QueryDataSet vide = new QueryDataSet();
        vide.setQuery(new com.borland.dx.sql.dataset.QueryDescriptor(fm.getDatabase(), "select * from groupe where code < 0"));
        vide.open();
        q.setDataSet(vide);
        shown = run(q);
        assertTrue(shown, shown.contains("Selectionner une ligne"));
        assertEquals("1", one("select count(*) from groupe where code = 107"));
    }

    /** A process class that refuses its parameters, and notes whether it ran. */
    public static class Refus implements brivavia.util.Traitement, Initializable {
        static boolean ran;
        public void init(Map params) throws Exception { throw new Exception("parametres refuses"); }
        public void doAction(java.awt.event.ActionEvent ae) { ran = true; }
        public String getLibelle() { return "refus"; }
        public String getDescription() { return "refus"; }
    }

    /** The process class named by the operation fails its init: it is not run and the user sees the error, not the end. */
    @Test(timeout = 30000)
    public void aProcessClassThatFailsItsInitStopsTheProcess() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        LocalFindModule.verify("admin", "admin", "script");
        Map params = new HashMap();
        params.put("fm", new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "script"));
        params.put("nom_classe_processus", Refus.class.getName());
        ScriptBdProcess p = new ScriptBdProcess();
        p.init(params);
        String shown = run(p);
        assertTrue(shown, shown.contains("parametres refuses") && !shown.contains("Fin"));
        assertEquals(false, Refus.ran);
    }

    /** The process loaded by a TraitementWrapper, run by a button: the listener set on the wrapper is asked first and a refusal stops it. */
    @Test(timeout = 30000)
    public void aButtonAsksTheListenerSetOnTheWrapperBeforeRunning() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File script = tmp.newFile("ajout_groupe.sql");
        Files.write(script.toPath(), "-- id=ajout\ninsert into groupe(code, libelle, path) values (208, 'Acheteurs', '1');\n".getBytes("UTF-8"));
        LocalFindModule.verify("admin", "admin", "script");
        Map params = new HashMap();
        params.put("fm", new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "script"));
        params.put("java.class", ScriptBdProcess.class.getName());
        params.put("fichier_script", script.getAbsolutePath());
        brivavia.util.TraitementWrapper w = new brivavia.util.TraitementWrapper(params);
        w.getTraitement();
        final int[] asked = {0};
        w.setProcessListener(new ProcessListenerAdapter() {
            public int warning(String title, String msg, int buttonSet) { asked[0]++; return 0; }
        });
        Dialogs.run(() -> new brivavia.util.TraitementButton(w).doClick(), true, "|");
        assertEquals(1, asked[0]);
        assertEquals("0", one("select count(*) from groupe where code = 208"));
    }
}
