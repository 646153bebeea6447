/*
 * Keeps a session row's end time current while the session runs and enforces a maximum session
 * duration. Every five minutes run() calls updateSession, which writes temps_fin and
 * difference_temps to the session data set and posts it. It also warns the session closer once
 * when 20 minutes remain and closes the session once the duration is exceeded. The limit comes
 * from the user's duree_maximale_session field in minutes; finish or an interrupt stops the
 * thread.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.util.SessionClosable;

import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.util.IBDDataSet;
import brivavia.util.QueryDbTimeProvider;
import brivavia.util.SimpleDataSet;

public class MdalSessionUpdater extends Thread {

    private DataSet mdalSessionDataSet1;
    QueryDbTimeProvider timer;

    public void finish() {
        mdalSessionDataSet1 = null;
        timer = null;
        continuer = false;
    }
    QueryResolver qr;
    boolean warned = false;

    /**
     * The data set must be a SimpleDataSet or the cast throws. If the user field cannot be read,
     * sessionDuration stays -1 and no warning or closing happens. Example: 60 minutes gives
     * 3,600,000 ms.
     */
    public MdalSessionUpdater(DataSet mdalSessionDataSet, QueryDbTimeProvider timer) {
        mdalSessionDataSet1 = mdalSessionDataSet;
        this.timer = timer;
        if (timer != null) {
            startTime = timer.currentTimeMillis();
        }
        SimpleDataSet sds = (SimpleDataSet) mdalSessionDataSet;
        LocalFindModule lfm = sds.getFm();
        try {
            Variant v = lfm.getUser().getUserFieldValue("duree_maximale_session");
            sessionDuration = v.getAsInt() * 60 * 1000;
        } catch (Exception ex) {
            Logger.getLogger(MdalSessionUpdater.class.getName()).log(Level.SEVERE, null, ex);
        }
        sc = lfm.getSessionCloser();
    }
    boolean au = true;
    boolean continuer = true;

    public void run() {
        try {
            DataSet sp = mdalSessionDataSet1;

            // Checked once: if the session data set is closed or empty here, every later
            // updateSession call does nothing.
            au = sp.isOpen() && sp.getRowCount() != 0;
            Logger.global.info("statut updatercache " + au);
        } catch (Exception exx) {
            exx.printStackTrace();
        }

        while (continuer) {
            try {
                updateSession();
            } catch (Exception ex) {

                ex.printStackTrace();

            }
            if (isInterrupted()) {
                finish();
                return;
            }
            try {
                sleep(5 * 60 * 1000);
            } catch (InterruptedException ex) {
                finish();
                return;
            }
        }
    }
    long startTime;
    long sessionDuration = -1;

    public void updateSession() throws Exception {
        DataSet sp = mdalSessionDataSet1;

        if (au) {
            double tf = timer.currentTimeMillis();
            SimpleDataSet.setFromDouble(sp, "temps_fin", tf);
            ((IBDDataSet) sp).setInt(true, "difference_temps", (int) (tf - sp.getDouble("temps_debut")));

            // The resolver is attached on the first update only and reused afterwards.
            if (qr == null && sp instanceof SimpleDataSet) {

                qr = new QueryResolver();
                qr.setDatabase(((SimpleDataSet) sp).getDatabase());
                qr.setUpdateMode(2);
                ((SimpleDataSet) sp).setResolver(qr);

            }

           
            sp.post();

            SimpleDataSet sds = (SimpleDataSet) sp;
            LocalFindModule lfm = sds.getFm();
           
            // Elapsed time since construction; startTime stays 0 when no timer was given. With a
            // 60-minute limit the warning goes out on the first pass after 40 minutes and the
            // close on the first pass after 60. A call past the limit can both close and warn if
            // no warning was sent yet.
            long ds = (long) (tf - startTime);
           
            if (sessionDuration != -1) {
                if (ds > sessionDuration && sc != null) {
                   // Clearing continuer ends the loop after the current sleep.
                   continuer = false;
                    sc.closeSession(lfm.getSessionId());
                }
            }

            if (sessionDuration != -1) {
                if (ds + 20 * 60 * 1000 > sessionDuration && sc != null && !warned) {
                    warned = true;
                      sc.notifySessionClose(lfm.getSessionId(), 20 * 60 * 1000L);
                }
            }
        
        }
    }
    SessionClosable sc;
}
