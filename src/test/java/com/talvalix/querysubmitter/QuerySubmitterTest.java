/*
 * Runs SQL files through QuerySubmitter against one test database created for the whole class,
 * then reads the tables back with MdalTestDatabase.rows. The expected text shows each row as its
 * values separated by spaces and ended by a semicolon. Each test gives the module its own last
 * argument and creates its own table, so the tests share the database without clashing. The window
 * test opens FileFrame through the menu treatment and sets the file path in its static text field.
 * It then clicks the button from a separate thread while the test thread closes each message box
 * and records its text.
 */
package com.talvalix.querysubmitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/** A SQL file run statement by statement through the module's database, as FileFrame's button does. */
public class QuerySubmitterTest {

    /**
     * Each test gets a fresh folder for its scripts, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by all tests; tables created by one test stay in place for the others.
     */
    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_sql");
    }

    /** Statements with signs (=, *, /) and numbers followed by words run as written. */
    @Test(timeout = 60000)
    public void runsEachStatementOfTheFileSkippingComments() throws Exception {
        File sql = tmp.newFile("script.sql");
        // The first line is a whole-line comment and the first insert ends with a trailing
        // comment; both must be skipped for the statements to run.
        Files.write(sql.toPath(), ("-- table de essai\n"
                + "create table essaip (code int, libelle varchar(30));\n"
                + "insert into essaip (code, libelle) values (12, 'premier'); -- un\n"
                + "insert into essaip (code, libelle) values (13, 'second');\n"
                + "update essaip set code=code*2/1 where code=13 and libelle='second';\n"
).getBytes("UTF-8"));
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "sql");
        new QuerySubmitter(sql.getPath(), fm).submit();

        // Code 12 is untouched while 13 becomes 13*2/1 = 26, so ordering by code gives "12
        // premier;26 second;".
        assertEquals("12 premier;26 second;", MdalTestDatabase.rows(dd, "select code, libelle from essaip order by code"));
    }

    /** Text between double quotes is written back with its quotes. */
    @Test(timeout = 30000)
    public void keepsTheTextBetweenDoubleQuotes() throws Exception {
        File sql = tmp.newFile("guillemets.sql");
        Files.write(sql.toPath(), ("create table essaiq (code int, libelle varchar(30));\n"
                + "insert into essaiq (code, libelle) values (1, \"entre guillemets\");\n").getBytes("UTF-8"));
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "sqlq");
        new QuerySubmitter(sql.getPath(), fm).submit();

        // The stored value holds no quotes, so the double quotes reached the database as string
        // delimiters.
        assertEquals("1 entre guillemets;", MdalTestDatabase.rows(dd, "select code, libelle from essaiq"));
    }

    /**
     * Disposes every frame after each test so no FileFrame is left open for the next test.
     */
    @After
    public void closeWindows() {
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    /** Clicks "Excuter!" off the event thread and closes each message box it shows; returns their texts. */
    static String execute(final FileFrame frame) throws Exception {
        // The click runs on its own thread because it stops on each modal box it shows; the loop
        // below ends once the click returns.
        Thread click = new Thread(() -> frame.b2.doClick());
        click.start();
        StringBuilder messages = new StringBuilder();
        while (click.isAlive()) {
            for (Window w : Window.getWindows())
                if (w instanceof javax.swing.JDialog && w.isShowing()) {
                    // Takes the option pane as the first component of the dialog's content pane.
                    JOptionPane pane = (JOptionPane) ((javax.swing.JDialog) w).getContentPane().getComponent(0);
                    // Each message is followed by '|', so two boxes give "first|second|".
                    messages.append(pane.getMessage()).append('|');
                    // Disposed on the event thread; closing the box lets the click go on.
                    SwingUtilities.invokeAndWait(() -> w.dispose());
                }
            Thread.sleep(50);
        }
        return messages.toString();
    }

    /** The menu treatment opens the window; identifiers with '_' and a failing statement (its message is shown, the rest is not run). */
    @Test(timeout = 30000)
    public void windowFromTheMenuRunsTheFileAndReportsAnError() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File sql = tmp.newFile("clients.sql");
        Files.write(sql.toPath(), ("create table client_p15 (code_client int, nom_client varchar(30));\n"
                + "insert into client_p15 (code_client, nom_client) values (10, 'dupont_a');\n"
                + "insert into client_p15 (code_client, nom_client) values (20, 'durand');\n").getBytes("UTF-8"));
        final LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "sqlw");
        // The treatment runs on the event thread, as a menu action would, and opens the window
        // there.
        SwingUtilities.invokeAndWait(() -> new QuerySubmitterTreat(fm).doAction(null));
        FileFrame frame = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof FileFrame && f.isShowing())
                frame = (FileFrame) f;
        assertNotNull("the window is not shown", frame);
        // tf is static, so the path is set on the class rather than on the frame found above.
        FileFrame.tf.setText(sql.getPath());
        // A file that runs without error shows one box only.
        assertEquals("Excution termine|", execute(frame));
        // The run empties the path field afterwards.
        assertEquals("", FileFrame.tf.getText());
        assertEquals("10 dupont_a;20 durand;", MdalTestDatabase.rows(dd, "select code_client, nom_client from client_p15 order by 1"));

        File bad = tmp.newFile("bad.sql");
        Files.write(bad.toPath(), ("insert into client_p15 (code_client, nom_client) values (30, 'martin');\n"
                + "insert into client_absent (code_client) values (40);\n"
                + "insert into client_p15 (code_client, nom_client) values (50, 'petit');\n").getBytes("UTF-8"));
        FileFrame.tf.setText(bad.getPath());
        String message = execute(frame);
        // The error box comes first, then the end box; the pattern pins only the end of the
        // database's error text.
        assertTrue(message, message.matches(".*client_absent' doesn't exist\\|Excution termine\\|"));
        // 30 martin is stored and 50 petit is not, so statements before the failure stay applied
        // and those after it never run.
        assertEquals("10 dupont_a;20 durand;30 martin;", MdalTestDatabase.rows(dd, "select code_client, nom_client from client_p15 order by 1"));
    }
}
