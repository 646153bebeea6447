/*
 * Declares a single method that takes two booleans and returns a boolean.
 */
package com.talvalix.test;

public interface JunitTester {

    public boolean assertEquals(boolean prec, boolean fin);
}
