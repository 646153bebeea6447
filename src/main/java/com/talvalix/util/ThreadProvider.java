package com.talvalix.util;

public class ThreadProvider {
    /**
     * Non implémenté : renvoie toujours true
     * @param delayInMillis délai en millisecondes
     * @return true
     */
    boolean submitAndMonitor(int delayInMillis ){
        // Always returns true; nothing is submitted or monitored.
        return true;
    }
}
