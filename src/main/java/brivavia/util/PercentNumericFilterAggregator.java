/*
 * Computes per-column percent, count, sum or mean over the rows of a DataSet and writes them into
 * a row, an array or both. Rows pass through row filters built from FiltreColonne conditions. In
 * global mode one FiltreLigne holds all the conditions and filtres stays null. In per-column mode
 * filtre is null and filtres holds one single-condition filter per column. Each aggregate pass
 * walks the DataSet from first() with next(), so it moves the cursor.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.security.FiltreColonne;
import brivavia.security.FiltreLigne;

/**
 * Aggregates columns (percent, count, sum or mean) over the rows accepted
 * by a row filter.
 */
public class PercentNumericFilterAggregator extends ColumnAggregator {

    /**
     * Together with the types map, these give the codes read from the inherited type field: 1
     * mean, 2 sum, 3 percent, 4 count.
     */
    public static final int PERCENT = 3;
    public static final int COUNT = 4;
    FiltreLigne filtre;
    FiltreLigne[] filtres;
    boolean global;
    boolean useIntResult;
    String[] aggregatedCols;
    /**
     * Names accepted by the String-typed constructor, matched after trim().
     */
    private static Map<String, Integer> types = new HashMap<>();

    static {
        types.put("percent", PERCENT);
        types.put("count", COUNT);
        types.put("sum", 2);
        types.put("mean", 1);
    }

    /**
     * The filter string is parsed into one FiltreLigne, so rows are filtered once and each
     * aggregated column is counted on every accepted row.
     */
    public PercentNumericFilterAggregator(DataSet ds, String filtres, String[] aggregatedColumn,
            LocalFindModule lfm, int type) throws Exception {
        super(aggregatedColumn, type);
        global = true;
        aggregatedCols = aggregatedColumn;
        filtre = FiltreLigne.getFiltreLigne(filtres, ds, lfm);
    }

    public PercentNumericFilterAggregator(DataSet ds, String filtres, String aggregatedColumn,
            LocalFindModule lfm, int type) throws Exception {
        this(ds, filtres, aggregatedColumn == null ? null
                : AwtUtils.getValues(aggregatedColumn), lfm, type);
    }

    public PercentNumericFilterAggregator(DataSet ds, String filtres, String aggregatedColumn,
            LocalFindModule lfm, String type) throws Exception {
        // A type name not in the map gives null from types.get, which throws NullPointerException
        // when unboxed to int.
        this(ds, filtres, aggregatedColumn == null ? null
                : AwtUtils.getValues(aggregatedColumn), lfm, types.get(type.trim()));
    }

    public PercentNumericFilterAggregator(DataSet ds, String[] columns, String[] operators,
            String[] values, LocalFindModule lfm, boolean global) throws Exception {
        this(ds, columns, operators, values, lfm, global, PERCENT);
    }

    public PercentNumericFilterAggregator(DataSet ds, String[] columns, String[] operators,
            String[] values, LocalFindModule lfm, boolean global, int type) throws Exception {
        this(ds, columns, operators, values, null, lfm, global, type);
    }

    public PercentNumericFilterAggregator(DataSet ds, String[] columns, String[] operators,
            String[] values, String[] aggregatedColumn, LocalFindModule lfm, boolean global,
            int type) throws Exception {
        // With no separate aggregated columns, the filtered columns themselves are aggregated.
        super(aggregatedColumn == null ? columns : aggregatedColumn, type);
        aggregatedCols = aggregatedColumn;
        if (aggregatedColumn == null) {
            aggregatedCols = columns;
        }
        useIntResult = false;
        this.global = global;
        if (global) {
            filtre = buildRowFilter(ds, columns, operators, values, lfm);
        } else {

            // Per-column mode: condition i goes into filtres[i], and later only column i of a row
            // is tested against it.
            filtres = new FiltreLigne[columns.length];
            for (int i = 0; i < columns.length; i++) {
                FiltreColonne fc = FiltreColonne.getFiltreColonne(ds, columns[i], operators[i],
                        values[i], lfm, true);
                filtre = new FiltreLigne();
                filtre.setCols(new FiltreColonne[]
                {
                    fc
                });
                filtres[i] = filtre;
            }
            // Nulled so no row-level filter rejects rows; only the per-column filters apply.
            filtre = null;
        }
    }

    public FiltreLigne buildRowFilter(DataSet ds, String[] columns, String[] operators,
            String[] values, LocalFindModule lfm) throws Exception {
        FiltreLigne filtre = new FiltreLigne();
        FiltreColonne[] cols = new FiltreColonne[columns.length];
        for (int i = 0; i < columns.length; i++) {
            FiltreColonne fc = FiltreColonne.getFiltreColonne(ds, columns[i], operators[i],
                    values[i], lfm, true);
            cols[i] = fc;
        }
        filtre.setCols(cols);
        return filtre;

    }

    public void setRowFilter(DataSet ds, String[] columns, String[] operators, String[] values,
            LocalFindModule lfm) throws Exception {
        filtre = buildRowFilter(ds, columns, operators, values, lfm);
    }

    /**
     * Sets each aggregated column of the column's DataSet to data type 7; a column that is missing
     * or refuses the change is skipped silently.
     */
    @Override
    public void updateColumnTypeDefinition(Column col) {
        for (int i = 0; i < aggregatedCols.length; i++) {
            try {
                // 7 is the double data type
                col.getDataSet().getColumn(aggregatedCols[i]).setDataType(7);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void setAggregateValues(DataSet ds, ReadWriteRow rwr) throws Exception {
        setAggregateValues(ds, rwr, null, false);
    }

    public void setAggregateValues(DataSet ds, double[] l) throws Exception {
        setAggregateValues(ds, null, l, false);
    }
    
    /**
     * Older pass over columns: in global mode it yields the fraction of filter-passing rows, and
     * in per-column mode it aggregates as setAggregateValues does.
     */
    public void setAggregateValues0(DataSet ds, ReadWriteRow rwr, double[] resultats) throws Exception {
        if (!ds.isOpen()) {
            ds.open();
        }

        ds.first();
        double[] vals = new double[aggregatedCols.length];
        int count[] = new int[aggregatedCols.length];
        int tot = 0;
        int tc = 0;
        // tot counts rows where every aggregated column is non-null; tc counts rows passing
        // filtre, whatever their nulls.
        if (global) {
            do {
                boolean bok = true;
                int i=0;
                for (int j = 0; j < aggregatedCols.length; j++) {

                    int k = count[j];
                    Variant v = new Variant();
                    ds.getVariant(aggregatedCols[j], v);

                    if (v.isNull() || v.isAssignedNull()) {
                        bok=false;
                        break;
                    }

                }
                if (bok)
                    tot++;
                if (filtre.canAdd(ds))
                    tc++;
            } while (ds.next());

        } else {
            do {

                boolean bok = true;
                // After the per-column constructor filtre is null, so this test is skipped;
                // continue jumps to ds.next().
                if (filtre != null) {
                    if (filtre.canAdd(ds)) {
                    } else {
                        continue;
                    }

                }
                for (int i = 0; i < columns.length; i++) {
                    Variant v = new Variant();

                    ds.getVariant(columns[i], v);

                    if (v.isNull() || v.isAssignedNull()) {
                        continue;
                    }

                    if (filtres[i].canAdd(ds)) {
                        if (type == 1 || type == 2) {
                            vals[i] += v.getAsDouble();
                        } else if (type == PERCENT || type == COUNT) {
                            vals[i]++;
                        }

                    }
                    count[i]++;
                }
            } while (ds.next());
        }
        double resi = 0;
        for (int i = 0; i < columns.length; i++) {
            if (!global) {
                if (count[i] == 0) {
                    continue;
                }
                if (type == PERCENT) {
                    resi = (useIntResult ? Math.round(100 * vals[i] / count[i])
                            : ArrondiDouble.getArrondi(100 * vals[i] / count[i], 2));
                    if (rwr != null) {
                        rwr.setDouble(columns[i], resi);
                    }
                    if (resultats != null) {
                        resultats[i] = resi;
                    }
                } else if (type == COUNT) {
                    if (rwr != null) {
                        rwr.setDouble(columns[i], count[i]);
                    }
                    if (resultats != null) {
                        resultats[i] = count[i];
                    }
                } else if (type == 1) {
                    resi = (useIntResult ? Math.round(vals[i] / count[i])
                            : ArrondiDouble.getArrondi(vals[i] / count[i], 2));

                    if (rwr != null) {
                        rwr.setDouble(columns[i], resi);
                    }

                    if (resultats != null)

                    {
                        resultats[i] = resi;
                    }
                } else if (type == 2) {
                    resi = (useIntResult ? Math.round(vals[i]) : ArrondiDouble.getArrondi(vals[i],
                            2));

                    if (rwr != null) {
                        rwr.setDouble(columns[i], resi);
                    }

                    if (resultats != null) {
                        resultats[i] = resi;
                    }
                }
            } else {
                // Returns before writing anything when no row had all columns filled.
                if (tot == 0) {
                    return;
                }
                // A fraction, not a percent: 3 accepted rows out of 12 complete rows gives 0.25.
                resi = useIntResult ? Math.round(1.0 * tc / tot) : ArrondiDouble.getArrondi(1.0 * tc
                        / tot, 2);

                if (rwr != null) {
                    rwr.setDouble(columns[i], resi);
                }
                if (resultats != null) {
                    resultats[i] = resi;
                }
            }

        }

    }

    /**
     * Returns how many rows pass filtre, or all rows if filtre is null.
     */
    public int getCount(DataSet ds) throws Exception {
        if (!ds.isOpen()) {
            ds.open();
        }

        // Checked before first() so an empty DataSet does not run the loop body on a missing row.
        if (ds.getRowCount() == 0) {
            return 0;
        }
        ds.first();

        int tot = 0;
        int tc = 0;
        do {

            boolean bok = true;
            tot++;
            if (filtre == null || filtre.canAdd(ds)) {

                tc++;
            }

        } while (ds.next());
        return tc;
    }

    /**
     * Main pass: each row passing filtre adds to count[i] per column; vals[i] gets the value (sum,
     * mean) or 1 (count, percent) when the column's own filter also passes. Results go to rwr and
     * resultats when they are non-null.
     */
    public void setAggregateValues(DataSet ds, ReadWriteRow rwr, double[] resultats,
            boolean skipNulls) throws Exception {
        if (!ds.isOpen()) {
            ds.open();
        }

        ds.first();
        double[] vals = new double[aggregatedCols.length];
        int count[] = new int[aggregatedCols.length];
        int tot = 0;
        int tc = 0;
        boolean useNulls = !skipNulls;

        do {
            boolean bok = true;
            tot++;
            if (filtre == null || filtre.canAdd(ds)) {

                tc++;
            } else {
                // In a do-while, continue still evaluates ds.next(), so rejected rows advance the
                // cursor.
                continue;
            }

            for (int i = 0; i < aggregatedCols.length; i++) {
                Variant v = new Variant();
                ds.getVariant(aggregatedCols[i], v);

                // With skipNulls false, null cells are left out of both vals and count.
                if (useNulls && (v.isNull() || v.isAssignedNull())) {
                    continue;
                }

                // A missing or null per-column filter accepts the cell.
                if (filtres == null || filtres[i] == null || filtres[i].canAdd(ds)) {
                    if (type == 1 || type == 2) {
                        vals[i] += v.getAsDouble();
                    } else if (type == COUNT || type == PERCENT) {

                        vals[i]++;
                    }
                }
                // The denominator counts every cell reached here, whether or not its column filter
                // passed.
                count[i]++;
            }

        } while (ds.next());

        double resi = 0;
        for (int i = 0; i < aggregatedCols.length; i++) {

            // Columns with no counted cells are left unwritten.
            if (count[i] == 0) {
                continue;
            }
            if (type == PERCENT) {
                // Example: 2 of 8 counted cells pass their filter, so 100.0*2/8 = 25.0.
                resi = useIntResult ? Math.round(100.0 * vals[i] / count[i])
                        : ArrondiDouble.getArrondi(100.0 * vals[i] / count[i], 2);
                if (rwr != null) {
                    rwr.setDouble(aggregatedCols[i], resi);
                }
                if (resultats != null) {
                    resultats[i] = resi;
                }
            } else if (type == COUNT) {
                // COUNT reports count[i], the cells reached past the null check, not vals[i].
                if (rwr != null) {
                    rwr.setDouble(aggregatedCols[i], count[i]);
                }
                if (resultats != null) {
                    resultats[i] = count[i];
                }
            } else if (type == 1) {
                // Mean of 3.0, 4.0 and 5.0 is 12.0/3 = 4.0.
                resi = useIntResult ? Math.round(vals[i] / count[i]) : ArrondiDouble.getArrondi(
                        vals[i] / count[i], 2);

                if (rwr != null) {
                    rwr.setDouble(aggregatedCols[i], resi);
                }

                if (resultats != null) {
                    resultats[i] = resi;
                }
            } else if (type == 2) {
                // Sum, only over cells that passed their column filter.
                resi = useIntResult ? Math.round(vals[i]) : ArrondiDouble.getArrondi(vals[i], 2);

                if (rwr != null) {
                    rwr.setDouble(aggregatedCols[i], resi);
                }

                if (resultats != null) {
                    resultats[i] = resi;
                }

            }
        }
    }

    /**
     * When true, results are rounded with Math.round instead of ArrondiDouble.getArrondi with 2.
     */
    public void setIntResult(boolean ints) {
        this.useIntResult = ints;
    }
}
