package brivavia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.web.alertes.HtmlProcessListenerAlerter;
import brivavia.web.components.HtmlEditTableServletListener;
import brivavia.web.components.ZoomServletListener1;

/**
 * The listeners MdalServlet dispatches by `action`, used as a browser would for the logged-in
 * seeded user: the menu bar and the menu command opening a category, its search form and a search, the edit form
 * of a row, the print form and the printed grid, the report, process and chart forms, the
 * mass-copy wizard, the default values of a category, the autocompletion list, a new captcha
 * image, the account form, a download, and the error page for requests missing their row or subaction. The servlet
 * runs (WebBrowser) in a JVM of its own in a temporary working folder holding its
 * ../maildaemonparams.txt; each page is read from the file it was written to.
 */
public class WebListenersTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static File work;
    static DataDescriptor dd;

    @BeforeClass
    public static void browse() throws Exception {
        dd = MdalTestDatabase.create("mdal_web_test");
        // the settings of the editable grid of the groups (-5) and of the pre-check of the users (-4), the
        // rights on the groups and three record models of the groups: two of admin, one of another user
        MdalTestDatabase.execute(dd, "insert into parametre values ('mdal.web.showusegrid.-5', 'libelle,path'),"
                + " ('mdal.okcancel.process.-4', 'nom,prenom,fonction'), ('mdal.showtreepanel', 'true')");
        // the pages' body header set to its default: each form still shows its own page
        MdalTestDatabase.execute(dd, "insert into parametre values ('mdal.bodyenteteservlet', 'bodyentetes.html')");
        MdalTestDatabase.execute(dd, "insert into droit values (9001, 1, 159, -5, '**', '1', '321')");
        MdalTestDatabase.execute(dd, "insert into modele(code, designation, modele_pere, code_categorie, code_utilisateur,"
                + " code_enregistrement) values (1, 'Groupe type', '101', -5, 1, '1'), (2, 'Variante', '1', -5, 1, '1'),"
                + " (3, 'Modele d''un autre', '201', -5, 2, '1')");
        // parameters on admin's second model, and a model under the other user's one
        MdalTestDatabase.execute(dd, "update modele set memo_parametres = 'cat=-5;table=groupe;0,libelle,libelle' where code = 2");
        MdalTestDatabase.execute(dd, "insert into modele(code, designation, modele_pere, code_categorie, code_utilisateur,"
                + " code_enregistrement) values (4, 'Sous-modele', '3', -5, 2, '1')");
        work = WebBrowser.workFolder(tmp, dd, "mdalmaindatamodule=" + WebAppDataModule.class.getName() + "\n");
        String script = "category GET action=menu&code=-4\n"
                + "menubar GET action=menu\n"
                + "menusystem GET action=menu&code=1\n"
                + "menunone GET action=menu&code=424242\n"
                + "search POST action=64&cat=-4&code=-4&subaction=&listCriteres=,,code,,>=,,0\n"
                + "edit GET action=8&cat=-4&srow=0\n"
                + "norow GET action=8&cat=-4\n"
                + "nosubaction GET action=dvalue&cat=-4\n"
                + "auto GET action=auto&categorie=-4&fieldName=nom&debut=Adm\n"
                + "print GET action=print&cat=-4&subaction=imprimer\n"
                + "printed POST action=print&cat=-4&subaction=imprimer&modelfile=&titre=Liste&style=tableau&format=noir"
                + "&colonnes=toutes&textcolonnes=\n"
                + "etat GET action=etat&codeAction=modepdf\n"
                + "etatnone GET action=etat\n"
                + "etatpost POST action=etat&codeAction=modehtml&textfield=12&textfield2=nom&textfield3=<m>&textfield4=3\n"
                + "etatmodele POST action=etat&codeAction=modehtml&textfield=-4&textfield2=1&textfield4=1&textfield3="
                + new File(work, "monmodele.html").getAbsolutePath() + "\n"
                + "modele GET action=traitement&codeAction=definirmodele\n"
                + "compteur GET action=traitement&codeAction=reajustercompteur\n"
                + "masscopy1 GET action=msc&subaction=catsrce\n"
                + "masscopy2 GET action=msc&subaction=initialise&cat=-4\n"
                + "masscopy3 POST action=msc&catsource=-4&cat=-4\n"
                + "captcha GET action=captcha\n"
                + "newaccount GET action=manageAccount&subaction=newaccount\n"
                + "newaccountbad POST action=manageAccount&subaction=newaccount&login=jmartin&pass1=un&pass2=deux\n"
                + "download GET action=70&file=" + new File(work, "uploads/piece.txt").getAbsolutePath() + "\n"
                + "downloadother GET action=70&file=" + new File(work, "contrat.txt").getAbsolutePath() + "\n"
                + "grapheur GET action=outil&cat=-4&subaction=grapheur\n"
                + "cancelled GET action=2&cat=-4&subaction=65\n"
                + "newrow GET action=2&cat=-4&subaction=8\n"
                + "inserted POST action=2&cat=-4&CHANGED_FIELDS=2,3,4,5,8&c2=bob&c3=secret&c4=Bobby&c5=Robert&c8=dico_fr_FR\n"
                + "plpost POST action=processlistener&cat=-4&CHANGED_FIELDS=13&c13=Comptable\n"
                + "precheckfull GET action=precontrolsprocess&subaction=okcancelprocess&cat=-4\n"
                + "admin GET action=8&cat=-4&srow=0\n"
                + "precheck GET action=precontrolsprocess&subaction=okcancelprocess&cat=-4\n"
                + "precheckother GET action=precontrolsprocess&subaction=autre&cat=-4\n"
                + "columnchange GET action=cc&dsid=-4&cname=c5&cval=Jean\n"
                + "precheck2 GET action=precontrolsprocess&subaction=okcancelprocess&cat=-4\n"
                + "saved POST action=2&cat=-4\n"
                + "chartpng POST action=outil&cat=-4&subaction=grapheur&titre=Codes&typeserie=colonnes&col_inclure=0"
                + "&col_label=2&type_diag=barre&larg=100&long=100\n"
                + "group GET action=2&cat=-5&zc_direct=1&key=1\n"
                + "modroot GET action=modeleservlet&subaction=chi&cat=-5&codenoeud=000\n"
                + "mod101 GET action=modeleservlet&subaction=chi&cat=-5&codenoeud=101&lv=0\n"
                + "mod1 GET action=modeleservlet&subaction=chi&cat=-5&codenoeud=1&lv=1\n"
                + "mod201 GET action=modeleservlet&subaction=chi&cat=-5&codenoeud=201\n"
                + "moduse GET action=modeleservlet&subaction=executefunction&codefunction=useNode&parametre=false"
                + "&codenoeud=1&codeenreg=1&cat=-5\n"
                + "modnorecord GET action=modeleservlet&subaction=executefunction&codefunction=useNode&parametre=false"
                + "&codenoeud=1&cat=-5\n"
                + "modbadlevel GET action=modeleservlet&subaction=chi&cat=-5&codenoeud=101&lv=x\n"
                + "groups GET action=1&cat=-5\n"
                + "grid GET action=ge&subaction=gmd&cat=-5&dsid=0&srow=0&nrow=10\n"
                + "gridlast GET action=ge&subaction=gmd&cat=-5&dsid=0&srow=-1&nrow=1\n"
                + "mark GET action=othfunc&subaction=markunmark&cat=-5&lds=1\n"
                + "unmark GET action=othfunc&subaction=markunmark&cat=-5&lds=1\n"
                + "mark0 GET action=othfunc&subaction=markunmark&cat=-5&lds=0\n"
                + "closing GET action=outil&subaction=ci&cat=-4\n"
                + "opening GET action=outil&subaction=op&cat=-4\n"
                + "sms GET action=outil&subaction=sms&cat=-4\n"
                + "event GET action=evt\n"
                + "alert POST action=ala\n"
                + "processgrid GET action=processlistener&subaction=navigate&idds=0\n"
                + "notree GET action=tsv&cat=-4&tid=1\n"
                + "zoom GET action=zac&dsid=-4&cname=nom&cval=Adm\n"
                + "categories GET action=1&cat=2\n"
                + "tree GET action=tsv&cat=2&tid=2002&nid=0&lv=0\n"
                + "treezoom GET action=tsv&cat=2&tid=2002&nid=0&lv=0&zc=12\n"
                + "treechildren GET action=tsv&cat=2&tid=2002&nid=1&lv=1&subaction=chi\n"
                + "treefunction GET action=tsv&cat=2&tid=2002&lv=1&subaction=executefunction&codenoeud=3&codefunction=7\n"
                + "usergroups GET action=1&cat=-10\n"
                + "zoomnone GET action=zac&dsid=-10&cname=code_groupe&cval=Zz\n"
                + "zoomgroup GET action=zac&dsid=-10&cname=code_groupe&cval=Adm\n"
                + "document GET action=2&cat=9100&zc_direct=1&key=1\n"
                + "documentedit GET action=8&cat=9100&srow=0\n"
                + "upload MULTIPART action=8&cat=9100&srow=0 CHANGED_FIELDS=2&c2=@" + new File(work, "contrat.txt").getAbsolutePath() + "\n"
                + "nodefault GET action=dvalue&cat=-4&zc=viewDefault\n"
                + "savedefault GET action=dvalue&cat=-4&zc=saveDefault&champs=langage&valeur=dico_en_GB\n"
                + "defaults GET action=dvalue&cat=-4&zc=viewDefault\n"
                + "badfield GET action=dvalue&cat=-4&zc=saveDefault&champs=nosuchfield&valeur=x\n"
                + "unknown GET action=nosuchaction\n"
                // the rows of the groups are those the zoom found; last, so that no later request moves
                // the cursor (which would save the edit too)
                + "cellnone GET action=ge&subaction=updc&cat=-5&dsid=0&cname=libelle&value=Comptables&id=3\n"
                + "cellsame GET action=ge&subaction=updc&cat=-5&dsid=0&cname=libelle&value=Administrateurs&id=1\n"
                + "cell GET action=ge&subaction=updc&cat=-5&dsid=0&cname=libelle&value=Comptables&id=2";
        // an application's table of documents, whose files are uploaded through the edit form
        MdalTestDatabase.execute(dd, "create table piece (code INT NOT NULL PRIMARY KEY, libelle VARCHAR(64),"
                + " chemin_upload_fichier VARCHAR(255))");
        MdalTestDatabase.execute(dd, "insert into piece values (1, 'Contrat', NULL)");
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille, appelation) values (9100, 1,"
                + " 'Pieces', 1, 'Pieces')");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle, auditable, auditable_, prefixe,"
                + " champcle, valeurcode, taillechampcle) values (9100, 9100, 'piece', '0', '0', '', 'code', 100, 10)");
        MdalTestDatabase.execute(dd, "insert into droit values (9002, 1, 159, 9100, '**', '1', '321')");
        MdalTestDatabase.execute(dd, "insert into parametre values ('mdal.upload_dir', '"
                + new File(work, "uploads").getAbsolutePath() + File.separator + "')");
        Files.write(new File(work, "contrat.txt").toPath(), "contrat signe\n".getBytes(StandardCharsets.UTF_8));
        new File(work, "uploads").mkdir();
        Files.write(new File(work, "uploads/piece.txt").toPath(), "ligne 1\nligne 2\n".getBytes(StandardCharsets.UTF_8));
        WebBrowser.play(work, script);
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
        // the list of criteria the page's script fills (formPrincipal.html)
        assertTrue(page, page.contains("<select name=\"listCriteres\" multiple=\"multiple\""));
    }

    @Test
    public void theMenuActionWithoutCodeShowsTheMenuBarAndAMenuWithoutCommandItsMenus() throws Exception {
        String bar = read("menubar.html");
        assertTrue(bar, bar.contains("dropdown-menu") && bar.contains("action=menu&code=-4\">Utilisateurs</a>")
                && bar.contains("action=menu&code=-5\">"));
        String system = read("menusystem.html");
        assertTrue(system, system.contains(">Systeme</a>") && system.contains("action=menu&code=-4\">Utilisateurs</a>"));
        assertFalse(system, system.contains("erreur"));
        // a code no menu has answers nothing
        assertEquals("", read("menunone.html"));
    }

    @Test
    public void theAccountFormAsksWhatTheListenerReadsWithItsCaptchaImage() throws Exception {
        String form = read("newaccount.html");
        for (String field : new String[] {"nom", "prenom", "jour", "mois", "annee", "login", "pass1", "pass2", "email1",
                "sigle", "tel", "nationalite", "quest", "rep", "informateur", "captcha"})
            assertTrue(field, form.contains("name=\"" + field + "\""));
        assertTrue(form, form.contains("name=\"subaction\" value=\"newaccount\""));
        Matcher image = Pattern.compile("src=\"(/captcha_images/captcha\\d+\\.jpg)\"").matcher(form);
        assertTrue(form, image.find() && new File("src/main/webapp" + image.group(1)).isFile());
        assertTrue(read("newaccountbad.html").contains("les mots de passe ne sont pas identiques"));
        assertEquals("", query("select login from utilisateur where login = 'jmartin'"));
    }

    @Test
    public void aSearchShowsTheResultGridWithItsNavigation() throws Exception {
        String page = read("search.html");
        assertTrue(page, page.contains("<b>Login "));
        // the users the search finds (code >= 0): the shipped two
        assertTrue(page, page.contains("<TD>admin</TD>") && page.contains("<TD>newuser</TD>"));
        assertFalse(page, page.contains("erreur"));
    }

    @Test
    public void theEditFormShowsTheRowsValuesAndARequestWithoutRowGivesTheErrorPage() throws Exception {
        String page = read("edit.html");
        assertTrue(page, page.contains("NAME=\"ADDFORM\""));
        assertTrue(page, page.contains("NAME=\"c2\" TYPE=\"text\" VALUE=\"admin\""));
        assertTrue(page, page.contains("VALUE=\"Administrateur\""));
        String error = read("norow.html");
        assertTrue(error, error.contains("erreur"));
        assertTrue(error, error.contains("NumberFormatException"));
        assertFalse(error, error.contains("ADDFORM"));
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
    public void theReportFormsAndTheReportPostOfAnUnknownCategory() throws Exception {
        String form = read("etat.html");
        assertTrue(form, form.contains("<h3>Etat PDF</h3>"));
        assertTrue(form, form.contains("name=\"codeAction\" value=\"modepdf\""));
        // without a mode the page shows its header alone
        assertTrue(read("etatnone.html"), read("etatnone.html").contains("<table width=\"100%\" border=\"0\">"));
        String posted = read("etatpost.html");
        assertTrue(posted, posted.contains("<p>erreur : "));
        // the model is written in the reports folder, under the path given
        posted = read("etatmodele.html");
        assertTrue(posted, posted.contains("Etats" + new File(work, "monmodele.html").getAbsolutePath() + "</p>"));
        assertFalse(new File(work, "monmodele.html").exists());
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
    public void theChartToolDrawsTheCategorysRowsOffScreen() throws Exception {
        // the servlet's JVM is headless: the chart of the codes (admin's and the row inserted above) is
        // painted without a window
        assertTrue(read("chartpng.headers"), read("chartpng.headers").contains("image/png"));
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(new File(work, "chartpng.html"));
        assertEquals(300, png.getWidth());
        int bars = 0;
        for (int x = 0; x < png.getWidth(); x++)
            for (int y = 0; y < png.getHeight(); y++)
                if (png.getRGB(x, y) == java.awt.Color.blue.getRGB())
                    bars++;
        assertTrue("no bar drawn", bars > 100);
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
    public void aFileChosenInTheEditFormIsUploadedAndItsPathSaved() throws Exception {
        String form = read("documentedit.html");
        assertTrue(form, form.contains("<FORM ENCTYPE='multipart/form-data'  NAME=\"ADDFORM\""));
        assertTrue(form, form.contains("NAME=\"c2\" TYPE=\"file\""));
        String path = query("select chemin_upload_fichier from piece").replace(";", "");
        assertTrue(path, path.startsWith(new File(work, "uploads").getAbsolutePath() + File.separator + "contrat"));
        assertEquals("contrat signe\n", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test(timeout = 60000)
    public void theDemoWritesItsPageInTheWorkingFolder() throws Exception {
        File dir = tmp.newFolder("demo");
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp,
                WebDemo.class.getName()).directory(dir).inheritIO().start();
        assertEquals(0, p.waitFor());
        String page = new String(Files.readAllBytes(new File(dir, "testmegaweb.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<TITLE>une experience</TITLE>"));
        assertTrue(page, page.contains("<H1>ma premiere page html</H1><BR/>Fabuleux!!"));
    }

    @Test
    public void aStoredFileIsDownloadedAsAnAttachment() throws Exception {
        assertEquals("ligne 1\nligne 2\n", read("download.html"));
        String headers = read("download.headers");
        assertTrue(headers, headers.contains("Content-Disposition=attachment;filename=\"piece.txt\""));
        // a file outside the uploaded files and the reports is not sent
        String other = read("downloadother.html");
        assertFalse(other, other.contains("contrat signe"));
        assertTrue(other, other.contains("erreur"));
    }

    @Test
    public void autocompletionAndCaptchaAnswerAndAnUnknownActionIsSaidSo() throws Exception {
        assertEquals("Administrateur", read("auto.html"));
        assertTrue(read("captcha.html"), read("captcha.html").matches("/captcha_images/captcha\\d+\\.jpg"));
        for (int i = 0; i < PageGarde.imagescontent.length; i++)
            assertTrue(i + "", new File("src/main/webapp/captcha_images/captcha" + i + ".jpg").isFile());
        String unknown = read("unknown.html");
        assertTrue(unknown, unknown.contains("Requete inconnue"));
    }

    static String query(String sql) throws Exception {
        Connection con = dd.getConnection();
        try {
            ResultSet rs = con.createStatement().executeQuery(sql);
            StringBuilder sb = new StringBuilder();
            while (rs.next())
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                    sb.append(i == 1 ? "" : ",").append(rs.getString(i)).append(i == rs.getMetaData().getColumnCount() ? ";" : "");
            return sb.toString();
        } finally {
            con.close();
        }
    }

    @Test
    public void aRowEnteredInTheFormIsSavedThenPreCheckedAndChangedColumnByColumn() throws Exception {
        assertTrue(read("newrow.html"), read("newrow.html").contains("NAME=\"ADDFORM\""));
        // a cancel leaves the form on the saved row it was on (the last user) and adds no row
        assertTrue(read("cancelled.html"), read("cancelled.html").contains("NAME=\"c2\" TYPE=\"text\" VALUE=\"newuser\""));
        // the process listener hands its post on to the update of the current row
        assertEquals("101,bob,Robert,Comptable;", query("select code, login, prenom, fonction from utilisateur where code > 100"));
        assertEquals("[]", read("precheckfull.html").trim());
        // on admin's row two of the required fields are empty; another subaction answers nothing
        assertEquals("[\"prenom\",\"fonction\"]", read("precheck.html").trim());
        assertEquals("", read("precheckother.html"));
        // the changed column answers nothing when no column depends on it, but the row takes the
        // value, saved with the form
        assertEquals("", read("columnchange.html").trim());
        assertEquals("[\"fonction\"]", read("precheck2.html").trim());
        assertEquals("Jean", query("select prenom from utilisateur where code = 1").replace(";", ""));
    }

    @Test
    public void theRecordModelsTreeListsTheUsersModelsAndAModelCreatesARow() throws Exception {
        assertEquals("ras", read("modroot.html"));
        String mine = read("mod101.html");
        assertTrue(mine, mine.contains("\"code\":\"1\",\"codeenregistrement\":\"1\",\"libelle\":\"Groupe type\",\"methodes\":\"\",\"level\":1,\"leaf\":false"));
        assertFalse(mine, mine.contains("Variante"));
        assertTrue(read("mod1.html"), read("mod1.html").contains("\"libelle\":\"Variante\",\"methodes\":\"\",\"level\":2,\"leaf\":true"));
        assertTrue(read("mod201.html"), read("mod201.html").contains("Modele d\\u0027un autre"));
        // a model with parameters says so; another user's model with a model under it is no leaf
        assertTrue(read("mod1.html"), read("mod1.html").contains("\"leaf\":true,\"parametre\":true"));
        assertTrue(read("mod201.html"), read("mod201.html").contains("\"libelle\":\"Modele d\\u0027un autre\",\"methodes\":\"\",\"level\":-1,\"leaf\":false"));
        // the model copies the chosen group into a new row, saved with a key of its own
        assertEquals("Modele utilise. Creation reussie", read("moduse.html").trim());
        assertEquals("101;", query("select code from groupe where code > 100"));
        assertTrue(read("modnorecord.html").startsWith("le code enregistrement du modele est erron"));
        assertEquals("For input string: \"x\"", read("modbadlevel.html").trim());
    }

    @Test
    public void theEditableGridPagesMarksAndSavesACell() throws Exception {
        String grid = read("grid.html");
        assertTrue(grid, grid.contains("{\"name\":\"libelle\",\"label\":\"Libelle\",\"datatype\":\"string\""));
        assertTrue(grid, grid.contains("\"data\":[{\"id\":1,\"values\":[1,false,\"choisir\",\"detail\",\"supprimer\",\"Administrateurs\",\"1\"]},"
                + "{\"id\":2,\"values\":[2,false,\"choisir\",\"detail\",\"supprimer\",\"Administrateurs\",\"1\"]}]"));
        // the last page of one row holds the second row alone
        assertTrue(read("gridlast.html"), read("gridlast.html").contains("\"data\":[{\"id\":2,"));
        assertEquals("mark", read("mark.html"));
        assertEquals("unmark", read("unmark.html"));
        assertEquals("mark", read("mark0.html"));
        // the ids count the rows from 1: a row not in the grid is left alone, row 1 (group 1) keeps its
        // value, answered 1 (nothing changed), and the cell edited on row 2 is saved at once
        assertEquals("", read("cellnone.html"));
        assertEquals("1", read("cellsame.html").trim());
        assertEquals("", read("cell.html").trim());
        assertEquals("1,Administrateurs;101,Comptables;", query("select code, libelle from groupe where code in (1, 101) order by code"));
    }

    @Test
    public void theToolFormsOfClosingOpeningAndSms() throws Exception {
        assertTrue(read("closing.html"), read("closing.html").contains("<input type=\"hidden\" name=\"subaction\" value=\"ci\"/>"));
        assertTrue(read("opening.html"), read("opening.html").contains("<input type=\"hidden\" name=\"subaction\" value=\"op\"/>"));
        assertTrue(read("sms.html"), read("sms.html").contains("name=\"destinataire\""));
    }

    @Test
    public void theCategoryPageOpensItsTreeWhoseNodesListTheirChildren() throws Exception {
        // the application (WebAppDataModule) gives the categories a tree of their parents
        assertTrue(read("categories.html"), read("categories.html").contains("action=tsv&cat=2&tid=2002&nid=0&lv=0"));
        String roots = read("tree.html");
        assertTrue(roots, roots.startsWith("[{") && roots.contains("\"1\":\"Systeme\"") && roots.contains("\"tid\":\"2002\"")
                && !roots.contains("Utilisateurs") && roots.endsWith("},\"2\",{},\"\"]"));
        // the tree opened from a zoom column gives that column back
        assertTrue(read("treezoom.html"), read("treezoom.html").endsWith("},\"2\",{},\"12\"]"));
        String children = read("treechildren.html");
        assertTrue(children, children.contains("\"2\":\"Categories\",") && children.contains("\"-4\":\"Utilisateurs\",")
                && children.contains("\"-13\":\"Modeles\"") && !children.contains("Systeme"));
        assertTrue(read("treefunction.html"), read("treefunction.html").endsWith("code:7 peut \u00eatre executee sur le noeud de code:3"));
    }

    @Test
    public void theZoomOfAColumnListsTheMatchingRowsOfItsCategory() throws Exception {
        // the application gives the groups of users a zoom on the groups, looked up by label
        assertEquals("Administrateurs,1;Administrateurs,101;", read("zoomgroup.html").trim());
        assertEquals("", read("zoomnone.html").trim());
    }

    @Test
    public void eventsAlertsTreeZoomAndProcessGridAnswerWithoutWhatTheyNeed() throws Exception {
        // events and alerts come in as messages: their web actions are registered and answer nothing
        assertEquals("", read("event.html"));
        assertEquals("", read("alert.html"));
        // no process is waiting on the user, no tree was opened, the column has no zoom
        assertEquals("", read("processgrid.html"));
        assertEquals("ARBRE_NON_TROUVE", read("notree.html"));
        String zoom = read("zoom.html");
        assertTrue(zoom, zoom.contains("erreur"));
        assertTrue(zoom, zoom.contains("ZoomServletListener"));
    }

    @Test
    public void theZoomTestPageIsWrittenWithTheZoomOfItsCategory() throws Exception {
        final ZoomServletListener1 l = new ZoomServletListener1(MdalTestDatabase.module(dd));
        HttpServlet servlet = new HttpServlet() {
            protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, javax.servlet.ServletException {
                l.doGet(this, req, res);
                ServletZipOutputStream.getServletOutputStreamProvider().closeWriter(req, res);
            }
        };
        java.util.Map<String, String> test = new java.util.HashMap<String, String>();
        test.put("subaction", "test");
        test.put("cat", "-4");
        String page = new WebBrowser().request(servlet, "GET", test);
        assertTrue(page, page.contains("<TITLE>Test Composant zoom</TITLE>") && page.contains("makeZoom('-4');"));
        // without a subaction the page holds its header alone
        page = new WebBrowser().request(servlet, "GET", java.util.Collections.<String, String>emptyMap());
        assertTrue(page, page.contains("<TITLE>Test Composant zoom</TITLE>") && !page.contains("makeZoom"));
    }

    @Test
    public void theProcessAlerterOpensTheSessionsModuleThroughItsServlet() throws Exception {
        final LocalFindModule module = MdalTestDatabase.module(dd);
        final HtmlProcessListenerAlerter alerter = new HtmlProcessListenerAlerter(module);
        final LocalFindModule[] opened = new LocalFindModule[1];
        class Servlet extends HttpServlet implements WebDataModuleProvider {
            public LocalFindModule provide(HttpServlet s, HttpServletRequest req, HttpServletResponse res) {
                return module;
            }
            protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
                try {
                    opened[0] = alerter.openConnection(this, req, res);
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        }
        new WebBrowser().request(new Servlet(), "GET", java.util.Collections.<String, String>emptyMap());
        assertSame(module, opened[0]);
    }

    @Test
    public void theEditableTableTestPageIsWrittenWithItsRows() throws Exception {
        final HtmlEditTableServletListener l = new HtmlEditTableServletListener(MdalTestDatabase.module(dd));
        String page = new WebBrowser().request(new HttpServlet() {
            protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, javax.servlet.ServletException {
                l.doGet(this, req, res);
            }
        }, "GET", java.util.Collections.singletonMap("type", HtmlEditTableServletListener.CODE_GRILLE_EDITABLE));
        assertTrue(page, page.contains("<TITLE>Test Outil Grille Editable</TITLE>"));
        assertTrue(page, page.contains("<TD>Reference du contrat</TD>") && page.contains("<TD>Marc Lenoir</TD>"));
    }
}
