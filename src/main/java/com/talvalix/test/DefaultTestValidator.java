/*
 * Base TestValidator: beforeTest accepts everything, and validate returns false, which in
 * DefaultTest's AND of verdicts fails the run unless a subclass overrides it. initDao reuses a Dao
 * passed under "dao" or creates one from the find module.
 */
package com.talvalix.test;

import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.Dao;
import brivavia.util.DataSetMap;

public class DefaultTestValidator implements TestValidator {

    protected Dao dao;
    public static final String REPORTABLE_KEY="rtv.reportable";
    public static final String TESTABLE_KEY="rtv.reportable";
    public void initDao(LocalFindModule lfm,Map params) throws Exception {
        dao = (Dao) params.get("dao");
        if (dao == null) {
            dao = lfm.createDao();
        }
    }
    public static final String INTERFACE_KEY="interface";
    @Override
    public boolean beforeTest(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception {
        return true;
    }
    @Override
    public boolean validate(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception {
        return false;
    }

}
