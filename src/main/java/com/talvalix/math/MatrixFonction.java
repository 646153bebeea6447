/*
 * Function whose values are Jama matrices at a Point or at (x, y); scalar evaluation always
 * throws.
 */
package com.talvalix.math;

import Jama.Matrix;

public abstract class MatrixFonction extends Fonction {

    abstract public Matrix getMatrix(Point p);

    abstract public Matrix getMatrix(double x, double y);

    public double value(double x) throws Exception {
        throw new Exception("not definite");
    }
}
