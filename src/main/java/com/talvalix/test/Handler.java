/*
 * Runnable that registers a RequestObject for its thread in the shared
 * TestThreadStopping.queryMonitor and then keeps reloading slowquerymonitor.properties.
 */
package com.talvalix.test;

import java.util.logging.Level;
import java.util.logging.Logger;

class Handler implements Runnable {

    int pos;

    public boolean submitJob2() {
        // the same hash-code string is used as the key for both putRequest and removeRequest.
        int idThread = java.lang.Thread.currentThread().hashCode();
        com.talvalix.monitoring.RequestObject ro = new com.talvalix.monitoring.RequestObject("","connect","finalisation",idThread);
        ro.setStartTime(System.currentTimeMillis());
        TestThreadStopping.queryMonitor.putRequest(idThread + "", ro);
        try {
            boolean bool = true;
            // bool is never cleared, so the loop is left only when an exception other than
            // InterruptedException escapes; the request is then removed and false returned.
            while (bool) {
                java.util.Properties monProperties = new java.util.Properties();
                try {
                    monProperties.load(com.talvalix.util.MdalUtils.getInputStream("slowquerymonitor.properties"));
                } catch (InterruptedException ig) {
                    Logger.getLogger(TestThreadStopping.class.getName()).log(Level.SEVERE, null, ig);
                }
            }
            return true;
        } catch (Exception ex) {
            Logger.getLogger(TestThreadStopping.class.getName()).log(Level.SEVERE, null, ex);
            TestThreadStopping.queryMonitor.removeRequest(idThread + "");
            return false;
        }
    }

    Handler(int position) {
        pos = position;
    }

    public void run() {
        submitJob2();
    }
}
