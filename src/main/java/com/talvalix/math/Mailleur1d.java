/*
 * Holds a one-dimensional mesh as an array of node coordinates and derives element centres,
 * lengths, counts and per-element integrals from it. Static helpers build node arrays that are
 * uniform, that have short first and last steps, or that follow a Chebyshev distribution.
 * Integration uses a function's exact primitive when one is returned, otherwise a quadrature rule,
 * and norm2 builds on these integrals. Results can be written as a text array of centre values or
 * wrapped as a MeshChart.
 */
package com.talvalix.math;

import Jama.Matrix;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import jclass.chart.Chartable;
import jclass.chart.FileDataSource;

public class Mailleur1d {

    /**
     * Element i spans sommets[i] to sommets[i+1], so n+1 nodes make n elements.
     */
    protected double[] sommets;

    public Mailleur1d() {
    }

    public void setSommets(double[] somme) {
        sommets = somme;
    }

    public double getSommet(int i) {
        return sommets[i];
    }

    public double sommet(int i) {
        return getSommet(i);
    }

    public Point getSommet(int i, int k) throws Exception {
        throw Fonction.notImplementedException;
    }

    public double getCentre(int i) {

        return (sommet(i + 1) + sommet(i)) / 2;
    }

    public double centre(int i) {
        return getCentre(i);
    }

    public Point getCenter(int i) throws Exception {
        throw Fonction.notImplementedException;
    }

    public Mailleur1d(int n) {
    }

    /**
     * Element count, one less than the node count; 0 when no nodes are set.
     */
    public int getSize() {
        if (sommets == null) {
            return 0;
        }
        return sommets.length - 1;
    }

    /**
     * Index of the last element; 0 when no nodes are set.
     */
    public int getMaxElementNumber() {
        if (sommets == null) {
            return 0;
        }
        return sommets.length - 2;
    }

    public int getElementNumber(double x) throws Exception {
        throw Fonction.notImplementedException;
    }

    public double volume(int i) {
        return sommet(i + 1) - sommet(i);
    }

    /**
     * Builds n+1 equally spaced nodes; for example debut 0, largeur 1, n 4 gives 0, 0.25, 0.5,
     * 0.75, 1.
     */
    public static double[] getUniformNodes(double debut, double largeur, int n) {
        double[] som = new double[n + 1];
        for (int i = 0; i <= n; i++) {
            som[i] = debut + ((double) i) * largeur / n;
        }
        return som;
    }

    /**
     * End steps are (largeur/n)^order and the remaining length is shared evenly among the inner
     * steps. For example n=4, order=2, largeur=1, debut=0 gives 0, 0.0625, 0.5, 0.9375, 1. Assumes
     * n ≥ 3.
     */
    public static double[] getIrregularNodes(int n, int order, double largeur, double debut) {

        double[] som = new double[n + 1];
        double firstStep = 1.;

        for (int i = 0; i < order; i++) {
            firstStep = firstStep * largeur / n;
        }

        // All nodes are shifted by debut.
        som[0] = debut;
        som[1] = debut + firstStep;
        som[n - 1] = debut + largeur - firstStep;
        som[n] = debut + largeur;
        double reste = largeur - 2 * firstStep;
        for (int i = 2; i < n - 1; i++) {
            som[i] = debut + firstStep + ((double) (i - 1)) * reste / ((double) n - 2.);
        }

        return som;
    }

    public static double[] getTchebitchevNodes(int n) {
        return getTchebitchevNodes(n, 0.0, 1.0);
    }

    /**
     * construct tchebitchev nodes on [0, 1], scaled by x1 and shifted by x0
     *
     * @param n
     * @param x0
     * @param x1
     * @return
     */
    public static double[] getTchebitchevNodes(int n, double x0, double x1) {

        double[] som = new double[n + 1];
        double temp;
        Matrix eq = new Matrix(2, 2);
        double pi = Math.PI;
        // Each row of eq times (u, v) equals a + b·cos(angle), with a = u+v and b = v-u. Solving
        // therefore maps cos(pi/(2n+2)) to 0 and cos(pi(2n+1)/(2n+2)) to 1, stretching the
        // Chebyshev points over [0,1]. For n = 0 the system is singular.
        temp = Math.cos(pi / (2 * n + 2));
        eq.set(0, 0, 1 - temp);
        eq.set(0, 1, 1 + temp);
        temp = Math.cos(pi * (2 * n + 1) / (2 * n + 2));
        eq.set(1, 0, 1 - temp);
        eq.set(1, 1, 1 + temp);
        Matrix vectb = new Matrix(2, 1);

        vectb.set(0, 0, 0.);
        vectb.set(1, 0, 1.);

        Matrix ab = eq.solve(vectb);
        double a = ab.get(0, 0) + ab.get(1, 0);
        double b = ab.get(1, 0) - ab.get(0, 0);

        som[0] = 0;
        som[n] = 1;

        for (int i = 1; i < n; i++) {
            som[i] = a + b * Math.cos(pi * (2 * i + 1) / (2 * n + 2));
        }

        // Maps [0,1] to [x0, x0+x1], so x1 is a length, not the right end.
        for (int i = 0; i < som.length; i++) {
            som[i] = som[i] * x1 + x0;
        }

        return som;
    }

    /**
     * Returns n+2 nodes: 0, 1 and 0.5 + 0.5·cos(pi(2i+1)/(2n+2)) for i = 1..n. They are stored in
     * reverse so that values grow with the index.
     */
    public static double[] getTchebitchevNode2(int n) {
        double[] som = new double[n + 2];
        double pi = Math.PI;
        double a = 0.5;
        double b = 0.5;

        som[0] = 0.;
        som[n + 1] = 1.;
        for (int i = 1; i <= n; i++) {
            som[n + 1 - i] = a + b * Math.cos(pi * (2 * i + 1) / (2 * n + 2));
        }
        return som;
    }

    /**
     * get the integrale of f on element i
     *
     * @param f Fonction
     * @param i element rank
     *
     * @return approximation of
     *
     * /elem(i) f(x)dx
     *
     */
    public double integrale(Fonction f, int i) throws Exception {
        // Exact when f supplies a primitive; otherwise Simpson's rule. For example x² on [0,1]
        // gives (1 + 4·0.25 + 0)·1/6 = 1/3.
        Fonction p = f.getPrimitive();
        if (p == null) {
            return (f.value(i, getSommet(i + 1)) + 4 * f.value(i, centre(i))
                    + f.value(i, sommet(i))) * volume(i) / 6;
        } else {
            return (p.value(i, sommet(i + 1)) - p.value(i, sommet(i)));
        }
    }

    public double integrale2(Fonction f, int i) throws Exception {
        Fonction p = f.getPrimitive();
        if (p == null) {
            // Falls back to the midpoint rule: x² on [0,1] gives 0.25 instead of 1/3.
            return f.value(i, centre(i)) * volume(i);
        } else {
            return (p.value(i, sommet(i + 1)) - p.value(i, sommet(i)));
        }
    }

    public Chartable getChart(Vector v) throws Exception {
        throw Fonction.notImplementedException;
    }

    public void saveChart(String fileName, Vector v) throws Exception {
    }

    /**
     * ProductFonction returns no primitive, so each element's integral of f·f uses the midpoint
     * rule. Needs sommets to be set.
     */
    public double norm2(Fonction f) throws Exception {
        double norm = 0.;
        int somfi = sommets.length - 1;
        for (int i = 0; i < somfi; i++) {
            norm += integrale2(f.product(f), i);
        }
        return Math.sqrt(norm);
    }

    public double norm2(Fonction f, int i) throws Exception {
        double norm = 0.;
        // Root mean square of f over element i: the Simpson integral of f² divided by the element
        // length.
        double tempi = integrale(f.product(f), i) / (volume(i));
        return Math.sqrt(tempi);
    }

    /**
     * Writes the header ARRAY <series> <elements> T, then one line per element with its centre
     * followed by v[j][i] for each series; every v[j] needs getSize() entries.
     */
    public void saveCentralValues(double[][] v, String filename) throws Exception {

        FileOutputStream fos = new FileOutputStream(filename);
        String newLine = System.getProperty("line.separator");

        DataOutputStream dos = new DataOutputStream(fos);
        BufferedOutputStream bos = new BufferedOutputStream(dos, 16384);
        PrintWriter pw = new PrintWriter(bos);

        StringBuffer bf = new StringBuffer(" ARRAY ");
        bf.append(v.length).append(" ").append(getSize()).append(" T").append(newLine);
        int siz = getSize();
        for (int i = 0; i < siz; i++) {
            // Hands text to the writer every 100 elements; at i=0 this emits the header.
            if (i % (100) == 0) {
                pw.print(bf.toString());
                bf = new StringBuffer();
            }
            // print line and reste buffer
            bf.append(centre(i));

            for (int j = 0; j < v.length; j++) {
                bf.append(" ").append(v[j][i]);
            }

            bf.append(newLine);
        }

        pw.print(bf.toString());

        pw.close();
        fos.close();
    }

    public Chartable getChartable(String fileName) throws Exception {
        return new FileDataSource(fileName);
    }

    /**
     * The first row holds the element centres and each array in v adds one row; data
     * interpretation is 0.
     */
    public Chartable getChartable(double[][] v) {
        Vector vect = new Vector(v.length);
        int siz = this.getSize();

        Vector row = new Vector();
        for (int j = 0; j < siz; j++) {
            row.addElement(new Double(this.centre(j)));
        }
        vect.addElement(row);

        for (int i = 0; i < v.length; i++) {
            row = new Vector();
            double[] temp = v[i];
            for (int j = 0; j < temp.length; j++) {
                row.addElement(new Double(temp[j]));
            }
            vect.addElement(row);
        }

        return new MeshChart(vect, 0);
    }
}
