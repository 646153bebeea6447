/*
 * Adapts a Vector of row Vectors to the chart library's Chartable interface and returns the data
 * interpretation code exactly as it was passed in. Series names and labels fall back to generated
 * text such as graphe0 or serie0 when no array is set.
 */
package com.talvalix.math;

import java.util.Vector;

import jclass.chart.Chartable;

public class MeshChart implements Chartable {

    Vector data;
    int dii;
    private String name;
    private String[] seriesLabels;
    private String[] seriesNames;
    String[] pointLabels;

    public MeshChart(Vector v, int dit) {
        data = v;
        dii = dit;
    }

    public MeshChart(Vector v, int dit, String nom, String[] serieslabels) {
        data = v;
        dii = dit;
        name = nom;
        seriesLabels = serieslabels;
    }

    public int getDataInterpretation() {
        return dii;
    }

    /**
     * Element j of row i; throws if either index is out of range.
     */
    public Object getDataItem(int i, int j) {
        Vector v = (Vector) data.elementAt(i);
        return v.elementAt(j);
    }

    public Vector getRow(int i) {
        return (Vector) data.elementAt(i);
    }

    public int getNumRows() {
        return data.size();
    }

    public String[] getPointLabels() {
        return null;
    }

    public String getSeriesName(int i) {
        // When seriesNames is set, i must index into it; with no names, i=2 gives graphe2.
        return seriesNames != null ? seriesNames[i] : ("graphe" + i);

    }

    public String getSeriesLabel(int i) {

        return seriesLabels == null ? ("serie" + i) : seriesLabels[i];
    }

    public void setName(String newName) {
        name = newName;
    }

    public String getName() {
        return name;
    }

    public void setPointLabels(String[] newPointLabels) {
        pointLabels = newPointLabels;
    }

    public void setSeriesLabels(String[] newSeriesLabels) {
        seriesLabels = newSeriesLabels;
    }

    public String[] getSeriesLabels() {
        return seriesLabels;
    }

    public void setSeriesNames(String[] newSeriesNames) {
        seriesNames = newSeriesNames;
    }

    public String[] getSeriesNames() {
        return seriesNames;
    }
}
