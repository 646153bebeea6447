/*
 * A Runnable whose methods set pos to 1, sleep for two minutes, then set it back to 0, so pos
 * shows whether a sleep is under way.
 */
package com.talvalix.test;

import java.util.logging.Level;
import java.util.logging.Logger;

class MYStopRunnable implements Runnable {

    int pos = 0;
    String t;

    public void run3() throws Exception {
        pos = 1;
        try {
            Thread.sleep(120000);
        } catch (InterruptedException ex) {
            Logger.getLogger(MYStopRunnable.class.getName()).log(Level.SEVERE, null, ex);
        }
        pos = 0;
    }

    public void run2() throws Exception {
        pos = 1;
        t.length();
        try {
            Thread.sleep(120000);
        } catch (InterruptedException ex) {
            Logger.getLogger(MYStopRunnable.class.getName()).log(Level.SEVERE, null, ex);
        }
        pos = 0;
    }

    /**
     * The finally block resets pos through cancel even when the sleep is interrupted and run
     * returns early.
     */
    @Override
    public void run() {
        try {
            pos = 1;
            Thread.sleep(120000);
        } catch (Exception e) {
            return;
        } finally {
            cancel();
        }
    }

    private void cancel() {
        pos = 0;
    }
}
