package com.talvalix.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The slow-query monitor as the web servlet sets it up (SlowQueriesMonitor and its
 * SlowQueryMonitorThread writing the stack file): requests older than the audit time are traced;
 * one past the timeout whose stack matches a hanging pattern is interrupted and its canceler
 * called; a slow one that matches no pattern is left running; a finished one is not traced.
 */
public class SlowQueryMonitorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The slow request waits on this lock and nothing notifies it, so it stays in Object.wait
     * until interrupted.
     */
    static final Object lock = new Object();

    @Test(timeout = 20000)
    public void tracesSlowRequestsAndInterruptsTheHungOne() throws Exception {
        SlowQueriesMonitor sqm = new SlowQueriesMonitor();
        // Every request still running after 100 ms is traced; one past 300 ms may be interrupted.
        sqm.setAuditTime(100);
        sqm.setTimeoutLimit(300);
        // The hung thread's stack holds Thread.sleep inside this test class; the slow thread waits
        // in Object.wait instead, so only the hung one matches.
        sqm.setHangingPatterns("thread.sleep, slowquerymonitortest;;");
        final AtomicInteger cancels = new AtomicInteger();

        Thread hung = new Thread(() -> {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
            }
        }, "requete-bloquee");
        Thread slow = new Thread(() -> {
            synchronized (lock) {
                try {
                    lock.wait(60000);
                } catch (InterruptedException e) {
                }
            }
        }, "requete-lente");
        hung.start();
        slow.start();
        RequestObject r1 = new RequestObject(null, null, null, "s1", "liste", "cat", hung);
        r1.setStartTime(System.currentTimeMillis());
        sqm.putRequest("1", r1);
        sqm.setCanceler("1", new Cancelable() {
            public void cancel() {
                cancels.incrementAndGet();
            }

            public int getMaximumProcessingTimeAllowed() {
                // The canceler allows an hour, yet the test expects it to be called soon after the
                // 300 ms timeout.
                return 3600000;
            }
        });
        RequestObject r2 = new RequestObject(null, null, null, "s2", "rapport", null, slow);
        r2.setStartTime(System.currentTimeMillis());
        sqm.putRequest("2", r2);
        // Registered on the test thread and removed before the monitor starts, so it must never be
        // traced.
        RequestObject r3 = new RequestObject(null, null, null, "s3", "courte", null, Thread.currentThread());
        r3.setStartTime(System.currentTimeMillis());
        sqm.putRequest("3", r3);
        sqm.removeRequest("3");

        File stack = new File(tmp.getRoot(), "slowqueriesstack.txt");
        SlowQueryMonitorThread monitor = new SlowQueryMonitorThread(sqm, null, new DefaultDatabaseProcessListPrinter());
        monitor.setSlowQueryMonitorFileName(stack.getPath());
        monitor.setDaemon(true); // it runs for the life of the program: nothing stops it
        monitor.start();
        try {
            hung.join(5000);
            assertFalse("the hung request was not interrupted", hung.isAlive());
            // The canceler is called right after the interruption, on the monitor's thread.
            for (int i = 0; i < 100 && cancels.get() == 0; i++)
                Thread.sleep(20);
            assertEquals(1, cancels.get());
            // Well past the 300 ms timeout; a request that matches no pattern must still be
            // running.
            Thread.sleep(400);
            assertTrue("the slow request was stopped", slow.isAlive());
        }
        finally {
            // Interrupted in finally so the waiting thread ends even when an assertion fails.
            slow.interrupt();
        }
        String text = new String(Files.readAllBytes(stack.toPath()), "UTF-8");
        // Each audit pass begins with this line; requests are written as session, name and
        // category, with an empty field where the category is null.
        assertTrue(text, text.contains("\nnew slowauditing session"));
        assertTrue(text, text.contains("s1,liste,cat,"));
        assertTrue(text, text.contains("s2,rapport,,"));
        // The stack of the slow thread is written to the file as well.
        assertTrue(text, text.contains("java.lang.Object.wait"));
        assertFalse(text, text.contains("s3,courte"));
    }

    /** A thread handed to the default monitor (as the relation threads are) is found among the running threads and interrupted once hung. */
    @Test(timeout = 20000)
    public void aThreadAddedToTheDefaultMonitorIsInterruptedOnceHung() throws Exception {
        SlowQueriesMonitor sqm = new SlowQueriesMonitor();
        sqm.setAuditTime(100);
        sqm.setTimeoutLimit(300);
        sqm.setHangingPatterns("thread.sleep, slowquerymonitortest");
        // The default monitor is static; it is swapped for this test and put back in finally.
        SlowQueriesMonitor previous = SlowQueriesMonitor.getDefaultMonitor();
        SlowQueriesMonitor.setDefaultMonitor(sqm);
        Thread hung = new Thread(() -> {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
            }
        }, "relation-bloquee");
        hung.start();
        try {
            // Only the thread is handed over, with no request object; the monitor must still find
            // and interrupt it.
            SlowQueriesMonitor.addThreadToMonitor(hung);
            SlowQueryMonitorThread monitor = new SlowQueryMonitorThread(sqm, null, new DefaultDatabaseProcessListPrinter());
            monitor.setSlowQueryMonitorFileName(new File(tmp.getRoot(), "slowqueriesstack.txt").getPath());
            monitor.setDaemon(true);
            monitor.start();
            hung.join(5000);
            assertFalse("the hung thread was not interrupted", hung.isAlive());
        } finally {
            SlowQueriesMonitor.setDefaultMonitor(previous);
            hung.interrupt();
        }
    }
}
