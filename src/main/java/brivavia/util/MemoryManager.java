/*
 * Runs as a thread that wakes every WAITING_TIME seconds and forces garbage collection when free
 * heap drops below a moving threshold, logging each check to a .gcm file. The threshold,
 * nextGCPoint, starts at free memory minus increment. After each collection it is reset to the new
 * free memory minus increment, or to half of that free memory if the result would be negative. A
 * static helper forces a collection on demand. WAITING_TIME is static, so any constructor given a
 * non-zero time sets it for every instance.
 */
package brivavia.util;

import java.io.File;
import java.io.PrintWriter;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;

public class MemoryManager extends Thread {

    Runtime r;
    /**
     * The field initializers read free memory once; the constructor reads it again and overwrites
     * both values.
     */
    long lastMemory = Runtime.getRuntime().freeMemory();
    public long increment = lastMemory / 5;
    private long nextGCPoint;
    PrintWriter gcMemoryManager;

    public MemoryManager(long increment, int waitingTime) {
        r = Runtime.getRuntime();
        lastMemory = Runtime.getRuntime().freeMemory();
        // Zero selects the default of one fifth of free memory. Example: with 100 MB free,
        // increment is 20 MB and the first threshold is 80 MB.
        if (increment != 0) {
            this.increment = increment;
        } else {
            this.increment = lastMemory / 5;
        }
        nextGCPoint = lastMemory - this.increment;
        if (waitingTime != 0) {
            this.WAITING_TIME = waitingTime;
        }
        try {
            // In web mode each instance writes to its own timestamped log. Otherwise a fixed name
            // is reused and marked for deletion at JVM exit. If the writer cannot be created,
            // gcMemoryManager stays null and all logging is skipped.
            String fn = "gcmemoryoutput" + System.currentTimeMillis() + ".gcm";
            if (!FindModuleProvider.isWebMode()) {
                fn = "gcmemoryoutput.gcm";
            }
            File f = new File(fn);
            f.getParentFile();
            gcMemoryManager = new PrintWriter(fn);
            if (!FindModuleProvider.isWebMode()) {
                f.deleteOnExit();
            }
        } catch (Exception ex) {
            Logger.getLogger(MemoryManager.class.getName()).log(Level.SEVERE, null,
                    ex);
        }
        if (gcMemoryManager != null) {
            gcMemoryManager.println("memoire actuelle " + r.freeMemory() +
                                    " increment " + this.increment + " " +
                                    new Date());
            gcMemoryManager.flush();

        }
    }

    public MemoryManager() {
        // Passes one fifth of current free memory and 0, which keeps the default wait time.
        this(Runtime.getRuntime().freeMemory() / 5l, 0);
    }
    public static int WAITING_TIME = 600;
    private static final int LIMITEMEMOIRE = 5; // 5 mega octets

    private long dispmem;

    /**
     * A collection happens only when free memory is below nextGCPoint. Example: with an increment
     * of 20 MB and 60 MB free after collecting, the next threshold is 40 MB. With only 15 MB free,
     * 15 - 20 is negative, so the threshold becomes 7.5 MB.
     */
    public void freeMemory() {
        r = Runtime.getRuntime();
        if (r.freeMemory() < nextGCPoint) {
            try {
                if (gcMemoryManager != null) {
                    gcMemoryManager.println("memoire actuelle " +
                                            r.freeMemory() + " tentative de liberation " +
                                            " " + new Date());
                }
                r.runFinalization();
                r.gc();
                System.gc();
                long fm = r.freeMemory();
                nextGCPoint = fm - increment;
                if (nextGCPoint < 0) {
                    nextGCPoint = fm / 2;
                }
                if (gcMemoryManager != null) {
                    gcMemoryManager.println("memoire apres liberation " + fm +
                                            " prochaine liberation " + nextGCPoint + " " +
                                            new Date());
                }
                if (gcMemoryManager != null) {
                    gcMemoryManager.flush();
                }
            } catch (Exception e) {
                // Any exception during collection is only logged to the global logger.
                Logger.global.info(
                        "Erreur lors du vidage de la mémoire en mode automatique");
            }
        } else {
            if (gcMemoryManager != null) {
                gcMemoryManager.println("memoire actuelle " + r.freeMemory() +
                                        " tentative de liberation non necessaire" + " " + new Date());
            }
        }
    }

    /**
     * Forces finalization and collection at once, without any threshold or instance state.
     */
    public static void viderGarbageCollector() {
        Runtime r;
        r = Runtime.getRuntime();
        try {
            try {
                r.runFinalization();
                r.gc();
                System.gc();

            } catch (Exception e) {
                Logger.global.info(
                        "Erreur lors du vidage de la mémoire en mode forcé runFinalization");
            }
        } catch (Exception e) {
            Logger.global.info(
                    "Erreur lors du vidage de la mémoire en mode forcé viderGarbageCollector");
        }
    }

    public void setMinMem(long minmem) {
        this.minMem = minmem;
    }
    /**
     * Floor of 5 MB (5 * 1024 * 1024 bytes), read only by run1 and changed through setMinMem.
     */
    private long minMem = LIMITEMEMOIRE * 1024 * 1024l; // 5 mega octets

    /**
     * Holds this object's monitor for as long as it loops. It collects when free memory is under
     * minMem, waits WAITING_TIME seconds and collects again after every wait, ignoring any
     * exception.
     */
    public void run1() {
        synchronized (this) {
            while (true) {
                try {
                    dispmem = r.freeMemory();
                    if (dispmem < minMem) {
                        r.gc();
                    }
                    wait(WAITING_TIME * 1000);
                } catch (Exception e) {
                }
                r.gc();
            }
        }
    }

    /**
     * Writes a check marker, sleeps WAITING_TIME seconds and then calls freeMemory. Exceptions in
     * either step, including an interrupt during sleep, are printed and the loop goes on, so the
     * thread never ends by itself.
     */
    public void run() {
        while (true) {
            try {
                if (gcMemoryManager != null) {
                    gcMemoryManager.println("essai memoire");
                }
                if (gcMemoryManager != null) {
                    gcMemoryManager.flush();
                }
                Thread.sleep(WAITING_TIME * 1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                freeMemory();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }
}
