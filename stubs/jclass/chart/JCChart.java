// Stand-in for KL Group JClass Chart (jclass.chart): a component drawing its data view as lines or bars.
package jclass.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Chart type 0 draws lines, 1 points only, any other value bars. The data view's Chartable is read
 * as described there; inverted swaps the X and Y axes.
 */
public class JCChart extends Component {
    private static final Color[] COLORS = {Color.blue, Color.red, new Color(0, 128, 0), Color.orange,
            Color.magenta, Color.cyan.darker(), Color.gray, Color.pink.darker()};
    private final int chartType;
    private final ChartDataView view = new ChartDataView(this);
    private final JCChartArea area = new JCChartArea();
    private final JCLegend legend = new JCLegend();
    private final EventTrigger[] triggers = new EventTrigger[4];
    private boolean allowUserChanges;

    public JCChart(int chartType) {
        this.chartType = chartType;
        setBackground(Color.white);
        setForeground(Color.black);
    }

    /**
     * The index is ignored and the one view is always returned, whereas JClass Chart keeps a
     * separate data view for each index.
     */
    public ChartDataView getDataView(int index) {
        return view;
    }

    public JCChartArea getChartArea() {
        return area;
    }

    public JCLegend getLegend() {
        return legend;
    }

    /**
     * This flag and the triggers set below are only stored: the stub has no mouse handling and
     * paint never reads them, so unlike JClass Chart users cannot change the chart interactively.
     */
    public void setAllowUserChanges(boolean allow) {
        allowUserChanges = allow;
    }

    public void setTrigger(int index, EventTrigger trigger) {
        triggers[index] = trigger;
    }

    public Dimension getPreferredSize() {
        return new Dimension(500, 350);
    }

    private static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        g.setColor(getBackground());
        g.fillRect(0, 0, w, h);
        Chartable src = view.source;
        if (src == null || src.getNumRows() == 0) return;
        boolean xRow = src.getDataInterpretation() == 0 && src.getNumRows() > 1;
        int first = xRow ? 1 : 0, nSeries = src.getNumRows() - first;
        int nPoints = 0;
        for (int r = 0; r < src.getNumRows(); r++) nPoints = Math.max(nPoints, src.getRow(r).size());
        double[][] x = new double[nSeries][nPoints], y = new double[nSeries][nPoints];
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = 0;
        for (int s = 0; s < nSeries; s++) {
            Vector row = src.getRow(first + s);
            for (int p = 0; p < nPoints; p++) {
                x[s][p] = xRow && p < src.getRow(0).size() ? num(src.getRow(0).get(p)) : p + 1;
                y[s][p] = p < row.size() ? num(row.get(p)) : Double.NaN;
                if (!Double.isNaN(x[s][p])) { minX = Math.min(minX, x[s][p]); maxX = Math.max(maxX, x[s][p]); }
                if (!Double.isNaN(y[s][p])) { minY = Math.min(minY, y[s][p]); maxY = Math.max(maxY, y[s][p]); }
            }
        }
        if (minX > maxX) return;
        if (maxX == minX) { minX -= 1; maxX += 1; }
        if (maxY == minY) maxY = minY + 1;
        boolean bars = chartType != 0 && chartType != 1;
        if (bars) { minX -= 0.5; maxX += 0.5; }
        Font f = area.x.font != null ? area.x.font : getFont();
        if (f != null) g.setFont(f);
        FontMetrics fm = g.getFontMetrics();
        int left = 50, top = 20, right = legend.showing ? 130 : 20, bottom = 40;
        int pw = Math.max(1, w - left - right), ph = Math.max(1, h - top - bottom);
        boolean inv = view.inverted;
        g.setColor(getForeground());
        g.drawRect(left, top, pw, ph);
        // Each axis is labelled only with its minimum and maximum values at its two ends, with no
        // tick labels in between, and the axis annotation method is never read, unlike JClass
        // Chart, which uses that method to choose its labels.
        String xLabel = inv ? fmt(maxY) : fmt(maxX), yLabel = inv ? fmt(maxX) : fmt(maxY);
        g.drawString(inv ? fmt(minY) : fmt(minX), left, top + ph + fm.getAscent() + 2);
        g.drawString(xLabel, left + pw - fm.stringWidth(xLabel), top + ph + fm.getAscent() + 2);
        g.drawString(inv ? fmt(minX) : fmt(minY), 2, top + ph);
        g.drawString(yLabel, 2, top + fm.getAscent());
        if (area.x.title != null) g.drawString(area.x.title.text, left + pw / 2, h - 4);
        if (area.y.title != null) g.drawString(area.y.title.text, 2, top - 6 + fm.getAscent() / 2);
        double barW = pw / ((maxX - minX) * Math.max(1, nSeries) + 1);
        for (int s = 0; s < nSeries; s++) {
            g.setColor(COLORS[s % COLORS.length]);
            int px = -1, py = -1;
            for (int p = 0; p < nPoints; p++) {
                if (Double.isNaN(x[s][p]) || Double.isNaN(y[s][p])) { px = -1; continue; }
                double fx = (x[s][p] - minX) / (maxX - minX), fy = (y[s][p] - minY) / (maxY - minY);
                double fz = (0 - minY) / (maxY - minY);
                if (bars) {
                    double c = fx * pw - barW * nSeries / 2 + s * barW;
                    int b0 = (int) (fz * ph), b1 = (int) (fy * ph);
                    if (inv) g.fillRect(left + Math.min(b0, b1), top + ph - (int) c - (int) barW, Math.abs(b1 - b0), Math.max(1, (int) barW));
                    else g.fillRect(left + (int) c, top + ph - Math.max(b0, b1), Math.max(1, (int) barW), Math.abs(b1 - b0));
                    continue;
                }
                int cx = inv ? left + (int) (fy * pw) : left + (int) (fx * pw);
                int cy = inv ? top + ph - (int) (fx * ph) : top + ph - (int) (fy * ph);
                g.fillRect(cx - 2, cy - 2, 4, 4);
                if (chartType == 0 && px >= 0) g.drawLine(px, py, cx, cy);
                px = cx;
                py = cy;
            }
            if (legend.showing) {
                String name = src.getSeriesLabel(s);
                g.fillRect(w - right + 8, top + s * (fm.getHeight() + 2), 10, fm.getAscent());
                g.setColor(getForeground());
                g.drawString(name == null ? "" + (s + 1) : name, w - right + 22, top + s * (fm.getHeight() + 2) + fm.getAscent());
            }
        }
    }

    private static String fmt(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e12 ? String.valueOf((long) d) : String.format("%.3g", d);
    }
}
