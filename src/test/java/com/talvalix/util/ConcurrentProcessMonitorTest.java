/*
 * Seeds concurrentprocess with one entry last signalled 30 minutes ago and one signalled a minute
 * ago. The test then starts a monitor for object 42 and process 7 and checks the table and the
 * monitor's tac thread, first while it runs and again after it ends. The rows helper renders the
 * table as object/process pairs sorted by object code.
 */
package com.talvalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * A process registered in concurrentprocess while it runs: the start drops the entries not
 * refreshed for 21 minutes and keeps the fresh ones, and the end removes its own entry.
 */
public class ConcurrentProcessMonitorTest {

    static String rows(DataDescriptor dd) throws Exception {
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery(
                "select code_objet_concerne, code_processus from concurrentprocess order by 1");
        StringBuilder b = new StringBuilder();
        while (rs.next())
            b.append(rs.getInt(1)).append('/').append(rs.getInt(2)).append(';');
        con.close();
        return b.toString();
    }

    @Test(timeout = 30000)
    public void registersTheProcessWhileItRuns() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_process");
        long now = System.currentTimeMillis();
        // The timestamps are epoch milliseconds: now minus 30 minutes lies past the 21-minute
        // limit, now minus one minute lies within it.
        MdalTestDatabase.execute(dd, "insert into concurrentprocess(code_objet_concerne, code_processus, temps_dernier_signalement) values "
                + "(10, 3, " + (now - 30 * 60 * 1000) + "), (11, 4, " + (now - 60 * 1000) + ")");
        LocalFindModule.setDd(dd);
        LocalFindModule.verify("admin", "admin", "process");
        ConcurrentProcessMonitor m = new ConcurrentProcessMonitor(42, 7, null);
        // The module is assigned straight to the monitor's field before startMonitor, because the
        // constructor received null in its place.
        m.lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "process");
        m.startMonitor();
        try {
            assertEquals("11/4;42/7;", rows(dd));
            assertTrue(m.tac.isAlive());
        }
        finally {
            // endMonitor runs even when an assertion above fails, so the thread is stopped and the
            // entry removed before the final checks.
            m.endMonitor();
        }
        assertEquals("11/4;", rows(dd));
        assertTrue(m.tac.isStopped());
    }
}
