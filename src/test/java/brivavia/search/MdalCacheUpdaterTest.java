package brivavia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;

/**
 * The cache refresh and session reaper daemon, started as the web program starts it (its
 * database named by a parameters file), with the reaping of sessions left open turned on as its
 * main does: open sessions idle for more than a quarter of an hour are closed.
 */
public class MdalCacheUpdaterTest {

    /**
     * The parameters file is created in this folder and removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String statuts(DataDescriptor dd) throws Exception {
        Connection c = dd.getConnection();
        // code>=100 limits the check to the sessions this test inserts.
        ResultSet rs = c.createStatement().executeQuery("select code, statut from mdalsession where code>=100 order by code");
        StringBuilder b = new StringBuilder();
        while (rs.next())
            b.append(rs.getInt(1)).append('=').append(rs.getString(2)).append(' ');
        c.close();
        return b.toString().trim();
    }

    /**
     * The 30 s timeout covers the 10 s of polling plus the 10 s join.
     */
    @Test(timeout = 30000)
    public void openSessionsLeftIdleAreClosed() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_cacheupdater");
        long now = System.currentTimeMillis();
        String ins = "insert into mdalsession(code, codeutilisateur, temps_debut, temps_fin, statut) values (%d, 1, %d, %d, '%s')";
        // Sessions 100 to 102 are open (statut 0) and ended 60, 30 and 1 minutes ago. Session 103
        // is already closed.
        MdalTestDatabase.execute(dd, String.format(ins, 100, now - 7200000, now - 3600000, "0"));
        // 1800000 ms is 30 minutes, more than the quarter of an hour, so this session must be
        // closed.
        MdalTestDatabase.execute(dd, String.format(ins, 101, now - 7200000, now - 1800000, "0"));
        // 60000 ms is one minute, so this session must stay open.
        MdalTestDatabase.execute(dd, String.format(ins, 102, now - 600000, now - 60000, "0"));
        MdalTestDatabase.execute(dd, String.format(ins, 103, now - 7200000, now - 3600000, "1"));
        File params = tmp.newFile("maildaemonparams.txt");
        FileWriter w = new FileWriter(params);
        // One key=value per line: url, dbuser, dbpassword (empty) and dbdriver of the test
        // database.
        w.write("url=" + dd.url + "\ndbuser=root\ndbpassword=\ndbdriver=" + dd.driver + "\n");
        w.close();

        // The web program starts it (MdalServlet.init).
        FindModuleProvider.setWebMode(true);
        // The daemon reads its database from the parameters file, not from LocalFindModule.
        MdalCacheUpdater mcu = MdalCacheUpdater.getProjectFindModule(params.getAbsolutePath());
        // This must be set before start(), or open sessions are left as they are.
        mcu.setManageUnclosedSession(true);
        mcu.start();
        try {
            String expected = "100=1 101=1 102=0 103=1";
            // The loop polls for up to 200 × 50 ms = 10 s for the daemon's pass.
            for (int i = 0; i < 200 && !expected.equals(statuts(dd)); i++)
                Thread.sleep(50);
            assertEquals(expected, statuts(dd));
        } finally {
            // The daemon must stop on interrupt. The join and isAlive check fail the test if it
            // keeps running.
            mcu.interrupt();
            mcu.join(10000);
        }
        assertFalse(mcu.isAlive());
    }
}
