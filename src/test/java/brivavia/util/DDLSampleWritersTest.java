/*
 * Checks the DDL builders' output. Three tests run a builder's main in a child JVM and compare the
 * sample table it writes line by line. Two tests call getFieldDDL directly for NUMERIC and DECIMAL
 * columns of precision 10 and scale 2. runMain holds the checks shared by every sample: the first
 * line, the line count and the closing brace. The trailing spaces in the expected strings are part
 * of the text being compared.
 */
package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Types;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The sample DDL writers' mains write their file in the working folder, so each runs in a
 * separate JVM whose working folder is a temporary one.
 */
public class DDLSampleWritersTest {

    /**
     * JUnit gives each test a new root folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns the lines of the file the main wrote, named by the caller, once the child has exited
     * with status 0.
     */
    private List<String> runMain(Class<?> main, String written) throws Exception {
        File dir = tmp.newFolder();
        // The child uses the same java and class path. Its working folder is the new folder, so
        // the relative file name it writes lands there. Output goes to a log named after the
        // class.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), main.getName())
                .directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(tmp.getRoot(), main.getSimpleName() + ".log")).start();
        // waitFor returns false on timeout, which fails here instead of hanging the build.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        List<String> lines = Files.readAllLines(new File(dir, written).toPath());
        assertEquals("create table table1  { ", lines.get(0));
        // 17 lines: the create line, 15 column lines at indexes 1 to 15, and the brace at index
        // 16.
        assertEquals(17, lines.size());
        assertEquals("}", lines.get(16));
        return lines;
    }

    @Test
    public void derbySampleTable() throws Exception {
        List<String> l = runMain(DDLBuilderDerby.class, "derbyddl.txt");
        assertEquals("        colCHAR char(10) not null  default  'code' ", l.get(1));
        // Derby keeps a length of 0 as varchar(0) and writes the empty default as two quotes.
        assertEquals("        colVARChar varchar(0) default  '' ", l.get(2));
        assertEquals("        colINTEGER integer", l.get(3));
        assertEquals("        colLONGVARCHAR long varchar default  ''", l.get(5));
        assertEquals("        colBIT smallint", l.get(7));
        assertEquals("        colTIMESTAMP timestamp default  ''", l.get(14));
    }

    @Test
    public void oracleSampleTable() throws Exception {
        List<String> l = runMain(OracleDDLBuilder.class, "oracleddl.sql");
        // Oracle puts the default before not null, while Derby puts it after.
        assertEquals("        colCHAR char(10) default 'code' not null ", l.get(1));
        assertEquals("        colVARChar varchar2(0)", l.get(2));
        assertEquals("        colINTEGER number(10,0) ", l.get(3));
        assertEquals("        colLONGVARCHAR varchar2(4000)", l.get(5));
        assertEquals("        colBIT raw(1)", l.get(7));
        assertEquals("        colTIME date", l.get(9));
        assertEquals("        colBIGINT NUMBER (19,0)", l.get(12));
        assertEquals("        colTIMESTAMP date ", l.get(14));
    }

    /** A numeric column of precision 10 and scale 2, as the database metadata gives it. */
    @Test
    public void numericColumnsKeepTheirScale() throws Exception {
        // Each result starts with a space before the name. SQL Server writes decimal, Oracle
        // number and the others numeric, always keeping scale 2.
        assertEquals(" montant decimal(10,2)", new SqlServerDDLBuilder().getFieldDDL("montant", Types.NUMERIC, 10, 2, true, null, ""));
        // Both Derby builder classes are held to the same output.
        assertEquals(" montant numeric(10,2)", new DDLBuilbderDerby().getFieldDDL("montant", Types.NUMERIC, 10, 2, true, null, ""));
        assertEquals(" montant numeric(10,2)", new DDLBuilderDerby().getFieldDDL("montant", Types.NUMERIC, 10, 2, true, null, ""));
        assertEquals(" montant numeric(10,2)", new DDLBuilderHsql().getFieldDDL("montant", Types.NUMERIC, 10, 2, true, null, ""));
        assertEquals(" montant number(10,2)", new OracleDDLBuilder().getFieldDDL("montant", Types.NUMERIC, 10, 2, true, null, ""));
        assertEquals(" montant numeric(10,2)", new DefaultDDLBuilder().getFieldDDL("montant", Types.NUMERIC, 10, 2, true, null, ""));
    }

    /** A decimal column of precision 10 and scale 2, as the database metadata gives it. */
    @Test
    public void decimalColumnsAreWrittenAsNumericOnes() throws Exception {
        // A DECIMAL column is written like a NUMERIC one by these four builders.
        assertEquals(" montant numeric(10,2)", new DDLBuilbderDerby().getFieldDDL("montant", Types.DECIMAL, 10, 2, true, null, ""));
        assertEquals(" montant numeric(10,2)", new DDLBuilderHsql().getFieldDDL("montant", Types.DECIMAL, 10, 2, true, null, ""));
        assertEquals(" montant number(10,2)", new OracleDDLBuilder().getFieldDDL("montant", Types.DECIMAL, 10, 2, true, null, ""));
        assertEquals(" montant numeric(10,2)", new DefaultDDLBuilder().getFieldDDL("montant", Types.DECIMAL, 10, 2, true, null, ""));
    }

    @Test
    public void sqlServerSampleTable() throws Exception {
        // Beyond runMain's shared checks, only these column lines are compared for SQL Server.
        List<String> l = runMain(SqlServerDDLBuilder.class, "sqlserverddl.sql");
        assertEquals("        colINTEGER int ", l.get(3));
        assertEquals("        colLONGVARCHAR varchar(max)", l.get(5));
        assertEquals("        colBIT bit ", l.get(7));
        assertEquals("        colTIME time ", l.get(9));
        assertEquals("        colTIMESTAMP datetime2 ", l.get(14));
    }
}
