/*
 * Creates a database with an article table registered as category 50, logs in once and keeps the
 * module in lfm for checks. Each test builds its own FindForm, opens a window from it, finds that
 * window with shown, drives its controls or buttons, and then disposes the form. close clears the
 * application window and disposes every frame. The later tests run their clicks inside
 * EventQueue.invokeAndWait so the forms refresh on the event thread, and they read written rows
 * back through the module's JDBC connection or MdalTestDatabase.rows.
 */
package brivavia.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.Afficheur;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainDataModule;

/**
 * The windows the main window opens besides the category forms: the category window of
 * its "Creer" button, the item window (ItemFrame, ItemPanel) registered for category 0 with its
 * keywords, and the standalone start TestSearch.
 */
public class FindFormWindowsTest {

    /**
     * The module from the login, used to reach the item dataset, stored keywords and the database
     * connection.
     */
    static LocalFindModule lfm;
    static DataDescriptor dd;

    @BeforeClass
    public static void start() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        dd = MdalTestDatabase.create("mdal_windows");
        // A category of items: number, code, designation and description.
        MdalTestDatabase.execute(dd, "create table article (code int primary key, codebase varchar(20), libelle varchar(60), description text)");
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille, appelation) values (50, 1, 'Articles', 1, 'Articles')");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle, champcle) values (50, 50, 'article', 'code')");
        // Two articles. The item test moves to the last one, so the item window should show 2, A2,
        // Ecrou, "Ecrou de 6".
        MdalTestDatabase.execute(dd, "insert into article values (1, 'A1', 'Vis', 'Vis de 6'), (2, 'A2', 'Ecrou', 'Ecrou de 6')");
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        lfm = MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
    }

    @AfterClass
    public static void close() {
        FindForm.setFindForm(null);
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    /**
     * Returns the first showing frame of the class in Frame.getFrames order, or null when none is
     * showing.
     */
    static <T extends Frame> T shown(Class<T> c) {
        for (Frame f : Frame.getFrames())
            if (c.isInstance(f) && f.isShowing())
                return c.cast(f);
        return null;
    }

    @Test(timeout = 20000)
    public void theCreateButtonOpensTheCategoryWindow() throws Exception {
        FindForm form = new FindForm();
        form.btnCreer.doClick();
        CategorieFrame cf = shown(CategorieFrame.class);
        assertTrue("category window shown", cf != null);
        DataSet ds = cf.getDataSet();
        assertTrue(ds.getRowCount() > 5);
        // Its controls show the current category; OK hides the window.
        ds.first();
        // The window's controls are bound to the category dataset, so the text field shows the
        // libelle of the first row.
        assertEquals(ds.getString("libelle"), cf.textFieldControl3.getText());
        // The event is dispatched synchronously, so the OK handler has hidden the window before
        // the next check.
        cf.buttonControl1.dispatchEvent(new java.awt.event.ActionEvent(cf.buttonControl1, java.awt.event.ActionEvent.ACTION_PERFORMED, "ok"));
        assertTrue(!cf.isShowing());
        form.dispose();
    }

    @Test(timeout = 20000)
    public void keywordsEnteredInTheItemWindowAreKeptForTheItem() throws Exception {
        FindForm form = new FindForm();
        form.setCurrentCategorie(Categorie.get(50));
        // The item window shows the current category's dataset.
        DataSet ds = lfm.getItemDataSet();
        ((brivavia.util.SimpleDataSet) ds).list();
        // Moving to the last row makes article 2 the row the item window shows.
        ds.last();
        // The display registered for category 0 is the item window. Making it visible shows an
        // ItemFrame, which shown then finds.
        Afficheur a = Afficheur.getAfficheur(0);
        a.setVisible(true);
        ItemFrame f = shown(ItemFrame.class);
        assertTrue("item window shown", f != null);
        ItemPanel p = f.bevelPanel1;
        assertEquals("2", p.textNumero.getText());
        assertEquals("A2", p.textCode.getText());
        assertEquals("Ecrou", p.textDesignation.getText());
        assertEquals("Ecrou de 6", p.textDescription.getText());
        p.checkboxControl1.setState(true);
        // Checkbox.setState does not fire item events in AWT, so the handler is called directly
        // with SELECTED to enable the keywords field.
        p.checkboxControl1_itemStateChanged(new ItemEvent(p.checkboxControl1, ItemEvent.ITEM_STATE_CHANGED, p.checkboxControl1, ItemEvent.SELECTED));
        assertTrue(p.textKeywords.isEnabled());
        p.textKeywords.setText("compta, paie");
        // OK stores the typed keywords for item number 2, which lfm.getKeywords reads back.
        f.okPerformed(new java.awt.event.ActionEvent(f, 0, "ok"));
        assertEquals("compta, paie", lfm.getKeywords(2));
        // Cancel drops the keywords typed since.
        p.checkboxControl1.setState(true);
        p.checkboxControl1_itemStateChanged(new ItemEvent(p.checkboxControl1, ItemEvent.ITEM_STATE_CHANGED, p.checkboxControl1, ItemEvent.SELECTED));
        // Checking the box again reloads the stored keywords into the field.
        assertEquals("compta, paie", p.textKeywords.getText());
        p.textKeywords.setText("autre");
        // Cancel leaves the stored keywords unchanged and clears the field, as the next two
        // assertions check.
        f.cancelPerformed(new java.awt.event.ActionEvent(f, 0, "cancel"));
        assertEquals("compta, paie", lfm.getKeywords(2));
        assertEquals("", p.textKeywords.getText());
        form.dispose();
    }

    @Test(timeout = 20000)
    public void theStandaloneStartOpensTheMainWindow() throws Exception {
        // The check runs right after main returns, with no polling, so main must have shown the
        // window by then.
        TestSearch.main(new String[0]);
        boolean shown = false;
        for (Frame f : Frame.getFrames())
            shown |= f instanceof FindForm && f.isShowing() && "BrivaVia Quick Organizer".equals(f.getTitle());
        assertTrue(shown);
    }

    /**
     * Searches depth-first through nested containers for a Swing button whose text matches,
     * ignoring case, and returns the first match or null. The form's OK button is not a field of
     * GenericForm that the test can reach.
     */
    static javax.swing.AbstractButton button(java.awt.Container c, String text) {
        for (java.awt.Component x : c.getComponents()) {
            if (x instanceof javax.swing.AbstractButton && text.equalsIgnoreCase(((javax.swing.AbstractButton) x).getText()))
                return (javax.swing.AbstractButton) x;
            if (x instanceof java.awt.Container) {
                javax.swing.AbstractButton b = button((java.awt.Container) x, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    @Test(timeout = 20000)
    public void theNewButtonOpensTheCategoryFormOnANewRowThatOkWrites() throws Exception {
        FindForm form = new FindForm();
        form.setCurrentCategorie(Categorie.get(-5));
        form.btnNouveau.doClick();
        brivavia.util.ui.GenericForm gf = shown(brivavia.util.ui.GenericForm.class);
        assertTrue("category form shown", gf != null);
        DataSet ds = gf.getDataSet();
        // The new button must open the form on an unsaved new row, so OK inserts a row rather than
        // updating one.
        assertTrue(ds.isEditingNewRow());
        ds.setString("libelle", "Ventes");
        ds.setString("path", "v");
        javax.swing.AbstractButton ok = button(gf, "Ok");
        assertTrue("ok button", ok != null);
        ok.doClick();
        java.sql.Connection c = lfm.getDatabase().getJdbcConnection();
        // Exactly one group named Ventes with a code of at least 100 must exist once OK has run.
        java.sql.ResultSet rs = c.createStatement().executeQuery("select count(*) from groupe where libelle='Ventes' and code>=100");
        rs.next();
        assertEquals(1, rs.getInt(1));
        form.dispose();
    }

    @Test(timeout = 20000)
    public void afterASearchEachNewRowIsTheFormsRowAndOkWritesIt() throws Exception {
        FindForm form = new FindForm();
        form.setCurrentCategorie(Categorie.get(-5));
        // as the user's clicks run: on the event thread (the form's text fields refresh there)
        java.awt.EventQueue.invokeAndWait(form.btnRechercher::doClick);
        // Two new rows in a row, after a search. Each click of new must start on a fresh row, or
        // the second OK would overwrite the first.
        for (String g : new String[] {"Comptables", "Caissiers"}) {
            java.awt.EventQueue.invokeAndWait(() -> {
                form.btnNouveau.doClick();
                brivavia.util.ui.GenericForm gf = shown(brivavia.util.ui.GenericForm.class);
                DataSet ds = gf.getDataSet();
                assertTrue(g, ds.isEditingNewRow());
                ds.setString("libelle", g);
                ds.setString("path", g);
                button(gf, "Ok").doClick();
            });
        }
        // rows returns each value followed by ";" in query order, so both groups starting with C
        // must be present, sorted.
        assertEquals("Caissiers;Comptables;", MdalTestDatabase.rows(dd,
                "select libelle from groupe where code>=100 and libelle like 'C%' order by libelle"));
        form.dispose();
    }

    /** The shipped messages (540) and holidays (99905): their form opens and OK writes each new row. */
    @Test(timeout = 20000)
    public void theNewButtonOpensTheShippedMessagesAndHolidaysForms() throws Exception {
        FindForm form = new FindForm();
        // Each entry gives the category code, the column to fill and two values; each value
        // becomes one new row.
        String[][] cats = {{"540", "objet", "Relance", "Facture"}, {"99905", "libelle", "Travail", "Noel"}};
        for (String[] c : cats) {
            form.setCurrentCategorie(Categorie.get(Integer.parseInt(c[0])));
            for (String v : new String[] {c[2], c[3]}) {
                java.awt.EventQueue.invokeAndWait(() -> {
                    form.btnNouveau.doClick();
                    brivavia.util.ui.GenericForm gf = shown(brivavia.util.ui.GenericForm.class);
                    assertTrue(c[0] + " form shown", gf != null && gf.getDataSet().isEditingNewRow());
                    gf.getDataSet().setString(c[1], v);
                    button(gf, "Ok").doClick();
                });
            }
        }
        // Both queries sort by the filled column, so each category's two new rows must appear in
        // alphabetical order.
        assertEquals("Facture;Relance;", MdalTestDatabase.rows(dd, "select objet from courrier order by objet"));
        assertEquals("Noel;Travail;", MdalTestDatabase.rows(dd, "select libelle from jourferie order by libelle"));
        form.dispose();
    }
}
