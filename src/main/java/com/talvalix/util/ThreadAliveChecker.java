package com.talvalix.util;

import java.sql.PreparedStatement;

import brivavia.search.LocalFindModule;

/**
 * A background thread that, every 180 seconds, writes the module timer's current time into
 * concurrentprocess.temps_dernier_signalement for processCode. It runs until setStopped is called.
 * When an update fails and the database connection is closed, it reopens the connection and
 * prepares the statement again before the next cycle.
 */
public class ThreadAliveChecker extends Thread implements Stoppable {

    boolean stopped = false;
    private final LocalFindModule fm;
    PreparedStatement ps;
    int processCode;

    /**
     * The update statement is prepared here and reused at each heartbeat, and prepared again when the
     * connection is reopened; it is closed only after the loop ends.
     */
    public ThreadAliveChecker( int processCode, LocalFindModule lfm) {
        this.processCode = processCode;
        this.fm = lfm;
        String qupdate = "update concurrentprocess set temps_dernier_signalement=? where code_processus=?";
        ps = lfm.getDatabase().createPreparedStatement(qupdate);
    }

    @Override
    public void setStopped(boolean bool) {
        // Sets the flag whatever the argument.
        stopped = true;
    }

    @Override
    public void run() {
        while (!stopped) {
            //Mettre a jour la ligne dans concurrent process
            try {
                // 180 * 1000 = 180000 ms, so one signal every three minutes.
                sleep(180 * 1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // Checking again after the sleep avoids one last update when stop was requested during
            // the wait.
            if (stopped) {
                break;
            }
            try {
                ps.setDouble(1, fm.getTimer().currentTimeMillis());
                ps.setInt(2, processCode);

                ps.executeUpdate();
            } catch (Exception ig) {
                ig.printStackTrace();
                // Only a closed connection triggers a reopen and a new statement; other failures
                // retry next cycle with the same statement.
                if (!fm.getDatabase().isOpen()) {
                    fm.getDatabase().openConnection();
                    ps = fm.getDatabase().createPreparedStatement("update concurrentprocess set temps_dernier_signalement=? where code_processus=?");
                }

            }

        }
        if (stopped) {
            try {
                try {
                    ps.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Throwable e) {
            }



        }


    }

    @Override
    public boolean isStopped() {
        return stopped;
    }
}
