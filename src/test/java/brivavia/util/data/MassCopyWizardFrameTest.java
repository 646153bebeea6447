package brivavia.util.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;

import javax.swing.AbstractButton;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.borland.dx.dataset.DataSet;
import com.borland.jbcl.control.FieldControl;
import com.talvalix.test.MainDataModule;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.search.ui.FindForm;
import brivavia.util.Afficheur;
import brivavia.util.Dictionnary;
import brivavia.util.SearchFieldControl;
import brivavia.util.SimpleDataSet;
import brivavia.util.ui.ButtonOk;
import brivavia.util.ui.Components;
import brivavia.util.ui.FieldSelector;
import brivavia.util.ui.GenericForm;

/**
 * Mass copy: the "masse" button of a category's window opens MassCopyWizardFrame over the
 * window's dataset. Its category field is the zoom column zoom_code_1064_categorie, which
 * setEditors gives a search field on category 1064, so the panel shows a field control; a category
 * typed there gives the row selection and the source columns that category's dataset (an unknown
 * code gives none); the selection button opens that category's window, whose search chooses the
 * source rows; OK inserts one row into the window's dataset per source row, with the chosen
 * source columns copied into the chosen destination columns. The search field of that zoom
 * column keeps the rows chosen through it in its cache window (database mdal_masscopy).
 */
public class MassCopyWizardFrameTest {

    static LocalFindModule lfm;
    static FindForm form;

    @BeforeClass
    public static void start() throws Exception {
        // Without a display the test is skipped, not failed, since it opens real windows.
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_masscopy");
        // User 7 and the renamed admin give distinct login and nom values, so the copied path and
        // libelle of each row can be told apart.
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, nom, code_statut_vie) values (7, 'ancien', 'x', 'Ancien', '321')");
        MdalTestDatabase.execute(dd, "update utilisateur set nom='Admin' where code=1");
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        lfm = MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        form = new FindForm();
    }

    @AfterClass
    public static void close() {
        // Clears the shared FindForm and closes every window, so later tests start with neither.
        FindForm.setFindForm(null);
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step on the event thread, as the user's clicks and keys run (the windows' text fields refresh there). */
    static void onEventThread(Step step) throws Exception {
        // invokeAndWait accepts only a Runnable, so failures are carried out in these arrays.
        // Rethrown here, they keep their own type, and a failed assertion stays an AssertionError.
        Exception[] failure = new Exception[1];
        Error[] error = new Error[1];
        java.awt.EventQueue.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failure[0] = e;
            } catch (Error e) {
                error[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
        if (error[0] != null)
            throw error[0];
    }

    /**
     * Depth-first search through nested containers. The first button with that exact text wins,
     * and null means none. Labels come from the dictionary, so callers look texts up there.
     */
    static AbstractButton button(Container c, String text) {
        for (Component x : c.getComponents()) {
            if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText()))
                return (AbstractButton) x;
            if (x instanceof Container) {
                AbstractButton b = button((Container) x, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    /** What the user does in a field: types the text and presses Enter. */
    static void type(FieldControl f, String text) {
        // Each action listener is called directly, with the text as command, in place of a real
        // Enter key.
        f.setText(text);
        for (java.awt.event.ActionListener l : f.getActionListeners())
            l.actionPerformed(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, text));
    }

    static void choose(FieldSelector f, DataSet ds, String... columns) {
        StringBuilder b = new StringBuilder();
        // The chosen columns are written as their ordinals joined by commas, e.g. ordinals 2 and 5
        // give "2,5", into every text field of the selector.
        for (String c : columns)
            b.append(b.length() == 0 ? "" : ",").append(ds.getColumn(c).getOrdinal());
        for (Component k : f.getComponents())
            if (k instanceof java.awt.TextField)
                ((java.awt.TextField) k).setText(b.toString());
    }

    @Test(timeout = 60000)
    public void theMassButtonCopiesTheRowsOfAnotherCategory() throws Exception {
        // The whole scenario runs in a single event-thread task. The timeout bounds a click that
        // never returns.
        onEventThread(MassCopyWizardFrameTest::massCopy);
    }

    static void massCopy() throws Exception {
        form.setCurrentCategorie(Categorie.get(-5));
        SimpleDataSet groupes = (SimpleDataSet) lfm.getDataSet(-5);
        groupes.setPromptConfirm(false);
        // Before the copy the group window holds only row 1, so copying the 3 users gives 4 rows.
        groupes.select("code", "1");
        GenericForm gf = (GenericForm) Afficheur.getAfficheur(-5, groupes).getFrame();
        AbstractButton masse = button(gf, Dictionnary.getDictionnary().getString("masse"));
        assertNotNull("mass copy button", masse);
        masse.doClick();
        MassCopyWizardFrame w = null;
        // If several wizards are showing, the last one found is used.
        for (Frame f : Frame.getFrames())
            if (f instanceof MassCopyWizardFrame && f.isShowing())
                w = (MassCopyWizardFrame) f;
        assertNotNull("wizard shown", w);
        assertSame(groupes, w.fieldColonnesDestination.getDataSet());

        // The category fields: a field control on the zoom column, whose editor searches category 1064.
        assertEquals("zoom_code_1064_categorie", w.catligne.getColumnName());
        SearchFieldControl zoom = (SearchFieldControl) w.catligne.getDataSet().getColumn(0).getItemEditor();
        assertEquals(1064, zoom.getCategorie().getCode());
        assertEquals("categorie", zoom.getCategorie().getTable().getLibelle());
        assertEquals("code", zoom.getLinkedColumnName());
        assertNotNull(w.catcolonne);

        type(w.catligne, "999");
        assertNull("no category 999: no source", w.fieldColonnesSource.getDataSet());
        type(w.catligne, "-4");
        SimpleDataSet users = (SimpleDataSet) lfm.getDataSet(-4);
        assertSame(users, w.fieldColonnesSource.getDataSet());
        assertSame(users, w.selLignesButton.getDataSet());
        // The rows to copy are chosen in the users' window the selection button opens: its search
        // without a value finds them all (admin, ancien, newuser).
        w.selLignesButton.doClick();
        GenericForm selection = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof GenericForm && f.isShowing() && ((GenericForm) f).getDataSet() == users)
                selection = (GenericForm) f;
        assertNotNull("selection window", selection);
        button(selection, Dictionnary.getDictionnary().getString("rechercher")).doClick();
        assertEquals(3, users.getRowCount());
        selection.dispose();

        choose(w.fieldColonnesSource, users, "login", "nom");
        choose(w.fieldColonnesDestination, groupes, "path", "libelle");
        ButtonOk ok = null;
        for (Component k : w.psouth.getComponents())
            if (k instanceof ButtonOk)
                ok = (ButtonOk) k;
        ok.doClick();
        assertTrue("wizard closed", !w.isShowing());
        // Row 0 is group 1. The copies follow in the order of the source rows.
        assertEquals(4, groupes.getRowCount());
        groupes.goToRow(1);
        assertEquals("admin", groupes.getString("path"));
        assertEquals("Admin", groupes.getString("libelle"));
        groupes.goToRow(2);
        assertEquals("ancien", groupes.getString("path"));
        assertEquals("Ancien", groupes.getString("libelle"));
        // Counting in the table shows the copies reached the database, not only the dataset.
        ResultSet rs = lfm.getDatabase().getJdbcConnection().createStatement()
                .executeQuery("select count(*) from groupe where path in ('admin', 'ancien', 'newuser')");
        rs.next();
        assertEquals(3, rs.getInt(1));
    }

    /** Types the text into the field and presses Enter. */
    static void enter(java.awt.TextField field, String text) {
        field.setText(text);
        for (java.awt.event.ActionListener l : field.getActionListeners())
            l.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, text));
    }

    /** The shown result window of a zoom on the categories. */
    static brivavia.database.ui.DataFrame result() {
        for (Frame f : Frame.getFrames())
            if (f instanceof brivavia.database.ui.DataFrame && f.isShowing()
                    && "categorie".equals(((brivavia.database.ui.DataFrame) f).getDataSet().getTableName()))
                return (brivavia.database.ui.DataFrame) f;
        return null;
    }

    /** Types a label into the zoom field, presses Enter and takes the row of the given code in the result window. */
    static void zoom(SearchFieldControl zoom, String text, int code) throws Exception {
        enter((java.awt.TextField) zoom.getFieldControl(), text);
        brivavia.database.ui.DataFrame result = result();
        assertNotNull("result window", result);
        DataSet rows = result.getDataSet();
        rows.first();
        // Moves to the row of the code. If it is absent the loop stops on the last row, and the
        // assertion below fails.
        while (rows.getInt("code") != code && rows.next())
            ;
        assertEquals(code, rows.getInt("code"));
        // OK is triggered on the result window directly, as its button would.
        result.okPerformed(new ActionEvent(result, ActionEvent.ACTION_PERFORMED, "ok"));
        assertEquals(code + "", zoom.getValue().toString());
    }

    /**
     * The category field edits in place through its column's item editor. Focused, it
     * shows the search field; a label typed there lists the matching categories, the one chosen is
     * written into the column when the focus leaves (the field shows it, the source is that
     * category's); a label that matches nothing lists no row and, cancelled, changes nothing.
     */
    @Test(timeout = 60000)
    public void theCategoryFieldSearchesByLabelAndWritesTheChosenCode() throws Exception {
        MassCopyWizardFrame[] w = new MassCopyWizardFrame[1];
        onEventThread(() -> w[0] = new MassCopyWizardFrame(lfm, (DataSet) lfm.getDataSet(-5)));
        try {
            SearchFieldControl zoom = (SearchFieldControl) w[0].catligne.getDataSet().getColumn(0).getItemEditor();
            inPlace(w[0], zoom, () -> zoom(zoom, "Util", -4));
            // The same check runs after the choice and after the cancelled search: a cancel must
            // leave the chosen code, text and source as they were.
            Step chosen = () -> {
                assertEquals(-4, w[0].catligne.getDataSet().getInt(0));
                assertEquals("-4", w[0].catligne.getText());
                assertSame(lfm.getDataSet(-4), w[0].fieldColonnesSource.getDataSet());
            };
            onEventThread(chosen);
            inPlace(w[0], zoom, () -> {
                enter((java.awt.TextField) zoom.getFieldControl(), "Zzzz");
                // result() is looked up again on each call; the same window must still be showing.
                assertEquals(0, result().getDataSet().getRowCount());
                result().cancelPerformed(new ActionEvent(result(), ActionEvent.ACTION_PERFORMED, "annuler"));
            });
            onEventThread(chosen);
        } finally {
            onEventThread(() -> w[0].dispose());
        }
    }

    /** Focuses the category field, runs the step in the search field it shows, then focuses another field. */
    static void inPlace(MassCopyWizardFrame w, SearchFieldControl zoom, Step step) throws Exception {
        // inPlace and await must run off the event thread, because invokeAndWait cannot be called
        // from it. Focus moves asynchronously, so every change is awaited rather than asserted at
        // once.
        onEventThread(() -> w.catligne.requestFocus());
        await("search field in place", () -> zoom.isShowing() && !w.catligne.isShowing());
        onEventThread(step);
        // The step may move the focus. It must be back in the search field before another field
        // takes it, because the choice is written when the focus leaves.
        await("focus back in the search field", () -> javax.swing.SwingUtilities.isDescendingFrom(
                java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(), zoom));
        onEventThread(() -> w.jpromptConfirm.requestFocus());
        await("field back", () -> w.catligne.isShowing());
    }

    /** Waits off the event thread until the condition holds, as the focus moves between fields. */
    static void await(String what, java.util.function.BooleanSupplier condition) throws Exception {
        boolean[] held = new boolean[1];
        // Polls up to 100 × 100 ms = 10 s. The condition reads component state, so it is evaluated
        // on the event thread.
        for (int i = 0; i < 100 && !held[0]; i++) {
            Thread.sleep(100);
            onEventThread(() -> held[0] = condition.getAsBoolean());
        }
        assertTrue(what, held[0]);
    }

    static brivavia.util.FenetreCache cacheWindow() {
        for (Frame f : Frame.getFrames())
            if (f instanceof brivavia.util.FenetreCache && f.isShowing())
                return (brivavia.util.FenetreCache) f;
        return null;
    }

    /**
     * The "..." button of a zoom field opens the cache window (FenetreCache) on the rows
     * chosen before through that field (DataSetCache, most recent first, with the category's find
     * zoom columns, the label columns the start sets); OK there puts the chosen code back into the field.
     */
    @Test(timeout = 60000)
    public void theZoomOfTheCategoryFieldKeepsTheChosenCategoriesInItsCache() throws Exception {
        // Needs no focus waits, so it can run wholly inside one event-thread task.
        onEventThread(MassCopyWizardFrameTest::zoomCache);
    }

    static void zoomCache() throws Exception {
        MassCopyWizardFrame w = new MassCopyWizardFrame(lfm, (DataSet) lfm.getDataSet(-5));
        try {
            SearchFieldControl zoom = (SearchFieldControl) w.catcolonne.getDataSet().getColumn(0).getItemEditor();
            // Two choices in turn, so the cache's order can be checked: -5, chosen last, must come
            // first.
            zoom(zoom, "Util", -4);
            zoom(zoom, "Grou", -5);
            button(zoom, "...").doClick();
            brivavia.util.FenetreCache fc = cacheWindow();
            assertNotNull("cache window", fc);
            DataSet cache = fc.getCache();
            cache.first();
            assertEquals(-5, cache.getInt("code"));
            assertEquals("Groupes", cache.getString("libelle"));
            cache.next();
            assertEquals(-4, cache.getInt("code"));
            assertEquals("Utilisateurs", cache.getString("libelle"));
            // OK takes the cache's current row, which is -4 after next().
            Components.find(fc, ButtonOk.class).doClick();
            assertEquals("-4", zoom.getValue().toString());
        } finally {
            w.dispose();
        }
    }
}
