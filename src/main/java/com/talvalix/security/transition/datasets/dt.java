/*
 * Declares class dt, which has only an empty no-argument constructor.
 */
package com.talvalix.security.transition.datasets;

public class dt {

    public dt() {
    }

}
