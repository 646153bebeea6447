/*
 * Abstract matrix whose only declared operation stores value v at row i, column j.
 */
package com.talvalix.math;

public abstract class Matrice {

    abstract public void set(int i, int j, double v);
}
