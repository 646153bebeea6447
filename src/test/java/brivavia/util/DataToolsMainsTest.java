package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.talvalix.test.MainClass;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

/**
 * J8 and J10: the command-line tools' mains (they write their files in the working folder) run in
 * a JVM of their own, started behind the licence: the runner below gives MainClass the descriptor
 * of a database made from the shipped SQL, then calls the tool's main.
 */
public class DataToolsMainsTest {

    static DataDescriptor dd;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_p9_tools");
    }

    /** args: database url, tool class, then the tool's arguments. */
    public static void main(String[] args) throws Exception {
        MainClass.dd = new DataDescriptor(args[0], "root", "", MdalTestDatabase.DRIVER);
        Class.forName(args[1]).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
        System.exit(0);
    }

    private File run(Class<?> tool, String... files) throws Exception {
        File dir = tmp.newFolder();
        for (int i = 0; i < files.length; i += 2)
            Files.write(new File(dir, files[i]).toPath(), files[i + 1].getBytes("UTF-8"));
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), getClass().getName(),
                // the tools list tables through the metadata with no catalog: only this database's
                dd.url + "?nullCatalogMeansCurrent=true", tool.getName())
                .directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(tmp.getRoot(), tool.getSimpleName() + ".log")).start();
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        assertEquals(new String(Files.readAllBytes(new File(tmp.getRoot(), tool.getSimpleName() + ".log").toPath())),
                0, p.exitValue());
        return dir;
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
    }

    /** J8: the SQL Server creation script of the whole database and its primary keys. */
    @Test
    public void defaultDaoWritesTheDatabaseScript() throws Exception {
        File dir = run(DefaultDao.class);
        String script = read(dir, "sqlserverbase.sql").toLowerCase();
        for (String t : new String[] {"categorie", "tablesc", "utilisateur", "droit", "menu"})
            assertTrue(t, script.contains("create table " + t));
        assertTrue(new File(dir, "tablessanscle.txt").exists());
    }

    /** J10: the users exported, delimited then fixed width, as the descriptor lays them out. */
    @Test
    public void exportWritesTheUsersAsTheDescriptorSays() throws Exception {
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, etat) "
                + "select 2, 'marie', password, 'A' from utilisateur where code=1");
        try {
            File dir = run(ExportDataToFile.class, "descripteurexportation.txt", "|\nlogin,8,code,4\n");
            List<String> lines = Files.readAllLines(new File(dir, "utilisateurs.txt").toPath());
            assertTrue(lines.toString(), lines.containsAll(Arrays.asList("admin|1", "marie|2")));
            dir = run(ExportDataToFile.class, "descripteurexportation.txt", "0\nlogin,8\ncode,4\n");
            assertTrue(Files.readAllLines(new File(dir, "utilisateurs.txt").toPath())
                    .containsAll(Arrays.asList("   admin0001", "   marie0002")));
        }
        finally {
            MdalTestDatabase.execute(dd, "delete from utilisateur where code=2");
        }
    }

    /** J10: VideurTable writes a delete for each table of category 1 but the excluded ones. */
    @Test
    public void videurTableSparesTheExcludedTables() throws Exception {
        File dir = run(VideurTable.class, "exclusionsvidertables.txt", "Utilisateur\n droit\n");
        String q = read(dir, "empty_table_queries.txt");
        assertTrue(q, q.contains("delete from categorie;"));
        assertTrue(q, q.contains("delete from groupe;"));
        assertTrue(q, !q.contains("utilisateur") && !q.contains("droit"));
    }

    /** FCreatorFrame's OK: the F-constant class of a table, in the package typed in the frame. */
    public static class FCreatorOk {
        public static void main(String[] args) throws Exception {
            MainClass.getFindModule();
            new FCreator().createFile("utilisateur", "brivavia.gen", "code", "1");
        }
    }

    /** J9: the F-constant class of a table, one constant per column. */
    @Test
    public void codeIsGeneratedFromTheTables() throws Exception {
        File dir = run(FCreatorOk.class);
        List<String> f = Files.readAllLines(new File(dir, "Futilisateur.java").toPath());
        assertEquals("package brivavia.gen ;", f.get(0));
        assertEquals("public class Futilisateur{", f.get(1));
        assertTrue(f.contains("public static String Login=\"login\";"));
        // the caption's spaces and trailing underscore do not reach the constant's name
        assertTrue(f.contains("public static String Date_expiration_compte=\"date_expiration_compte_\";"));
        int columns;
        try (java.sql.Connection c = dd.getConnection()) {
            columns = c.createStatement().executeQuery("select * from utilisateur where 1=0").getMetaData().getColumnCount();
        }
        assertEquals(columns + 3, f.size());
        assertEquals("}", f.get(f.size() - 1));
    }

    /** J8: the foreign keys and indexes of category 1's relations. */
    @Test
    public void foreignKeyCreatorWritesTheRelationScripts() throws Exception {
        File dir = run(ForeignKeyCreator.class);
        List<String> fk = Files.readAllLines(new File(dir, "foreign_keys.txt").toPath());
        assertEquals("# les relations", fk.get(0));
        // the menu's parent is found from its column name code_code_libelle_menu_pere
        assertEquals("menu;menu;code;code_code_libelle_menu_pere", fk.get(1));
        assertEquals("", read(dir, "index_keys.txt").trim());
    }
}
