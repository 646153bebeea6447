/*
 * Declares an empty public class whose no-argument constructor does nothing.
 */
package com.talvalix.phone.ui;

public class NewClass {

    public NewClass() {
    }

}
