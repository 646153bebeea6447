/*
 * Pointwise product of two functions for scalar and Point arguments, with the derivative given by
 * the product rule and no primitive.
 */
package com.talvalix.math;

public class ProductFonction extends Fonction {

    private Fonction p1,  p2;

    public double value(Point p) throws Exception {
        return p1.value(p) * p2.value(p);
    }

    public double value(int i, Point p) throws Exception {
        return p1.value(i, p) * p2.value(i, p);
    }

    public ProductFonction(Fonction f1, Fonction f2) {
        p1 = f1;
        p2 = f2;
    }

    public double value(double x) throws Exception {
        return p1.value(x) * p2.value(x);
    }

    public double value(int i, double x) throws Exception {
        return p1.value(i, x) * p2.value(i, x);
    }

    /**
     * Null means no known primitive, so Mailleur1d integration falls back to quadrature.
     */
    public Fonction getPrimitive() throws Exception {
        return null;
    }

    public Fonction getDerivee() throws Exception {
        Fonction f = p1.getDerivee();
        Fonction f1 = p2.getDerivee();
        // Both factor derivatives are needed; for example x·x gives 1·x + x·1 = 2x.
        if (f != null && f1 != null) {
            // product rule: (uv)' = u'v + uv'
            return new SomFonction(new ProductFonction(f, p2), new ProductFonction(p1, f1));
        } else {
            return null;
        }
    }
}
