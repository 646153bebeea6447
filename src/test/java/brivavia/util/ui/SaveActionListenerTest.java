/*
 * Runs against a MySQL server on the local machine: before each test a client table of three rows
 * is recreated and a Database is opened on it, and after each test the connection is closed. Each
 * test loads the table into a QueryDataSet, makes several edits, hands the data set to
 * SaveActionListener and compares the table as read through plain SQL. One test expects an update,
 * a delete and an insert all written and the pending status cleared; the other expects a failing
 * insert to leave the table untouched and the data set's edits kept.
 */
package brivavia.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Save button's listener writes the edits of the bound data set back to its table. */
public class SaveActionListenerTest {
    /**
     * The URL names no database; the database name is appended for the Database connection.
     */
    private static final String SERVER = "jdbc:mysql://127.0.0.1:3306/";
    private Database db;

    @Before
    public void createTable() throws Exception {
        try (Connection c = DriverManager.getConnection(SERVER, "root", ""); Statement st = c.createStatement()) {
            st.execute("CREATE DATABASE IF NOT EXISTS mdal_dx_test");
            // Dropping and recreating the table restarts AUTO_INCREMENT, so the three seed rows
            // always get codes 1, 2 and 3.
            st.execute("DROP TABLE IF EXISTS mdal_dx_test.client");
            st.execute("CREATE TABLE mdal_dx_test.client (code INT AUTO_INCREMENT PRIMARY KEY,"
                    + " nom VARCHAR(40) NOT NULL, solde DECIMAL(10,2))");
            st.execute("INSERT INTO mdal_dx_test.client (nom, solde) VALUES ('Dupont', 10.50), ('Martin', 3.00),"
                    + " ('Durand', 0.00)");
        }
        // This one connection serves both the loaded data sets and the checks in rows().
        db = new Database();
        db.setConnection(new ConnectionDescriptor(SERVER + "mdal_dx_test", "root", "", false, "com.mysql.jdbc.Driver"));
        db.openConnection();
    }

    @After
    public void close() {
        db.closeConnection();
    }

    /** Loads the table the way the project's data sets do: a query and a resolver in update mode 2. */
    private QueryDataSet load() {
        QueryDataSet qds = new QueryDataSet();
        // Ordering by code keeps the rows in insertion order, which the expected strings below
        // rely on.
        qds.setQuery(new QueryDescriptor(db, "select * from client order by code", null, true, 0));
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(db);
        qr.setUpdateMode(2);
        qds.setResolver(qr);
        qds.open();
        return qds;
    }

    private static boolean locate(QueryDataSet qds, String nom) {
        // A one-column DataRow of qds serves as the search key; locate moves the cursor to the
        // first row whose nom matches and returns false if none does.
        DataRow key = new DataRow(qds, "nom");
        key.setString("nom", nom);
        return qds.locate(key, Locate.FIRST);
    }

    /**
     * Reads the table through plain SQL, so it shows only what has been written, as "code nom
     * solde" strings; a null solde prints as null.
     */
    private List<String> rows() throws Exception {
        List<String> out = new ArrayList<>();
        try (Statement st = db.createStatement();
             ResultSet rs = st.executeQuery("select code, nom, solde from client order by code")) {
            while (rs.next())
                out.add(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getString(3));
        }
        return out;
    }

    @Test
    public void savesUpdatesInsertsAndDeletes() throws Exception {
        QueryDataSet qds = load();
        assertEquals(3, qds.getRowCount());
        assertTrue(locate(qds, "Martin"));
        qds.setBigDecimal("solde", new java.math.BigDecimal("42.25"));
        qds.post();
        assertTrue(locate(qds, "Durand"));
        qds.deleteRow();
        qds.insertRow(false);
        qds.setString("nom", "Leroy");
        qds.post();
        // A nonzero value in the status's low three bits shows that edits are still pending; after
        // the save the test expects them to be clear.
        assertNotEquals(0, qds.getStatus() & 7);

        new SaveActionListener(qds).actionPerformed(null);

        assertEquals(0, qds.getStatus() & 7);
        // The cursor stays on Leroy, whose code 4 comes from AUTO_INCREMENT: the seed used 1 to 3,
        // and Durand's 3 is not reused.
        assertEquals(4, qds.getInt("code"));
        List<String> rows = rows();
        // Durand is gone, Martin's solde is 42.25, and Leroy has no solde.
        assertEquals("[1 Dupont 10.50, 2 Martin 42.25, 4 Leroy null]", rows.toString());
        // A fresh load also counts three rows: one deleted and one added.
        assertEquals(3, load().getRowCount());
    }

    @Test
    public void failedSaveWritesNothingAndKeepsTheEdits() throws Exception {
        QueryDataSet qds = load();
        assertTrue(locate(qds, "Dupont"));
        qds.setString("nom", "Dupond");
        qds.post();
        // The new row sets only solde, so its NOT NULL nom is left empty.
        qds.insertRow(false);
        qds.setDouble("solde", 1);
        qds.post();
        try {
            new SaveActionListener(qds).actionPerformed(null);
            fail("a row without its required name was written");
        } catch (RuntimeException expected) {
            // the database refuses the row without a name
        }
        // Dupont is also unchanged, so the update made before the failing insert was not kept
        // either: the save writes all the edits or none.
        assertEquals("[1 Dupont 10.50, 2 Martin 3.00, 3 Durand 0.00]", rows().toString());
        assertNotEquals(0, qds.getStatus() & 7);
        // The pending rename is still held in the data set for a later save.
        assertTrue(locate(qds, "Dupond"));
    }
}
