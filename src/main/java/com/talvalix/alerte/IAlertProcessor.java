/*
 * Declares the contract of an alert processor: five operations, each taking an Ialert plus an
 * untyped context Map and each allowed to throw any Exception. It also declares short string keys
 * for entries in such maps and in parameter maps. Only alert returns a value, a String; the other
 * four return nothing.
 */
package com.talvalix.alerte;

import java.util.Map;

public interface IAlertProcessor {
    String alert(Ialert alert, Map context) throws Exception;
    void flush(Ialert alert, Map context) throws Exception;
    void startAlertSequence(Ialert alert,Map context) throws Exception;
    void endAlertSequence(Ialert alert,Map context) throws Exception;
    void saveAlert(Ialert alert,Map context) throws Exception ;
    /**
     * CUSTOM_ALERT_PARAMS_KEY and CUSTOM_PARAMS_KEY both equal "cp", so an entry written under one
     * is read under the other.
     */
    public static final String EVENT_AND_ALERT_PARAMS_KEY = "eaparams";
    public static final String CUSTOM_ALERT_PARAMS_KEY = "cp";
    public static final String ALERT_PARAMS_KEY = "aparams";
    /**
     * This is an int constant, not a map key like the strings around it.
     */
    public static final int CODE_CATEGORIE_EVENEMENT = 3219962;
    public static final String EVENT_TYPE_KEY = "et";
    public static final String OBJET_ID_KEY = "oi";
    public static final String CONTINUOUS_ALERT_KEY = "co";
    public static final String OBJET_TYPE_KEY = "ot";
    public static final String EVENT_CODE_KEY = "ev";
    public static final String VAR_KEY = "var";
    public static final String ALERT_KEY = "al";
    public static final String STORE_KEY = "st";
    public static final String PROBABILITY_KEY ="pr";
    public static final String IMPACT_KEY = "im";
    public static final String SIGNALER_KEY = "si";
    public static final String TEXT_KEY = "te";
    public static final String VALUE_KEY = "val";
    public static final String LIBELLE_EVENT_KEY = "lev";
    public static final String CLASS_NAME_KEY = "cn";
    public static final String EMISSION_TIME_KEY = "eti";
    public static final String OUVERT = "1";
    public static final String EVENT_PARAMS_KEY = "params";
    public static final String CUSTOM_PARAMS_KEY = "cp";
}
