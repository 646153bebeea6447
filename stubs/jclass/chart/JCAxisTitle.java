// Stand-in for KL Group JClass Chart (jclass.chart): an axis title.
package jclass.chart;

public class JCAxisTitle {
    String text;

    public JCAxisTitle(String text) {
        this.text = text;
    }
}
