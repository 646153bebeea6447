package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.borland.dx.dataset.DataSet;
import com.borland.jbcl.control.FieldControl;
import com.talvalix.test.MainClass;
import com.talvalix.test.MainDataModule;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.search.ui.FindForm;
import brivavia.util.ui.ButtonOk;
import brivavia.util.ui.Components;
import brivavia.util.ui.FieldSelector;

/**
 * The extended cross table: a menu row whose command is ExtendedPivotTableWizard opens
 * the wizard over the main window's current dataset. Its two category fields are the list column
 * code_code_libelle_categorie_categorie, which setEditors gives a pick list on table categorie, so
 * the field is the code field of a list control (whose ".." button opens the list's category, and
 * the click after reloads the list); a category typed there gives the selection button
 * and the dimension chooser that category's dataset (an unknown code gives none). OK builds the
 * matrix (lines: the groups, columns: the users' life statuses, cells: the group's code), which
 * becomes the category's dataset (database mdal_pivot).
 */
public class ExtendedPivotTableWizardFrameTest {

    static FindForm form;
    static LocalFindModule lfm;

    @BeforeClass
    public static void start() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_pivot");
        MdalTestDatabase.execute(dd, "insert into operation(code, libelle, type, commande, code_liste_, code_statut_vie) values "
                + "(20, 'Tableau etendu', 3, 'brivavia.util.ExtendedPivotTableWizard', 0, '321')");
        MdalTestDatabase.execute(dd, "insert into droit(code, code_groupe, operation, code_categorie, parametres, code_type_heritage, code_statut_vie) values "
                + "(20, 1, 20, 1, '', '1', '321')");
        MdalTestDatabase.execute(dd, "insert into menu(code, libelle, code_code_libelle_menu_pere, operation, code_statut_vie) values "
                + "(20, 'Tableau etendu', 1, 20, '321')");
        MdalTestDatabase.execute(dd, "delete from groupe where code=2");
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path, code_statut_vie) values "
                + "(2, 'Ventes', '2', '321'), (3, 'Achats', '3', '322'), (4, 'Stock', '4', '322')");
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, code_statut_vie) values (7, 'ancien', 'x', '322')");
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        form = new MainClass().getForm();
    }

    @AfterClass
    public static void close() {
        FindForm.setFindForm(null);
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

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

    /** What the user does in a field: types the text and presses Enter, on the event thread as the user does. */
    static void type(FieldControl f, String text) throws Exception {
        java.awt.EventQueue.invokeAndWait(() -> {
            f.setText(text);
            for (java.awt.event.ActionListener l : f.getActionListeners())
                l.actionPerformed(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, text));
        });
    }

    static void choose(FieldSelector f, DataSet ds, String... columns) {
        StringBuilder b = new StringBuilder();
        for (String c : columns)
            b.append(b.length() == 0 ? "" : ",").append(ds.getColumn(c).getOrdinal());
        Components.find(f, java.awt.TextField.class).setText(b.toString());
    }

    @Test(timeout = 60000)
    public void wizardFromTheMenuBuildsTheCrossTableOfTwoCategories() throws Exception {
        form.setCurrentCategorie(Categorie.get(-5));
        SimpleDataSet groupes = (SimpleDataSet) lfm.getDataSet(-5);
        groupes.setPromptConfirm(false);
        groupes.select("code", "1", "2", "3", "4");
        lfm.setCurrentDataset(groupes);
        SimpleDataSet users = (SimpleDataSet) lfm.getDataSet(-4);
        users.select("code", "1", "7");

        MenuBar mb = form.getMenuBar();
        MenuItem mi = null;
        for (int i = 0; i < mb.getMenuCount() && mi == null; i++)
            mi = find(mb.getMenu(i), "Tableau etendu");
        assertNotNull(mi);
        mi.dispatchEvent(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getActionCommand()));
        ExtendedPivotTableWizardFrame w = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof ExtendedPivotTableWizardFrame && f.isVisible())
                w = (ExtendedPivotTableWizardFrame) f;
        assertNotNull("wizard shown", w);
        assertSame(groupes, w.getDataSet());
        assertEquals("code_code_libelle_categorie_categorie", w.catligne.getColumnName());
        assertEquals("categorie", w.catligne.getDataSet().getColumn(0).getPickList().getPickListDataSet().getTableName());

        type(w.catligne, "999");
        assertNull("no category 999: no selection", w.selLignesButton.getDataSet());
        type(w.catligne, "-5");
        assertSame(groupes, w.selLignesButton.getDataSet());
        assertSame(groupes, w.fieldDimLignes.getDataSet());
        type(w.catcolonne, "-4");
        assertSame(users, w.selColonnesButton.getDataSet());

        choose(w.fieldDimLignes, groupes, "code", "libelle");
        choose(w.fieldDimColonnes, users, "code_statut_vie");
        choose(w.fieldIndiceLigne, groupes, "code");
        choose(w.fieldIndiceColonne, groupes, "code_statut_vie");
        choose(w.fieldChampAAfficher, groupes, "code");
        Components.find(w, ButtonOk.class).doClick();

        DataSet matrix = lfm.getDataSet(-5);
        assertTrue(matrix != groupes);
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c < matrix.getColumnCount(); c++)
            sb.append(matrix.getColumn(c).getColumnName()).append(c + 1 < matrix.getColumnCount() ? "," : ";");
        for (int r = 0; r < matrix.getRowCount(); r++) {
            matrix.goToRow(r);
            for (int c = 0; c < matrix.getColumnCount(); c++) {
                com.borland.dx.dataset.Variant v = new com.borland.dx.dataset.Variant();
                matrix.getVariant(c, v);
                sb.append(v.isNull() ? "" : v.toString()).append(c + 1 < matrix.getColumnCount() ? "," : ";");
            }
        }
        assertEquals("Code,Libelle,321,322,_total_;1,Administrateurs,1,,;2,Ventes,2,,;3,Achats,,3,;4,Stock,,4,;", sb.toString());
        assertTrue(!w.isVisible());
    }

    /**
     * The pick lists setEditors gives: a list column copies its key from the rows of its table and
     * shows the columns its name lists; every list column on a table shares one list dataset, which
     * a list control's refresh reloads; other columns get none.
     */
    @Test(timeout = 60000)
    public void listColumnsGetAPickListOnTheirTable() throws Exception {
        SimpleDataSet menus = new SimpleDataSet(lfm, "menu", -7);
        menus.select("code", "1");
        com.borland.dx.dataset.PickListDescriptor pl = menus.getColumn("code_code_libelle_menu_pere").getPickList();
        assertEquals("menu", pl.getPickListDataSet().getTableName());
        assertEquals("[code]", java.util.Arrays.toString(pl.getPickListColumns()));
        assertEquals("[code, libelle]", java.util.Arrays.toString(pl.getPickListDisplayColumns()));
        assertEquals("libelle", pl.getLookupDisplayColumn());
        assertNull(menus.getColumn("code_statut_vie").getPickList());
        assertNull(menus.getColumn("libelle").getPickList());
        SimpleDataSet other = new SimpleDataSet(lfm, "menu", -7);
        other.select("code", "2");
        assertSame(pl.getPickListDataSet(), other.getColumn("code_code_libelle_menu_pere").getPickList().getPickListDataSet());

        ListLibelleControl llc = new ListLibelleControl("2");
        llc.setDataSet(menus);
        llc.setColumnName("code_code_libelle_menu_pere");
        llc.brefresh_actionPerformed(null);
        int before = pl.getPickListDataSet().getRowCount();
        MdalTestDatabase.execute(LocalFindModule.getDd(), "insert into menu(code, libelle, code_code_libelle_menu_pere, code_statut_vie) values (30, 'Rapports', 1, '321')");
        llc.brefresh_actionPerformed(null);
        assertEquals(before + 1, pl.getPickListDataSet().getRowCount());
    }

    /** The ".." button of a list field opens its table's category, the next click reloads the list, the one after opens it again. */
    @Test(timeout = 60000)
    public void zoomButtonOpensTheListsCategoryThenReloadsTheList() throws Exception {
        SimpleDataSet menus = new SimpleDataSet(lfm, "menu", -7);
        menus.select("code", "1");
        ListLibelleControl llc = new ListLibelleControl("2");
        llc.setDataSet(menus);
        llc.setColumnName("code_code_libelle_menu_pere");
        // the category of the list's table, as the first zoom looks it up
        llc.custCodeCat = -7;
        llc.bzoom.doClick();
        assertNotNull(Afficheur.getAfficheur(-7));
        Frame zoom = Afficheur.getAfficheur(-7).getFrame();
        assertTrue(zoom.isVisible());
        zoom.setVisible(false);
        llc.bzoom.doClick();
        assertFalse(zoom.isVisible());
        llc.bzoom.doClick();
        assertTrue(zoom.isVisible());
    }
}
