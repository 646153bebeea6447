package brivavia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

/**
 * The listeners MdalServlet dispatches by `action`, used as a browser would for the logged-in
 * seeded user: the menu command opening a category, its search form and a search, the edit form
 * of a row, the print form and the printed grid, the report, process and chart forms, the
 * mass-copy wizard, the default values of a category, the autocompletion list, a new captcha
 * image, a download, and the error page for requests missing their row or subaction. The servlet
 * runs (WebBrowser) in a JVM of its own in a temporary working folder holding its
 * ../maildaemonparams.txt; each page is read from the file it was written to.
 */
public class WebListenersTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static File work;

    @BeforeClass
    public static void browse() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_p11_web_test");
        work = tmp.newFolder("mdal", "bin");
        String params = "url=" + dd.url + "\ndbuser=" + dd.login + "\ndbpassword=" + dd.passWord + "\ndbdriver="
                + dd.driver + "\n";
        Files.write(new File(work.getParentFile(), "maildaemonparams.txt").toPath(), params.getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("configcaptcha.txt").toPath(), new File(work, "configcaptcha.txt").toPath());
        String script = "category GET action=menu&code=-4\n"
                + "search POST action=64&cat=-4&code=-4&subaction=&listCriteres=,,code,,>=,,0\n"
                + "edit GET action=8&cat=-4&srow=0\n"
                + "norow GET action=8&cat=-4\n"
                + "nosubaction GET action=dvalue&cat=-4\n"
                + "auto GET action=auto&categorie=-4&fieldName=nom&debut=Adm\n"
                + "print GET action=print&cat=-4&subaction=imprimer\n"
                + "printed POST action=print&cat=-4&subaction=imprimer&modelfile=&titre=Liste&style=tableau&format=noir"
                + "&colonnes=toutes&textcolonnes=\n"
                + "etat GET action=etat&codeAction=modepdf\n"
                + "etatpost POST action=etat&codeAction=modehtml&textfield=12&textfield2=nom&textfield3=<m>&textfield4=3\n"
                + "modele GET action=traitement&codeAction=definirmodele\n"
                + "compteur GET action=traitement&codeAction=reajustercompteur\n"
                + "masscopy1 GET action=msc&subaction=catsrce\n"
                + "masscopy2 GET action=msc&subaction=initialise&cat=-4\n"
                + "masscopy3 POST action=msc&catsource=-4&cat=-4\n"
                + "captcha GET action=captcha\n"
                + "download GET action=70&file=" + new File(work, "piece.txt").getAbsolutePath() + "\n"
                + "grapheur GET action=outil&cat=-4&subaction=grapheur\n"
                + "nodefault GET action=dvalue&cat=-4&zc=viewDefault\n"
                + "savedefault GET action=dvalue&cat=-4&zc=saveDefault&champs=langage&valeur=dico_en_GB\n"
                + "defaults GET action=dvalue&cat=-4&zc=viewDefault\n"
                + "badfield GET action=dvalue&cat=-4&zc=saveDefault&champs=nosuchfield&valeur=x\n"
                + "unknown GET action=nosuchaction\n";
        Files.write(new File(work, "piece.txt").toPath(), "ligne 1\nligne 2\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(work, "script.txt").toPath(), script.getBytes(StandardCharsets.UTF_8));
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp,
                "-Djava.awt.headless=true", WebBrowser.class.getName(), "script.txt").directory(work)
                .redirectErrorStream(true).redirectOutput(new File(work, "servlet.log")).start();
        if (!p.waitFor(150, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError("the servlet's JVM does not end\n" + read("servlet.log"));
        }
        assertEquals(read("servlet.log"), 0, p.exitValue());
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(work, name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theMenuCommandOpensTheCategorysSearchFormWithItsColumns() throws Exception {
        String menu = read("menu.html");
        assertTrue(menu, menu.contains("action=menu&code=-4\">Utilisateurs</a>"));
        String page = read("category.html");
        assertTrue(page, page.contains("<FORM  NAME=\"searchform\""));
        assertTrue(page, page.contains("<INPUT  NAME=\"cat\" TYPE=\"hidden\" VALUE=\"-4\">"));
        assertTrue(page, page.contains("<OPTION VALUE= \"login\">Login</OPTION>"));
    }

    @Test
    public void aSearchShowsTheResultGridWithItsNavigation() throws Exception {
        String page = read("search.html");
        assertTrue(page, page.contains("<b>Login "));
        assertTrue(page, page.contains("action=8&cat=-4&srow=0&row_count=100&subaction=8"));
        assertFalse(page, page.contains("erreur"));
    }

    @Test
    public void theEditFormShowsTheRowsValuesAndARequestWithoutRowGivesTheErrorPage() throws Exception {
        String page = read("edit.html");
        assertTrue(page, page.contains("<FORM  NAME=\"ADDFORM\""));
        assertTrue(page, page.contains("NAME=\"c2\" TYPE=\"text\" VALUE=\"admin\""));
        assertTrue(page, page.contains("VALUE=\"Administrateur\""));
        String error = read("norow.html");
        assertTrue(error, error.contains("erreur"));
        assertTrue(error, error.contains("NumberFormatException"));
        // a listener's own failure reaches the servlet, which shows it on the same error page
        error = read("nosubaction.html");
        assertTrue(error, error.contains("erreur"));
        assertTrue(error, error.contains("DefaultValuesServletListener"));
    }

    @Test
    public void thePrintFormThenThePrintedGridOfTheCategorysRows() throws Exception {
        String form = read("print.html");
        assertTrue(form, form.contains("<input type=\"hidden\" name=\"cat\" value=\"-4\"/>"));
        assertTrue(form, form.contains("name=\"titre\" value=\"utilisateur\""));
        String printed = read("printed.html");
        assertTrue(printed, printed.contains("Login"));
        assertTrue(printed, printed.contains("admin"));
        assertTrue(printed, printed.contains("Administrateur"));
    }

    @Test
    public void theReportFormsAndTheReportPostEchoedEscaped() throws Exception {
        String form = read("etat.html");
        assertTrue(form, form.contains("<h3>Etat PDF</h3>"));
        assertTrue(form, form.contains("name=\"codeAction\" value=\"modepdf\""));
        String posted = read("etatpost.html");
        assertTrue(posted, posted.contains("<p>12</p>"));
        assertTrue(posted, posted.contains("<p>&lt;m&gt;</p>"));
    }

    @Test
    public void theProcessFormsOfModelAndCounterAndTheChartTool() throws Exception {
        assertTrue(read("modele.html").contains("name=\"codeAction\" value=\"definirmodele\""));
        String counter = read("compteur.html");
        assertTrue(counter, counter.contains("name=\"codeAction\" value=\"reajustercompteur\""));
        assertFalse(counter, counter.contains("definirmodele"));
        String chart = read("grapheur.html");
        assertTrue(chart, chart.contains("<input type=\"hidden\" name=\"cat\" value=\"-4\"/>"));
        assertTrue(chart, chart.contains(">Login</option>"));
    }

    @Test
    public void theMassCopyWizardFromSourceCategoryToTheColumnsOfTheTarget() throws Exception {
        String sources = read("masscopy1.html");
        assertTrue(sources, sources.contains("recupere('-12','Operation')"));
        String categories = read("masscopy2.html");
        assertTrue(categories, categories.contains("name=\"catsource\" value=\"-4\""));
        String columns = read("masscopy3.html");
        assertTrue(columns, columns.contains("<option value='login'>Login</option>"));
        assertTrue(columns, columns.contains("<input type=\"hidden\" name=\"cat\" value=\"-4\"/>"));
    }

    @Test
    public void aDefaultValueIsSavedThenShownAndAnUnknownFieldIsRefused() throws Exception {
        assertTrue(read("nodefault.html").contains("Aucune valeur par defaut stockee"));
        assertTrue(read("savedefault.html"), read("savedefault.html").contains("champs:langage valeur:dico_en_GB"));
        assertTrue(read("badfield.html"), read("badfield.html").startsWith("Erreur avec cat:-4 champs:nosuchfield"));
        String defaults = read("defaults.html");
        assertEquals(defaults, "Langage=dico_en_GB", defaults.trim());
    }

    @Test
    public void aStoredFileIsDownloadedAsAnAttachment() throws Exception {
        assertEquals("ligne 1\nligne 2\n", read("download.html"));
        String headers = read("download.headers");
        assertTrue(headers, headers.contains("Content-Disposition=attachment;filename=\"piece.txt\""));
    }

    @Test
    public void autocompletionAndCaptchaAnswerAndAnUnknownActionIsSaidSo() throws Exception {
        String list = read("auto.html");
        assertTrue(list, list.split("\\|").length > 10);
        assertTrue(list, list.endsWith("|Admzzz"));
        assertTrue(read("captcha.html"), read("captcha.html").matches("/captcha_images/captcha\\d+\\.jpg"));
        String unknown = read("unknown.html");
        assertTrue(unknown, unknown.contains("Requete inconnue"));
    }
}
