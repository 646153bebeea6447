/*
 * Integration tests against a ticket database built once for the class. start() fills ticketmdal,
 * points the results cache at a working folder, makes one LocalFindModule the default module and
 * sends reports to a temporary folder. The report test runs CumulTicketTempsMoyenReport over a
 * period and reads the HTML page it writes as plain text. The cache test runs a search through the
 * same module and lists the cache files.
 */
package com.talvalix.workflow.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.borland.dx.dataset.DataSet;

import InterGest.util.DataDescriptor;
import brivavia.search.ComparatorTerm;
import brivavia.search.FindModule;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.MdalTestDatabase;
import brivavia.search.Reporter;
import brivavia.util.DataSetCache;

/**
 * The ticket time report (what its main runs behind the licence): one grid per grouping of
 * vuetempsmoyenticketmdaljourcloturepentieregroup, each the closed tickets opened in the period
 * grouped by its column (count, average, max and min minutes from activation to closure), on one
 * HTML page; a grouping that does not exist makes no page. Then the rule the search windows rest
 * on: the module hands itself to the results cache, which serves a search again (database
 * mdal_tickets).
 */
public class CumulTicketTempsMoyenReportTest {

    /**
     * This module is shared by both tests and handed out by the default provider; it is set once
     * in start(), before any test runs.
     */
    static LocalFindModule lfm;

    @BeforeClass
    public static void start() throws Exception {
        // Removes cache files left by an earlier run, so the listing in the cache test holds only
        // what this run writes.
        deleteAll(new File("target/p17tickets"));
        DataDescriptor dd = MdalTestDatabase.create("mdal_tickets");
        String cols = "insert into ticketmdal(code, libelle, code_responsable, nom_prenoms_responsable_, code_code_libelle_etatticket_etat,"
                + " date_ouverture, heure_ouverture, date_activation, heure_activation, date_etat, heure_etat) values ";
        // Durations from activation to state time: ticket 1 runs 09:00 to 10:30, 90 min; ticket 2
        // runs 30 min; ticket 3 runs a full day, 1440 min. The report must leave out ticket 4
        // (state 2, no end time) and ticket 5 (opened after the period).
        MdalTestDatabase.execute(dd, cols + "(1, 'panne', 10, 'Kone Awa', 3, '2012/11/19', '08:00', '2012/11/19', '09:00', '2012/11/19', '10:30'),"
                + "(2, 'imprimante', 10, 'Kone Awa', 3, '2012/11/20', '08:00', '2012/11/20', '08:00', '2012/11/20', '08:30'),"
                + "(3, 'reseau', 11, 'Diallo Ali', 3, '2012/11/20', '08:00', '2012/11/20', '08:00', '2012/11/21', '08:00'),"
                + "(4, 'en cours', 11, 'Diallo Ali', 2, '2012/11/20', '08:00', '2012/11/20', '08:00', null, null),"
                + "(5, 'plus tard', 11, 'Diallo Ali', 3, '2012/12/20', '08:00', '2012/12/20', '08:00', '2012/12/20', '09:00')");
        // the results cache's files go into the working folder the setting names
        new File("target/p17tickets").mkdirs();
        // The working folder is given by this parametre row; the cache test lists the cache
        // subfolder inside it.
        MdalTestDatabase.execute(dd, "insert into parametre(code, valeur) values ('mdal.workdir', './target/p17tickets/')");
        // The arguments are the connection URL, login, password, JDBC driver and a name for the
        // module.
        lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "tickets");
        // Any code that asks FindModuleProvider for a module now gets lfm, the instance the tests
        // use.
        FindModuleProvider.setDefaultProvider(new FindModuleProvider() {
            public FindModule getDataModule() {
                return lfm;
            }
        });
        // A fresh temporary folder with a trailing separator; the test does not delete it.
        Reporter.setReportsDir(Files.createTempDirectory("p17tickets").toFile().getPath() + File.separator);
    }

    /**
     * Works depth first. listFiles returns null for a plain file or a missing path, which ends the
     * recursion, so children go before their folder. A failed delete is ignored.
     */
    static void deleteAll(File f) {
        File[] in = f.listFiles();
        if (in != null)
            for (File k : in)
                deleteAll(k);
        f.delete();
    }

    /**
     * Turns each tag into a space and collapses whitespace, so assertions see the visible text
     * with single spaces. Text with no tag between its parts stays joined, as in "Par
     * responsable19/11/2012Au20/11/2012".
     */
    static String text(String file) throws Exception {
        return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8").replaceAll("<[^>]*>", " ")
                .replaceAll("\\s+", " ");
    }

    @Test(timeout = 60000)
    public void reportOfTheClosedTicketsOfThePeriodByEachGrouping() throws Exception {
        CumulTicketTempsMoyenReport report = new CumulTicketTempsMoyenReport(lfm);
        // The period bounds are given as yyyy/MM/dd, and the page prints them as dd/MM/yyyy. With
        // "*" the page holds a grid for each grouping, at least responsable and etat as asserted
        // below.
        report.process("2012/11/19", "2012/11/20", "*");
        String page = text(report.getLastReportFile());
        // "Nombre ligne:2" counts the two responsables. Kone Awa's 2 tickets give an average of
        // (90 + 30) / 2 = 60, a max of 90 and a min of 30. Diallo Ali's single ticket gives 1440
        // for all three.
        assertTrue(page, page.contains("Par responsable19/11/2012Au20/11/2012 Nombre ligne:2 Par responsable Nombre de Ticket"
                + " Moyenne duree entre activation cloture Max duree entre activation cloture Min duree entre activation cloture"
                + " Diallo Ali 1 1440 1440 1440 Kone Awa 2 60 90 30 "));
        assertTrue(page, page.contains("Par etat19/11/2012Au20/11/2012 Nombre ligne:1 Par etat Nombre de Ticket"));
        // The page's last row has the grouping value 3, which fits the state all three closed
        // tickets share. It holds 3 tickets, an average of (90 + 30 + 1440) / 3 = 520, a max of
        // 1440 and a min of 30.
        assertTrue(page, page.endsWith(" 3 3 520 1440 30 "));

        CumulTicketTempsMoyenReport none = new CumulTicketTempsMoyenReport(lfm);
        // This grouping code does not exist, so no page is written and getLastReportFile returns
        // null.
        none.process("2012/11/19", "2012/11/20", "99");
        assertNull("no grouping 99, no page", none.getLastReportFile());
    }

    @Test(timeout = 60000)
    public void aSearchGoesThroughTheResultsCache() throws Exception {
        // assertSame checks identity, so the cache must hold this very module, not an equal one.
        assertSame(lfm, DataSetCache.getDsCacheFindModule());
        LogicalTerm lt = new LogicalTerm();
        // The one row found, code 1, is not among the tickets inserted in start(), none of which
        // has this libelle.
        lt.setCodeCategorie(-5);
        lt.add(new ComparatorTerm("libelle", "Administrateurs", "=", -5));
        DataSet found = lfm.getResultDataSet(lt, true);
        assertEquals(1, found.getRowCount());
        assertEquals(1, found.getInt("code"));
        // File.list gives no set order, hence the sort. It returns null if the folder was never
        // created, and the sort then throws a NullPointerException.
        String[] files = new File("target/p17tickets/cache").list();
        java.util.Arrays.sort(files);
        // One file for the groupe cache and one for the requetebd cache, both named after the same
        // database connection.
        assertEquals("[groupe___jdbc_mysql___127.0.0.1_3306_mdal_tickets root.cache, "
                + "requetebd___jdbc_mysql___127.0.0.1_3306_mdal_tickets root.cache]", java.util.Arrays.toString(files));
    }
}
