/*
 * String codes that classify fields for duplication, running from "2" to "6"; all are final
 * constants.
 */
package com.talvalix.ai;

public class ValeurTypeDuplication {
    public final static String CHAMP_SECURITE_ET_CONTROLE = "2";
    public final static String CHAMP_NON_DUPLICABLE = "3";
    public final static String CLE_CANDIDATE = "4";
    public final static String CHAMP_AUDITABLE = "5";
    public final static String AUTRES_CHAMPS = "6";
}
