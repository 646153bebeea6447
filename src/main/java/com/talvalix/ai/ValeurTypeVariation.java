/*
 * String codes that classify how a value varies, running from "2" to "6"; all are final constants.
 */
package com.talvalix.ai;

public class ValeurTypeVariation {
    public final static String ValeurConstante = "2";
    public final static String ValeurTransactionnelle = "3";
    public final static String ValeurMonotoneCroissante = "4";
    public final static String ValeurMonotoneDecroissante = "5";
    public final static String AutreType = "6";
}
