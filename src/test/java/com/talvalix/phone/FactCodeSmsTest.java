/*
 * Drops and recreates a test database on the local server before each test. One test has
 * SecureBase build the SMS billing tables and checks their rows. The other checks that a
 * descriptor with an empty login still connects with the user given in the URL. Row counts are
 * read back over a separate JDBC connection from the descriptor.
 */
package com.talvalix.phone;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import InterGest.util.SecureBase;

/**
 * Creates the SMS billing base through SecureBase on the local MariaDB (database mdal_own_test).
 */
public class FactCodeSmsTest {
    /**
     * The URL without a database name lets the setup connect while the database does not yet
     * exist.
     */
    static final String SERVER = "jdbc:mysql://127.0.0.1:3306/";
    static final String DB = "mdal_own_test";

    @Before
    public void freshDatabase() throws Exception {
        try (Connection c = DriverManager.getConnection(SERVER, "root", "");
             Statement st = c.createStatement()) {
            st.executeUpdate("drop database if exists " + DB);
            st.executeUpdate("create database " + DB);
        }
    }

    /**
     * Returns the first column of the first row, so sql must be a query that yields at least one
     * row, such as a count.
     */
    private static int count(DataDescriptor dd, String sql) throws Exception {
        try (Connection c = dd.getConnection(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void createsBillingTablesWithDefaultRegimes() throws Exception {
        DataDescriptor dd = new DataDescriptor(SERVER + DB, "root", "", "com.mysql.jdbc.Driver");
        SecureBase sb = new SecureBase(dd);
        try {
            FactCodeSms.createBd(sb);
        } finally {
            // Closed in finally, so a failing createBd does not leave the connection open.
            sb.close();
        }
        assertEquals(2, count(dd, "select count(*) from REGIME"));
        assertEquals(14, count(dd, "select count(*) from JOUR"));
        // The client regime (2) bills each unit 0.278; the users' regime (1) is free.
        try (Connection c = dd.getConnection(); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("select u.COUT from UF u join SOUSZONE s on s.CODE=u.CODESOUSZONE"
                     + " join ZONE z on z.CODE=s.CODEZONE where z.CODEREGIME=2")) {
            rs.next();
            // The tolerance of 1e-9 allows for the double read back from the column.
            assertEquals(0.278, rs.getDouble(1), 1e-9);
        }
        assertEquals(0, count(dd, "select count(*) from UF u join SOUSZONE s on s.CODE=u.CODESOUSZONE"
                + " join ZONE z on z.CODE=s.CODEZONE where z.CODEREGIME=1 and u.COUT<>0"));
    }

    /** A descriptor with an empty login, the user being given in the url (as GenericAttachFileProcess writes it). */
    @Test
    public void emptyLoginTakesTheUserFromTheUrl() throws Exception {
        DataDescriptor dd = new DataDescriptor(SERVER + DB + "?user=root&password=", "", "", "com.mysql.jdbc.Driver");
        SecureBase sb = new SecureBase(dd);
        try {
            sb.setAutoCommit(false);
            sb.updateTable("create table t (code integer primary key)");
            sb.updateTable("insert into t values(1)");
            // With autocommit off, the insert reaches the separate connection used by count only
            // after this commit.
            sb.commit();
        } finally {
            sb.close();
        }
        assertEquals(1, count(dd, "select count(*) from t"));
    }
}
