/*
 * Runs as a background thread that periodically refreshes the data set cache from the database
 * and, when enabled, closes stale session rows. Each pass of run() first repeats
 * closeUnclosedSession until a pass closes nothing. It then pulls cache changes since the start
 * mark, moves the mark to the current time and, if deletion is on, deletes cache entries older
 * than the deletion offset. It then sleeps for sleepTime minutes. When the shared thread pool
 * exists, closeUnclosedSession runs the closing work there with a timeout. getProjectFindModule
 * builds a configured instance from a module file; finish or an interrupt ends the loop.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.test.MainClass;
import com.talvalix.util.MdalUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Logger;

import brivavia.util.DataSetCache;
import brivavia.util.QueryDbTimeProvider;
import brivavia.util.SimpleDataSet;

public class MdalCacheUpdater extends Thread {

    QueryDbTimeProvider timer;
    LocalFindModule lfm;

    public LocalFindModule getFindModule() {
        return lfm;
    }
    /**
     * Minutes between passes of run(); multiplied by 60,000 before sleeping, so 5 gives 300,000
     * ms.
     */
    int sleepTime = 5;
    boolean deleteEntries;
    /**
     * Milliseconds subtracted from the current time to set the start point of the first cache
     * update; the default 24 * 60 * 60 * 1000 is 86,400,000, one day.
     */
    int decalage = 24 * 60 * 60 * 1000;
    /**
     * Age in milliseconds beyond which cache entries are deleted on each pass when deleteEntries
     * is set.
     */
    int decalageSuppression = 24 * 60 * 60 * 1000;

    /**
     * Tries up to six times, waiting five seconds on the pool for each attempt and cancelling it
     * with interruption on timeout; the first attempt that completes returns its count. After six
     * timeouts it returns 0, which also ends the retry loop in run(). Without a pool the work runs
     * directly on the calling thread.
     */
    public int closeUnclosedSession() throws Exception {
        boolean res = false;

        if (DataSetCache.getThreadPool() == null) {
            return closeUnclosedSession1();
        }
        int nbe = 0;
        while (nbe++ < 6 && !res) {
            Future<Integer> future = DataSetCache.getThreadPool().submit(new Callable<Integer>() {

                public Integer call() throws Exception {
                    return closeUnclosedSession1();
                }
            });

            try {
                return future.get(5, TimeUnit.SECONDS);
            } catch (TimeoutException texp) {
                try {
                    future.cancel(true);
                } catch (Exception ig) {
                    ig.printStackTrace();
                }
            }
        }
        return 0;
    }

    public MdalCacheUpdater(LocalFindModule fm, int sleepTime, boolean deleteEntries,
            int decalageDemarrage, int decalageSuppression) {
        lfm = fm;
        this.sleepTime = sleepTime;
        this.deleteEntries = deleteEntries;

        this.decalage = decalageDemarrage;
        this.decalageSuppression = decalageSuppression;
    }

    /**
     * Only clears the running flag, so run() leaves its loop once the current sleep ends; the
     * thread is not interrupted here.
     */
    public void finish() {
        setStopped(true);
        lfm = null;
        timer = null;
    }

    /**
     * Reads the sleep period in minutes from the module parameters, defaulting to 60, and the
     * deletion age in milliseconds, defaulting to one day. A sleep value that does not parse as an
     * integer prints its stack trace and keeps the previous default. With the default of 60 the
     * start offset comes to 3,600,000 ms.
     */
    public static MdalCacheUpdater getProjectFindModule(String file) throws Exception {
        LocalFindModule cacheModule = MdalUtils.getFindModule(file);
        int defaultSleep = 60;
        String sleepParam = cacheModule.getAppliParameters().getParameter("mdal.cache.def.sleep.cw");
        if (sleepParam != null) {
            try {
                defaultSleep = Integer.parseInt(sleepParam);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        defaultSleep = cacheModule.getIntAppliParameter("mdal.cache.def.sleep.cw", defaultSleep);


        int defaultDelete = cacheModule.getIntAppliParameter("mdal.cache.def.del.cw", 24 * 60 * 60 * 1000);

        long lastUpdate = DataSetCache.getLastUpdatedTimeFromDb(cacheModule);

        // The value read from the database is overwritten here; the start offset passed to run()
        // becomes one sleep period of defaultSleep minutes, in milliseconds.
        lastUpdate = defaultSleep * 60L * 1000L;

        return new MdalCacheUpdater(cacheModule,
                defaultSleep, true, (int) lastUpdate, defaultDelete);
    }

    public static void main(String[] args) throws Exception, Exception, Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        // Demo settings: a five-minute sleep, and start and deletion offsets of 60 ms each.
        MdalCacheUpdater mcu = new MdalCacheUpdater(lfm, 5, true, 60, 60);
        mcu.setManageUnclosedSession(true);
        mcu.start();
    }

    public void setStopped(boolean bool) {
        running = !bool;
    }
    boolean running = true;

    public void setManageUnclosedSession(boolean mus) {
        manageUnclosedSession = mus;
    }

    /**
     * Returns the number of stale sessions found and closed, or 0 when the feature is off, when
     * nothing matches or on any exception, which is printed rather than rethrown.
     */
    public int closeUnclosedSession1() throws Exception {
        try {
            Logger.global.info("fermeture de sessions ouvertes a tord");
            if (!manageUnclosedSession) {
                return 0;
            }
            // The session data set is built once and reused across calls.
            if (unclosedSessionDataSet == null) {
                unclosedSessionDataSet = new SimpleDataSet(lfm, "mdalsession", false);

            }

            long maintenant = LocalFindModule.getTimer().currentTimeMillis();
            // (24 * 60 * 60 * 1000) / 96 = 900,000 ms, so only open sessions whose end time is
            // more than 15 minutes old are selected.
            long ancien = maintenant - (24 * 60 * 60 * 1000) / 96;
            ///selectionner la session et la refermer ucd
            LogicalTerm lt = LT.getLogicalTerm("", "mdalsession");
            lt.add("statut", "=", "0", "mdalsession");
            lt.add("temps_fin", "<", "" + ancien, "mdalsession");


            ucd = unclosedSessionDataSet;

            ucd.setTableName("mdalsession");
            ucd.setMaxRows(-1);

            if (!ucd.isOpen()) {
                ucd.setMetaDataUpdate(com.borland.dx.dataset.MetaDataUpdate.NONE);
            }
            unclosedSessionDataSet.select(ucd, lt, true);


            // A new resolver is created on each call and bound to the module's database, so
            // saveChanges writes back through it.
            qr = new QueryResolver();
            qr.setDatabase(lfm.getDatabase());
            qr.setUpdateMode(2);
            try {
                ucd.setResolver(qr);

            } catch (Exception ig) {
                ig.printStackTrace();
            }
            ((QueryResolver) ucd.getResolver()).setUpdateMode(2);
            ucd.setTableName("mdalsession");

            Column cols[] = ucd.getColumns();
            Logger.global.info("rend les colonnes non chercheables " + cols.length + " " + cols);
            // All columns are made non-searchable, then code is marked searchable and set as the
            // row id, so code alone locates each row when changes are saved.
            for (Column c : cols) {
                c.setSearchable(false);
            }

            ucd.getColumn("code").setSearchable(true);
            ucd.getColumn("code").setRowId(true);
            // An empty result is closed and reported as 0, so the do-while below, which assumes a
            // current row, is never entered on an empty set.
            if (ucd.getRowCount() == 0) {
                ucd.close();
                return 0;
            }
            // The count is taken after moving to the last row, then the cursor goes back to the
            // first row for the loop.
            ucd.first();
            ucd.last();
            int nl = ucd.getRowCount();
            ucd.first();
            Logger.global.info("nombre de lignes concern\u00e9es ucd " + ucd.getRowCount());
            do {
                Logger.global.info("ferme ucd " + ucd);
                // Each row is posted and saved on its own, so rows saved before a failure stay
                // closed even though the method then returns 0.
                ucd.setString("statut", "1");
                ucd.setString("code_statut_vie", "322");
                ucd.post();
                ucd.saveChanges();
            } while (ucd.next());
            Logger.global.info("fin fermeture de sessions ucd " + ucd.getRowCount());
            ucd.close();

            return nl;
        } catch (Exception exn) {
            exn.printStackTrace();
            return 0;
        }
    }

    /**
     * The start mark advances only after updateCacheFromDatabase returns, so if it throws, the
     * next pass retries from the same mark. Deletion uses the new mark: with one day configured,
     * it removes entries older than 24 hours before this pass.
     */
    public void run() {

        long startTime = LocalFindModule.getTimer().currentTimeMillis() - decalage;
        while (running) {
            try {

                // Repeats while a pass closes at least one session, so all stale sessions are
                // closed before the cache update.
                while (closeUnclosedSession() != 0) {
                }
                DataSetCache.updateCacheFromDatabase(lfm, startTime);
                startTime = LocalFindModule.getTimer().currentTimeMillis();
                if (deleteEntries) {
                    DataSetCache.deleteCacheFromDatabase(lfm, startTime - decalageSuppression);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (isInterrupted()) {
                return;
            }
            try {
                // An interrupt during sleep ends the thread without calling finish().
                sleep(sleepTime * 60 * 1000);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }
    /**
     * Off by default; while false, closeUnclosedSession1 returns 0 at once and run() goes straight
     * to the cache update.
     */
    boolean manageUnclosedSession = false;
    SimpleDataSet unclosedSessionDataSet;
    QueryDataSet ucd;
    QueryResolver qr;
}
