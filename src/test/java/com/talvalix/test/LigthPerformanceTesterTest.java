package com.talvalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

import com.talvalix.calendar.DefaultTimeSeries;
import com.talvalix.calendar.DefaultTimeSeriesItem;
import com.talvalix.calendar.TimeSeries;
import com.talvalix.calendar.TimeSeriesItem;

/**
 * The performance tester on the application's module: a producer adds jobs at the rhythm of a time
 * series, a consumer runs the test case once per job, and test() returns when the time and the
 * number of jobs asked are both reached.
 */
public class LigthPerformanceTesterTest {

    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        lfm = MdalTestDatabase.module(MdalTestDatabase.create("mdal_perftester_test"));
    }

    /** A series whose dates are 20 ms apart: one job arrives every 20 ms. */
    static TimeSeries everyTwentyMilliseconds() {
        return new DefaultTimeSeries() {
            Calendar date = Calendar.getInstance();

            public TimeSeriesItem current() {
                TimeSeriesItem item = new DefaultTimeSeriesItem();
                item.setDate(date);
                return item;
            }

            public boolean next() {
                date = (Calendar) date.clone();
                date.add(Calendar.MILLISECOND, 20);
                return true;
            }
        };
    }

    @Test(timeout = 10000)
    public void theTestEndsWhenTheJobsAskedWereServedWithinItsTime() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        LigthPerformanceTester lpt = new LigthPerformanceTester(everyTwentyMilliseconds(), () -> 1, 0);
        lpt.setTc((fm, params, data) -> runs.incrementAndGet() > 0);
        // the three jobs are served long before the half second is over
        lpt.setTotalTime(500);
        lpt.setTotalService(3);
        assertTrue(lpt.test(lfm, new HashMap()));
        assertTrue("" + runs.get(), runs.get() >= 3);
    }

    @Test(timeout = 10000)
    public void aJobsDurationIsTheTimeOfItsCaseWithoutTheWaitForTheJob() throws Exception {
        LigthPerformanceTester lpt = new LigthPerformanceTester(everyTwentyMilliseconds(), () -> 1, 0);
        lpt.setTc((fm, params, data) -> true);
        lpt.setTotalService(3);
        lpt.setDurationUnit(1);
        assertTrue(lpt.test(lfm, new HashMap()));
        // each job waits some 20 ms for the producer; its case takes next to nothing
        for (Double d : new java.util.ArrayList<Double>(lpt.getDurations().keySet())) {
            assertTrue("" + lpt.getDurations().keySet(), d < 10);
        }
    }

    @Test(timeout = 10000)
    public void aCaseThatThrowsIsServedAgainAndItsFailureEndsTheTest() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        LigthPerformanceTester lpt = new LigthPerformanceTester(everyTwentyMilliseconds(), () -> 1, 0);
        lpt.setTc((fm, params, data) -> {
            runs.incrementAndGet();
            throw new IllegalStateException("case failed");
        });
        lpt.setTotalService(3);
        try {
            lpt.test(lfm, new HashMap());
            fail("the failure of the case was not reported");
        } catch (IllegalStateException e) {
            assertEquals("case failed", e.getMessage());
        }
        assertTrue("" + runs.get(), runs.get() >= 3);
    }
}
