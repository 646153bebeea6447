/*
 * Checks that RemplissageMdalRefDico, run through its test entry with arg1 set to a descriptor
 * file path, copies keys and labels from the named tables into the mdalrefdico table. All steps
 * share one test database, so each run sees what the runs before it wrote. The dictionary helper
 * reads that state back as a sorted string after every run.
 */
package com.talvalix.ai.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;

import com.talvalix.ai.AiTestDatabase;

/**
 * The reference dictionary is filled with the keys of the tables a descriptor file names
 * (table;key column;label column), each key once.
 */
public class RemplissageMdalRefDicoTest {

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = AiTestDatabase.create("mdal_refdico");
        lfm = AiTestDatabase.module(dd, "refdico");
        AiTestDatabase.execute(dd, "insert into indicateur(code, libelle) values ('TAUX', 'taux'), ('MARGE', 'marge')");
    }

    /**
     * TemporaryFolder.newFile picks a fresh name on every call, so each descriptor is a separate
     * file in the same folder.
     */
    File descriptor(String... lines) throws Exception {
        File f = tmp.newFile();
        FileWriter w = new FileWriter(f);
        for (String l : lines) {
            w.write(l + "\n");
        }
        w.close();
        return f;
    }

    /**
     * Returns "KEY=label;" per row, sorted by key. An empty table gives the empty string.
     */
    static String dictionary() throws Exception {
        Connection con = dd.getConnection();
        Statement st = con.createStatement();
        ResultSet rs = st.executeQuery("select key_translation_, libelle from mdalrefdico order by key_translation_");
        StringBuilder sb = new StringBuilder();
        while (rs.next()) {
            sb.append(rs.getString(1)).append('=').append(rs.getString(2)).append(';');
        }
        con.close();
        return sb.toString();
    }

    @Test
    public void keysOfTheNamedTableGoInOnceAndABlankKeyColumnIsSkipped() throws Exception {
        Map params = new HashMap();
        // The blank key column on the second line must add nothing, leaving only the two rows from
        // setup.
        params.put("arg1", descriptor("indicateur;code;libelle", "indicateur; ;libelle").getPath());
        new RemplissageMdalRefDico(lfm).test(lfm, params);
        assertEquals("MARGE=marge;TAUX=taux;", dictionary());
        // a second run adds nothing; a line without three parts stops the file there, and the run fails
        AiTestDatabase.execute(dd, "insert into indicateur(code, libelle) values ('STOCK', 'stock')");
        // The bad line comes first. The valid line after it is never read, so STOCK is still
        // absent at the next check.
        params.put("arg1", descriptor("indicateur;code", "indicateur;code;libelle").getPath());
        try {
            new RemplissageMdalRefDico(lfm).test(lfm, params);
            fail("a line without three parts");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("MARGE=marge;TAUX=taux;", dictionary());
        // A clean run now adds STOCK alone; MARGE and TAUX are not inserted twice.
        params.put("arg1", descriptor("indicateur;code;libelle").getPath());
        new RemplissageMdalRefDico(lfm).test(lfm, params);
        assertEquals("MARGE=marge;STOCK=stock;TAUX=taux;", dictionary());
    }
}
