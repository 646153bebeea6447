/*
 * Fills a summary row with the mean or the sum of selected columns over every row of a data set.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;

// the aggregator is expected to update the managed columns itself

public class ColumnAggregator implements DatatSetAggregator {
    public final static int MEAN = 1;
    public final static int SUM = 2;
    int type;
    String[] columns;

    /**
     * Type -1 matches neither MEAN nor SUM, so setAggregateValues then writes nothing.
     */
    public ColumnAggregator(String[] columns) {
        this(columns, -1);
    }

    public ColumnAggregator(String[] columns, int type) {
        this.columns = columns;
        this.type = type;
        // Trims the names inside the caller's own array, since the array is stored, not copied.
        if (columns != null)
            for (int i = 0; i < columns.length; i++) columns[i] = columns[i].trim();
    }


    /**
     * Retypes each listed column of col's data set to DOUBLE so it can hold the results; any
     * column whose retyping throws is skipped silently.
     */
    public void updateColumnTypeDefinition(Column col) {
        if (columns == null) return;
        for (int i = 0; i < columns.length; i++) {
            try {
                col.getDataSet().getColumn(columns[i]).setDataType(Variant.DOUBLE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sums the non-null values of each column from the first row to the last, leaving the cursor
     * on the last row, then writes each total or mean through ArrondiDouble.getArrondi with 2.
     * Values 2, null, 4 under MEAN give 6/2 = 3; a column holding only nulls is left unset.
     */
    public void setAggregateValues(DataSet ds, ReadWriteRow rwr) throws Exception {


        if (columns == null) return;
        if (!ds.isOpen()) ds.open();
        ds.first();
        double[] vals = new double[columns.length];
        int[] count = new int[columns.length];

        do {
            for (int i = 0; i < columns.length; i++) {
                Variant v = new Variant();
                ds.getVariant(columns[i], v);
                if (!(v.isNull() || v.isAssignedNull())) {
                    vals[i] += v.getAsDouble();
                    count[i]++;
                }
            }

        } while (ds.next());
        for (int i = 0; i < columns.length; i++) {
            if (count[i] != 0)
                if (type == MEAN)
                    rwr.setDouble(columns[i], ArrondiDouble.getArrondi(vals[i] / count[i], 2));
                else if (type == SUM)
                    rwr.setDouble(columns[i], ArrondiDouble.getArrondi(vals[i], 2));
        }
    }

}
