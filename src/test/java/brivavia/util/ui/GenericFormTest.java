/*
 * Builds a test database, logs in as admin with LocalFindModule.verify, and then builds the module
 * that every test uses. Tests open category windows through Afficheur, drive their controls
 * directly (choice, locator, search handler, pick lists, data panels), and check the dataset or
 * the controls that come out. The helper columns walks a component tree and collects the column
 * names bound to it, which is how the window and panel tests see which fields are shown. One test
 * runs a query on a second thread while the main thread polls for the modal box it raises.
 */
package brivavia.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import InterGest.util.DataDescriptor;
import brivavia.search.Group;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.Afficheur;
import brivavia.util.DecoratedChoiceControl;
import brivavia.util.FieldChoice;
import brivavia.util.SimpleDataSet;

/**
 * The window of a category as the program opens it (Afficheur.getAfficheur, then getFrame): a
 * GenericForm bound to the category's dataset, with a control per column, on its own database
 * (mdal_form).
 */
public class GenericFormTest {

    /**
     * Shared module from MdalTestDatabase.module, used by all tests.
     */
    static LocalFindModule lfm;
    /**
     * Descriptor kept so that tests can run SQL on the same database.
     */
    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_form");
        LocalFindModule.setDd(dd);
        // Login happens after the descriptor is registered and before the module is built.
        LocalFindModule.verify("admin", "admin", null);
        lfm = MdalTestDatabase.module(dd);
    }

    /**
     * Walks depth-first in component order and appends each bound column's name in lower case with
     * a comma. Components with no column name are skipped but their children are still visited.
     * The trailing comma lets a check for "libelle," miss longer names that start with libelle.
     */
    static void columns(Container c, StringBuilder out) {
        for (Component k : c.getComponents()) {
            if (k instanceof ColumnAware && ((ColumnAware) k).getColumnName() != null)
                out.append(((ColumnAware) k).getColumnName().toLowerCase()).append(',');
            if (k instanceof Container)
                columns((Container) k, out);
        }
    }

    @Test
    public void categoryWindowIsAGenericFormBoundToItsDataSet() throws Exception {
        SimpleDataSet groupes = new SimpleDataSet(lfm, "groupe", -5);
        groupes.setPromptConfirm(false);
        groupes.select("code", Arrays.asList("1"));
        // The window comes from the category number plus the dataset, and it must reuse that very
        // dataset object, as assertSame requires.
        Afficheur aff = Afficheur.getAfficheur(-5, groupes);
        GenericForm gf = (GenericForm) aff.getFrame();
        assertSame(groupes, gf.getDataSet());
        StringBuilder cols = new StringBuilder();
        columns(gf, cols);
        assertTrue(cols.toString(), cols.toString().contains("libelle,"));
        gf.dispose();
    }

    @Test
    public void theSearchButtonWithAWildcardValueFindsTheRowsItMatches() throws Exception {
        // The form searches on the module's dataset for category -4, so the found rows are read
        // back from users.
        SimpleDataSet users = (SimpleDataSet) lfm.getDataSet(-4);
        users.setPromptConfirm(false);
        GenericForm gf = (GenericForm) Afficheur.getAfficheur(-4, users).getFrame();
        FieldChoice choice = (FieldChoice) gf.choiceControl1;
        // Checks the current entry first and then steps the index up until the chosen field's
        // label is login.
        for (int i = 0; !"login".equalsIgnoreCase(choice.getSelectedField().getLibelle()); i++)
            choice.setSelectedIndex(i);
        // % is the SQL LIKE wildcard, and exactly one user, admin, is expected to match "a%".
        gf.locatorControl1.setText("a%");
        // The button's handler is called directly with no event.
        gf.bsearch_actionPerformed(null);
        assertEquals(1, users.getRowCount());
        assertEquals("admin", users.getString("login"));
        gf.dispose();
    }

    /** A search query the server refuses is shown in a message box, not taken for no rows. */
    @Test
    public void aRefusedSearchQueryIsReported() throws Exception {
        SimpleDataSet users = (SimpleDataSet) lfm.getDataSet(-4);
        users.setPromptConfirm(false);
        final GenericForm gf = (GenericForm) Afficheur.getAfficheur(-4, users).getFrame();
        final QueryDataSet q = new QueryDataSet();
        // A query the server rejects, so executeQuery meets an SQL error instead of returning
        // rows.
        q.setQuery(new QueryDescriptor(lfm.getDatabase(), "select * from utilisateur where nom_inconnu like 'a%'"));
        // executeQuery runs off the test thread because the error box is modal and would block
        // whichever thread raised it until it is closed.
        Thread search = new Thread(() -> gf.executeQuery(q));
        search.start();
        String title = null;
        Window seen = null;
        // a box is closed on the poll after the one that first sees it, once its modal loop runs
        while (search.isAlive()) {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing()) {
                    if (w == seen) {
                        title = ((Dialog) w).getTitle();
                        w.dispose();
                    }
                    // Holds the dialog showing on this poll, so the next poll can tell a box seen
                    // twice.
                    seen = w;
                }
            Thread.sleep(50);
        }
        // title stays null if no box ever appeared, so this also fails when the error is taken for
        // an empty result.
        assertEquals(GenericForm.res.getString("Erreur"), title);
        gf.dispose();
    }

    @Test
    public void choiceShowsTheColumnValueWhereverThePickListStands() throws Exception {
        // Service 1 has a blank label, and services 2 and 3 have names, all three reached through
        // the pick list of the user column.
        MdalTestDatabase.execute(dd, "insert into service(code, libelle) values (1, ''), (2, 'Ventes'), (3, 'Achats')");
        SimpleDataSet users = (SimpleDataSet) lfm.getDataSet(-4);
        users.setPromptConfirm(false);
        users.select("code", Arrays.asList("1"));
        DecoratedChoiceControl choice = new DecoratedChoiceControl();
        choice.setDataSet(users);
        choice.setColumnName("code_code_libelle_service_service");
        DataSet services = users.getColumn("code_code_libelle_service_service").getPickList().getPickListDataSet();
        assertEquals(3, services.getRowCount());
        // The pick list is left on the last row, Achats. The choice must still show Ventes for
        // value 2, so it follows the column value and not the pick list's position.
        services.last();
        users.setInt("code_code_libelle_service_service", 2);
        assertEquals("Ventes", choice.getSelectedItem());
    }

    @Test
    public void choiceOfAPickListWithoutBlankRowWritesTheChosenRow() throws Exception {
        // A new dataset, not the module's, so that its pick list can be closed and reloaded here.
        SimpleDataSet users = new SimpleDataSet(lfm, "utilisateur", -4);
        users.setPromptConfirm(false);
        users.select("code", Arrays.asList("1"));
        DataSet services = users.getColumn("code_code_libelle_service_service").getPickList().getPickListDataSet();
        // The pick list is closed before the table changes, so it reads the new rows when the
        // control opens it again.
        services.close();
        // Rows left by other tests, for example codes 1 to 3, are removed first so that the
        // inserts do not clash on keys.
        MdalTestDatabase.execute(dd, "delete from service");
        MdalTestDatabase.execute(dd, "insert into service(code, libelle) values (2, 'Ventes'), (3, 'Achats')");
        try {
            DecoratedChoiceControl choice = new DecoratedChoiceControl();
            choice.setDataSet(users);
            choice.setColumnName("code_code_libelle_service_service");
            // Three items are expected for the two service rows.
            assertEquals(3, choice.getItemCount());
            choice.select("Achats");
            // The handler is called directly with no event so that the chosen item is written to
            // the column.
            choice.itemStateChanged(null);
            com.borland.dx.dataset.Variant v = new com.borland.dx.dataset.Variant();
            users.getVariant("code_code_libelle_service_service", v);
            // Reading through a Variant compares the stored code as text: Achats is service 3.
            assertEquals("3", v.toString());
        }
        finally {
            services.close();
            // Emptying service again leaves no rows behind for the other test that inserts codes 1
            // to 3.
            MdalTestDatabase.execute(dd, "delete from service");
        }
    }

    /** A data panel given a group shows the group's fields alone, in one panel or split in a grid. */
    @Test
    public void dataPanelOfAGroupShowsTheGroupsFields() throws Exception {
        SimpleDataSet groupes = new SimpleDataSet(lfm, "groupe", -5);
        groupes.setPromptConfirm(false);
        groupes.select("code", Arrays.asList("1"));
        // The hidden memo column must be left out even though the group names it.
        groupes.getColumn("memo_description").setHidden(true);
        // The group is a comma list: "Identite" first, then libelle by name, path by its ordinal,
        // and memo_description. Columns are found both by name and by number.
        Group g = new Group("Identite,libelle," + groupes.getColumn("path").getOrdinal() + ",memo_description");
        DataPanel grid = new DataPanel();
        grid.setLayoutType(DataPanel.GRID);
        // With at most one row per column of the grid, the two shown fields are split across the
        // grid.
        grid.setMaxRows(1);
        for (DataPanel p : new DataPanel[] {new DataPanel(), grid}) {
            p.setDataSet(groupes, g);
            StringBuilder cols = new StringBuilder();
            columns(p, cols);
            // Both layouts must bind exactly libelle and path, in that order.
            assertEquals("libelle,path,", cols.toString());
        }
    }
}
