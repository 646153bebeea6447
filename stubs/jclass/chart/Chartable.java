// Stand-in for KL Group JClass Chart (jclass.chart): a chart's data source.
package jclass.chart;

import java.util.Vector;

/**
 * Rows of values. With data interpretation 0 (array), row 0 holds the X values and each further
 * row one series of Y values; otherwise every row is a series plotted against its point index.
 */
public interface Chartable {
    int getDataInterpretation();

    Object getDataItem(int row, int column);

    Vector getRow(int row);

    int getNumRows();

    String[] getPointLabels();

    String getSeriesName(int row);

    String getSeriesLabel(int row);

    String getName();
}
