/*
 * Abstract minimizer that takes an objective function and two arrays of constraint functions.
 */
package com.talvalix.math;

public abstract class Optimizer {

    public Optimizer() {
    }

    public abstract void minimize(Fonction f, Fonction[] contraints, Fonction contrainte[]) throws Exception;
}
