/*
 * Each test dataset carries a boolean "marque" column and a marker row filter. Clicking the bar's
 * buttons on it changes the marks, and a string with one character per row records them after each
 * step, so every button's effect shows as a short pattern.
 */
package brivavia.util.ui;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.MarqueurFilterRowListener;
import brivavia.util.SimpleDataSet;

/**
 * The marking bar a category window opens on its dataset (GenericForm's "marquer" button): mark
 * the current row, mark and advance, invert, unmark all, then show only the marked rows and all
 * rows again; on an empty dataset the buttons do nothing (database mdal_mark).
 */
public class BarreMarquageFrameTest {

    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_mark");
        // The row of code 2 is deleted first so that the two-row insert cannot collide with one
        // already present.
        try (Connection c = DriverManager.getConnection(dd.url, "root", ""); Statement st = c.createStatement()) {
            st.executeUpdate("delete from groupe where code=2");
            st.executeUpdate("insert into groupe(code, libelle, path, code_statut_vie) values (2, 'Ventes', '2', '321'), (3, 'Achats', '3', '321')");
        }
        lfm = MdalTestDatabase.module(dd);
    }

    /**
     * Each call builds a fresh dataset on table groupe with the mark column. The filter listener
     * is set on that column, which is what lets the hide button cut the row count to the marked
     * rows.
     */
    static SimpleDataSet groupes(String... codes) throws Exception {
        SimpleDataSet ds = new SimpleDataSet(lfm, "groupe", -5);
        ds.setPromptConfirm(false);
        ds.addColumn(lfm.createMarqueColumn());
        MarqueurFilterRowListener filter = new MarqueurFilterRowListener();
        filter.setColumnMarque("marque");
        lfm.addRowFilterListener(ds, filter);
        ds.select("code", codes);
        return ds;
    }

    /**
     * For three rows with only the first marked, this gives "x--". The current row is saved and
     * restored so the walk does not move the cursor that the bar's next and mark-and-advance
     * buttons depend on.
     */
    static String marks(SimpleDataSet ds) {
        StringBuilder sb = new StringBuilder();
        int row = ds.getRow();
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            sb.append(ds.getBoolean("marque") ? 'x' : '-');
        }
        ds.goToRow(row);
        return sb.toString();
    }

    @Test(timeout = 30000)
    public void marksInvertsAndHidesRows() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        SimpleDataSet ds = groupes("1", "2", "3");
        assertEquals(3, ds.getRowCount());
        ds.first();
        BarreMarquageFrame bar = new BarreMarquageFrame(ds, "marque");
        try {
            // Row 0 is marked, buttonSuivant moves to row 1, and buttonMarquerEtSuivant marks row
            // 1 and leaves the cursor on row 2.
            bar.buttonControl1.doClick();
            assertEquals("x--", marks(ds));
            bar.buttonSuivant.doClick();
            bar.buttonMarquerEtSuivant.doClick();
            assertEquals("xx-", marks(ds));
            assertEquals(2, ds.getRow());
            bar.buttonInverser.doClick();
            assertEquals("--x", marks(ds));
            bar.jButtonCacher.doClick();
            assertEquals(1, ds.getRowCount());
            bar.jButtonAfficher.doClick();
            assertEquals(3, ds.getRowCount());
            // From "--x", one click gives "xxx", so this button marks every row, not just the
            // current one.
            bar.buttonMarquer.doClick();
            assertEquals("xxx", marks(ds));
            bar.buttonToutDemarquer.doClick();
            assertEquals("---", marks(ds));

            // An empty dataset: nothing to mark, nothing to hide.
            SimpleDataSet none = groupes("99");
            // Code 99 is never inserted, so the bar now works on a dataset with no row, and these
            // clicks must not throw.
            bar.setDataSet(none);
            bar.buttonMarquer.doClick();
            bar.buttonInverser.doClick();
            bar.jButtonCacher.doClick();
            assertEquals(0, none.getRowCount());
        } finally {
            bar.dispose();
        }
    }
}
