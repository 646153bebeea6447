/*
 * Runs the command-line tools of the security code in a separate JVM and checks what they leave
 * behind. start relaunches this class's main with the database url and the tool class, waits, and
 * records the run's folder and merged output in the dir and log fields. Callers read those fields
 * right after the call, along with the exit code, the files read in the tool's folder and the rows
 * returned by query. Some tests instead open a LocalFindModule on the same database and drive data
 * sets, parsers and processes in this JVM. All tests share one database created once for the
 * class, so most of them remove the rows and tables they add in a finally block.
 */
package brivavia.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.talvalix.security.TransfererDroit;
import com.talvalix.security.UsergroupDataSet;
import com.talvalix.security.accountmanagement.ChangeDureePasswordGroup;
import com.talvalix.test.MainClass;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

/**
 * The command-line tools of brivavia.security run by their main in a JVM of their own
 * (they end with System.exit), behind the licence: the runner gives MainClass the descriptor of a
 * database made from the shipped SQL, then calls the tool's main with its arguments.
 */
public class SecurityToolsMainsTest {

    /**
     * Shared by every test and by query; it is set once in createDatabase, so rows a test leaves
     * behind are seen by later tests.
     */
    static DataDescriptor dd;

    /**
     * Gives each run a fresh folder and a log file location; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_securitytools");
    }

    /** args: database url, tool class, then the tool's arguments. */
    public static void main(String[] args) throws Exception {
        // Entry point of the child JVM: MainClass receives a descriptor for the given url with
        // user root, an empty password and the test driver before the tool runs.
        MainClass.dd = new DataDescriptor(args[0], "root", "", MdalTestDatabase.DRIVER);
        // The (Object) cast passes the copied array as the single main argument instead of
        // spreading it as varargs; for example, url, tool, "3", "2" gives the tool {"3", "2"}.
        Class.forName(args[1]).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
        // Reached only if the tool's main returns. If it throws, the exception leaves this main
        // and the JVM ends with status 1, which the refusal tests expect from start. A tool that
        // calls System.exit itself ends the process with its own code first.
        System.exit(0);
    }

    /**
     * Set by start; tools that write files write them here, where read picks them up.
     */
    File dir;
    /**
     * The child's merged stdout and stderr from the last start, used as assertion message and
     * searched for refusal texts.
     */
    String log;

    /** Runs the tool in a new folder (dir); returns its exit code, its output in log. */
    int start(Class<?> tool, String... args) throws Exception {
        // A new folder per call keeps the relative file names the tools write (triggers.txt, for
        // example) from mixing between runs.
        dir = tmp.newFolder();
        // Seven fixed slots (java, headless flag, -cp, class path, this class, url, tool class)
        // precede the tool's own arguments.
        String[] all = new String[7 + args.length];
        all[0] = System.getProperty("java.home") + "/bin/java";
        all[1] = "-Djava.awt.headless=true";
        all[2] = "-cp";
        all[3] = System.getProperty("java.class.path");
        all[4] = getClass().getName();
        // the tools list tables through the metadata with no catalog: only this database's
        all[5] = dd.url + "?nullCatalogMeansCurrent=true";
        all[6] = tool.getName();
        System.arraycopy(args, 0, all, 7, args.length);
        // Each run rewrites the same file, because redirecting output to a File truncates it.
        File out = new File(tmp.getRoot(), "run.log");
        // Merging stderr into stdout puts stack traces and tool messages into the one log.
        Process p = new ProcessBuilder(all).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
        // waitFor returns false if the child is still running after 120 seconds, so a hanging tool
        // fails the test instead of blocking it.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        log = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        return p.exitValue();
    }

    /** Runs the tool, which must end well; returns its folder. */
    File run(Class<?> tool, String... args) throws Exception {
        int rc = start(tool, args);
        // The log is the failure message, so a tool that ends badly shows its own output.
        assertEquals(log, 0, rc);
        return dir;
    }

    /**
     * Flattens a result: columns joined by "|", rows by newline, SQL null as the text "null"; rows
     * (1, 0) and (2, 1500) give "1|0\n2|1500".
     */
    static String query(String sql) throws Exception {
        // The connection is closed on return or failure by try-with-resources.
        try (java.sql.Connection c = dd.getConnection()) {
            java.sql.ResultSet rs = c.createStatement().executeQuery(sql);
            StringBuilder sb = new StringBuilder();
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                    sb.append(i > 1 ? "|" : sb.length() > 0 ? "\n" : "").append(rs.getString(i));
            }
            return sb.toString();
        }
    }

    /**
     * Reads a file the tool wrote in its run folder as UTF-8.
     */
    static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
    }

    /** The views whose tables are gone are listed, the sound ones are not. */
    @Test
    public void badViewsAreListed() throws Exception {
        MdalTestDatabase.execute(dd, "create table p12temp (code int, libelle varchar(20))");
        MdalTestDatabase.execute(dd, "create view vuecassee1 as select code from p12temp");
        MdalTestDatabase.execute(dd, "create view vuecassee2 as select libelle from p12temp");
        // Dropping the table leaves both views pointing at a missing table.
        MdalTestDatabase.execute(dd, "drop table p12temp");
        try {
            // The tool writes its list to "mauvaises vues.txt" in its folder; the test compares
            // the list's text form.
            String list = read(run(BadViewGenerator.class), "mauvaises vues.txt").trim();
            assertEquals("[vuecassee1, vuecassee2]", list);
        }
        finally {
            // The views are dropped even if the assertion fails, so later tests do not meet them.
            MdalTestDatabase.execute(dd, "drop view vuecassee1, vuecassee2");
        }
    }

    /**
     * The relation lines of category 1's tables: the menu's parent, the users' service, the
     * visas' type, the messages' attachments (540;542), state and model, and a team's group; the
     * category whose table is missing from the database and the link to a missing table give none.
     */
    @Test
    public void triggersScriptIsWritten() throws Exception {
        // The column names follow the link naming that the tool reads: one points to groupe, one
        // to a table that does not exist.
        MdalTestDatabase.execute(dd, "create table p12equipe (code int primary key, code_libelle_groupe_groupe int, code_libelle_absente_absente int)");
        // Two leaf categories under category 1: 700 for the real table, 701 whose table (see next
        // insert) is never created.
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille) values (700, 1, 'Equipes', 1), (701, 1, 'Sans table', 1)");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle) values (700, 700, 'p12equipe'), (701, 701, 'p12sanstable')");
        try {
            String s = read(run(TriggerGenerator.class), "triggers.txt");
            // The output is split on whitespace and sorted, so the comparison ignores the order in
            // which the tool writes the lines.
            java.util.List<String> lines = new java.util.ArrayList<String>(Arrays.asList(s.trim().split("\\s+")));
            java.util.Collections.sort(lines);
            // Only the groupe link of p12equipe appears; neither the link to the missing table nor
            // any line for category 701 is written.
            assertEquals(Arrays.asList("540;542;code;code_courrier", "etatcourrier;courrier;code;code_libelle_etatcourrier_etatcourrier",
                    "groupe;p12equipe;code;code_libelle_groupe_groupe", "menu;menu;code;code_code_libelle_menu_pere",
                    "modelecourrier;courrier;code;zoom_code_541_modele", "service;utilisateur;code;code_code_libelle_service_service",
                    "typevisa;donneevisee;code;code_code_libelle_typevisa__type_visa_"), lines);
        }
        finally {
            // The table map rows are deleted before their categories, and the table is dropped
            // last.
            MdalTestDatabase.execute(dd, "delete from tablesc where code in (700, 701)");
            MdalTestDatabase.execute(dd, "delete from categorie where code in (700, 701)");
            MdalTestDatabase.execute(dd, "drop table p12equipe");
        }
    }

    /**
     * A period of the groupe table is opened, closed, then the next one opened; opening one
     * while another is open, or closing one never opened, is refused.
     */
    @Test
    public void periodsAreOpenedAndClosed() throws Exception {
        // Category -5, a day-first start and end, and filter "*"; the stored dates come back year
        // first, and status 0 marks the period open.
        run(OuverturePeriode.class, "-5", "01/01/2013", "31/01/2013", "*");
        assertEquals("groupe|2013/01/01|2013/01/31|0|*", query("select tablename, date_debut, date_fin, statut, memo_filtres from periodecloturee"));
        // A second opening while the first period is still open ends with exit code 1 and the word
        // Ouverte in the log.
        assertEquals(1, start(OuverturePeriode.class, "-5", "01/02/2013", "28/02/2013", "*"));
        assertTrue(log, log.contains("Ouverte"));
        run(ClotureInformatique.class, "01/01/2013", "31/01/2013", "groupe", "*");
        run(OuverturePeriode.class, "-5", "01/02/2013", "28/02/2013", "*");
        // After closing, the first period has status 1 and the next one has just been opened with
        // status 0.
        assertEquals("groupe|2013/01/01|1\ngroupe|2013/02/01|0", query("select tablename, date_debut, statut from periodecloturee order by date_debut"));
        // Closing a period that was never opened fails, and the count stays 2, so a failed run
        // adds no row.
        assertEquals(1, start(ClotureInformatique.class, "01/03/2013", "31/03/2013", "groupe", "*"));
        assertTrue(log, log.contains("Periode non ouverte"));
        assertEquals("2", query("select count(*) from periodecloturee"));
    }

    /**
     * The password lifetime of one group alone, then of a group, its subgroups and their
     * users.
     */
    @Test
    public void passwordLifetimeIsSetOnTheGroupAndItsSubgroups() throws Exception {
        // Group 1001 sits under group 1 through its path, and user 1101 belongs to it through
        // usergroup row 1201.
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path) values (1001, 'Ventes', '1,1001')");
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, etat) values (1101, 'vendeur', 'x', 'A')");
        MdalTestDatabase.execute(dd, "insert into usergroup(code, code_groupe, code_utilisateur) values (1201, 1001, 1101)");
        try {
            // With group 2 and both flags false, only group 2 changes (to 1500); groups 1 and 1001
            // keep 0.
            run(ChangeDureePasswordGroup.class, "1500", "false", "false", "2");
            assertEquals("1|0\n2|1500\n1001|0", query("select code, duree_maximum_password_ from groupe order by code"));
            // With group 1 and both flags true, groups 1 and 1001 and users 1 and 1101 take 3000.
            // Group 2 keeps 1500 and user 99 keeps 259200.
            run(ChangeDureePasswordGroup.class, "3000", "true", "true", "1");
            assertEquals("1|3000\n2|1500\n1001|3000", query("select code, duree_maximum_password_ from groupe order by code"));
            assertEquals("1|3000\n99|259200\n1101|3000", query("select code, duree_maximum_password_ from utilisateur order by code"));
        }
        finally {
            MdalTestDatabase.execute(dd, "delete from usergroup where code=1201");
            MdalTestDatabase.execute(dd, "delete from utilisateur where code=1101");
            MdalTestDatabase.execute(dd, "delete from groupe where code=1001");
        }
    }

    /**
     * Rights of the administrators' group copied to the public group; a private right and an
     * unknown one are not copied.
     */
    @Test
    public void rightsAreCopiedToAGroup() throws Exception {
        // Right 1301 on group 1 has inheritance type '2', the one later refused as private.
        MdalTestDatabase.execute(dd, "insert into droit(code, code_groupe, operation, code_categorie, parametres, code_type_heritage) values (1301, 1, 2, -5, '', '2')");
        try {
            // Rights 3 and 1 are copied into group 2, which gives the rows (operation 1, category
            // 1) and (operation 3, category -4) checked below.
            run(TransfererDroit.class, "3", "2");
            run(TransfererDroit.class, "1", "2");
            assertEquals("2|1|1\n2|3|-4", query("select code_groupe, operation, code_categorie from droit where code_groupe=2 order by operation"));
            // Copying the private right ends with exit code 1.
            assertEquals(1, start(TransfererDroit.class, "1301", "2"));
            assertTrue(log, log.contains("prive est interdit"));
            // A right code that does not exist also ends with exit code 1.
            assertEquals(1, start(TransfererDroit.class, "1399", "2"));
            assertTrue(log, log.contains("roit inexistant"));
            // The two refused runs added nothing to group 2.
            assertEquals("2", query("select count(*) from droit where code_groupe=2"));
        }
        finally {
            // Removes the added right and the copies made into group 2.
            MdalTestDatabase.execute(dd, "delete from droit where code=1301 or code_groupe=2");
        }
    }

    /**
     * A user joins a group and is activated there: without a limit of its own (259200) the
     * user takes the group's password lifetime, a shorter one of its own is kept; an unknown group
     * is refused.
     */
    @Test
    public void usersJoinGroupsAndTakeTheirPasswordLifetime() throws Exception {
        // Group 1002 has a lifetime of 4000; user 1102 has none of its own and user 1103 has 100.
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path, duree_maximum_password_) values (1002, 'Achats', '1002', 4000)");
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, etat) values (1102, 'acheteur', 'x', 'A')");
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, etat, duree_maximum_password_) values (1103, 'stagiaire', 'x', 'A', 100)");
        try {
            // Arguments are the group code, then the user code.
            run(UsergroupDataSet.class, "1002", "1102");
            run(UsergroupDataSet.class, "1002", "1103");
            // Each membership row is written with life status 321.
            assertEquals("1002|1102|321|2016/01/13\n1002|1103|321|2016/01/13",
                    query("select code_groupe, code_utilisateur, code_statut_vie, date_statut_vie from usergroup where code_groupe=1002 order by code_utilisateur"));
            // 1102 took the group's 4000; 1103 kept its own 100, which is shorter.
            assertEquals("1102|4000\n1103|100", query("select code, duree_maximum_password_ from utilisateur where code in (1102, 1103) order by code"));
            // run still asserts exit code 0, so an unknown group is reported in the log without a
            // failing exit code, and the lifetime stays 4000.
            run(UsergroupDataSet.class, "1999", "1102");
            assertTrue(log, log.contains("nexistant 1999"));
            assertEquals("4000", query("select duree_maximum_password_ from utilisateur where code=1102"));
        }
        finally {
            MdalTestDatabase.execute(dd, "delete from usergroup where code_utilisateur in (1102, 1103)");
            MdalTestDatabase.execute(dd, "delete from utilisateur where code in (1102, 1103)");
            MdalTestDatabase.execute(dd, "delete from groupe where code=1002");
        }
    }

    /** Useringroup(...) in a rule is true when the session's user is in one of the groups. */
    @Test
    public void userInGroupOperatorTellsTheGroupsOfTheSessionUser() throws Exception {
        brivavia.search.LocalFindModule.setDd(dd);
        // The session named "uig" is opened for user newuser; useringroup is evaluated against
        // this session's user.
        brivavia.search.LocalFindModule.verify("newuser", "newpassword", "uig");
        brivavia.search.LocalFindModule lfm = new brivavia.search.LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "uig");
        try {
            // The parser is built on the module so its operators can read the session's groups.
            brivavia.math.ArithmeticParser ap = new brivavia.math.ArithmeticParser(lfm);
            assertTrue(ap.parse("useringroup(1, 2)").getBooleanValue());
            // A call spelled uig(1) evaluates to false for this session.
            assertTrue(!ap.parse("uig(1)").getBooleanValue());
        }
        finally {
            lfm.closeSession();
        }
    }

    /**
     * The life status of products (category 14) changed through the transition matrices: a
     * change the user's matrix allows is saved, one whose rule does not hold is refused, one no
     * rule names is saved; the table's default matrix applies where the user has no line.
     */
    @Test
    public void lifeStatusChangesFollowTheTransitionMatrices() throws Exception {
        // Products carry the life status columns that the transition checks read and write.
        MdalTestDatabase.execute(dd, "create table produit (code INT NOT NULL PRIMARY KEY, libelle VARCHAR(128), code_statut_vie VARCHAR(10), motif_statut_vie VARCHAR(255), date_statut_vie VARCHAR(10), heure_statut_vie VARCHAR(10))");
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille) values (14, 0, 'Produits', 1)");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle) values (14, 14, 'produit')");
        MdalTestDatabase.execute(dd, "insert into produit(code, libelle, code_statut_vie) values (1401, 'Vis', '321'), (1402, 'Clou', '321'), (1403, 'Ecrou', '321')");
        // Matrix 1 (key matrice_produit) is the one the right below gives group 1; matrix 2 (key
        // defaut_produit) is tied to the produit table below.
        MdalTestDatabase.execute(dd, "insert into transitionmatrix(code, libelle, transition_key) values (1, 'Produits', 'matrice_produit'), (2, 'Produits par defaut', 'defaut_produit')");
        // Matrix 1 allows 321 to 222 when useringroup(1) holds and blocks 321 to 332 with the
        // predicate false; matrix 2 allows 222 to 321 and blocks 222 to 333.
        MdalTestDatabase.execute(dd, "insert into transitionline(code, code_matrice_transition, libelle, code_operation, champ_audite, valeur_initiale, valeur_modifiee, memo_predicat_transition) values "
                + "(1, 1, 'Suspendre', 4, 'code_statut_vie', '321', '222', 'useringroup(1)'), (2, 1, 'Clore', 4, 'code_statut_vie', '321', '332', 'false'), "
                + "(3, 2, 'Reactiver', 4, 'code_statut_vie', '222', '321', 'true'), (4, 2, 'Annuler', 4, 'code_statut_vie', '222', '333', 'false')");
        MdalTestDatabase.execute(dd, "insert into transitionmatrixtable(code, code_matrice_transition, nom_table, code_categorie) values (1, 2, 'produit', 14)");
        // the administrators' group holds the matrix through a right on the products
        MdalTestDatabase.execute(dd, "insert into droit(code, code_groupe, operation, code_categorie, parametres, code_type_heritage) values (1401, 1, 1, 14, 'matrice_produit', '1')");
        try {
            // Arguments are the product code, then the new status; 1401 moves from 321 to 222
            // through matrix 1.
            run(com.talvalix.security.transition2.TestTransitionMatrixDataSet.class, "1401", "222");
            // 1402 from 321 to 332 meets the false predicate and ends with exit code 1.
            assertEquals(1, start(com.talvalix.security.transition2.TestTransitionMatrixDataSet.class, "1402", "332"));
            assertTrue(log, log.contains("Transition interdite"));
            // No line names 999, so the change of 1403 is saved.
            run(com.talvalix.security.transition2.TestTransitionMatrixDataSet.class, "1403", "999");
            assertEquals("1401|222\n1402|321\n1403|999", query("select code, code_statut_vie from produit order by code"));
            // the default matrix of the table: from 222 to 333 is refused, back to 321 allowed
            assertEquals(1, start(com.talvalix.security.transition2.TestTransitionMatrixDataSet.class, "1401", "333"));
            // Matrix 2 allows 222 back to 321.
            run(com.talvalix.security.transition2.TestTransitionMatrixDataSet.class, "1401", "321");
            assertEquals("321", query("select code_statut_vie from produit where code=1401"));
            // the first version opens its own module on the url and login given
            run(com.talvalix.security.transition.TestTransitionMatrixDataSet.class, dd.url + "?user=root&password=", "admin", "admin", "1402", "222");
            assertEquals("222", query("select code_statut_vie from produit where code=1402"));
        }
        finally {
            // Rows are deleted from the referencing tables first: the right, the table link, the
            // lines, then the matrices, the category entries and the table.
            MdalTestDatabase.execute(dd, "delete from droit where code=1401");
            MdalTestDatabase.execute(dd, "delete from transitionmatrixtable");
            MdalTestDatabase.execute(dd, "delete from transitionline");
            MdalTestDatabase.execute(dd, "delete from transitionmatrix");
            MdalTestDatabase.execute(dd, "delete from tablesc where code=14");
            MdalTestDatabase.execute(dd, "delete from categorie where code=14");
            MdalTestDatabase.execute(dd, "drop table produit");
        }
    }

    /**
     * A table's transition listener checks a change against the category it is given: the default
     * matrix of the closed periods (99903) forbids closing one (321 to 332).
     */
    @Test
    public void transitionListenerChecksTheCategoryItIsGiven() throws Exception {
        MdalTestDatabase.execute(dd, "insert into periodecloturee(code, tablename, date_debut, date_fin) values (9901, 'groupe', '2014/01/01', '2014/01/31')");
        MdalTestDatabase.execute(dd, "insert into transitionmatrix(code, libelle, transition_key) values (11, 'Periodes', 'defaut_periode')");
        MdalTestDatabase.execute(dd, "insert into transitionline(code, code_matrice_transition, libelle, code_operation, champ_audite, valeur_initiale, valeur_modifiee, memo_predicat_transition) values "
                + "(11, 11, 'Clore', 4, 'code_statut_vie', '321', '332', 'false')");
        // Matrix 11 is tied to periodecloturee under category 99903 and holds only the forbidden
        // 321 to 332 line.
        MdalTestDatabase.execute(dd, "insert into transitionmatrixtable(code, code_matrice_transition, nom_table, code_categorie) values (11, 11, 'periodecloturee', 99903)");
        brivavia.search.LocalFindModule.setDd(dd);
        brivavia.search.LocalFindModule.verify("admin", "admin", "tc");
        brivavia.search.LocalFindModule lfm = new brivavia.search.LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "tc");
        try {
            // The transition matrix data set class is registered in the module under its category
            // code, alongside the data sets it already knows.
            lfm.addDataSet(com.talvalix.security.transition2.TransitionMatrixDataSet.CODE_CATEGORIE, com.talvalix.security.transition2.TransitionMatrixDataSet.class.getName());
            brivavia.util.SimpleDataSet periodes = new brivavia.util.SimpleDataSet(lfm, "periodecloturee", 99903);
            // The data set's own edit listener is removed first, so the transition listener added
            // next is the one whose check is observed.
            periodes.removeEditListener(periodes.getEditListener());
            // The listener receives category 99903, the category of the matrix above; the javadoc
            // states that it checks against the category it is given.
            periodes.addEditListener(new com.talvalix.security.transition2.TableDataSetEditListener(new brivavia.util.DistributedKeyProvider(99903), lfm, 99903));
            periodes.open();
            periodes.setAutoSave(false);
            // Moves the data set to period 9901 before the status is changed.
            periodes.locateById("9901", true);
            periodes.setString("code_statut_vie", "332");
            try {
                // The edit listener's check runs on post; a successful post fails the test.
                periodes.post();
                fail("a forbidden transition was posted");
            }
            catch (Exception refused) {
                // The refusal must carry the "Transition interdite" message, not just any error.
                assertTrue(refused.getMessage(), refused.getMessage().contains("Transition interdite"));
            }
        }
        finally {
            lfm.closeSession();
            MdalTestDatabase.execute(dd, "delete from transitionmatrixtable where code=11");
            MdalTestDatabase.execute(dd, "delete from transitionline where code=11");
            MdalTestDatabase.execute(dd, "delete from transitionmatrix where code=11");
            MdalTestDatabase.execute(dd, "delete from periodecloturee where code=9901");
        }
    }

    /** The transition lines of a matrix follow the matrix row they are built on (code_matrice_transition). */
    @Test
    public void transitionLinesFollowTheirMatrix() throws Exception {
        // Matrix 21 gets two lines (21 and 22) and matrix 22 gets one (23).
        MdalTestDatabase.execute(dd, "insert into transitionmatrix(code, libelle, transition_key) values (21, 'Commandes', 'commande'), (22, 'Factures', 'facture')");
        MdalTestDatabase.execute(dd, "insert into transitionline(code, code_matrice_transition, libelle, code_operation, champ_audite, valeur_initiale, valeur_modifiee) values "
                + "(21, 21, 'Valider', 4, 'code_statut_vie', '321', '222'), (22, 21, 'Annuler', 4, 'code_statut_vie', '321', '333'), (23, 22, 'Payer', 4, 'code_statut_vie', '321', '332')");
        brivavia.search.LocalFindModule.setDd(dd);
        brivavia.search.LocalFindModule.verify("admin", "admin", "tl");
        brivavia.search.LocalFindModule lfm = new brivavia.search.LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "tl");
        try {
            // Category 1039 is the one the matrices data set is opened under here; the select
            // keeps codes 21 and 22.
            brivavia.util.SimpleDataSet matrices = new brivavia.util.SimpleDataSet(lfm, "transitionmatrix", 1039);
            matrices.select("code", "21", "22");
            // The lines data set is built on the matrices data set, so its rows follow the matrix
            // row that is current.
            com.talvalix.security.transition.datasets.TransitionlineDataSet lines = new com.talvalix.security.transition.datasets.TransitionlineDataSet(matrices, lfm);
            lines.open();
            StringBuilder seen = new StringBuilder();
            matrices.first();
            // For each matrix row, the lines visible at that moment are listed; next returns false
            // after the last row and ends the loop.
            do {
                seen.append(matrices.getInt("code")).append(':');
                for (int i = 0; i < lines.getRowCount(); i++) {
                    lines.goToRow(i);
                    seen.append(' ').append(lines.getString("libelle"));
                }
                seen.append(';');
            } while (matrices.next());
            // Each matrix lists only its own lines, in insertion order.
            assertEquals("21: Valider Annuler;22: Payer;", seen.toString());
        }
        finally {
            lfm.closeSession();
            MdalTestDatabase.execute(dd, "delete from transitionline where code in (21, 22, 23)");
            MdalTestDatabase.execute(dd, "delete from transitionmatrix where code in (21, 22)");
        }
    }

    /**
     * The field metadata of table fielddata: the ticket's auditable fields (duplication type
     * 4 or 5, or a variation type other than 6), its candidate keys (duplication type 4) and the
     * fields not copied (duplication 2, 3 or 4); Fielddata's own run edits a person.
     */
    @Test
    public void fieldMetadataTellsAuditableAndKeyFields() throws Exception {
        // numero has duplication 4, code_statut_vie variation 2, libelle duplication 3 with
        // variation 6, memo_description neither, and nom belongs to personne.
        MdalTestDatabase.execute(dd, "insert into fielddata(code, libelle, tablename, type_duplication, type_variation) values "
                + "(1, 'numero', 'ticket', '4', null), (2, 'code_statut_vie', 'ticket', null, '2'), (3, 'libelle', 'ticket', '3', '6'), "
                + "(4, 'memo_description', 'ticket', null, null), (5, 'nom', 'personne', '5', null)");
        MdalTestDatabase.execute(dd, "create table personne (code INT NOT NULL PRIMARY KEY, nom VARCHAR(128))");
        MdalTestDatabase.execute(dd, "insert into personne values (1, 'Durand'), (2, 'Martin')");
        try {
            // Run with no arguments, Fielddata's main edits rows of personne.
            run(com.talvalix.security.Fielddata.class);
            assertEquals("Martin", query("select nom from personne where code=2"));
            // Person 2 keeps Martin, while person 1's name is changed to a value starting with
            // "n".
            assertTrue(query("select nom from personne where code=1").startsWith("n"));

            brivavia.search.LocalFindModule.setDd(dd);
            brivavia.search.LocalFindModule.verify("admin", "admin", "fd");
            brivavia.search.LocalFindModule lfm = new brivavia.search.LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "fd");
            try {
                java.util.Set<String> names = new java.util.TreeSet<String>();
                for (Object o : com.talvalix.security.Fielddata.getAuditableFields(lfm, "ticket"))
                    names.add(((com.talvalix.security.interfaces.IFielddata) o).getLibelle());
                // numero qualifies by duplication 4 and code_statut_vie by variation 2; libelle's
                // variation 6 and memo_description's missing types exclude them.
                assertEquals("[code_statut_vie, numero]", names.toString());
                // Upper-case TICKET still finds the one field with duplication 4.
                assertEquals(1, com.talvalix.security.Fielddata.getCandidateKeys(lfm, "TICKET").size());
                names.clear();
                names.addAll(Arrays.asList(com.talvalix.security.Fielddata.getNonDuplicableColumns("ticket", lfm)));
                // libelle (3) and numero (4) are not copied; code_statut_vie and memo_description
                // have no duplication type.
                assertEquals("[libelle, numero]", names.toString());
                // A table with no field rows gives null rather than an empty list.
                assertEquals(null, com.talvalix.security.Fielddata.getAuditableFields(lfm, "facture"));
            }
            finally {
                lfm.closeSession();
            }
        }
        finally {
            MdalTestDatabase.execute(dd, "drop table personne");
            MdalTestDatabase.execute(dd, "delete from fielddata");
        }
    }

    /**
     * The processes of the rights table (registered by its data set) add a right on a table,
     * on a menu (its category from the operation's command) and on fields, for the current group.
     */
    @Test
    public void rightsAreAddedByTheProcessesOfTheRightsTable() throws Exception {
        brivavia.search.LocalFindModule.setDd(dd);
        brivavia.search.LocalFindModule.verify("admin", "admin", "td");
        brivavia.search.LocalFindModule lfm = new brivavia.search.LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "td");
        try {
            // Creating the rights data set makes its processes available from the module under its
            // category code.
            com.talvalix.security.DroitDataSet droits = new com.talvalix.security.DroitDataSet(lfm);
            java.util.Map<String, brivavia.util.TraitementAdapter> ps = new java.util.HashMap<String, brivavia.util.TraitementAdapter>();
            // Processes are indexed by simple class name so each can be picked below.
            for (brivavia.util.Traitement t : lfm.getProcesses("" + com.talvalix.security.DroitDataSet.CODE_CATEGORIE))
                ps.put(t.getClass().getSimpleName(), (brivavia.util.TraitementAdapter) t);

            brivavia.util.TraitementAdapter p = ps.get("TraitementTableDroit");
            // The process fills the current row of droits from its parameters on okPerformed; the
            // test then sets group 2 and posts the row.
            p.setDataSet(droits);
            p.getParametersDataSet().setInt("code_code_libelle_vueoperationtable_Operation", 1);
            p.getParametersDataSet().setInt("code_code_libelle_categorie_categorie", -5);
            p.getParametersDataSet().setString("code_libelle_typeheritage_Heritage", "1");
            // Operation 1 on category -5 gives parameters "**" in the row checked below.
            p.okPerformed(null);
            droits.setInt("code_groupe", 2);
            droits.post();

            p = ps.get("TraitementMenuDroit");
            p.setDataSet(droits);
            p.getParametersDataSet().setInt("code_code_libelle_vueoperationmenu_Operation", 3);
            p.getParametersDataSet().setString("code_type_heritage", "3");
            // Only the operation is given: the row gets category -4 from the operation's command,
            // parameters "**" and inheritance 3.
            p.okPerformed(null);
            droits.setInt("code_groupe", 2);
            droits.post();

            p = ps.get("TraitementChampDroit");
            p.setDataSet(droits);
            p.getParametersDataSet().setInt("code_code_libelle_vueoperationchamp_operation", 2);
            p.getParametersDataSet().setInt("code_code_libelle_categorie_categorie", -4);
            // The field list is stored as the right's parameters, "login,nom".
            p.getParametersDataSet().setString("Champs", "login,nom");
            p.getParametersDataSet().setString("code_libelle_typeheritage_heritage", "1");
            p.okPerformed(null);
            droits.setInt("code_groupe", 2);
            droits.post();
            // The three posted rows are written to the database together by this single save.
            droits.saveChanges();

            assertEquals("1|-5|**|1\n2|-4|login,nom|1\n3|-4|**|3", query(
                    "select operation, code_categorie, parametres, code_type_heritage from droit where code_groupe=2 order by operation"));
        }
        finally {
            lfm.closeSession();
            MdalTestDatabase.execute(dd, "delete from droit where code_groupe=2");
        }
    }

    /**
     * The groups' data set gives the administrator the maintenance processes (among them
     * the triggers script and the broken views list), and a group is written only with its parent.
     */
    @Test
    public void groupsNeedAParentAndCarryTheAdministratorsProcesses() throws Exception {
        brivavia.search.LocalFindModule.setDd(dd);
        brivavia.search.LocalFindModule.verify("admin", "admin", "gr");
        brivavia.search.LocalFindModule lfm = new brivavia.search.LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "gr");
        try {
            com.talvalix.security.GroupeDataSet groupes = new com.talvalix.security.GroupeDataSet(lfm);
            java.util.Set<String> names = new java.util.HashSet<String>();
            for (brivavia.util.Traitement t : lfm.getProcesses("" + com.talvalix.security.GroupeDataSet.CODE_CATEGORIE))
                names.add(t.getClass().getSimpleName());
            // containsAll leaves room for other processes the data set registers.
            assertTrue(names.toString(), names.containsAll(Arrays.asList("TriggerGenerator", "BadViewGenerator", "FieldDataTraitement")));

            groupes.insertRow(false);
            groupes.setString("libelle", "Comptabilite");
            // A path and a parent are both set before post; the test then reads the group back
            // through its path.
            groupes.setString("path", "1,1004");
            groupes.setInt("parent", 1);
            groupes.post();
            groupes.saveChanges();
            assertEquals("Comptabilite|1", query("select libelle, parent from groupe where path='1,1004'"));
            groupes.insertRow(false);
            groupes.setString("libelle", "Orphelin");
            try {
                // The second row has no parent, so post must refuse it with a message mentioning
                // "parent".
                groupes.post();
                fail("a group without parent was written");
            }
            catch (Exception refused) {
                assertTrue(refused.getMessage(), refused.getMessage().toLowerCase().contains("parent"));
            }
            // cancel drops the refused row, so nothing named Orphelin is saved.
            groupes.cancel();
            assertEquals("0", query("select count(*) from groupe where libelle='Orphelin'"));
        }
        finally {
            lfm.closeSession();
            // Removes the groups added by this test, keeping the seed groups 1 and 2.
            MdalTestDatabase.execute(dd, "delete from groupe where code > 2 and code < 1000");
        }
    }

    /** The tables the user lists are exported, each with its rows. */
    @Test
    public void theTablesListedAreExported() throws Exception {
        brivavia.search.LocalFindModule.setDd(dd);
        com.talvalix.test.MainDataModule.verify("admin", "admin");
        brivavia.search.LocalFindModule lfm = MdalTestDatabase.module(dd);
        try {
            // The export runs with category -5 as the current category.
            lfm.setCurrentCategorie(lfm.getCategorie(-5));
            File file = new File(tmp.getRoot(), "liaisons.obj");
            // Table names are given as one comma-separated string; the space after the comma does
            // not carry into the name.
            new ExporterLiaisonsListener(lfm).exporter("groupe, utilisateur", file.getPath());
            java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(file));
            // The file holds one serialized SerializableVector holding the table names and the
            // data of each table.
            brivavia.util.SerializableVector sv = (brivavia.util.SerializableVector) in.readObject();
            in.close();
            assertEquals("[groupe, utilisateur]", sv.getTableNames().toString());
            com.borland.dx.dataset.TableDataSet users = new com.borland.dx.dataset.TableDataSet();
            ((com.borland.dx.dataset.DataSetData) sv.get(1)).loadDataSet(users);
            // The exported data set must hold as many rows as the table.
            assertEquals(query("select count(*) from utilisateur"), "" + users.getRowCount());
        }
        finally {
            lfm.closeSession();
        }
    }
}
