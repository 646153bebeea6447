/*
 * Computes, for each named column, the mean of its non-null values over every row of a data set
 * and writes it, rounded to two decimals, into a target row. updateColumnTypeDefinition switches
 * those columns to DOUBLE in the data set that owns col and ignores errors for each column.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;

public class MeanDataSetAggregator implements DatatSetAggregator {

    public static final String MEAN = "1";
    public static final String SUM = "2";
    String type;
    String[] columns;

    public MeanDataSetAggregator(String[] columns, String type) {
        this.columns = columns;
        this.type = type;
    }

    public void updateColumnTypeDefinition(Column col) {
        for (int i = 0; i < columns.length; i++) {
            try {
                col.getDataSet().getColumn(columns[i]).setDataType(Variant.DOUBLE);
            } catch (Exception ig) {
            }
        }
    }

    /**
     * Example: the values 2, null and 5 give a sum of 7 and a count of 2, so 3.5 is written. A
     * column holding only nulls is left unchanged in rwr. The do/while reads the first row before
     * calling next.
     */
    public void setAggregateValues(DataSet ds, ReadWriteRow rwr) throws Exception {
        if (!ds.isOpen()) {
            ds.open();
        }
        ds.first();
        double[] vals = new double[columns.length];
        int[] count = new int[columns.length];

        do {
            for (int i = 0; i < columns.length; i++) {
                Variant v = new Variant();
                ds.getVariant(columns[i], v);
                if ((v.isNull()) || (v.isAssignedNull())) {
                    continue;
                }
                vals[i] += v.getAsDouble();
                count[i]++;

            }
        } while (ds.next());
        for (int i = 0; i < columns.length; i++) {
            if (count[i] == 0) {
                continue;
            }
            rwr.setDouble(columns[i], ArrondiDouble.getArrondi(vals[i]/count[i], 2));
        }
    }
}
