/*
 * Holds yes and no as the strings "1" and "0".
 */
package com.talvalix.util;

public class ValeurYesNo {

    public static final String YES_INT = "1";
    public static final String NO_INT = "0";

}
