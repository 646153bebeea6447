package com.talvalix.math;

/**
 * Only the scalar value overloads work; the Point overloads and derivative throw
 * notImplementedException, and getPrimitive returns null (no primitive known).
 */
public class DivisionFonction extends Fonction {

    private Fonction first, second;

    public double value(Point p) throws Exception {
        throw notImplementedException;
    }

    public double value(int i, Point p) throws Exception {
        throw notImplementedException;
    }

    public DivisionFonction(Fonction f1, Fonction f2) {
        first = f1;
        second = f2;
    }

    public double value(double x) throws Exception {
        // Follows IEEE division, so a zero denominator yields infinity or NaN instead of an
        // exception.
        return first.value(x) / second.value(x);
    }

    public double value(int i, double x) throws Exception {
        return first.value(i, x) / second.value(i, x);
    }

    public Fonction getPrimitive() throws Exception {
        return null;

    }

    public Fonction getDerivee() throws Exception {
        throw notImplementedException;
    }
}
