/*
 * Checks the report-model, mass-copy and autocompletion posts of the web forms. browse first
 * enters two users through the user form, then plays every request once. Each answer is saved as a
 * file in the working folder. The tests only read those files and the database afterwards, so they
 * depend on browse having run first, and on the order of its script.
 */
package brivavia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

/**
 * The posts of the report model forms (etat), of the mass copy (msc) and the autocompletion list
 * (auto), through MdalServlet for the seeded admin, after two users entered in the web form
 * (database mdal_webpost2_web).
 */
public class WebFormPostsTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set once in browse and read by every test.
     */
    static File work;
    static DataDescriptor dd;

    @BeforeClass
    public static void browse() throws Exception {
        dd = MdalTestDatabase.create("mdal_webpost2_web");
        work = WebBrowser.workFolder(tmp, dd, "");
        // The shared user post; each step appends its own login (c2) and name (c4).
        String user = "POST action=2&cat=-4&CHANGED_FIELDS=2,3,4,8&c8=dico_fr_FR&c3=secret";
        String script = "new1 GET action=2&cat=-4&subaction=8\n"
                + "alice " + user + "&c2=alice&c4=Alice\n"
                + "new2 GET action=2&cat=-4&subaction=8\n"
                + "bruno " + user + "&c2=bruno&c4=Bruno\n"
                + "logins GET action=auto&categorie=-4&fieldName=login&debut=a\n"
                + "noms GET action=auto&categorie=-4&fieldName=nom&debut=Br\n"
                + "nofield GET action=auto&categorie=-4&fieldName=nosuchfield&debut=a\n"
                + "html POST action=etat&codeAction=modehtml&textfield=-4&textfield2=2,4&textfield3="
                + new File(work, "users").getAbsolutePath() + "&textfield4=0\n"
                + "pdf POST action=etat&codeAction=modepdf&textfield=-4&textfield2=2,4&textfield3="
                + new File(work, "users.txt").getAbsolutePath() + "&textfield4=1\n"
                + "badcount POST action=etat&codeAction=modepdf&textfield=-4&textfield2=2&textfield3=x.txt&textfield4=deux\n"
                + "columns POST action=msc&catsource=-4&cat=-5\n"
                + "copy POST action=msc&catsource=-4&cat=-5&colonnes=login&colonnes=nom&colonnesdest=libelle&colonnesdest=path\n"
                + "badcopy POST action=msc&catsource=-4&cat=-5&colonnes=login&colonnesdest=nosuchcolumn\n";
        // Each step's page is written as <name>.html in the working folder, which read and written
        // then open.
        WebBrowser.play(work, script);
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(work, name).toPath()), StandardCharsets.UTF_8);
    }

    /** The file named in the answer page. */
    static String written(String page) throws IOException {
        // Reads the path between the first <p> and </p>; a page lacking them makes substring
        // throw.
        String path = page.substring(page.indexOf("<p>") + 3, page.indexOf("</p>"));
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theReportModelFormsWriteTheModelAndSayWhere() throws Exception {
        String html = written(read("html.html"));
        assertTrue(html, html.contains("|dataset||-4|"));
        String pdf = written(read("pdf.html"));
        // The pdf model starts with the line "2".
        assertTrue(pdf, pdf.startsWith("2\n"));
        assertTrue(pdf, pdf.contains("name=grid0;DATASET=-4;COLONNES=login,nom;"));
        assertTrue(read("badcount.html"), read("badcount.html").contains("erreur : For input string: &quot;deux&quot;"));
    }

    @Test
    public void theMassCopyCopiesTheUsersEnteredIntoGroups() throws Exception {
        String columns = read("columns.html");
        assertTrue(columns, columns.contains("name=\"catsource\" value=\"-4\""));
        assertTrue(columns, columns.contains("<select name=\"colonnesdest\" multiple=\"multiple\" size=\"10\"><option value='code'>"));
        // the rows the session's users dataset holds: the users entered, and admin's own row
        assertTrue(read("copy.html"), read("copy.html").contains("<p>3 ligne(s) copiee(s) de la categorie -4 dans la categorie -5</p>"));
        assertEquals("admin Administrateur;alice Alice;bruno Bruno;",
                MdalTestDatabase.rows(dd, "select libelle, path from groupe where code > 100 order by code"));
        assertTrue(read("badcopy.html"), read("badcopy.html").contains("erreur : "));
    }

    @Test
    public void theCompletionListsTheCategorysValuesStartingWithTheText() throws Exception {
        // Completions are joined with "|", here the logins beginning with "a".
        assertEquals("admin|alice", read("logins.html"));
        assertEquals("Bruno", read("noms.html"));
        // An unknown field gives an empty answer, not an error page.
        assertEquals("", read("nofield.html"));
    }
}
