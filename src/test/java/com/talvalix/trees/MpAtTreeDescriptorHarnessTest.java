package com.talvalix.trees;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;

/**
 * The developers' harness MpAtTreeDescriptorTest, run as a JUnit runner runs it: each of its tests
 * gets its turn (their PostgreSQL database bderpmta is not here, so each ends in an error).
 */
public class MpAtTreeDescriptorHarnessTest {

    @Test(timeout = 60000)
    public void everyTestOfTheHarnessRuns() {
        DataDescriptor before = LocalFindModule.getDd();
        try {
            Result r = JUnitCore.runClasses(MpAtTreeDescriptorTest.class);
            assertEquals(9, r.getRunCount());
        } finally {
            LocalFindModule.setDd(before);
        }
    }
}
