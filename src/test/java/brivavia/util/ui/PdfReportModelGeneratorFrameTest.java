/*
 * Skips the whole class without a display, then builds a test database holding two extra groups
 * and a module over it. The test sets the current category and dataset on the module, opens the
 * generator through its menu listener, and locates the visible frame. It then adds grid lines
 * through add, clicks OK to write the model file, and checks the file's lines. Finally it feeds
 * that model to a PdfReport and clicks its button, so that the generator's output is checked by
 * the report that reads it.
 */
package brivavia.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.search.Reporter;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.pdf.PdfReport;

/**
 * The PDF report model generator a category's menu opens (GenerateurModeleEtatPdfListener): a
 * grid per line added (category, column numbers, columns of the grid), OK writes the model file;
 * the model then makes the PDF report of the category's rows. A column count that is not a number
 * adds no line (database mdal_model).
 */
public class PdfReportModelGeneratorFrameTest {

    /**
     * Module shared with the listener and the report, built once in setup.
     */
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // An assumption failing in setup skips every test of the class when no screen is available
        // for the frames.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_model");
        // Row 2 is removed first so that the insert does not clash with an existing key.
        MdalTestDatabase.execute(dd, "delete from groupe where code=2");
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path, code_statut_vie) values (2, 'Ventes', '2', '321'), (3, 'Achats', '3', '321')");
        lfm = MdalTestDatabase.module(dd);
    }

    @AfterClass
    public static void close() {
        // Disposes of any frames still open after the class, including the generator if a test
        // stopped early.
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    /**
     * Fills the fields and column-count boxes, then fires the action as if the Ajouter button were
     * pressed. A column count that is not a number makes this throw NumberFormatException to the
     * caller.
     */
    static void add(PdfReportModelGeneratorFrame g, String fields, String columns) {
        g.f.tf.setText(fields);
        g.nbCols.setText(columns);
        g.actionPerformed(new ActionEvent(g.bajouter, ActionEvent.ACTION_PERFORMED, "Ajouter"));
    }

    @Test(timeout = 60000)
    public void modelWrittenByTheGeneratorMakesThePdfReport() throws Exception {
        // The category's rows, as the main window's search leaves them.
        SimpleDataSet groupes = (SimpleDataSet) lfm.getDataSet(-5);
        groupes.setPromptConfirm(false);
        // Three codes passed as separate arguments load groups 1, 2 and 3.
        groupes.select("code", "1", "2", "3");
        // The listener and the generator take the category and the dataset from the module, so
        // both are set before it opens.
        lfm.setCurrentCategorie(Categorie.get(-5));
        lfm.setCurrentDataset(groupes);
        File dir = Files.createTempDirectory("p10model").toFile();
        Reporter.setReportsDir(dir.getPath() + File.separator);
        File model = new File(dir, "groupes.txt");

        // Called with no event, the listener opens the generator frame. The loop then keeps the
        // visible one.
        new GenerateurModeleEtatPdfListener().actionPerformed(null);
        PdfReportModelGeneratorFrame g = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof PdfReportModelGeneratorFrame && f.isVisible())
                g = (PdfReportModelGeneratorFrame) f;
        assertNotNull(g);
        // The category field shows -5, taken from the module's current category.
        assertEquals("-5", g.c.getText());
        // The first TextField inside pfc receives the model file's path.
        Components.find(g.pfc, TextField.class).setText(model.getPath());
        // Fields are entered as column ordinals joined by commas, and the written model must turn
        // them back into names.
        int code = groupes.getColumn("code").getOrdinal(), libelle = groupes.getColumn("libelle").getOrdinal();
        add(g, code + "," + libelle, "0");
        try {
            // "deux" is not a number, so this call must throw before adding a row.
            add(g, "" + libelle, "deux");
            fail("a column count must be a number");
        } catch (NumberFormatException expected) {
        }
        // the refused line leaves no row behind in the grid
        assertEquals(1, g.choix.getRowCount());
        add(g, "" + libelle, "1");
        assertEquals(2, g.choix.getRowCount());
        // OK is the ButtonOk among the south panel's children. Clicking it writes the file and
        // hides the frame.
        for (Component k : g.psouth.getComponents())
            if (k instanceof ButtonOk)
                ((AbstractButton) k).doClick();
        assertTrue(!g.isVisible());

        List<String> lines = Files.readAllLines(model.toPath());
        // Four lines: the format "2", the page settings, then one line per grid, named grid0 and
        // grid1 in the order they were added.
        assertEquals(4, lines.size());
        assertEquals("2", lines.get(0));
        assertTrue(lines.get(2), lines.get(2).startsWith("name=grid0;DATASET=-5;COLONNES=code,libelle;"));
        assertTrue(lines.get(3), lines.get(3).startsWith("name=grid1;DATASET=-5;COLONNES=libelle;"));

        // No dataset is bound to the button here, so the grids read category -5 through
        // DATASET=-5.
        PdfReport report = new PdfReport(lfm, model.getPath(), null);
        ReportFrame frame = new ReportFrame(new Reportable[] { report }, new String[] { "Groupes" });
        ((ReportButton) frame.getComponent(0)).doClick();
        frame.dispose();
        PdfReader reader = new PdfReader(report.getReportFileName());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        // All three groups, the one already in the database and the two inserted in setup, must
        // appear on the first page.
        assertTrue(text, text.contains("Ventes") && text.contains("Achats") && text.contains("Administrateurs"));
        g.dispose();
    }
}
