/*
 * Compares two DataSets row by row in cursor order and records each column whose values differ as
 * a DifferenceData entry in an IDifferenceDataSet, which is then returned. The column set is
 * settled first, then a Field and a tolerance are prepared for each column, then both cursors are
 * rewound and walked together. When one set is empty, or runs out before the other, the surplus
 * rows are written with the text "null" on the missing side. The call moves the cursor position of
 * both datasets.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.services.ServiceLocator;
import com.talvalix.util.ffiles.Fdifferencedata;

import java.util.HashSet;
import java.util.Set;

import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.FiltreLigne;
import brivavia.util.DifferenceData;
import brivavia.util.IDifferenceDataSet;
import brivavia.util.IIdentifiable;

public class DataSetComparator {

    /**
     * Uses the shared find module from FindModuleProvider and otherwise behaves exactly like the
     * overload below.
     */
    public IDifferenceDataSet compare(DataSet actual, DataSet expected, FiltreLigne fl, boolean includeColumns, Set columns, int nbRow, IDifferenceDataSet ids) throws Exception {
        return compare(actual, expected, fl, includeColumns, columns, nbRow, ids, (LocalFindModule) FindModuleProvider.getFindModule());
    }

    public IDifferenceDataSet compare(DataSet actual, DataSet expected, FiltreLigne fl, boolean includeColumns, Set columns, int nbRow, IDifferenceDataSet ids, LocalFindModule lfm) throws Exception {

        // With includeColumns false the given columns are exclusions: actual columns A, B and C
        // with columns {B} leaves A and C to compare.
        if (!includeColumns) {
            Set allCols = MdalUtils.toSet(actual.getColumns());
            Set ncols = new HashSet();
            ncols.addAll(allCols);
            ncols.removeAll(columns);
            columns = ncols;
        }
        ServiceLocator locator = ServiceLocator.getInstance();
        // A null ids gets a fresh result set from the ServiceLocator, so a caller can pass an
        // existing one to collect several comparisons into it.
        if (ids == null) {
            ids = (IDifferenceDataSet) locator.getInstance(IDifferenceDataSet.class.getName(), "brivavia.util.DifferencedataDataSet", lfm);
        }
        // With no column list, every column of actual is compared.
        if (columns == null) {
            columns = MdalUtils.toSet(actual.getColumns());
        }
        Field[] champs = new Field[columns.size()];
        String[] cols = new String[columns.size()];
        columns.toArray(cols);
        DataSet dsact = actual;
        DataSet dsexp = expected;
        // Field types are taken from actual's columns, so expected must hold the same column
        // names.
        for (int i = 0; i < champs.length; i++) {
            champs[i] = Field.getFieldByDataType(cols[i], dsact.getColumn(cols[i]).getDataType());
        }
        actual.first();
        expected.first();
        double[] tolerances = new double[champs.length];
        double tol = 0;
        // Each tolerance is computed once per column and reused in every compare call below.
        for (int i = 0; i < champs.length; i++) {
            tolerances[i] = champs[i].getTolerance(dsact, dsact.getTableName());
        }
        // Two empty sets produce no entries, and ids is returned as it is.
        if (actual.getRowCount() == 0 && expected.getRowCount() == 0) {
            return ids;
        }
        int nrow = -1;
        Variant vatest = new Variant();
        Variant vetest = new Variant();
        // A row id is filled in only when the dataset implements IIdentifiable; otherwise an empty
        // string is stored.
        boolean aidentifiable = actual instanceof IIdentifiable;
        boolean eidentifiable = expected instanceof IIdentifiable;
        IIdentifiable iactual = null, iexpected = null;
        if (aidentifiable)
            iactual = (IIdentifiable) actual;
        if (eidentifiable)
            iexpected = (IIdentifiable) expected;
        Fdifferencedata fdd = new Fdifferencedata();
        // When expected is empty, every actual row up to nbRow is recorded column by column with
        // an expected value of "null".
        if (expected.getRowCount() == 0) {
            // nrow starts at -1, so the first pass handles row 0; nbRow = 3 covers rows 0, 1 and
            // 2, and the loop also stops once next() finds no further row.
            while (++nrow != nbRow) {
                for (int i = 0; i < champs.length; i++) {
                    dsact.getVariant(champs[i].getLibelle(), vatest);
                    String sact = dsact.getColumn(champs[i].getLibelle()).getFormatter().format(vatest);
                    DifferenceData ddvo = new DifferenceData(champs[i].getLibelle(), nrow, aidentifiable ? iactual.getId() : "", "null", sact, actual.getTableName());
                    ids.insert(ddvo, new String[] { "actual_value", "column_name", "expected_Value", "row_id", "row_number" }, true);
                }
                if (!actual.next()) {
                    break;
                }
            }
            return ids;
        } else if (actual.getRowCount() == 0) {
            while (++nrow != nbRow) {
                for (int i = 0; i < champs.length; i++) {
                    dsexp.getVariant(champs[i].getLibelle(), vatest);
                    String sexp = dsact.getColumn(champs[i].getLibelle()).getFormatter().format(vatest);
                    DifferenceData ddvo = new DifferenceData(champs[i].getLibelle(), nrow, eidentifiable ? iexpected.getId() : "", sexp, "null", actual.getTableName());
                    ids.insert(ddvo, new String[] { "actual_value", "column_name", "expected_Value", "row_id", "row_number" }, true);
                }
                if (!expected.next()) {
                    break;
                }
            }
            return ids;
        }
        // The label lets the filter loop leave the whole row walk when actual runs out of rows.
        rows:
        while (++nrow != nbRow) {
            // Rows of actual that fl rejects are skipped without moving expected, so filtered rows
            // do not use up expected rows.
            if (fl != null)
                while (!fl.canAdd(dsact)) {
                    if (!dsact.next()) {
                        break rows;
                    }
                }
            for (int i = 0; i < champs.length; i++) {
                // A non-zero compare result means the values differ beyond the column tolerance;
                // both values are formatted to text before they are recorded.
                if (champs[i].compare(dsact, dsexp, tolerances[i]) != 0) {
                    dsact.getVariant(champs[i].getLibelle(), vatest);
                    dsexp.getVariant(champs[i].getLibelle(), vetest);
                    String sact = dsact.getColumn(champs[i].getLibelle()).getFormatter().format(vatest);
                    String sexp = dsact.getColumn(champs[i].getLibelle()).getFormatter().format(vetest);
                    DifferenceData ddvo = new DifferenceData(champs[i].getLibelle(), nrow, aidentifiable ? iactual.getId() : "", sexp, sact, actual.getTableName());
                    ids.insert(ddvo, new String[] { "actual_value", "column_name", "expected_Value", "row_id", "row_number" }, true);
                }
            }
            // If expected is exhausted first, every remaining actual row is recorded against
            // "null" and the method returns.
            if (!expected.next()) {
                while (actual.next()) {
                    for (int i = 0; i < champs.length; i++) {
                        dsact.getVariant(champs[i].getLibelle(), vatest);
                        String sact = dsact.getColumn(champs[i].getLibelle()).getFormatter().format(vatest);
                        DifferenceData ddvo = new DifferenceData(champs[i].getLibelle(), nrow, aidentifiable ? iactual.getId() : "", "null", sact, actual.getTableName());
                        ids.insert(ddvo, new String[] { "actual_value", "column_name", "expected_Value", "row_id", "row_number" }, true);
                    }
                }
                return ids;
            } else if (!actual.next()) {
                break;
            }
        }
        // The first test stops a walk that ended because nrow reached nbRow; with nbRow = 2 the
        // main loop exits at nrow = 2 and no expected rows are added.
        while (nrow != nbRow && ++nrow != nbRow) {
            for (int i = 0; i < champs.length; i++) {
                dsexp.getVariant(champs[i].getLibelle(), vatest);
                String sexp = dsact.getColumn(champs[i].getLibelle()).getFormatter().format(vatest);
                DifferenceData ddvo = new DifferenceData(champs[i].getLibelle(), nrow, eidentifiable ? iexpected.getId() : "", sexp, "null", actual.getTableName());
                ids.insert(ddvo, new String[] { "actual_value", "column_name", "expected_Value", "row_id", "row_number" }, true);
            }
            if (!expected.next()) {
                break;
            }
        }
        return ids;
    }
}
