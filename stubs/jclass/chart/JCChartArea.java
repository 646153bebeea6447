// Stand-in for KL Group JClass Chart (jclass.chart): the plot area holding the axes.
package jclass.chart;

public class JCChartArea {
    final JCAxis x = new JCAxis(), y = new JCAxis();

    /**
     * Index ignored, unlike JClass Chart.
     */
    public JCAxis getXAxis(int index) {
        return x;
    }

    public JCAxis getYAxis(int index) {
        return y;
    }
}
