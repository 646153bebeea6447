/*
 * A row of column values held as Variants, addressable by index or by name. It also carries
 * metadata, an object code and id, detail rows grouped by table, and one history set per field.
 */
package com.talvalix.ai;

import com.borland.dx.dataset.Variant;
import com.talvalix.util.ValueObject;

import java.util.Collection;

public interface RowValueObject extends ValueObject {
    public int getColumnCount();
    public Variant getVariant(int colIndex);
    public Variant getVariant(String colName);
    public void setVariant(int colIndex, Variant v);
    public void setVariant(String colName, Variant v);
    /**
     * These overloads take a value date string, so a column can be read as of that date rather
     * than from its current value.
     */
    public Variant getVariant(String colName, String valueDate) throws Exception;
    public Variant getVariant(int colIndex, String valueDate) throws Exception;
    public RowValueMetaData getRowValueMetaData() throws Exception;
    public void setRowValueMetaData(RowValueMetaData md);
    public int getCodeObjet() throws Exception;
    public Collection<DataRowValue> getDetailsByTable(String detailTable) throws Exception;
    public String getId() throws Exception  ;

    DataHistorySet getFieldHistorySet(String fieldName) throws Exception ;
    public void setFieldHistorySet(String fieldName, DataHistorySet dhs) throws Exception ;
}
