/*
 * Public string constants for the no and yes flags, "0" and "1".
 */
package com.talvalix.workflow.scheduledtask;

public class ValeurYesNo {
    
    public static String NO_INT = "0";
    public static String YES_INT = "1";
}
