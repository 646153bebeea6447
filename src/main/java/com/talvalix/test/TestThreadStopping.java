/*
 * Starts a slow-query monitor thread from settings in slowquerymonitor.properties. It then queues
 * twenty tasks on a ten-thread pool and prints the number of active threads before, right after
 * and 200 seconds later. The static fields hold the monitor, its thread and the pool, and main
 * must create the pool before run or submitJob use it. submitJob waits on a single task with a
 * time limit and cancels the task with interruption if it overruns.
 */
package com.talvalix.test;

import com.talvalix.monitoring.DefaultDatabaseProcessListPrinter;
import com.talvalix.monitoring.SlowQueriesMonitor;
import com.talvalix.monitoring.SlowQueryMonitorThread;
import com.talvalix.util.MdalUtils;

import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TestThreadStopping {

    static SlowQueriesMonitor queryMonitor;

    private static SlowQueryMonitorThread monitorThread;

     static ExecutorService threadPool ;

        /**
         * Returns at once when a monitor already exists, so this method starts the monitor thread
         * at most once.
         */
        public static void initQueryMonitor() {

        //si deja initialisé inutile de continuer
        Thread.dumpStack();
        if (queryMonitor != null) {
            return;
        }
        queryMonitor = new SlowQueriesMonitor();
        //temps limite à partir duquel une requete est considéree comme lente
        long tempsLimite = 10000;
        Properties monProperties = new Properties();
        try {
            monProperties.load(MdalUtils.getInputStream("slowquerymonitor.properties"));
        } catch (Exception ig) {
            ig.printStackTrace();
        }



        // The audit time defaults to 10000 and is replaced by mdal.web.audittime when that value
        // parses; a bad value is ignored silently.
        String sat = monProperties.getProperty("mdal.web.audittime");
        if (sat != null) {
            try {
                tempsLimite = Integer.parseInt(sat.trim());
            } catch (Exception e) {
            }
        }
        queryMonitor.setAuditTime(tempsLimite);


        // The timeout limit reuses the same variable, so without mdal.web.timeoutlimit it equals
        // the audit time: audittime 5000 and no timeout key give a limit of 5000.
        sat = monProperties.getProperty("mdal.web.timeoutlimit");
       
        if (sat != null) {
            try {
                tempsLimite = Integer.parseInt(sat.trim());
            } catch (Exception e) {
            }
        }
        queryMonitor.setTimeoutLimit(tempsLimite);

         sat = monProperties.getProperty("mdal.web.hangingpatterns");
        if (sat != null) {
            try {
                queryMonitor.setHangingPatterns(sat);
            } catch (Exception e) {
            }
        }
        // The log size keeps its default when the key is absent; a bad value is printed and also
        // leaves the default.
        String ssqmMaxSize = monProperties.getProperty("mdal.web.slowquerylogsize");
        int sqmMaxSize = 104857600;
        try {
            if (ssqmMaxSize != null) {
                sqmMaxSize = Integer.parseInt(ssqmMaxSize.trim());
            }
        } catch (Exception ig) {
            ig.printStackTrace();
        }
        // The thread gets its size, file name and properties before start is called.
        monitorThread = new SlowQueryMonitorThread(queryMonitor, null, new DefaultDatabaseProcessListPrinter());
        monitorThread.setMaxSize(sqmMaxSize);
        String slowqueryfilename = monProperties.getProperty("mdal.web.slowqueryfilename");
        if (slowqueryfilename != null) {
            monitorThread.setSlowQueryMonitorFileName(slowqueryfilename);
        }
         String smaximumTimeout = monProperties.getProperty("mdal.web.maximumrequestduration");

        try {
            if (smaximumTimeout != null) {
                queryMonitor.setMaximumRequestDuration(Integer.parseInt(smaximumTimeout));
            }
        } catch (Exception ig) {
            ig.printStackTrace();
        }
        monitorThread.setProperties(monProperties);
        // Prints the current call stack to standard error just before the monitor thread starts.
        Thread.dumpStack();
        monitorThread.start();


    }




     public static void submitJob() throws Exception {
            
        // The task sleeps 10 seconds and returns true, or returns false if it is interrupted while
        // sleeping.
        Future<Boolean> future = threadPool.submit(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                try {
                    Thread.sleep(10000);
                    return true;
                } catch (InterruptedException ex) {
                    Logger.getLogger(TestThreadStopping.class.getName()).log(Level.SEVERE, null, ex);
                    return false;
                }
            }
        });
        try {
            // Waits up to 11 seconds; on timeout the task is cancelled with interruption, which
            // makes it return false. Other exceptions from get propagate to the caller.
            future.get(11,  TimeUnit.SECONDS).booleanValue();
        } catch (TimeoutException texp) {
            try {
                future.cancel(true);
            } catch (Exception ig) {
                ig.printStackTrace();
            }
        }


    }

     /**
      * Queues tasks numbered 0 to 19; with ten pool threads, at most ten run at once and the rest
      * wait in the pool's queue. Any exception from execute is swallowed.
      */
     static public void  run() {
         try {
             for (int i=0;i<20;i++)  {

                 threadPool.execute(new Handler(i));
             }
         } catch(Exception e) {
             
         }
     }

    public static void main(String[] args) throws Exception {
       // Created first because run submits to this pool.
       threadPool  =
            Executors.newFixedThreadPool(10);
       
            int i = Thread.activeCount();
            System.out.println("nbactifs "+i );
            initQueryMonitor();
            run();
             i = Thread.activeCount();
            System.out.println("nbactifs "+i );


             // Waits 200 seconds before counting the active threads again.
             Thread.sleep(200000);
             i = Thread.activeCount();
               System.out.println("nbactifs "+i );
           
            // Starts a thread on MYStopRunnable, stops it at once with Thread.stop and then reads
            // its pos field.
            MYStopRunnable msr  = new MYStopRunnable();
            Thread t  = new Thread(msr);
            t.start();
           t.stop();
           int val = msr.pos;
           
    }
}
