package brivavia.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.talvalix.test.MainClass;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

/**
 * J8 and J21: the command-line tools of brivavia.security run by their main in a JVM of their own
 * (they end with System.exit), behind the licence: the runner gives MainClass the descriptor of a
 * database made from the shipped SQL, then calls the tool's main with its arguments.
 */
public class SecurityToolsMainsTest {

    static DataDescriptor dd;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_p12_tools");
    }

    /** args: database url, tool class, then the tool's arguments. */
    public static void main(String[] args) throws Exception {
        MainClass.dd = new DataDescriptor(args[0], "root", "", MdalTestDatabase.DRIVER);
        Class.forName(args[1]).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
        System.exit(0);
    }

    /** Runs the tool in a new folder; returns the folder. */
    File run(Class<?> tool, String... args) throws Exception {
        File dir = tmp.newFolder();
        String[] cmd = new String[6 + args.length];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-Djava.awt.headless=true";
        cmd[2] = "-cp";
        cmd[3] = System.getProperty("java.class.path");
        cmd[4] = getClass().getName();
        // the tools list tables through the metadata with no catalog: only this database's
        cmd[5] = dd.url + "?nullCatalogMeansCurrent=true";
        String[] all = new String[cmd.length + 1];
        System.arraycopy(cmd, 0, all, 0, 6);
        all[6] = tool.getName();
        System.arraycopy(args, 0, all, 7, args.length);
        File log = new File(tmp.getRoot(), tool.getSimpleName() + ".log");
        Process p = new ProcessBuilder(all).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        assertEquals(new String(Files.readAllBytes(log.toPath())), 0, p.exitValue());
        return dir;
    }

    static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
    }

    /** J8: the views whose tables are gone are listed, the sound ones are not. */
    @Test
    public void badViewsAreListed() throws Exception {
        MdalTestDatabase.execute(dd, "create table p12temp (code int, libelle varchar(20))");
        MdalTestDatabase.execute(dd, "create view vuecassee1 as select code from p12temp");
        MdalTestDatabase.execute(dd, "create view vuecassee2 as select libelle from p12temp");
        MdalTestDatabase.execute(dd, "drop table p12temp");
        try {
            String list = read(run(BadViewGenerator.class), "mauvaises vues.txt").trim();
            assertEquals("[vuecassee1, vuecassee2]", list);
        }
        finally {
            MdalTestDatabase.execute(dd, "drop view vuecassee1, vuecassee2");
        }
    }

    /**
     * J8: the relation lines of category 1's tables: the menu's parent and a team's group; the
     * category whose table is missing from the database and the link to a missing table give none.
     */
    @Test
    public void triggersScriptIsWritten() throws Exception {
        MdalTestDatabase.execute(dd, "create table p12equipe (code int primary key, code_libelle_groupe_groupe int, code_libelle_absente_absente int)");
        MdalTestDatabase.execute(dd, "insert into categorie(code, codepere, libelle, feuille) values (700, 1, 'Equipes', 1), (701, 1, 'Sans table', 1)");
        MdalTestDatabase.execute(dd, "insert into tablesc(code, codecategorie, libelle) values (700, 700, 'p12equipe'), (701, 701, 'p12sanstable')");
        try {
            String s = read(run(TriggerGenerator.class), "triggers.txt");
            java.util.List<String> lines = new java.util.ArrayList<String>(Arrays.asList(s.trim().split("\\s+")));
            java.util.Collections.sort(lines);
            assertEquals(Arrays.asList("groupe;p12equipe;code;code_libelle_groupe_groupe", "menu;menu;code;code_code_libelle_menu_pere"), lines);
        }
        finally {
            MdalTestDatabase.execute(dd, "delete from tablesc where code in (700, 701)");
            MdalTestDatabase.execute(dd, "delete from categorie where code in (700, 701)");
            MdalTestDatabase.execute(dd, "drop table p12equipe");
        }
    }
}
