package com.talvalix.math;

/**
 * math point used by functions as parameter
 */
public interface Point {

    /**
     * Returns coordinate i, counting from 0.
     */
    double getX(int i);

    void setX(int i, double x);

    int getDimension();
}
