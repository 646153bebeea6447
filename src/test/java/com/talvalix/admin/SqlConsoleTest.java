/*
 * Runs the SQL console end to end against a small test database. The menu treatment opens the
 * editor, a five-statement script is executed, and the output text, the result grid and the
 * history window are then checked. The database is built once for the class, every window is
 * disposed after each test, and a helper finds the showing frame of a given type. The test is
 * skipped when there is no display.
 */
package com.talvalix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * The SQL console from its menu treatment (TraitementCom): statements typed in the editor run
 * one by one, a failing one is reported and the next still runs, a select fills the grid, and the
 * history window lists what succeeded and hands a line back to a new editor.
 */
public class SqlConsoleTest {

    /**
     * Shared by all tests in the class; it is created once, before any test runs.
     */
    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_console");
    }

    @After
    public void closeWindows() {
        // Disposes every open frame, not just the ones this test opened, so a leftover window
        // cannot be found by shown in a later test.
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    /**
     * Returns the first showing frame that is an instance of type, or null when none is showing;
     * with several matches, the order of Frame.getFrames decides which one is returned.
     */
    static <T extends Frame> T shown(Class<T> type) {
        for (Frame f : Frame.getFrames())
            if (type.isInstance(f) && f.isShowing())
                return type.cast(f);
        return null;
    }

    @Test(timeout = 30000)
    public void editorRunsStatementsAndHistoryGivesThemBack() throws Exception {
        // The console is a Swing window, so without a display the test is skipped rather than
        // failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "console");
        SwingUtilities.invokeAndWait(() -> new TraitementCom(fm).doAction(null));
        final SaisiRequete editor = shown(SaisiRequete.class);
        assertNotNull("the editor is not shown", editor);

        SwingUtilities.invokeAndWait(() -> {
            // The statements are split on semicolons: the third names a table that does not exist,
            // and the fourth has a space before its semicolon.
            editor.grandeZone.setText("create table essai_console (code_essai int, libelle varchar(20));\n"
                    + "insert into essai_console values (1, 'un');\n"
                    + "insert into table_absente values (3);\n"
                    + "insert into essai_console values (2, 'deux') ;\n"
                    + "select * from essai_console order by code_essai;");
            editor.executer.doClick();
        });
        String result = editor.ZoneResultat.getText();
        // Statements are numbered from 0, so index 2 carries the error and index 3 shows that
        // execution went on after it.
        assertTrue(result, result.contains("requte 0 execut"));
        assertTrue(result, result.contains("requte 1 execut"));
        assertTrue(result, result.contains("table_absente' doesn't exist"));
        assertTrue(result, result.contains("requte 3 execut"));
        // The two successful inserts give two rows; ordered by code_essai, the last row is code 2.
        assertEquals(2, editor.grille.getDataSet().getRowCount());
        editor.grille.getDataSet().last();
        assertEquals("deux", editor.grille.getDataSet().getString("libelle"));

        // the history: the three statements that succeeded, not the failed one nor the select
        SwingUtilities.invokeAndWait(() -> editor.historique.doClick());
        // Opening the history disposes of the editor.
        assertFalse(editor.isDisplayable());
        final Historique h = shown(Historique.class);
        assertNotNull("the history is not shown", h);
        String[] items = h.grandeZone.getItems();
        // The items follow run order: index 0 is the create and index 2 is the second insert.
        assertEquals(Arrays.toString(items), 3, items.length);
        assertTrue(items[0].startsWith("create table essai_console"));
        assertTrue(items[2].startsWith("insert into essai_console values (2, 'deux')"));

        SwingUtilities.invokeAndWait(() -> {
            // Index 1 is the first insert; the button opens a new editor, h.com, whose text is
            // that line followed by a space and a newline.
            h.grandeZone.select(1);
            h.btnSelection.doClick();
        });
        assertTrue(h.com.isShowing());
        assertEquals("insert into essai_console values (1, 'un'); \n", h.com.grandeZone.getText());
    }
}
