/*
 * String codes naming data types; the fields are not final, so they can be reassigned at runtime.
 */
package com.talvalix.ai;

public class ValeurTypeDonnee {
    public static String DONNEE_DE_REFERENCE = "1";
    public static String DONNEE_DE_BASE = "2";
    public static String DONNEE_MAITRE = "3";
    public static String DONNEE_TRANSACTIONNELLE = "4";
    public static String DONNEE_TEMPORELLE = "5";
}
