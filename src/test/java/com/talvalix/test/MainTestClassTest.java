/*
 * Builds serialized test-case files in ./testdata and runs them through MainTestClass and
 * DefaultTest on a fresh database, then counts rows of groupe to see what the TestInsert process
 * wrote. rows makes in-memory table rows, write packs a testcase table and a mesuretest table into
 * a SerializableVector file, and count reads a single number back. A second test calls
 * VariableValidator with a process before and after it records a report.
 */
package com.talvalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import junit.framework.AssertionFailedError;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;
import brivavia.util.TraitementAdapter;
import brivavia.util.SerializableVector;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

/**
 * MainTestClass runs the test cases of ./testdata: a test case file (the testcase and
 * mesuretest rows, serialized as the exporter writes them) whose case inserts a group through the
 * TestInsert process and whose measure counts the groups; a measure not met fails the run.
 */
public class MainTestClassTest {

    /**
     * Each value array gives code, classe and memo_params in that order; the table name tells the
     * reader which rows these are.
     */
    static TableDataSet rows(String table, Object[][] values) throws Exception {
        TableDataSet ds = new TableDataSet();
        ds.setColumns(new Column[] {new Column("code", "code", Variant.INT),
                new Column("classe", "classe", Variant.STRING), new Column("memo_params", "memo_params", Variant.STRING)});
        ds.setTableName(table);
        ds.open();
        for (Object[] v : values) {
            ds.insertRow(false);
            ds.setInt("code", (Integer) v[0]);
            ds.setString("classe", (String) v[1]);
            ds.setString("memo_params", (String) v[2]);
            ds.post();
        }
        return ds;
    }

    /**
     * Replaces the file's content each call: one case row and one measure row, both with code 1.
     */
    static void write(File f, String cas, String mesure) throws Exception {
        SerializableVector sv = new SerializableVector();
        sv.addData(rows("testcase", new Object[][] {{1, ProcessTestCase.class.getName(), cas}}));
        sv.addData(rows("mesuretest", new Object[][] {{1, CountTestValidator.class.getName(), mesure}}));
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
        out.writeObject(sv);
        out.close();
    }

    /**
     * Reads the first column of the first row as an int; SQL NULL reads as 0.
     */
    static int count(DataDescriptor dd, String sql) throws Exception {
        Connection c = dd.getConnection();
        ResultSet rs = c.createStatement().executeQuery(sql);
        rs.next();
        int n = rs.getInt(1);
        c.close();
        return n;
    }

    @Test(timeout = 60000)
    public void theTestCasesOfTheTestdataFolderRunAndTheirMeasuresDecide() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_harness");
        MainClass.dd = dd;
        File dir = new File("testdata");
        dir.mkdir();
        File cas = new File(dir, "testcase1.obj");
        try {
            // The case inserts group 7 "Ventes" and the measure expects one groupe row.
            write(cas, "interface=com.talvalix.test.TestInsert;ccat=-5;fields=code=7,libelle=Ventes,path=7",
                    "table=groupe;count=1");
            new MainTestClass().testGeneriqueDossier();
            assertEquals(1, count(dd, "select count(*) from groupe where code=7 and libelle='Ventes'"));
            // A case whose measure is not met fails the run.
            write(cas, "interface=com.talvalix.test.TestInsert;ccat=-5;fields=code=8,libelle=Achats,path=8",
                    "table=groupe;count=2");
            try {
                // The measure of count 2 is not met and must fail the run.
                new DefaultTest(MainTestClass.lfm).executeSpecificTest(cas.getPath(), new MainTestClass());
                fail("a measure that is not met passed");
            } catch (AssertionFailedError expected) {
            }
            // The failing measure does not undo the insert: groups 7 and 8 are both present.
            assertEquals(2, count(dd, "select count(*) from groupe where code in (7, 8)"));
            // A measure row that names no validator is passed over; the next row keeps its own.
            SerializableVector sv = new SerializableVector();
            sv.addData(rows("testcase", new Object[][] {{1, ProcessTestCase.class.getName(),
                    "interface=com.talvalix.test.TestInsert;ccat=-5;fields=code=9,libelle=Stock,path=9"}}));
            // The first measure row has an empty class and parameters; the run must skip it and
            // apply the second.
            sv.addData(rows("mesuretest", new Object[][] {{1, "", ""}, {2, CountTestValidator.class.getName(), "table=groupe;count=1"}}));
            ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(cas));
            o.writeObject(sv);
            o.close();
            new DefaultTest(MainTestClass.lfm).executeSpecificTest(cas.getPath(), new MainTestClass());
            assertEquals(1, count(dd, "select count(*) from groupe where code=9"));
        } finally {
            // The folder is removed only if it is empty, after the case file is deleted.
            cas.delete();
            dir.delete();
        }
    }

    @Test
    public void aCheckMeasurePassesOnceTheProcessHasWrittenItsReport() throws Exception {
        brivavia.search.LocalFindModule lfm = MdalTestDatabase.module(MdalTestDatabase.create("mdal_harness_check"));
        TraitementAdapter process = new TraitementAdapter();
        Map tp = new HashMap();
        tp.put("rtv.reportable", process);
        Map params = new HashMap();
        params.put("testparams", tp);
        params.put("type", "check");
        // A check measure fails while the process has no report file and passes once one is set.
        assertFalse(new VariableValidator().validate(lfm, params));
        process.setLastReportFile("rapport.pdf");
        assertTrue(new VariableValidator().validate(lfm, params));
    }
}
