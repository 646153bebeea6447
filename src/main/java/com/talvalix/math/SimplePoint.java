/*
 * Point backed by a coordinate array whose length is the dimension. The no-argument constructor
 * leaves the array null, so every accessor then throws NullPointerException.
 */
package com.talvalix.math;

public class SimplePoint implements Point {

    double[] coordonnees;

    public SimplePoint() {
    }

    public SimplePoint(int n) {
        coordonnees = new double[n];
    }

    public SimplePoint(double x) {
        coordonnees = new double[1];
        coordonnees[0] = x;
    }

    public int getDimension() {
        return coordonnees.length;
    }

    public SimplePoint(double x, double y) {
        coordonnees = new double[2];
        coordonnees[0] = x;
        coordonnees[1] = y;
    }

    public double getX(int i) {
        return coordonnees[i];
    }

    public void setX(int i, double x) {
        coordonnees[i] = x;
    }
}
