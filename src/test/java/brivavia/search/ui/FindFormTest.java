package brivavia.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.ui.GenericForm;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainDataModule;

/**
 * The main search window, behind the licence, on a database made from the shipped SQL with
 * three users: criteria entered through its controls, the search, and the row's form.
 */
public class FindFormTest {

    static DataDescriptor dd;
    static FindForm form;

    @BeforeClass
    public static void start() throws Exception {
        // The window needs a display, so the class is skipped when headless.
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        dd = users("mdal_findform");
        form = new FindForm();
    }

    /** A database of the shipped SQL with three more users (bob, carl, dan), and the desktop login on it. */
    static DataDescriptor users(String db) throws Exception {
        // This drops and recreates the named database.
        DataDescriptor dd = MdalTestDatabase.create(db);
        // Each new user copies the password of user 1 (admin) and gets language dico_fr_FR.
        String copy = "insert into utilisateur(code, login, password, nom, langage, etat, choix__session_unique, code_statut_vie) "
                + "select %d, '%s', password, '%s', 'dico_fr_FR', '%s', '0', '321' from utilisateur where code=1";
        MdalTestDatabase.execute(dd, String.format(copy, 2, "bob", "Robert", "A"));
        MdalTestDatabase.execute(dd, String.format(copy, 3, "carl", "Charles", "A"));
        MdalTestDatabase.execute(dd, String.format(copy, 4, "dan", "Daniel", "I"));
        // The module's database is set before the login and before the module is built.
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        // Later FindModuleProvider calls get this module.
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        return dd;
    }

    @AfterClass
    public static void close() {
        // The first window built is the application's window (FindForm.getFindForm).
        FindForm.setFindForm(null);
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    /**
     * The criterion is added to the list but no search is run.
     */
    private static void critere(String field, String operator, String value) {
        form.choicePropriete.select(field);
        form.choiceOperator.select(operator);
        form.textValue.setText(value);
        form.btnAjouter.doClick();
    }

    private static Set<String> noms(DataSet ds) {
        Set<String> s = new HashSet<String>();
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            s.add(ds.getString("nom"));
        }
        return s;
    }

    @Test
    public void criteriaEnteredInTheWindowFindTheRowsAndOpenTheirForm() throws Exception {
        // The window starts on the root category, which has no table.
        assertEquals(1, form.getCurrentCategorieCode());
        // Category -4 is the users category.
        form.setCurrentCategorie(Categorie.get(-4));
        critere("Etat", "=", "A");
        // Login!=admin leaves Administrateur out.
        critere("Login", "!=", "admin");
        assertEquals(2, form.listCriteres.getItemCount());
        // A criterion's text is field, operator and value with no spaces.
        assertEquals("Login!=admin", form.listCriteres.getItem(1));
        form.btnRechercher.doClick();
        DataSet ds = form.gridResultats.getDataSet();
        Set<String> found = noms(ds);
        assertTrue(found.toString(), found.containsAll(java.util.Arrays.asList("Robert", "Charles"))
                && !found.contains("Daniel") && !found.contains("Administrateur"));
        // Not incremental: the criteria are cleared after the search.
        assertEquals(0, form.listCriteres.getItemCount());

        // Details opens the form of the dataset's current row, so the cursor is set to the first
        // row.
        ds.first();
        form.btnDetails.doClick();
        boolean shown = false;
        for (Frame f : Frame.getFrames()) {
            shown |= f instanceof GenericForm && f.isShowing() && f.getTitle().contains("Utilisateurs");
        }
        assertTrue("row form shown", shown);
    }

    @Test
    public void aRemovedCriterionNoLongerFilters() throws Exception {
        form.setCurrentCategorie(Categorie.get(-4));
        critere("Login", "=", "bob");
        critere("Etat", "=", "I");
        // Removing the first criterion, Login=bob, leaves Etat=I, which only Daniel matches.
        form.listCriteres.select(0);
        form.btnSupCritere.doClick();
        assertEquals(1, form.listCriteres.getItemCount());
        assertEquals("Etat=I", form.listCriteres.getItem(0));
        form.btnRechercher.doClick();
        assertEquals(java.util.Collections.singleton("Daniel"), noms(form.gridResultats.getDataSet()));
    }

    @Test(timeout = 20000)
    public void theHelpMenuOpensTheShippedHelpSet() throws Exception {
        // As MainClass does: the help menu goes on the window's menu bar.
        java.awt.MenuBar mb = new java.awt.MenuBar();
        // The bar is set before addHelpMenu, which receives it through getMenuBar.
        form.setMenuBar(mb);
        form.addHelpMenu(form.getMenuBar());
        assertEquals(1, mb.getMenuCount());
        // its label comes from the shipped dictionary (dico.properties)
        assertEquals("Aide", mb.getMenu(0).getLabel());
        assertEquals(1, mb.getMenu(0).getItemCount());
        java.awt.MenuItem mi = mb.getMenu(0).getItem(0);
        // The item is triggered with an empty action command.
        mi.dispatchEvent(new java.awt.event.ActionEvent(mi, java.awt.event.ActionEvent.ACTION_PERFORMED, ""));
        // The help viewer opens on the help set's title.
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            Thread.sleep(50);
            for (java.awt.Window w : java.awt.Window.getWindows())
                shown |= w.isShowing() && w instanceof Frame && "Aide".equals(((Frame) w).getTitle());
        }
        assertTrue("help viewer shown", shown);
    }

    @Test(timeout = 20000)
    public void listAndNullCriteriaAndAValueOfTheWrongType() throws Exception {
        form.setCurrentCategorie(Categorie.get(-4));
        // Without criteria every row is found (the test's three users, admin and the shipped newuser).
        form.btnRechercher.doClick();
        // Five users means this count depends on the shipped data holding exactly admin and
        // newuser.
        assertEquals(5, form.gridResultats.getDataSet().getRowCount());
        // The operator label is " in " with its spaces. The value is a comma-separated list of
        // logins.
        critere("Login", " in ", "bob,dan,admin");
        // A value of "not null" with = becomes an is-not-null test, as the next check shows.
        critere("Etat", "=", "not null");
        // Etat!=A removes bob from the three logins.
        critere("Etat", "!=", "A");
        assertEquals(3, form.listCriteres.getItemCount());
        // Lists and null tests go through the module's dao.
        assertEquals("Etat is not null", form.listCriteres.getItem(1).trim());
        form.btnRechercher.doClick();
        assertEquals(java.util.Collections.singleton("Daniel"), noms(form.gridResultats.getDataSet()));

        // A value that is not of the field's type is refused with a warning and added to nothing.
        form.choicePropriete.select("Code");
        form.choiceOperator.select("=");
        form.textValue.setText("douze");
        // Ajouter runs on another thread because the type warning is a dialog that holds it until
        // this thread closes it.
        Thread t = new Thread() {
            public void run() {
                form.btnAjouter.doClick();
            }
        };
        t.start();
        java.awt.Dialog d = null;
        while (d == null) {
            Thread.sleep(50);
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof java.awt.Dialog && w.isShowing())
                    d = (java.awt.Dialog) w;
        }
        d.dispose();
        t.join();
        assertEquals(0, form.listCriteres.getItemCount());
        // The refused value is also cleared from the value field.
        assertEquals("", form.textValue.getText());
    }
}
