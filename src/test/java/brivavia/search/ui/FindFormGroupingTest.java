/*
 * Sets up a scratch database with an invoice table registered as category 60 and named in
 * memo_cumulsauto, logs in, and opens the main window on that category with grouping switched on.
 * Each test adds grouping columns through the property choice and the add button, runs the search,
 * and reads the grouped rows from the results grid. open() has to run at the start of every test,
 * because it sets the module's data descriptor, the login and the default provider that
 * Categorie.get and the window rely on. close() runs once after the class and disposes every
 * frame.
 */
package brivavia.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainDataModule;

/**
 * Grouping in the main window, on a category named in memo_cumulsauto: the module gives it a
 * cumulative dataset provider (occurrences and sums of the numeric fields per group) and its reports.
 */
public class FindFormGroupingTest {

    @AfterClass
    public static void close() {
        // Clears the window FindForm holds as the application's window before every open frame is
        // disposed.
        FindForm.setFindForm(null);
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    static FindForm open() throws Exception {
        // The test is skipped rather than failed where there is no display, since FindForm is an
        // AWT frame.
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_grouping");
        MdalTestDatabase.execute(dd, "create table facture (code int primary key, client int, montant double)");
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille, appelation) values (60, 1, 'Factures', 1, 'Factures')");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle, champcle) values (60, 60, 'facture', 'code')");
        // Client 1 has three invoices (10 + 7 + 3 = 20), and clients 2 and 3 have one each (5 and
        // 1). These are the totals the grouping test expects.
        MdalTestDatabase.execute(dd, "insert into facture values (1, 1, 10), (2, 2, 5), (3, 1, 7), (4, 3, 1), (5, 1, 3)");
        // Naming category 60 here is what the two assertions below check: the category is
        // groupable and has reports.
        MdalTestDatabase.execute(dd, "update mdaldevtable set memo_cumulsauto = '60'");
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        LocalFindModule lfm = MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        Categorie c = Categorie.get(60);
        assertTrue(c.isGroupable());
        assertTrue(lfm.getReports("60").length > 0);

        FindForm form = new FindForm();
        form.setCurrentCategorie(c);
        assertTrue(form.checkboxgroupement.isEnabled());
        // With the box checked, the add button puts the chosen property into listGroupements, as
        // the count checks in the tests show.
        form.checkboxgroupement.setState(true);
        return form;
    }

    @Test(timeout = 20000)
    public void rowsAreCountedAndSummedPerGroup() throws Exception {
        FindForm form = open();
        form.choicePropriete.select("Client");
        form.btnAjouter.doClick();
        assertEquals(1, form.listGroupements.getItemCount());
        form.btnRechercher.doClick();
        // One row per client, with its number of invoices and their total amount.
        DataSet ds = form.gridResultats.getDataSet();
        // A TreeMap orders the groups by client, so the string comparison below does not depend on
        // the order of the result rows.
        java.util.Map<Integer, String> groups = new java.util.TreeMap<Integer, String>();
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            // Each group maps to "occurrences/sum". For client 1 that is 3 invoices and 10 + 7 + 3
            // = 20.0.
            groups.put(ds.getInt("client"), ds.getDouble("total_occurences_") + "/" + ds.getDouble("total_Montant_"));
        }
        assertEquals("{1=3.0/20.0, 2=1.0/5.0, 3=1.0/1.0}", groups.toString());
        // Not incremental: the grouping is cleared after the search.
        assertEquals(0, form.listGroupements.getItemCount());
    }

    /** A grouping column taken off the list before the search no longer groups the rows. */
    @Test(timeout = 20000)
    public void aRemovedGroupingColumnNoLongerGroups() throws Exception {
        FindForm form = open();
        form.choicePropriete.select("Client");
        form.btnAjouter.doClick();
        form.choicePropriete.select("Montant");
        form.btnAjouter.doClick();
        // Index 1 is Montant, the second column added, so removing it leaves only Client.
        form.listGroupements.select(1);
        form.btnSupCritere.doClick();
        form.btnRechercher.doClick();
        // Three rows, one per client (1, 2, 3). Grouping by Montant as well would give five,
        // because all five amounts differ.
        assertEquals(3, form.gridResultats.getDataSet().getRowCount());
    }
}
