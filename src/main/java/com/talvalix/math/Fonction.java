/*
 * Base class for real functions. Subclasses supply value(double), and the other overloads either
 * delegate to it or throw the shared notImplementedException. Derivative and primitive default to
 * null, meaning unknown, and fprime estimates a numeric derivative. The combinator methods wrap
 * this function and another into sum, difference, product, quotient or scalar-product nodes.
 */
package com.talvalix.math;

public abstract class Fonction {

    /**
     * A single shared instance is thrown everywhere, so its stack trace records where it was
     * created, not where it was thrown.
     */
    public static Exception notImplementedException = new Exception("not implemented");
    public static double epsi = 1e-7;

    public Fonction() {
    }

    abstract public double value(double x) throws Exception;

    public double value(int i, double x) throws Exception {
        return value(x);
    }

    public double value(Point p) throws Exception {
        throw notImplementedException;
    }

    public double value(int i, Point p) throws Exception {
        return value(p);
    }

    public Fonction getDerivee() throws Exception {
        return null;
    }

    public Fonction getPrimitive() throws Exception {
        return null;
    }

    /**
     * Central difference (f(x+epsi) - f(x-epsi)) / (2·epsi). If one side throws
     * NotDefiniteException, that side uses f(x) and the divisor drops to epsi, giving a one-sided
     * difference.
     */
    public double fprime(double x) throws Exception {
        double val1, val2;
        double val3 = 2 * epsi;
        try {
            val1 = value(x + epsi);
        } catch (NotDefiniteException ex) {
            val1 = value(x);
            val3 = epsi;
        }

        try {
            val2 = value(
                    x - epsi);
        } catch (NotDefiniteException ex) {
            val2 = value(x);
            val3 = epsi;
        }
        return ((val1 - val2) / val3);
    }

    public double fprime(int i, Point p) throws Exception {
        throw notImplementedException;
    }

    public Fonction som(Fonction f) throws Exception {
        return new SomFonction(this, f);
    }

    public Fonction difference(Fonction f) throws Exception {
        return new DifferenceFonction(this, f);
    }

    public Fonction product(Fonction f) throws Exception {
        return new ProductFonction(this, f);
    }

    public Fonction divide(Fonction f) throws Exception {
        return new DivisionFonction(this, f);
    }

    public Fonction pruduct(double f) throws Exception {
        return new EProductFonction(f, this);
    }
}
