/*
 * Builds the mdal_cumul database once, changes its groupe rows, and then drives report windows by
 * clicking their buttons or calling OK directly. Each test first points Reporter at a new empty
 * temporary folder, so the files in that folder are exactly the pages the test wrote. The one
 * LocalFindModule is shared by all tests. Any test that opens windows is skipped when there is no
 * display.
 */
package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.search.Reporter;
import brivavia.util.ui.CumulReportWizard;
import brivavia.util.ui.FieldSelector;
import brivavia.util.ui.ReportButton;
import brivavia.util.ui.ReportFrame;
import brivavia.util.ui.ReportWizard;

/**
 * A cumul dataset over a category's query registers the category's reports (itself, the cumul
 * wizard, the cross table and the matrix wizard); the category's reports window has a button for
 * each, and the dataset's own button writes the HTML report of the rows with their totals into
 * the reports folder (database mdal_cumul).
 */
public class CumulReportTest {

    /**
     * Module over mdal_cumul, made in createDatabase after the rows are changed; every test reads
     * through it.
     */
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // The returned descriptor's url is used straight away with user root and an empty
        // password.
        DataDescriptor dd = MdalTestDatabase.create("mdal_cumul");
        try (Connection c = DriverManager.getConnection(dd.url, "root", ""); Statement st = c.createStatement()) {
            // Group 2 is removed and groups 20 and 300 are added, so the query over groupe gives
            // the three rows the tests expect.
            st.executeUpdate("delete from groupe where code=2");
            st.executeUpdate("insert into groupe(code, libelle, path, code_statut_vie) values (20, 'Ventes', '20', '321'), (300, 'Achats', '300', '321')");
        }
        lfm = MdalTestDatabase.module(dd);
    }

    @Test(timeout = 60000)
    public void categoryReportsWindowRunsTheCumulReport() throws Exception {
        // Report windows are AWT/Swing frames, so without a display the test is skipped rather
        // than failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File dir = Files.createTempDirectory("p10cumul").toFile();
        // Every page Reporter writes from now on lands in this new folder, given with a trailing
        // separator.
        Reporter.setReportsDir(dir.getPath() + File.separator);
        // The reports window fetched below is that of category -5, the one given here. code is the
        // cumulated column, whose cumul the wizard test picks as CUMUL_CODE.
        CumulAutoDataSet ds = new CumulAutoDataSet(lfm, "select libelle, code from groupe", new String[] { "code" }, -5);
        ds.open();
        assertEquals(3, ds.getRowCount());

        // The window is fetched after open(), once the dataset's reports are registered.
        ReportFrame frame = Categorie.get(-5).getReports();
        try {
            // One button per report. Button i is expected to match getReports()[i], which ties
            // index 1 to the cumul wizard and index 0 to the dataset's own report.
            assertEquals(4, frame.getComponentCount());
            assertTrue(((ReportButton) frame.getComponent(1)).getToolTipText(), frame.getReports()[1] instanceof CumulReportWizard);
            ((ReportButton) frame.getComponent(0)).doClick();
        } finally {
            // Disposed in finally so that a failed assertion does not leave the window open.
            frame.dispose();
        }
        File[] pages = dir.listFiles();
        // The click writes its page before returning, so exactly one file is expected.
        assertEquals(1, pages.length);
        String html = new String(Files.readAllBytes(pages[0].toPath()), "ISO-8859-1");
        assertTrue(html, html.contains("Ventes") && html.contains("Achats"));
        // The query selects only libelle and code, so 321 is expected as the total of code, for
        // instance 1 + 20 + 300 with the base's group 1.
        assertTrue(html, html.contains("321"));
    }

    @Test(timeout = 60000)
    public void cumulWizardWritesHeaderDetailAndTotals() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File dir = Files.createTempDirectory("p10cumulw").toFile();
        Reporter.setReportsDir(dir.getPath() + File.separator);
        CumulAutoDataSet ds = new CumulAutoDataSet(lfm, "select libelle, code from groupe", new String[] { "code" }, -5);
        ds.open();
        // The main window shows the cumul dataset.
        lfm.setCurrentDataset(ds);

        ReportFrame frame = Categorie.get(-5).getReports();
        ReportButton wizardButton = (ReportButton) frame.getComponent(1);
        wizardButton.doClick();
        // The wizard opened by the click is reached through the frame's report list, at the same
        // index as its button.
        CumulReportWizard wizard = (CumulReportWizard) frame.getReports()[1];
        assertTrue(wizard.isVisible());
        java.util.List<FieldSelector> fields = new java.util.ArrayList<FieldSelector>();
        selectors(wizard, fields);
        // Three selectors, filled in order with libelle, code and the cumul column. The order is
        // the one in which selectors() walks the components.
        assertEquals(3, fields.size());
        // The title field, expected back as the page's H1.
        MatrixReportWizardTest.find(wizard, java.awt.TextField.class, null).setText("Groupes et codes");
        MatrixReportWizardTest.choose(fields.get(0), ds.getColumn("libelle").getCaption());
        MatrixReportWizardTest.choose(fields.get(1), ds.getColumn("code").getCaption());
        MatrixReportWizardTest.choose(fields.get(2), ds.getColumn("CUMUL_CODE").getCaption());
        // The OK button is found by its dictionary label, so the lookup follows the current
        // language.
        MatrixReportWizardTest.find(wizard, javax.swing.AbstractButton.class, Dictionnary.getDictionnary().getString("OK")).doClick();
        wizard.dispose();
        frame.dispose();

        File[] pages = dir.listFiles();
        assertEquals(1, pages.length);
        String html = new String(Files.readAllBytes(pages[0].toPath()), "ISO-8859-1");
        assertTrue(html, html.contains("<H1>Groupes et codes</H1>"));
        // The angle brackets match whole cell texts rather than pieces of longer numbers.
        assertTrue(html, html.contains(">20<") && html.contains(">300<") && html.contains("321"));
    }

    @Test(timeout = 60000)
    public void reportWizardOfADataSetWritesItsColouredReport() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File dir = Files.createTempDirectory("p10wizard").toFile();
        Reporter.setReportsDir(dir.getPath() + File.separator);
        SimpleDataSet groupes = new SimpleDataSet(lfm, "groupe", -5);
        groupes.setPromptConfirm(false);
        // Only groups 20 and 300 are selected, so the report must show Ventes and Achats.
        groupes.select("code", Arrays.asList("20", "300"));
        ReportWizard wizard = new ReportWizard("groupes", groupes);
        // The colour option is found by its translated checkbox label and ticked before OK.
        for (java.awt.Component k : wizard.getComponents())
            if (k instanceof java.awt.Checkbox && Dictionnary.getDictionnary().getString("Couleur").equals(((java.awt.Checkbox) k).getLabel()))
                ((java.awt.Checkbox) k).setState(true);
        // OK is run directly with a null event; no button is clicked.
        wizard.okPerformed(null);
        wizard.dispose();

        File[] pages = dir.listFiles();
        assertEquals(1, pages.length);
        String html = new String(Files.readAllBytes(pages[0].toPath()), "ISO-8859-1");
        assertTrue(html, html.contains("Ventes") && html.contains("Achats"));
    }

    /**
     * Depth-first walk in component order, which fixes the indexes used in fields. A FieldSelector
     * is collected without looking inside it.
     */
    static void selectors(java.awt.Container c, java.util.List<FieldSelector> out) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof FieldSelector)
                out.add((FieldSelector) k);
            else if (k instanceof java.awt.Container)
                selectors((java.awt.Container) k, out);
        }
    }
}
