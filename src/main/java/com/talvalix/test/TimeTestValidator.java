/*
 * Test validator that passes when the measured execution time does not exceed an expected time.
 * beforeTest reads and checks expected_time, and validate compares execution_time with it, so
 * beforeTest must run first on the same instance.
 */
package com.talvalix.test;

import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;

public class TimeTestValidator extends DefaultTestValidator {

    private int expectedTime;
    private int delta;

    @Override
    public boolean beforeTest(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception {
        initDao(lfm, params);
        boolean ok = true;
        String expectedTimeString = (String) params.get("expected_time");

        // An empty expected_time leaves expectedTime unchanged, which is 0 on a new instance, so
        // only an execution time of 0 or less would then pass.
        if (!lfm.estVide(expectedTimeString)) {
            expectedTime = Integer.parseInt(expectedTimeString);
            if (expectedTime < 0) {
                throw new Exception("Le paramètre expected_time contient les valeurs négatives ");
            }

        }
        return ok;
    }

    @Override
    public boolean validate(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception {
        initDao(lfm, params);
        boolean ok = true;
        String executionTimeString = (String) params.get("execution_time");

        int executionTime = Integer.parseInt(executionTimeString);
        // Example: an expected time of 500 and an execution time of 480 give true, while 520 gives
        // false.
        ok = executionTime <= expectedTime;
        return ok;
    }
}
