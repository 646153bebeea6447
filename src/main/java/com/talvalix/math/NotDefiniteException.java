/*
 * Checked exception that Fonction.fprime catches to switch to a one-sided difference.
 */
package com.talvalix.math;

public class NotDefiniteException extends Exception {

    public NotDefiniteException() {
    }
}
