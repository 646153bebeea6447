/*
 * Function that returns the same stored value for every scalar or Point argument.
 */
package com.talvalix.math;

public class ConstantFonction extends Fonction {

    double f;

    public ConstantFonction(double value) {
        f = value;
    }

    public double value(Point x) throws Exception {
        return f;
    }

    public double value(double x) throws Exception {
        return f;

    }
}
