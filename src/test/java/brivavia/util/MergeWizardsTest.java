/*
 * Runs the two merge wizards of a Clients category as its tools menu opens them. Each test starts
 * from a fresh mdal_merge database holding a client table, its category and table rows, the two
 * operations, and admin-group rights on them, with the cached rights emptied. The menu helper
 * fires only the chosen process's menu listener. The wizard's selectors are filled with column
 * ordinals, and its OK handler runs the merge. Results are read back over JDBC from client and
 * rapportfusion, and a DialogWatcher records the last message box.
 */
package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.TextField;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.security.Rigth;
import brivavia.util.ui.FieldSelector;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainDataModule;

/**
 * The merge wizards of a category, from the categories' tools menu ("merge records", "mass merge"): the
 * right is checked, the wizard's OK merges the duplicates into the kept row, marks them merged
 * (status 332) and writes a merge report.
 */
public class MergeWizardsTest {

    /**
     * Serves both as the category code and as its tablesc row's code.
     */
    static final int CLIENTS = 889010;
    DataDescriptor dd;
    LocalFindModule lfm;
    /** Closes each message box shown and keeps its title. */
    DialogWatcher watcher;

    @Before
    public void open() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        dd = MdalTestDatabase.create("mdal_merge");
        MdalTestDatabase.execute(dd, "create table client (code int primary key, nom varchar(50), ca int, cle varchar(20), "
                + "codeobjet int default 0, code_statut_vie varchar(10) default '321')");
        // Rows sharing cle form the similarity groups: 1, 2 and 4 (DPNT), 3 and 5 (DRNT), and 6
        // alone (MRTN).
        MdalTestDatabase.execute(dd, "insert into client(code, nom, ca, cle) values (1, 'Dupont', 10, 'DPNT'), (2, 'Dupond', 5, 'DPNT'), "
                + "(3, 'Durand', 7, 'DRNT'), (4, 'Dupon', 1, 'DPNT'), (5, 'Durant', 2, 'DRNT'), (6, 'Martin', 4, 'MRTN')");
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille, appelation) values (" + CLIENTS
                + ", 1, 'Clients', 1, 'Clients')");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle, champcle, valeurcode, taillechampcle) values ("
                + CLIENTS + ", " + CLIENTS + ", 'client', 'code', 10, 10)");
        // the operations "merge" (257) and "mass merge" (281)
        MdalTestDatabase.execute(dd, "insert into operation(code, libelle, type, commande, code_liste_, code_statut_vie) values "
                + "(257, 'Fusionner', 257, 'fusion', 0, '321'), (281, 'Fusion de masse', 281, 'fusionmasse', 0, '321')");
        // the rights "-do-" of the admin group on them for the category
        for (int op : new int[] {257, 281})
            MdalTestDatabase.execute(dd, "insert into droit(code, code_groupe, operation, code_categorie, parametres, "
                    + "code_type_heritage, code_statut_vie) values (" + op + ", 1, " + op + ", " + CLIENTS + ", '-do-', '1', '321')");
        // rights are kept per session: drop those another test loaded for this one
        for (String cache : new String[] {"hdroits", "rdroits"}) {
            // hdroits and rdroits are static maps of Rigth, reached by reflection because they are
            // private.
            Field f = Rigth.class.getDeclaredField(cache);
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        }
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        lfm = MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        // The Clients category must be current before the menu runs, so the wizards work on it.
        lfm.setCurrentCategorie(Categorie.get(CLIENTS));
        watcher = new DialogWatcher();
    }

    @After
    public void close() throws Exception {
        // Stops the watcher's thread so it does not outlive the test.
        if (watcher != null)
            watcher.interrupt();
        for (Frame f : Frame.getFrames())
            f.dispose();
        if (lfm != null)
            lfm.closeSession();
    }

    /** Picks the item of the categories' tools menu (Categorie.completeMenuOutils) run by the process. */
    void menu(Class<? extends TraitementAdapter> process) {
        // completeMenuOutils fills a fresh menu; only listeners that are instances of the given
        // process class are fired, so no other tool runs.
        java.awt.Menu outils = new java.awt.Menu("Outils");
        Categorie.completeMenuOutils(outils);
        for (int i = 0; i < outils.getItemCount(); i++)
            for (java.awt.event.ActionListener al : outils.getItem(i).getActionListeners())
                if (process.isInstance(al))
                    al.actionPerformed(new java.awt.event.ActionEvent(outils.getItem(i), 0, outils.getItem(i).getLabel()));
    }

    /**
     * Returns the first visible frame of the type, or null if none is shown.
     */
    static <T extends Frame> T shown(Class<T> c) {
        for (Frame f : Frame.getFrames())
            if (c.isInstance(f) && f.isVisible())
                return c.cast(f);
        return null;
    }

    /**
     * Writes the columns' ordinals, comma-separated, into the selector's private text field; for
     * example, two columns with ordinals 3 and 5 give "3,5".
     */
    static void choose(FieldSelector fs, DataSet ds, String... columns) throws Exception {
        Field tf = FieldSelector.class.getDeclaredField("tf");
        tf.setAccessible(true);
        StringBuilder sb = new StringBuilder();
        for (String c : columns)
            sb.append(sb.length() == 0 ? "" : ",").append(ds.getColumn(c).getOrdinal());
        ((TextField) tf.get(fs)).setText(sb.toString());
    }

    /**
     * Each row's columns are joined by spaces and every row ends with "|"; a SQL null shows as
     * "null".
     */
    String rows(String sql) throws Exception {
        Connection c = dd.getConnection();
        ResultSet rs = c.createStatement().executeQuery(sql);
        StringBuilder sb = new StringBuilder();
        int n = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            for (int i = 1; i <= n; i++)
                sb.append(i == 1 ? "" : " ").append(rs.getString(i));
            sb.append("|");
        }
        c.close();
        return sb.toString();
    }

    @Test(timeout = 60000)
    public void theMergeWizardMergesTheTypedCodesIntoTheCurrentRow() throws Exception {
        SimpleDataSet ds = (SimpleDataSet) lfm.getDataSet(CLIENTS);
        // Code 1 becomes the current row, the one the first wizard keeps.
        ds.select("code", "1");
        menu(MergeWizard.class);
        FusionneurWizard fw = shown(FusionneurWizard.class);
        assertNotNull(fw);
        choose(fw.fCodes, ds, "code");
        choose(fw.fAjout, ds, "ca");
        // 9 is no client: nothing to merge for it
        fw.textCode.setText("2;9;4");
        fw.okPerformed(null);
        // the duplicates are marked on their label (the find zoom columns the start sets)
        assertEquals("1 Dupont 16 321|2 do**Dupond 5 332|3 Durand 7 321|4 do**Dupon 1 332|",
                rows("select code, nom, ca, code_statut_vie from client where code<5"));
        // The second report line shows ca 15 before aggregation, which is 10+5 after the first
        // merge, so each merge adds onto the running total.
        assertEquals("1 2 " + CLIENTS + " ca, Valeurs avant agregation: 10,;|1 4 " + CLIENTS + " ca, Valeurs avant agregation: 15,;|",
                rows("select valeur_conservee, valeur_modifiee, code_categorie, champs_aggreges, ligne_depart from rapportfusion order by code"));
        assertEquals("Congratulations!", watcher.last());
        // the code without a duplicate left the connection as it found it
        assertTrue(fw.lfm.getDatabase().getAutoCommit());
    }

    @Test(timeout = 60000)
    public void theMassMergeWizardMergesEachGroupOfSimilarRowsIntoItsSmallestCode() throws Exception {
        SimpleDataSet ds = (SimpleDataSet) lfm.getDataSet(CLIENTS);
        ds.select("code", "1");
        menu(MassMergeWizard.class);
        FusionneurMasseWizard fw = shown(FusionneurMasseWizard.class);
        assertNotNull(fw);
        choose(fw.fCodes, ds, "code");
        choose(fw.fSimilarite, ds, "cle");
        choose(fw.fAjout, ds, "ca");
        fw.okPerformed(null);
        // Each cle group keeps its smallest code. Code 1 gets 10+5+1=16 and code 3 gets 7+2=9,
        // while code 6 has no partner and keeps 4.
        assertEquals("1 16 321|2 5 332|3 9 321|4 1 332|5 2 332|6 4 321|",
                rows("select code, ca, code_statut_vie from client"));
        assertEquals("1 2|1 4|3 5|", rows("select valeur_conservee, valeur_modifiee from rapportfusion order by code"));
        assertEquals("Congratulations!", watcher.last());
        // merged rows are left out of the next run: nothing more to merge
        menu(MassMergeWizard.class);
        fw = shown(FusionneurMasseWizard.class);
        choose(fw.fCodes, ds, "code");
        choose(fw.fSimilarite, ds, "cle");
        fw.okPerformed(null);
        // Splitting "a|b|c|" on "|" drops the trailing empty string, giving 3, so the second run
        // wrote no new report row.
        assertEquals(3, rows("select code from rapportfusion").split("\\|").length);
    }
}
