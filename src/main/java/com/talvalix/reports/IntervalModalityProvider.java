/*
 * Turns a numeric column value into a modality label: the index of the interval it falls in among
 * sorted bounds. The bounds are sorted once in the constructor, and each lookup binary-searches
 * them. With n bounds, the labels run from "0" to n as text.
 */
package com.talvalix.reports;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;

/**
 * un fournisseur de modalité basé sur une liste de valeur pour séparer
 * les intervalles 
 */
public class IntervalModalityProvider implements ModalityProvider {

    String defaultGreater;
    String defaultLower = "-1";
    double[] bornes;

    /**
     * Arrays.sort reorders the caller's array itself, and that same array stays referenced by this
     * object.
     */
    public IntervalModalityProvider(double[] bornes) {
        this.bornes = bornes;
        Arrays.sort(bornes);
    }

    /**
     * With bounds 7, 11, 22, 30, 90, the values 0, 1 and 7 give "0", and 8 and 11 give "1": a
     * value equal to a bound falls in the interval below it.
     */
    public static void main(String[] args) {
        IntervalModalityProvider imp = new IntervalModalityProvider(new double[]{7, 11, 22, 30, 90});
        String mod = imp.getModality(0);
        mod = imp.getModality(1);
        mod = imp.getModality(7);
        mod = imp.getModality(8);
        mod = imp.getModality(11);

    }

    @Override
    public String getModality(DataSet data, String columnName, Map paramsModalities) {
        // A column that is not INT, DOUBLE or BIGDECIMAL, or a null BigDecimal, leaves val at 0,
        // which gives "0" unless some bound is negative.
        double val = 0;
        Column col = data.getColumn(columnName);
        int cdt = col.getDataType();
        if (cdt == Variant.INT) {
            val = data.getInt(columnName);
        } else if (cdt == Variant.DOUBLE) {
            val = data.getDouble(columnName);
        } else if (cdt == Variant.BIGDECIMAL) {
            BigDecimal bd = data.getBigDecimal(columnName);
            if (bd == null) {
                val = 0;
            } else {
                val = bd.doubleValue();
            }
        }

        // A hit returns the bound's index. A miss returns -(insertion point)-1, so -(pos+1) is the
        // number of bounds below val. With duplicate bounds, either matching index may come back.
        int pos = Arrays.binarySearch(bornes, val);
        if (pos < 0) {
            return -(pos + 1) + "";
        } else {
            return pos + "";
        }
    }

    public String getModality(double val) {

        int pos = Arrays.binarySearch(bornes, val);
        if (pos < 0) {
            return -(pos + 1) + "";
        } else {
            return pos + "";
        }
    }

    @Override
    public void init(Map params) {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("bornes modalites: ");
        if (bornes != null) {
            for (int i = 0; i < bornes.length; i++) {
                sb.append(bornes[i]).append(" - ");
            }
        }
        return sb.toString();
    }
}
