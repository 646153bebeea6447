package com.talvalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.borland.dx.dataset.DataSet;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.SerializableVector;

/**
 * The "persistent fields file" process (a maintenance process of the groups): for the tables
 * typed, and always for categorie, tablesc and fielddata, it writes the columns into
 * persistant_columns.txt of the working folder, the list into tables.txt, and the datasets into
 * persistant_columns.obj (empty but for the three metadata tables); a table that does not exist is reported and skipped.
 */
public class PersistantFieldCreatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The process's OK in a JVM of its own, whose working folder receives the files. */
    public static class Ok {
        public static void main(String[] args) throws Exception {
            // Same MySQL server, root with an empty password; the database URL comes from the
            // test.
            DataDescriptor dd = new DataDescriptor(args[0], "root", "", MdalTestDatabase.DRIVER);
            LocalFindModule.setDd(dd);
            LocalFindModule.verify("admin", "admin", "persist");
            LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "persist");
            PersistantFieldCreator p = new PersistantFieldCreator(fm);
            DataSet values = p.getParametersDataSet();
            if (!values.isOpen())
                values.open();
            values.setString("memo_tables", args[1]);
            p.okPerformed(null);
            // Exits with status 0, which the test reads as success through waitFor.
            System.exit(0);
        }
    }

    @Test(timeout = 60000)
    public void writesTheColumnsOfTheTypedTables() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_persist");
        File dir = tmp.newFolder("travail");
        // The same class path finds Ok and the program's classes; stderr is merged so one stream
        // holds every message.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                Ok.class.getName(), dd.url, "groupe, table_absente").directory(dir).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertEquals(out, 0, p.waitFor());
        // The missing table is reported by MySQL's message, yet the process goes on and exits with
        // 0.
        assertTrue(out, out.contains("table_absente' doesn't exist"));

        List<String> tables = Files.readAllLines(new File(dir, "tables.txt").toPath());
        // The three metadata tables are listed although only groupe was typed.
        assertTrue(tables.toString(), tables.containsAll(java.util.Arrays.asList("groupe", "categorie", "tablesc", "fielddata")));
        String columns = new String(Files.readAllBytes(new File(dir, "persistant_columns.txt").toPath()), "UTF-8");
        assertTrue(columns, columns.startsWith("//nomtable;nomchamp,type,datatype,numeroordre,obligatoire,precision,champcle,valeurpardefaut,description"));
        assertTrue(columns, columns.contains("//champs de la table groupe"));
        // groupe.libelle: datatype 16, obligatoire 0, precision 128, champcle 0, and "-" for an
        // empty default and description; "\r?" accepts either line ending.
        assertTrue(columns, columns.matches("(?s).*\ngroupe;libelle,[0-9]+,16,[0-9]+,0,128,0,-,-\r?\n.*"));
        assertTrue(columns, columns.matches("(?s).*\ncategorie;code,[0-9]+,4,.*"));

        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, "persistant_columns.obj")));
        SerializableVector sv = (SerializableVector) in.readObject();
        in.close();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < sv.size(); i++)
            names.append(sv.getTableName(i).toLowerCase()).append(';');
        assertTrue(names.toString(), names.toString().contains("groupe;"));
        assertTrue(names.toString(), names.toString().contains("categorie;"));
    }
}
