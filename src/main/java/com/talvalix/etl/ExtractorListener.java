package com.talvalix.etl;

import com.borland.dx.dataset.ReadRow;

public interface ExtractorListener {
    /**
     * Values returned by getExportAsForeignTableType, saying which rows of a table exported as
     * foreign go out.
     */
    public static final String SELECTIVE_EXPORT = "0"; /// pour chque table exportee a titre etrangere, seules les ligne s effectivement exportees la sont
    public static final String ALL_EXPORT = "1"; /// pour chque table exportee a titre etrangere, toutes les ligne s effectivement exportees la sont
    public static final String NONE_EXPORT = "2"; /// pour chque table exportee a titre etrangere, aucune ligne  satisfaisant les criteres n'est exportee

    public boolean canAdd(ReadRow ds);

    public String[] getExcludedColumns(String tableName);

    public String getExportAsForeignTableType(String tableName);
}
