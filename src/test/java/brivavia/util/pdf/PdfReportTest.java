package brivavia.util.pdf;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import InterGest.util.DataDescriptor;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.search.Reporter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.SimpleDataSet;

/**
 * A PDF report model (format 2: page settings, then one grid over the current dataset) is parsed
 * by PdfParser and written by PdfReport with iText into the reports directory; the file holds the
 * title and the rows of the group category of its own database (mdal_p10_pdf).
 */
public class PdfReportTest {

    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_p10_pdf");
        LocalFindModule.setDd(dd);
        lfm = FindModuleProvider.getDataModule(dd, "com.talvalix.test.MainDataModule", null);
        DistributedKeyProvider.init(lfm);
        DistributedKeyProvider.setFm(lfm);
    }

    @Test
    public void modelGridOfCurrentDataSetIsWrittenToPdf() throws Exception {
        File dir = Files.createTempDirectory("p10pdf").toFile();
        Reporter.setReportsDir(dir.getPath() + File.separator);
        File model = new File(dir, "groupes.txt");
        try (FileWriter w = new FileWriter(model)) {
            w.write("2\nTITLE=Liste des groupes;SIZE=PORTRAIT\nNAME=grid0;DATASET=cur;COLONNES=code,libelle\n");
        }
        SimpleDataSet groupes = new SimpleDataSet(lfm, "groupe", -5);
        groupes.setPromptConfirm(false);
        groupes.select("code", Arrays.asList("1"));
        assertTrue(groupes.getRowCount() > 0);
        groupes.first();
        String libelle = groupes.getString("libelle");

        PdfReport report = new PdfReport(lfm, model.getPath(), groupes);
        report.doReport();

        File pdf = new File(report.getReportFileName());
        assertTrue(pdf.exists());
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        assertTrue(text, text.contains(libelle));
    }
}
