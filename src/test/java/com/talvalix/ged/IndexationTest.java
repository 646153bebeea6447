/*
 * Checks full-text indexing in two ways. In process, it hands IndexFiles a list of
 * SearchableDocument records and queries the index through SearchFiles and LuceneHandler. Out of
 * process, it starts the indexing driver or its console window as a child JVM against a MySQL test
 * database. The in-process test points the static document path and index folder at temporary
 * folders, and the later calls read those statics. The child-process tests poll the document table
 * until both indexe flags read 1, then stop the child and search the index folder it wrote in its
 * working folder.
 */
package com.talvalix.ged;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

/**
 * Documents listed as the database access lists them are indexed by IndexFiles and found by
 * SearchFiles.
 */
public class IndexationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void write(File dir, String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void indexedTextFilesAreFoundByWord() throws Exception {
        File docs = tmp.newFolder("docs");
        write(docs, "a.txt", "facture du client de Lisboa");
        write(docs, "b.txt", "devis pour le fournisseur de Porto");
        write(docs, "c.txt", "facture du fournisseur");
        // These statics give the folder that relative document paths are resolved against (ending
        // with a separator) and the folder the index is written to.
        SearchableDocument.CHEMIN_DOCUMENT = docs.getPath() + File.separator;
        IndexFiles.INDEX_DIR = new File(tmp.getRoot(), "index");

        // Each record is code, label and relative path; C has a null label and is still indexed,
        // as the search for facture shows.
        IndexFiles.indexFileFromDatabase(Arrays.asList(
                new SearchableDocument("A", "courrier", "a.txt"),
                new SearchableDocument("B", "bon_de_commande", "b.txt"),
                new SearchableDocument("C", null, "c.txt"),
                // skipped: no file, no path
                new SearchableDocument("D", "absent", "absent.txt"),
                new SearchableDocument("E", "sans chemin", null)));

        SearchFiles sf = new SearchFiles(IndexFiles.INDEX_DIR.getPath());
        // Compared as sets so the order of the two hits does not matter.
        assertEquals(new HashSet<>(Arrays.asList("A", "C")), new HashSet<Object>(sf.searchCodes("facture")));
        // The lowercase query porto finds the capitalised Porto, so matching here ignores case.
        assertEquals(Arrays.asList("B"), sf.searchCodes("porto"));
        // not in the contents: found by the label
        assertEquals(Arrays.asList("B"), sf.searchCodes("commande"));
        // A word in no indexed document gives an empty Vector, not null, so D's label never
        // reached the index.
        assertEquals(new Vector<>(), sf.searchCodes("absent"));

        // The request server's handler (its settings: the shipped parametre_index.txt, its index
        // folder this one) answers each search and leaves no file of the index open.
        LuceneHandler handler = new LuceneHandler();
        // The public field swaps the folder the handler's settings name for the index just built.
        handler.indexDir = IndexFiles.INDEX_DIR.getPath();
        LuceneRequest request = new LuceneRequest();
        request.setRequest("facture");
        // The same request three times checks that repeated searches keep answering; without a
        // result type set, the handler returns codes.
        for (int i = 0; i < 3; i++)
            assertEquals(new HashSet<>(Arrays.asList("A", "C")), new HashSet<Object>((Vector) handler.getResult(request)));
        request.setResType(LuceneRequest.DOCUMENT_RES_TYPE);
        // With the document result type, the answer holds the two matching documents instead of
        // their codes.
        assertEquals(2, ((Vector) handler.getResult(request)).size());
        // Closing this reader first means that any descriptor still open on the index afterwards
        // belongs to the handler.
        sf.reader.close();
        String index = IndexFiles.INDEX_DIR.getCanonicalPath();
        // On Linux, /proc/self/fd lists this process's open descriptors as symbolic links; a link
        // that closes between listing and reading throws and is not counted.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertEquals(0, fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().startsWith(index);
                } catch (Exception gone) {
                    return false;
                }
            }).count());
        }
    }

    @Test(timeout = 90000)
    public void theDriverIndexesTheDocumentsOfItsTable() throws Exception {
        indexesTheDocumentsOfItsTable(IndexationDriver.class);
    }

    @Test(timeout = 90000)
    public void theConsoleWindowIndexesTheDocumentsOfItsTable() throws Exception {
        // the window that shows the console output runs the same indexing
        indexesTheDocumentsOfItsTable(IndexationPanel.class);
    }

    private void indexesTheDocumentsOfItsTable(Class main) throws Exception {
        // the main in a working folder of its own: its parametre_index.txt names the database,
        // whose table document lists the files, a text and a PDF (index folder: the shipped
        // mdal.index_dir)
        DataDescriptor dd = MdalTestDatabase.create("mdal_indexation");
        File dir = tmp.newFolder("run");
        // Line two is the database URL and line three the login, read by the child from its
        // working folder.
        write(dir, "parametre_index.txt", "-\n" + dd.url + "\nroot\n-\n");
        write(dir, "facture.txt", "facture du transporteur de Kribi");
        // A one-paragraph PDF built with iText, so the PDF text is indexed alongside the plain
        // text file.
        Document pdf = new Document();
        PdfWriter.getInstance(pdf, new FileOutputStream(new File(dir, "contrat.pdf")));
        pdf.open();
        pdf.add(new Paragraph("contrat de location du hangar de Mindelo"));
        pdf.close();
        // indexe '0' marks both rows as not yet indexed; the loop below waits for the child to set
        // each one to '1'.
        MdalTestDatabase.execute(dd, "insert into document(code, nom, chemin_upload_fichier, indexe) values (7, 'facture', 'facture.txt', '0'), (8, 'contrat', 'contrat.pdf', '0')");
        // Output goes to a log file rather than a pipe, because nothing reads from the child and a
        // full pipe could stall it.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                main.getName()).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(tmp.getRoot(), "driver.log")).start();
        try {
            // The child does not exit by itself, so the test polls the table, bounded only by the
            // 90-second timeout.
            while (!MdalTestDatabase.rows(dd, "select indexe from document").equals("1;1;"))
                Thread.sleep(200);
        } finally {
            // Inside finally, so a failed poll or a timeout still stops the child; waitFor gives
            // it up to ten seconds to end before the index is opened.
            p.destroy();
            p.waitFor(10, TimeUnit.SECONDS);
        }
        SearchFiles sf = new SearchFiles(new File(dir, "index").getPath());
        assertEquals(Arrays.asList("7"), sf.searchCodes("kribi"));
        SearchableDocument found = (SearchableDocument) sf.searchDocuments("mindelo").get(0);
        // The hit keeps the row's code, its nom as label and its path.
        assertEquals("8 contrat contrat.pdf", found.code + " " + found.libelle + " " + found.chemin);
        assertEquals("facture.txt", ((SearchableDocument) sf.searchDocuments("kribi").get(0)).chemin);
    }
}
