/*
 * Extractor listener that accepts every row, excludes no column and reports SELECTIVE_EXPORT for
 * every table exported as foreign.
 */
package com.talvalix.etl;

import com.borland.dx.dataset.ReadRow;

public class AllExtractorListener implements ExtractorListener{

    public boolean canAdd(ReadRow ds) {
        return true;
    }

    public String[] getExcludedColumns(String tableName) {
        return null;
    }

    public String getExportAsForeignTableType(String tableName) {
       return ExtractorListener.SELECTIVE_EXPORT;
    }

}
