/*
 * Edit listener for public-holiday rows keyed by DATE_JOUR: it rejects any change of DATE_JOUR on
 * update, and after an add or delete asks the JourFerieDataSet to recalculate from that row's
 * date. adding or deleting stores the date and added or deleted reads it back, so each pair must
 * run for the same row.
 */
package com.talvalix.util;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;

import brivavia.search.FindModule;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;

public class FerieEditListener extends UpdaterEditListener {
    JourFerieDataSet jds;
    String date, lastDate;

    public FerieEditListener() {
    }

    /**
     * jds must be given here; the no-argument constructor leaves it null, so a later add or delete
     * would fail in recalculer.
     */
    public FerieEditListener(KeyProvider key, FindModule fim, int codecat, JourFerieDataSet jds) {
        super(key, fim, codecat);
        LocalFindModule lfm = (LocalFindModule) this.fm;
        try {
            this.jds = jds;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Compares DATE_JOUR as text after the parent check; any difference, even in format alone,
     * throws, so a row's date changes only by deleting and re-adding it.
     */
    @Override
    public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception {
        super.updating(dataSet, newRow, oldRow);
        this.date = newRow.getString("DATE_JOUR");
        this.lastDate = oldRow.getString("DATE_JOUR");
        if (date.compareTo(lastDate) != 0) {
            throw new DataSetException(" Vous ne pouvez modifier la date d'un jour ferie. Si vous ne voulez pas de ce jours, Veuillez le supprimer  et en crer un autre.");
        }
    }

    @Override
    public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {
        this.date = newRow.getString("DATE_JOUR");
        super.adding(dataSet, newRow);
    }

    @Override
    public void deleting(DataSet dataSet) throws Exception {
        this.date = dataSet.getString("DATE_JOUR");
        super.deleting(dataSet);
    }

    /**
     * Nothing is recalculated on update, since the date cannot change.
     */
    public void updated(DataSet dataSet) throws DataSetException {
    }

    public void added(DataSet dataSet) throws DataSetException {
        try {
            super.added(dataSet);
            recalculer();
        } catch (Exception exp) {
            exp.printStackTrace();
            throw new DataSetException(exp.getMessage());
        }
    }

    void recalculer() throws Exception{
        jds.recalculer(date);
    }

    public void deleted(DataSet dataSet) throws DataSetException {
        try {
            super.deleted(dataSet);
            recalculer();
        } catch (Exception exp) {
            exp.printStackTrace();
            throw new DataSetException(exp.getMessage());
        }
    }
    }
