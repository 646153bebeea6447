/*
 * Decides, row by row, which rows of a DataExpress data set stay visible according to the text in
 * one group column. The filter passes every row until setEnableFilter(true) is called, and
 * setGroupKey changes which group is matched.
 */
package com.talvalix.reports;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;

public class GroupDensityRowFilterListener implements RowFilterListener {

    private String groupColumn;
    private String groupKey;
    boolean enableFilter = false;

    public void setEnableFilter(boolean enableFilter) {
        this.enableFilter = enableFilter;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public GroupDensityRowFilterListener() {
    }

    public GroupDensityRowFilterListener(String groupColum, String groupKey) {
        this.groupColumn = groupColum;
        this.groupKey = groupKey;
    }

    /**
     * When enabled, a null key keeps only rows whose group value is null. Otherwise a null value
     * is compared as "", and the key matches ignoring case, so key "ab" keeps rows holding "AB".
     */
    @Override
    public void filterRow(ReadRow readRow, RowFilterResponse response) throws DataSetException {
        try {
            if (!enableFilter) {
                response.add();
                return;
            }
            String groupValue = readRow.getString(groupColumn);
            if (groupKey == null) {
                if (groupValue == null) {
                    response.add();
                } else {
                    response.ignore();
                }
                return;
            }
            if (groupValue == null) {
                groupValue = "";
            }
            if (groupKey.equalsIgnoreCase(groupValue)) {
                response.add();
            } else {
                response.ignore();
            }
        } catch (Exception exp) {
            // Any failure, including one from getString on the group column, is printed and
            // rethrown as a DataSetException that carries only the message.
            exp.printStackTrace();
            throw new DataSetException(exp.getMessage());
        }
    }
}
