/*
 * Sets up a test database once, registers its descriptor and builds the module that the key
 * provider and the reports use. The first test writes a model file into a fresh reports directory,
 * selects group rows, and clicks the report's button in a ReportFrame bound to that dataset. It
 * then reads the text of page 1 of the produced file back with iText. The second test calls
 * ReportableAdapter.addHeaderImage on a bare iText Document and checks that page 1 carries an
 * image resource.
 */
package brivavia.util.pdf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import InterGest.util.DataDescriptor;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.search.Reporter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.ReportableAdapter;
import brivavia.util.ui.ReportButton;
import brivavia.util.ui.ReportFrame;
import brivavia.util.SimpleDataSet;

/**
 * A PDF report model (format 2: page settings, then one grid over the current dataset) is parsed
 * by PdfParser and written by PdfReport with iText into the reports directory when its button in the
 * reports window (ReportFrame) is clicked; the file is named after the button's label and holds the
 * rows of the group category of its own database (mdal_pdf).
 */
public class PdfReportTest {

    /**
     * Module shared by both tests, built once in createDatabase.
     */
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Each test class gets its own database, so rows written here do not mix with other
        // classes' data.
        DataDescriptor dd = MdalTestDatabase.create("mdal_pdf");
        LocalFindModule.setDd(dd);
        lfm = FindModuleProvider.getDataModule(dd, "com.talvalix.test.MainDataModule", null);
        DistributedKeyProvider.init(lfm);
        DistributedKeyProvider.setFm(lfm);
    }

    @Test
    public void modelGridOfCurrentDataSetIsWrittenToPdf() throws Exception {
        // A new temporary directory per run means the file found afterwards can only have been
        // written by this click.
        File dir = Files.createTempDirectory("p10pdf").toFile();
        // The directory is handed over with a trailing separator, and the report file is created
        // inside it.
        Reporter.setReportsDir(dir.getPath() + File.separator);
        File model = new File(dir, "groupes.txt");
        try (FileWriter w = new FileWriter(model)) {
            // Format 2: "2" on the first line, the page settings split on ';', then one grid whose
            // DATASET=cur takes the dataset bound to the button rather than a category number.
            w.write("2\nTITLE=Liste des groupes;SIZE=PORTRAIT\nNAME=grid0;DATASET=cur;COLONNES=code,libelle\n");
        }
        SimpleDataSet groupes = new SimpleDataSet(lfm, "groupe", -5);
        groupes.setPromptConfirm(false);
        // Selecting code 1 through a one-element list loads a single known group.
        groupes.select("code", Arrays.asList("1"));
        assertTrue(groupes.getRowCount() > 0);
        groupes.first();
        // The first row's label is the text the generated PDF must contain.
        String libelle = groupes.getString("libelle");

        // As the reports window runs it: a button per report, bound to the window's dataset.
        PdfReport report = new PdfReport(lfm, model.getPath(), null);
        // One report with one label gives a frame whose first component is that report's button.
        // The label "Groupes" is what the file name must start with.
        ReportFrame frame = new ReportFrame(new Reportable[] { report }, new String[] { "Groupes" });
        ReportButton button = (ReportButton) frame.getComponent(0);
        // Binding the dataset to the button supplies the rows that DATASET=cur resolves to.
        button.setDataSet(groupes);
        // doClick runs the action listeners on this thread, and the checks that follow read the
        // file as soon as it returns.
        button.doClick();
        frame.dispose();

        File pdf = new File(report.getReportFileName());
        assertTrue(pdf.exists());
        PdfReader reader = new PdfReader(pdf.getPath());
        // Only page 1 is read, which is enough for a single group row.
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        assertTrue(text, text.contains(libelle));
        assertTrue(pdf.getName(), pdf.getName().startsWith("Groupes"));
    }

    @Test
    public void headerImageOfTheParametersIsPlacedOnThePage() throws Exception {
        File dir = Files.createTempDirectory("p10pdfimg").toFile();
        File png = new File(dir, "logo.png");
        // A 40×20 image written as PNG so that addHeaderImage has a real file to load.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        File pdf = new File(dir, "entete.pdf");
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(pdf));
        Map<String, String> params = new HashMap<String, String>();
        params.put("HEADER_IMAGE", png.getPath());
        // The margins are passed as a comma-separated string of three values.
        params.put("HEADER_IMAGE_MARGINS", "20,20,20");
        new ReportableAdapter(lfm).addHeaderImage(doc, params);
        doc.add(new Paragraph("Groupes"));
        doc.close();

        PdfReader reader = new PdfReader(pdf.getPath());
        // An XObject dictionary in page 1's resources shows that an image was placed there, since
        // the paragraph alone adds only text.
        assertNotNull(reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT));
        reader.close();
    }
}
