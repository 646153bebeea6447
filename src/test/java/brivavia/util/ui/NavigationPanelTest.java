/*
 * Opens category -5's window over three groupe rows, finds the libelle text field by walking the
 * component tree, and drives it: move to the next row with the navigator, type a value and press
 * Enter, then save with OK or drop with Cancel. Saved values are checked both on the dataset and
 * by reading the table over JDBC. Field text is read only after flush, because the display of a
 * new row is queued on the event thread.
 */
package brivavia.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.borland.dx.dataset.ColumnAware;
import com.borland.jbcl.control.NavigatorControl;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.Afficheur;
import brivavia.util.SimpleDataSet;

/**
 * Data entry in a category's window: the navigation panel moves through the rows, the data
 * panel's fields show the current row, a value typed in a field is written to the table by OK
 * and dropped by Cancel (database mdal_nav).
 */
public class NavigationPanelTest {

    static LocalFindModule lfm;
    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        dd = MdalTestDatabase.create("mdal_nav");
        // Code 2 is deleted first so the insert below cannot clash with an existing row of that
        // code.
        MdalTestDatabase.execute(dd, "delete from groupe where code=2");
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path, code_statut_vie) values (2, 'Ventes', '2', '321'), (3, 'Achats', '3', '321')");
        lfm = MdalTestDatabase.module(dd);
    }

    @AfterClass
    public static void close() {
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    /**
     * Depth-first search for the first text field bound to the column, with the name compared
     * without case; it returns null when no nested container has one.
     */
    static JTextField field(Container c, String column) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextField && k instanceof ColumnAware && column.equalsIgnoreCase(((ColumnAware) k).getColumnName()))
                return (JTextField) k;
            if (k instanceof Container) {
                JTextField f = field((Container) k, column);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    /** Typing a value and pressing Enter. */
    static void type(JTextField f, String value) {
        // Setting the text alone does not reach the row; the action listeners are then fired as
        // Enter would fire them, and after that the dataset row holds the value.
        f.setText(value);
        for (ActionListener l : f.getActionListeners())
            l.actionPerformed(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, value));
    }

    /** The fields show the new row once the events queued by the move have run. */
    static void flush() throws Exception {
        // An empty task run with invokeAndWait returns only after every event queued before it has
        // run.
        SwingUtilities.invokeAndWait(() -> {
        });
    }

    static String libelle(int code) throws Exception {
        // Opens its own connection, so it sees only what has been written to the table and none of
        // the dataset's pending edits; if no row has the code, rs.next() is false and getString
        // throws.
        try (Connection c = DriverManager.getConnection(dd.url, "root", ""); Statement st = c.createStatement();
                ResultSet rs = st.executeQuery("select libelle from groupe where code=" + code)) {
            rs.next();
            return rs.getString(1);
        }
    }

    @Test(timeout = 30000)
    public void navigateEditSaveAndCancel() throws Exception {
        SimpleDataSet groupes = new SimpleDataSet(lfm, "groupe", -5);
        groupes.setPromptConfirm(false);
        groupes.select("code", "1", "2", "3");
        GenericForm gf = (GenericForm) Afficheur.getAfficheur(-5, groupes).getFrame();
        gf.setVisible(true);
        JTextField lib = field(gf, "libelle");
        assertNotNull(lib);
        // The cursor is put on code 1 explicitly, so the first NEXT lands on code 2.
        groupes.first();
        flush();
        assertEquals("Administrateurs", lib.getText());

        NavigatorControl nav = gf.navigationPanel1.getNavigatorControl();
        // NEXT sent straight to the navigator moves the dataset cursor at once, so the code is
        // checked before flush, while the field catches up only after it.
        nav.actionPerformed(new ActionEvent(nav, ActionEvent.ACTION_PERFORMED, NavigatorControl.NEXT));
        assertEquals(2, groupes.getInt("code"));
        flush();
        assertEquals("Ventes", lib.getText());

        type(lib, "Ventes et marketing");
        // OK both writes the edit to the table and hides the window, as the two asserts check.
        gf.navigationPanel1.buttonOk1.doClick();
        assertEquals("Ventes et marketing", libelle(2));
        assertTrue(!gf.isVisible());

        // Shown again to edit the same row, code 2.
        gf.setVisible(true);
        type(lib, "Ventes perdues");
        assertEquals("Ventes perdues", groupes.getString("libelle"));
        // Cancel puts back the saved value in the row, and the table keeps the value OK wrote.
        gf.navigationPanel1.buttonCancel1.doClick();
        assertEquals("Ventes et marketing", groupes.getString("libelle"));
        assertEquals("Ventes et marketing", libelle(2));
        gf.dispose();
    }
}
