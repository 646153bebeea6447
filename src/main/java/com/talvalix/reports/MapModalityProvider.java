/*
 * Maps raw column values to modality labels through a table filled by addModality. Lookups ignore
 * case because keys are lowercased both when stored and when read. A value with no entry falls
 * back to the default modality, and when there is no default, to the raw value itself.
 */
package com.talvalix.reports;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.Map;

import brivavia.security.IFiltreLigne;

/**
 * Implementation of modality Provider whose modalities are retrieved in a map
 */
public class MapModalityProvider implements ModalityProvider, IFiltreLigne {

    Map<String, String> modalities = new HashMap<String, String>();
    protected String defaultModality;
    private String columnName;

    public MapModalityProvider() {
    }

    public MapModalityProvider(String columnName) {
        this.columnName = columnName;
    }

    public void setDefaultModality(String mod) {
        defaultModality = mod;
    }

    /**
     * value must not be null. Adding the same value in another case replaces the earlier entry.
     */
    public void addModality(String value, String modality) {
        modalities.put(value.toLowerCase(), modality);
    }

    @Override
    public String getModality(DataSet data, String columnName, Map paramsModalities) {
        // Reads the column named by the argument, not the one given to the constructor. A null
        // BigDecimal becomes the key "null", and other column types give the empty key.
        Column col = data.getColumn(columnName);

        String mkey = null;
        if (col.getDataType() == Variant.STRING) {
            mkey = data.getString(columnName);
        } else if (col.getDataType() == Variant.INT) {
            mkey = "" + data.getInt(columnName);
        } else if (col.getDataType() == Variant.BIGDECIMAL) {
            mkey = "" + data.getBigDecimal(columnName);
        }
        if (mkey == null) {
            mkey = "";
        }

        String mod = modalities.get(mkey.toLowerCase());
        // Example: with only "ab" mapped to "X" and no default, "AB" gives "X" and "cd" gives
        // "cd".
        if (mod == null) {
            mod = defaultModality;
        }
        if (mod == null) {
            mod = mkey;
        }
        return mod;
    }

    @Override
    public void init(Map params) {
    }

    @Override
    public boolean canAdd(ReadRow ds) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("map modalites: ");
        sb.append(modalities.toString());
        return sb.toString();
    }
}
