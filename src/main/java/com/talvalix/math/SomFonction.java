/*
 * Sum of two functions, evaluated at scalar arguments only; Point arguments throw the shared
 * notImplementedException. Primitive and derivative are the sums of the operands' ones and are
 * null whenever either operand lacks one.
 */
package com.talvalix.math;

public class SomFonction extends Fonction {

    private Fonction p1,  p2;

    public double value(Point p) throws Exception {
        throw notImplementedException;
    }

    public double value(int i, Point p) throws Exception {
        throw notImplementedException;
    }

    public SomFonction(Fonction f1, Fonction f2) {
        p1 = f1;
        p2 = f2;
    }

    public double value(double x) throws Exception {
        return p1.value(x) + p2.value(x);
    }

    public double value(int i, double x) throws Exception {
        return p1.value(i, x) + p2.value(i, x);
    }

    public Fonction getPrimitive() throws Exception {
        Fonction f1 = p1.getPrimitive();
        Fonction f2 = p2.getPrimitive();
        // By linearity, x + 1 has the primitive x²/2 + x. If one term has no primitive the sum has
        // none, since a partial result would be wrong.
        if (f1 != null && f2 != null) {
            return new SomFonction(f1, f2);
        } else {
            return null;
        }
    }

    public Fonction getDerivee() throws Exception {
        Fonction f1 = p1.getDerivee();
        Fonction f2 = p2.getDerivee();
        if (f1 != null && f2 != null) {
            return new SomFonction(f1, f2);
        } else {
            return null;
        }
    }
}
