/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvalix.autocompletion;

public class curseur {
}
