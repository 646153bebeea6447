package com.talvalix.ai.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;

import com.talvalix.ai.AiTestDatabase;
import com.talvalix.test.MainClass;

/**
 * The test mains of the business rules, started behind the licence: the runner below gives
 * MainClass the descriptor of a database made from the shipped SQL, then calls the main (which
 * ends with System.exit, hence a JVM of its own).
 */
public class AiMainsTest {

    static DataDescriptor dd;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Letter 1210009418 is the control: no step should change its date.
        dd = AiTestDatabase.create("mdal_mains");
        AiTestDatabase.execute(dd,
            "create table typegarant (code INT NOT NULL PRIMARY KEY, libelle VARCHAR(64))",
            "create table garant (code INT NOT NULL PRIMARY KEY, nom VARCHAR(64), code_type_garant INT)",
            "insert into typegarant values (1, 'caution'), (2, 'aval')",
            "insert into garant values (1, 'Dupont', 1), (2, 'Durand', 2), (3, 'Martin', 1)",
            "insert into courrier(code, codeobjet, objet, date_envoi) values (1210009417, 9301, 'relance', '2013/12/11'),"
                + " (1210009418, 9302, 'autre', '2013/12/11')");
    }

    /** args: database url, main class, then its arguments. */
    public static void main(String[] args) throws Exception {
        // Set before the main is called, since the main takes its database from MainClass.dd.
        MainClass.dd = new DataDescriptor(args[0], "root", "", AiTestDatabase.DRIVER);
        Class.forName(args[1]).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
        // Reached only when the main returns. An exception from it skips this line and the JVM
        // exits with a non-zero code, which run() reports.
        System.exit(0);
    }

    private String run(Class<?> main) throws Exception {
        File log = new File(tmp.getRoot(), main.getSimpleName() + ".log");
        // Same JVM binary and class path as the test. Headless so no window needs a display.
        // Output and errors go to one log inside the temporary folder.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), getClass().getName(), dd.url, main.getName())
                .directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(log).start();
        // The 120 s wait stays under the tests' 150 s timeout, so a hung child fails here with a
        // clear message.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The child's log is the failure message, so a non-zero exit shows what the main printed.
        assertEquals(out, 0, p.exitValue());
        return out;
    }

    /** DrTest lists the guarantee types, then the guarantors (a table it cannot read ends it in error). */
    @Test(timeout = 150000)
    public void drTestListsBothTables() throws Exception {
        run(DrTest.class);
    }

    static String dateEnvoi(long code) throws Exception {
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery("select date_envoi from courrier where code=" + code);
        rs.next();
        String s = rs.getString(1);
        con.close();
        return s;
    }

    /** The historisation test toggles the sending date of its letter; a plain save writes no history. */
    @Test(timeout = 150000)
    public void historisationTestTogglesTheDateAndFindsNoHistory() throws Exception {
        run(HistorisationTest.class);
        assertEquals("2013/12/12", dateEnvoi(1210009417L));
        LocalFindModule lfm = AiTestDatabase.module(dd, "mains");
        // Run again in this JVM it toggles the date back to the 11th.
        assertTrue(new HistorisationTest(lfm).process());
        assertEquals("2013/12/11", dateEnvoi(1210009417L));
        assertEquals("2013/12/11", dateEnvoi(1210009418L));
    }
}
