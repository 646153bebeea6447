// Stand-in for KL Group JClass Chart (jclass.chart): the data source of a chart and its orientation.
package jclass.chart;

public class ChartDataView {
    Chartable source;
    boolean inverted;
    private final JCChart chart;

    ChartDataView(JCChart chart) {
        this.chart = chart;
    }

    public void setDataSource(Chartable source) {
        this.source = source;
        chart.repaint();
    }

    public void setIsInverted(boolean inverted) {
        this.inverted = inverted;
        chart.repaint();
    }
}
