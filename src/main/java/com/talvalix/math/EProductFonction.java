/*
 * Multiplies a wrapped function by a constant scalar. Only scalar arguments are supported; Point
 * arguments throw the shared notImplementedException.
 */
package com.talvalix.math;

public class EProductFonction extends Fonction {

    private Fonction fonction;
    private double scalar;

    public double value(Point p) throws Exception {
        throw notImplementedException;
    }

    public double value(int i, Point p) throws Exception {
        throw notImplementedException;
    }

    public EProductFonction(double f1, Fonction f2) {
        scalar = f1;
        fonction = f2;
    }

    public double value(double x) throws Exception {
        return scalar * fonction.value(x);
    }

    public double value(int i, double x) throws Exception {
        return scalar * fonction.value(i, x);
    }

    public Fonction getPrimitive() throws Exception {
        // Returns null when the inner function has no primitive.
        Fonction primitive = fonction.getPrimitive();
        return primitive == null ? null : new EProductFonction(scalar, primitive);
    }

    public Fonction getDerivee() throws Exception {
        Fonction derivee = fonction.getDerivee();
        // Scaling commutes with differentiation, so 3·x² gives 3·(2x). Null propagates when the
        // inner function has no derivative.
        return derivee == null ? null : new EProductFonction(scalar, derivee);
    }
}
