/*
 * Declares six public static string constants, such as MOYENNE_NORMALE with the value "moyn"; the
 * class has no state and no methods.
 */
package com.talvalix.reports;

public class FstatsColumns {

    public static final String MOYENNE_NORMALE = "moyn";
    public static final String nombre = "nombre";
    public static final String ODD_RATIO_INFERIEUR = "odd_ratio_inferieur";
    public static final String ODD_RATIO_SUPERIEUR = "odd_ratio_superieur";
    public static final String INTERACTIONS = "interactions";
    public static final String SINGULARITES = "singularites";
}
