/*
 * Represents first minus second, evaluating both operands at the same argument. Derivative and
 * primitive are built term by term and are null whenever either operand lacks one.
 */
package com.talvalix.math;

public class DifferenceFonction extends Fonction {

    private Fonction first, second;

    public double value(Point p) throws Exception {
        return first.value(p) - second.value(p);
    }

    public double value(int i, Point p) throws Exception {
        return first.value(i, p) - second.value(i, p);
    }

    public DifferenceFonction(Fonction f1, Fonction f2) {
        first = f1;
        second = f2;
    }

    public double value(double x) throws Exception {
        first.value(x);
        return first.value(x) - second.value(x);
    }

    public double value(int i, double x) throws Exception {
        first.value(i, x);
        return first.value(i, x) - second.value(i, x);
    }

    public Fonction getPrimitive() throws Exception {
        Fonction f1 = first.getPrimitive();
        Fonction f2 = second.getPrimitive();
        // By linearity the primitive of a difference is the difference of the primitives. If
        // either operand returns null, null signals that no closed form is known.
        if (f1 != null && f2 != null) {
            return new DifferenceFonction(f1, f2);
        } else {
            return null;
        }
    }

    public Fonction getDerivee() throws Exception {
        Fonction f1 = first.getDerivee();
        Fonction f2 = second.getDerivee();
        if (f1 != null && f2 != null) {
            return new DifferenceFonction(f1, f2);
        } else {
            return null;
        }
    }
}
