// Stand-in for KL Group JClass Chart (jclass.chart): one chart axis (title, font, annotation method).
package jclass.chart;

import java.awt.Font;
import java.util.Date;

public class JCAxis {
    int annotationMethod;
    JCAxisTitle title;
    Font font;

    public JCAxis() {
    }

    /**
     * Recorded only; paint never reads the method.
     */
    public void setAnnotationMethod(int method) {
        annotationMethod = method;
    }

    public void setTitle(JCAxisTitle title) {
        this.title = title;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /** Axis value of a date: days since the epoch. */
    public double dateToValue(Date date) {
        return date.getTime() / 86400000.0;
    }
}
