/*
 * Seeds a database with four menu rows, each with its operation and a right for group 1, logs in,
 * and builds the application window through MainClass so that its menu bar is filled from those
 * rows. Tests look items up by label with item and find, which walk every menu of the bar
 * recursively, and fire them with choose. The window, database and marker file are statics set up
 * once, so all tests share one window. The last test adds rows after that bar was built, so it
 * builds a new bar with UserMenuCreator.
 */
package brivavia.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.security.UserMenuCreator;
import brivavia.util.ui.ParametersFrame;

import com.talvalix.test.MainClass;
import com.talvalix.test.MainDataModule;

/**
 * The main window's menus come from the tables menu, operation and droit; a menu row's
 * command opens a category in the window, a window class, or runs a system command.
 */
public class FindFormMenuTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static FindForm form;
    static File marker;
    static DataDescriptor dd;

    /**
     * One code is used for the operation, the droit granting it to group 1 on category 1, and the
     * menu row under parent 1. The command is a category code, a class name or a system command.
     * Labels and commands are pasted into the SQL as they are, so they must not contain a single
     * quote.
     */
    static void row(DataDescriptor dd, int code, String libelle, String commande) throws Exception {
        MdalTestDatabase.execute(dd, "insert into operation(code, libelle, type, commande, code_liste_, code_statut_vie) values ("
                + code + ", '" + libelle + "', 3, '" + commande + "', 0, '321')");
        MdalTestDatabase.execute(dd, "insert into droit(code, code_groupe, operation, code_categorie, parametres, code_type_heritage, code_statut_vie) values ("
                + code + ", 1, " + code + ", 1, '', '1', '321')");
        MdalTestDatabase.execute(dd, "insert into menu(code, libelle, code_code_libelle_menu_pere, operation, code_statut_vie) values ("
                + code + ", '" + libelle + "', 1, " + code + ", '321')");
    }

    @BeforeClass
    public static void start() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        dd = MdalTestDatabase.create("mdal_menu");
        // The marker lives in the temporary folder. Row 12 touches it, so the file's existence
        // shows that the system command ran.
        marker = new File(tmp.getRoot(), "lance.txt");
        row(dd, 10, "Groupes", "-5");
        row(dd, 11, "Requetes", "brivavia.util.SqlDirect");
        row(dd, 12, "Marquer", "touch " + marker.getAbsolutePath());
        // "pas.une.Classe" is neither a category code nor a class the window can open; the second
        // test uses it to get the error dialog.
        row(dd, 13, "Rien", "pas.une.Classe");
        MdalTestDatabase.execute(dd, "update menu set shortcut_key='G' where code=10");
        // The desktop login (MyPasswordControler.verify), then the main window.
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        // MainClass builds the window with its menu bar, and the tests read that bar.
        form = new MainClass().getForm();
    }

    @AfterClass
    public static void close() {
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    static MenuItem item(String label) {
        MenuBar mb = form.getMenuBar();
        for (int i = 0; i < mb.getMenuCount(); i++) {
            // Returns the first match found across the bar's menus, in bar order, or null when no
            // item has the label.
            MenuItem mi = find(mb.getMenu(i), label);
            if (mi != null)
                return mi;
        }
        return null;
    }

    /**
     * Searches depth-first. A submenu is itself a MenuItem, so its own label is compared before
     * the search goes into its items.
     */
    static MenuItem find(Menu m, String label) {
        for (int i = 0; i < m.getItemCount(); i++) {
            MenuItem mi = m.getItem(i);
            if (label.equals(mi.getLabel()))
                return mi;
            if (mi instanceof Menu && (mi = find((Menu) mi, label)) != null)
                return mi;
        }
        return null;
    }

    static void choose(String label) {
        MenuItem mi = item(label);
        assertNotNull(label, mi);
        // dispatchEvent runs the item's action listeners on the calling thread, so the command has
        // been handled by the time choose returns.
        mi.dispatchEvent(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getActionCommand()));
    }

    @Test(timeout = 20000)
    public void eachMenuRowOpensItsCategoryWindowOrCommand() throws Exception {
        // Rows of the user's group, under their parent row "Administration".
        assertNotNull(item("Utilisateurs"));
        assertEquals('G', item("Groupes").getShortcut().getKey());
        choose("Groupes");
        // The Groupes row's command "-5" switches the window to category -5.
        assertEquals(-5, form.getCurrentCategorieCode());
        choose("Utilisateurs");
        assertEquals(-4, form.getCurrentCategorieCode());

        choose("Requetes");
        boolean shown = false;
        // Requetes names a class, so choosing it should leave that class's ParametersFrame
        // showing.
        for (Frame f : Frame.getFrames())
            shown |= f instanceof ParametersFrame && f.isShowing();
        assertTrue("parameters window of the process", shown);

        choose("Marquer");
        // The system command runs in its own process, so this polls for the marker up to 100 times
        // at 50 ms, about 5 seconds.
        for (int i = 0; i < 100 && !marker.exists(); i++)
            Thread.sleep(50);
        assertTrue("system command run", marker.exists());
    }

    @Test(timeout = 20000)
    public void aCommandThatIsNeitherIsReported() throws Exception {
        form.setCurrentCategorie(brivavia.search.Categorie.get(-4));
        // The error dialog blocks whoever fires "Rien", so the item is fired on another thread.
        // This thread polls every 50 ms for a showing Dialog, disposes it, then joins; the test
        // timeout bounds the wait.
        Thread t = new Thread() {
            public void run() {
                choose("Rien");
            }
        };
        t.start();
        Dialog d = null;
        while (d == null) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing())
                    d = (Dialog) w;
        }
        d.dispose();
        t.join();
        // The unknown command leaves the category at -4.
        assertEquals(-4, form.getCurrentCategorieCode());
    }

    /** The processes, tools and reports menus of the current category are on the bar too. */
    @Test(timeout = 20000)
    public void theReportsMenuOpensTheReportModelGenerator() throws Exception {
        MenuItem pdf = null;
        MenuBar mb = form.getMenuBar();
        // Looks only at the first level of each menu for an item with a
        // GenerateurModeleEtatPdfListener; if there are several, the last one found is kept.
        for (int i = 0; i < mb.getMenuCount(); i++)
            for (int j = 0; j < mb.getMenu(i).getItemCount(); j++)
                for (java.awt.event.ActionListener l : mb.getMenu(i).getItem(j).getActionListeners())
                    if (l instanceof brivavia.util.ui.GenerateurModeleEtatPdfListener)
                        pdf = mb.getMenu(i).getItem(j);
        assertNotNull("reports menu", pdf);
        pdf.dispatchEvent(new ActionEvent(pdf, ActionEvent.ACTION_PERFORMED, pdf.getActionCommand()));
        boolean shown = false;
        // The generator frame may appear later, so this polls up to 100 times at 50 ms.
        for (int i = 0; i < 100 && !shown; i++) {
            Thread.sleep(50);
            for (Frame f : Frame.getFrames())
                shown |= f instanceof brivavia.util.ui.PdfReportModelGeneratorFrame && f.isShowing();
        }
        assertTrue("report model generator shown", shown);
    }

    /** A row whose parent menu hangs under a menu row that no longer exists is left off the bar. */
    @Test(timeout = 20000)
    public void aRowUnderAMissingMenuIsLeftOut() throws Exception {
        row(dd, 14, "Egare", "-5");
        // Row 14 now hangs under menu 30, and 30's parent, 99, is a menu row the test expects not
        // to exist.
        MdalTestDatabase.execute(dd, "update menu set code_code_libelle_menu_pere=30 where code=14");
        MdalTestDatabase.execute(dd, "insert into menu(code, libelle, code_code_libelle_menu_pere, code_statut_vie) values (30, 'Perdus', 99, '321')");
        // The window's bar was built in start, before these rows existed, so a fresh bar is built
        // for the current user. Finding "Utilisateurs" shows the rest of the bar is still built.
        MenuBar mb = new UserMenuCreator().createMenuBar(((LocalFindModule) FindModuleProvider.getFindModule()).getUser());
        MenuItem kept = null, lost = null;
        for (int i = 0; i < mb.getMenuCount(); i++) {
            kept = kept != null ? kept : find(mb.getMenu(i), "Utilisateurs");
            lost = lost != null ? lost : find(mb.getMenu(i), "Egare");
        }
        assertNotNull(kept);
        assertEquals(null, lost);
    }
}
