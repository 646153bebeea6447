// Stand-in for KL Group JClass Chart (jclass.chart): the legend (series names).
package jclass.chart;

public class JCLegend {
    boolean showing;

    public void setIsShowing(boolean showing) {
        this.showing = showing;
    }
}
