package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;

import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;
import brivavia.util.SimpleDataSetProvider;
import brivavia.util.SimpleRelation;

/**
 * A thread that builds a relation between a master dataset and child data away from the caller. It
 * loads the child QueryDataSet for the relation's child category, then links it with the
 * relation's parent and child fields and label. Any error is only printed.
 */
public class ThreadRelationCreator extends Thread {

    LocalFindModule lfm;
    SimpleRelation sr;
    DataSet masterDataSet;

    public ThreadRelationCreator(DataSet master, LocalFindModule fm, SimpleRelation srel) {
        lfm = fm;
        sr = srel;
        masterDataSet = master;
    }

    @Override
    public void run() {
        try {
            createExternalLink(masterDataSet, lfm);
        } catch (Exception exx) {
            exx.printStackTrace();
        }
    }

    /**
     * Reads the child category, fields and label from sr; run passes the master dataset and module
     * given to the constructor.
     */
    public void createExternalLink(DataSet sp, LocalFindModule lfm) throws Exception {
        QueryDataSet dsfils = SimpleDataSetProvider.getFilsDataSet(lfm, sr.getCatFilsRelation());
        SimpleDataSet.createRelation(sp, dsfils, sr.getChampsPereRelation(), sr.getChampsFilsRelation(), sr.getLabel(), lfm);
    }
}
