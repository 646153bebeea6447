/*
 * Recreates a MySQL database from SQL scripts once per class, then checks how SimpleDataSet saves,
 * selects, relates and deletes rows through a shared module and key provider. Setup runs in a
 * fixed order: drop and create the database, open the shared connection cx, load the schema and
 * then the data through run, and only then build lfm and hand it to DistributedKeyProvider. Each
 * test drives datasets made by groupes or built directly, and reads the tables back with one over
 * cx. All tests share one database, so rows written by one test stay visible to the rest.
 */
package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import InterGest.util.DataDescriptor;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;

/**
 * The dataset of a category on its own database (mdal_coreb_test, built from the shipped SQL):
 * rows get their key from the category's DistributedKeyProvider through the UpdaterEditListener,
 * are saved at once (auto-save), found again by the selections and deleted; then the rules this
 * rests on: master-detail, required columns, auto-save off and batch mode.
 */
public class SimpleDataSetTest {

    /**
     * Used both to drop and create the schema and inside URL, so setup and the module always point
     * at the same database.
     */
    static final String DB = "mdal_coreb_test";
    /**
     * With multi-queries off, each execute runs a single statement, which is why run splits the
     * scripts before sending them.
     */
    static final String URL = "jdbc:mysql://127.0.0.1:3306/" + DB + "?allowMultiQueries=false";
    /**
     * Module built once in createDatabase and shared by every test and by the key provider.
     */
    static LocalFindModule lfm;
    /**
     * Connection used by run and one for the whole class, kept apart from the module's own
     * connections.
     */
    static Connection cx;

    /** Group category and the category of the users of a group, as in the shipped rows. */
    static final int GROUPE = -5;
    static final int USERGROUP = -10;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // The server is reached without a database in the URL because the database is dropped and
        // created on this connection.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "");
                Statement st = c.createStatement()) {
            st.executeUpdate("DROP DATABASE IF EXISTS " + DB);
            st.executeUpdate("CREATE DATABASE " + DB);
        }
        // Opened only after CREATE DATABASE, since URL names a database that did not exist before.
        cx = DriverManager.getConnection(URL, "root", "");
        // The schema goes first because the data script inserts into the tables it creates.
        run("sql/mdal-schema.sql");
        run("sql/mdal-data.sql");
        // Behind the licence: the module is built from a descriptor pointed at the local database.
        DataDescriptor dd = new DataDescriptor(URL, "root", "", "com.mysql.jdbc.Driver");
        LocalFindModule.setDd(dd);
        lfm = FindModuleProvider.getDataModule(dd, "com.talvalix.test.MainDataModule", null);
        // Given the module after it is built, since insertRow draws each new key from this
        // provider.
        DistributedKeyProvider.init(lfm);
        DistributedKeyProvider.setFm(lfm);
    }

    /**
     * Reads the whole resource as one string, because the "\A" delimiter matches only at the start
     * of input, so next returns everything. It then runs one statement per chunk. A missing
     * resource gives a null stream that the Scanner refuses, and an empty file has no token for
     * next.
     */
    static void run(String resource) throws Exception {
        InputStream in = SimpleDataSetTest.class.getClassLoader().getResourceAsStream(resource);
        String sql = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        try (Statement st = cx.createStatement()) {
            // A chunk ends at a semicolon followed by whitespace up to a newline, so "a;\n\nb"
            // splits into a and b, while a semicolon inside a line, as in 'x;y', stays in its
            // statement.
            for (String s : sql.split(";\\s*\\n"))
                if (s.replaceAll("(?m)^--.*$", "").trim().length() > 0)
                    st.execute(s);
        }
    }

    /**
     * Binds each parameter by position from 1 and returns the first column of the first row as a
     * string. It returns null both when no row matches and when that value is SQL NULL, and tests
     * use that null to mean the row is gone.
     */
    static String one(String sql, Object... params) throws Exception {
        try (PreparedStatement ps = cx.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /**
     * Every test that works on groups uses a fresh dataset on table groupe under category GROUPE,
     * with confirmation turned off.
     */
    static SimpleDataSet groupes() throws Exception {
        SimpleDataSet sds = new SimpleDataSet(lfm, "groupe", GROUPE);
        sds.setPromptConfirm(false);
        return sds;
    }

    @Test
    public void categoryRowIsKeyedSavedSelectedAndDeleted() throws Exception {
        // The category's key counter is read before the insert. For example, if valeurcode is 7,
        // the new row must get code 8, and after post the counter must read "8".
        int before = Integer.parseInt(one("select valeurcode from tablesc where codecategorie=?", GROUPE));
        SimpleDataSet sds = groupes();
        // The key comes from this listener, so the key assertions depend on it being the dataset's
        // edit listener.
        assertTrue(sds.getEditListener() instanceof UpdaterEditListener);
        sds.insertRow(false);
        int code = SimpleDataSet.getAsInt(sds, "code");
        assertEquals(before + 1, code);
        sds.setString("libelle", "Comptables");
        sds.post();
        assertEquals("Comptables", one("select libelle from groupe where code=?", code));
        assertEquals("" + code, one("select valeurcode from tablesc where codecategorie=?", GROUPE));

        // A second post on the same row must update it under the same code, not insert another
        // row.
        sds.setString("libelle", "Comptabilite");
        sds.post();
        assertEquals("Comptabilite", one("select libelle from groupe where code=?", code));

        // A separate dataset proves that the row is read from the table and not from the first
        // dataset's buffer.
        SimpleDataSet other = groupes();
        other.select("libelle", "Comptabilite");
        assertEquals(1, other.getRowCount());
        assertEquals(code, SimpleDataSet.getAsInt(other, "code"));
        // The delete goes through the second dataset, and one returning null shows that it reached
        // the table.
        other.deleteRow();
        assertNull(one("select libelle from groupe where code=?", code));
    }

    /**
     * The apostrophe in the label would break SQL built by concatenation, so finding the row shows
     * that the values are bound as parameters.
     */
    @Test
    public void selectionsPassTheirValuesAsParameters() throws Exception {
        SimpleDataSet sds = groupes();
        sds.insertRow(false);
        sds.setString("libelle", "l'equipe");
        sds.setString("path", "x");
        sds.post();
        int code = SimpleDataSet.getAsInt(sds, "code");

        SimpleDataSet sel = groupes();
        // Both conditions apply: the label equals the upper-cased value and code is at least the
        // new key, so only the new row matches despite the difference in case.
        sel.select(new String[] { "libelle", "code" }, new String[] { "=", ">=" }, new String[] { "L'EQUIPE", "" + code },
                true);
        assertEquals(1, sel.getRowCount());
        // The list form matches any listed code, which gives the new row plus row 1.
        sel.select("code", Arrays.asList("" + code, "1"));
        assertEquals(2, sel.getRowCount());
        // An empty list selects no rows rather than all of them.
        sel.select("libelle", Arrays.asList());
        assertEquals(0, sel.getRowCount());
        // among the loaded rows, then read from the table
        assertFalse(sel.locateById(code, false));
        // After the empty selection nothing is loaded, so only the read from the table finds the
        // row, and it becomes current with the label as stored.
        assertTrue(sel.locateById(code, true));
        assertEquals("l'equipe", sel.getString("libelle"));
    }

    @Test
    public void detailRowsFollowTheMasterRow() throws Exception {
        // The master row is created first, so g is the key the detail row must inherit.
        SimpleDataSet master = groupes();
        master.insertRow(false);
        master.setString("libelle", "Maitre");
        master.post();
        int g = SimpleDataSet.getAsInt(master, "code");

        SimpleDataSet detail = new SimpleDataSet(lfm, "usergroup", USERGROUP);
        detail.setPromptConfirm(false);
        // The detail's code_groupe follows the master's code. The relation is set before open, so
        // the loaded rows are those of the current master row.
        detail.createRelation(master, "code", "code_groupe");
        detail.open();
        detail.insertRow(false);
        detail.setInt("code_utilisateur", 1);
        detail.post();
        // The test never sets code_groupe, so the stored value proves that the relation filled it
        // from the master.
        assertEquals("" + g, one("select code_groupe from usergroup where code=?", SimpleDataSet.getAsInt(detail, "code")));

        // Moving the master to group 1 reloads the detail, which is expected to hold one row from
        // the loaded data.
        master.select("code", "1");
        assertEquals(1, detail.getRowCount());
        assertEquals(1, SimpleDataSet.getAsInt(detail, "code_groupe"));
        master.select("code", "" + g);
        assertEquals(1, detail.getRowCount());
        assertEquals(g, SimpleDataSet.getAsInt(detail, "code_groupe"));
    }

    @Test
    public void requiredColumnOfTheCategoryIsRefusedWhenEmpty() throws Exception {
        // the group's label is a required field of the shipped memo_requiredfields
        SimpleDataSet sds = groupes();
        // The insert already holds its key, so the refused post leaves a row that can be completed
        // and posted again.
        sds.insertRow(false);
        try {
            // An empty libelle must throw DataSetException here, since fail runs only if post
            // returns normally.
            sds.post();
            fail("posted without libelle");
        } catch (DataSetException expected) {
        }
        sds.setString("libelle", "Requis");
        sds.post();
        assertEquals("Requis", one("select libelle from groupe where code=?", SimpleDataSet.getAsInt(sds, "code")));
    }

    @Test
    public void withoutAutoSaveOrInBatchModeRowsWaitForSaveChanges() throws Exception {
        SimpleDataSet sds = groupes();
        // With auto-save off, post keeps the row in memory and lists the dataset for a later
        // saveChanges.
        sds.setAutoSave(false);
        sds.insertRow(false);
        sds.setString("libelle", "Attente");
        sds.post();
        int code = SimpleDataSet.getAsInt(sds, "code");
        assertNull(one("select libelle from groupe where code=?", code));
        assertTrue(sds.getDataSetToSave().contains(sds));
        // saveChanges writes the pending rows and empties the list that getDataSetToSave returns.
        sds.saveChanges(sds.getDataSetToSave());
        assertEquals("Attente", one("select libelle from groupe where code=?", code));
        assertTrue(sds.getDataSetToSave().isEmpty());

        sds.setAutoSave(true);
        // setBatchMode returns the mode in force before the call: false here, and true when batch
        // mode is left.
        assertFalse(sds.setBatchMode(true));
        sds.setString("libelle", "Lot");
        sds.post();
        // Even with auto-save back on, a post in batch mode writes nothing, so the table still
        // shows the previous label.
        assertEquals("Attente", one("select libelle from groupe where code=?", code));
        assertTrue(sds.setBatchMode(false));
        sds.saveChanges(new DataSet[] { sds });
        assertEquals("Lot", one("select libelle from groupe where code=?", code));
    }

    @Test
    public void deletingATreeRowMovesTheLaterBoundsDownByTwo() throws Exception {
        // a root over two leaves, the bounds kept in max_child and level
        try (Statement st = cx.createStatement()) {
            // Root 1 spans 1..6, leaf 2 spans 2..3 and leaf 3 spans 4..5. The rows are written
            // directly, bypassing the key provider.
            st.executeUpdate("insert into testarbre(code, parent, max_child, level) values (1, 0, 1, 6), (2, 1, 2, 3), (3, 1, 4, 5)");
        }
        // The listener is told which columns hold the bounds and the parent, and it shifts the
        // bounds when a row is deleted.
        ArbreEditListener l = new ArbreEditListener(null, lfm, 0, "max_child", "level", "parent");
        l.setPromptConfirm(false);
        SimpleDataSet sds = new SimpleDataSet(lfm, "testarbre");
        sds.setPromptConfirm(false);
        sds.addEditListener(l);
        sds.select("code", "2");
        sds.deleteRow();
        assertNull(one("select code from testarbre where code=2"));
        // Removing leaf 2, two bounds wide, lowers every later bound by two. The root's 6 becomes
        // 4 while its 1 stays, and leaf 3 goes from 4..5 to 2..3.
        assertEquals("1 4", one("select concat(max_child, ' ', level) from testarbre where code=1"));
        assertEquals("2 3", one("select concat(max_child, ' ', level) from testarbre where code=3"));
    }
}
