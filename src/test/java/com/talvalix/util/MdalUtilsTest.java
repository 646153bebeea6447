/*
 * Checks MdalUtils on operation-parameter merging, on date and hour formats, on a timestamp string
 * compared in SQL, and on telling a lost connection from other SQL errors. The last two tests need
 * a MySQL server at the URL below, reached as root with an empty password.
 */
package com.talvalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MdalUtilsTest {

    /**
     * The URL names no database, so the test creates its own and selects it with use.
     */
    static final String URL = "jdbc:mysql://127.0.0.1:3306/";

    /**
     * Operation parameters (parametres_operation, merged by GenericFinder, CreateurValeurVariable,
     * ReportSender...) hold values that are themselves ";" and "," lists.
     */
    @Test
    public void operationParametersKeepTheirListValuesAndOverrideTheBase() {
        Map base = new HashMap();
        base.put("mdal.tablename", "ancienne");
        base.put("fm", "module");
        // In "1; client,>,2536;mdal.tablename = facture", the first ";" stays inside the filtres
        // value, while the text after the last ";" is read as a new key with the spaces around "="
        // trimmed, and it replaces the base value "ancienne".
        String parop = "mdal.fieldsdescriptor=nom,nom,=;ville,code_ville,=,12\n"
                + "mdal.filtres=valide,=,1; client,>,2536;mdal.tablename = facture\n"
                + "mdal.dsCategory=3219962";
        Map m = MdalUtils.mergeParams(parop, base);
        assertEquals("nom,nom,=;ville,code_ville,=,12", m.get("mdal.fieldsdescriptor"));
        assertEquals("valide,=,1; client,>,2536", m.get("mdal.filtres"));
        assertEquals("facture", m.get("mdal.tablename"));
        assertEquals("3219962", m.get("mdal.dsCategory"));
        // Keys absent from the string keep their base value.
        assertEquals("module", m.get("fm"));
        // one line of a reports file
        Map g = MdalUtils.mergeParams("email.expeditor=a@b.example;email.serversending=true;", new HashMap());
        assertEquals("a@b.example", g.get("email.expeditor"));
        assertEquals("true", g.get("email.serversending"));
    }

    /**
     * Events and lifecycle rows store dates as "yyyy/mm/dd" and hours as "HH:mm:ss"; scheduled
     * tasks compare temps_execution with MdalUtils.toString(now) in SQL.
     */
    @Test
    public void dateHourAndTimestampFormsTheJobsStore() throws Exception {
        Calendar cal = Calendar.getInstance();
        // clear zeroes the milliseconds, so the seconds are exact; Calendar months start at 0, so
        // MARCH prints as 03.
        cal.clear();
        cal.set(2017, Calendar.MARCH, 5, 9, 7, 3);
        Timestamp ts = new Timestamp(cal.getTimeInMillis());
        assertEquals("2017/03/05", MdalUtils.timestampToDate(ts));
        assertEquals("2017/03/05", MdalUtils.getDbDate(ts));
        assertEquals("09:07:03", MdalUtils.timestampToHeure(ts));
        assertEquals("09:07:03", MdalUtils.getHour(ts.getTime()));

        try (Connection c = DriverManager.getConnection(URL, "root", "")) {
            Statement st = c.createStatement();
            st.executeUpdate("create database if not exists mdal_corec_test");
            st.executeUpdate("use mdal_corec_test");
            st.executeUpdate("drop table if exists scheduledtask");
            st.executeUpdate("create table scheduledtask (code int primary key, temps_execution timestamp null)");
            // The rows are one second before, equal to and one second after 09:07:03.
            st.executeUpdate("insert into scheduledtask values (1,'2017-03-05 09:07:02'),(2,'2017-03-05 09:07:03'),(3,'2017-03-05 09:07:04')");
            PreparedStatement ps = c.prepareStatement("select count(*) from scheduledtask where temps_execution<=?");
            ps.setString(1, MdalUtils.toString(ts));
            ResultSet rs = ps.executeQuery();
            rs.next();
            // Two rows are at or before 09:07:03, so the string from toString compares in SQL to
            // the second.
            assertEquals(2, rs.getInt(1));
            st.executeUpdate("drop table scheduledtask");
        }
    }

    /**
     * DefaultDao, DistributedKeyProvider and DataSetCache reopen the connection only when the
     * error says it was lost; any other SQL error is thrown on.
     */
    @Test
    public void onlyALostConnectionAsksForReconnection() throws Exception {
        Connection c = DriverManager.getConnection(URL, "root", "");
        Statement st = c.createStatement();
        try {
            // The misspelt keyword is a syntax error on an open connection, which must not count
            // as lost.
            st.executeQuery("selec 1");
            fail();
        } catch (SQLException syntax) {
            assertFalse(MdalUtils.isConnexionClosedException(syntax, null));
        }
        c.close();
        try {
            c.createStatement().executeQuery("select 1");
            fail();
        } catch (SQLException closed) {
            // The SQLException from the closed connection is wrapped as the cause of a plain
            // Exception, and the check still answers true.
            assertTrue(MdalUtils.isConnexionClosedException(new Exception("requete", closed), null));
        }
    }
}
