/*
 * Checks that InsertionCleDictionnaire, run through its test entry with arg1 set to a tables file
 * and arg2 to a .properties dictionary, writes a completed dictionary beside the input in a
 * temporary folder. The class setup builds a test database holding two indicateur rows, which
 * supply every key and label the run can read. Each test writes its inputs with write, then reads
 * the output back with result.
 */
package com.talvalix.ai.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;

import com.talvalix.ai.AiTestDatabase;

/**
 * A translation dictionary (.properties) is completed with the keys read in the tables a
 * file names (table;key column;resource column;label column) and written to a new file.
 */
public class InsertionCleDictionnaireTest {

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = AiTestDatabase.create("mdal_dico");
        lfm = AiTestDatabase.module(dd, "dico");
        AiTestDatabase.execute(dd, "insert into indicateur(code, libelle) values ('TAUX', 'taux'), ('MARGE', 'marge')");
    }

    /**
     * Writes each line followed by a newline into the temporary folder under the given name, so
     * the file name can serve later as the prefix result looks for.
     */
    File write(String name, String... lines) throws Exception {
        File f = new File(tmp.getRoot(), name);
        FileWriter w = new FileWriter(f);
        for (String l : lines) {
            w.write(l + "\n");
        }
        w.close();
        return f;
    }

    /**
     * Returns the first file whose name starts with the dictionary's name and is strictly longer.
     * The length test skips the input dictionary itself. Returns null when no such output exists.
     */
    Properties result(String prefix) throws Exception {
        for (File f : tmp.getRoot().listFiles()) {
            if (f.getName().startsWith(prefix) && f.getName().length() > prefix.length()) {
                Properties p = new Properties();
                FileInputStream in = new FileInputStream(f);
                p.load(in);
                in.close();
                return p;
            }
        }
        return null;
    }

    @Test
    public void absentKeysAreAddedAndTheExistingOnesKept() throws Exception {
        // The second line has a blank key column. Four entries in all are expected, so it adds
        // nothing beyond the first line's keys.
        File tables = write("tables.txt", "indicateur;code;libelle;libelle", "indicateur; ;libelle;libelle");
        File dico = write("dico_pt_PT.properties", "TAUX=taxa");
        Map params = new HashMap();
        params.put("arg1", tables.getPath());
        params.put("arg2", dico.getPath());
        new InsertionCleDictionnaire(lfm).test(lfm, params);
        Properties p = result("dico_pt_PT.properties");
        // TAUX already existed with "taxa", and that value is kept rather than replaced by the
        // table's label "taux".
        assertEquals("taxa", p.getProperty("TAUX"));
        assertEquals("marge", p.getProperty("MARGE"));
        assertEquals("marge", p.getProperty("marge"));
        assertEquals("taux", p.getProperty("taux"));
        assertEquals(4, p.size());
    }

    @Test
    public void aLineWithoutFourPartsStopsTheRun() throws Exception {
        // Only three semicolon-separated parts, one short of the four each line needs.
        File tables = write("bad.txt", "indicateur;code;libelle");
        File dico = write("dico_en.properties", "A=a");
        Map params = new HashMap();
        params.put("arg1", tables.getPath());
        params.put("arg2", dico.getPath());
        try {
            new InsertionCleDictionnaire(lfm).test(lfm, params);
            fail("bad line accepted");
        }
        catch (IllegalArgumentException expected) {
        }
        // The rejected line must leave no output dictionary behind.
        assertEquals(null, result("dico_en.properties"));
    }
}
