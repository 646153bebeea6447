/*
 * Runs tasks on one fixed-size executor shared by every instance, created by the first constructor
 * call under a lock.
 */
package brivavia.util.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultThreadPool implements MyThreadPool {

    private static int maxThread = 3;

    /**
     * Only takes effect if called before the first instance is constructed; later calls leave the
     * existing pool's size unchanged.
     */
    public static void setMaxThreads(int mt) {
        maxThread = mt;
    }

    public DefaultThreadPool() {
        synchronized (sync) {
            if (pool == null) {
                pool = Executors.newFixedThreadPool(maxThread);
            }
        }
    }

    private static Object sync = new Object();
    static ExecutorService pool;

    public void execute(Runnable objet) {
        pool.execute(objet);
    }

}
