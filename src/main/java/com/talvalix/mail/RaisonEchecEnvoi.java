/*
 * Reasons a message was not sent, held as short numeric strings, so callers compare them with
 * equals rather than as enum values.
 */
package com.talvalix.mail;

/**
 * Elle est utilise pour signaler les raisons du non transmission des messages
 */

public class RaisonEchecEnvoi
{
    public static final String CONNEXION_INDISPONIBLE = "30";
    public static final String CONNEXION_INTERROMPUE  = "31";
    public static final String SERVEUR_NON_TROUVE     = "32";

    public static final String MAUVAISE_ADRESSE       = "41";
    public static final String COMPTE_MESSAGERIE_INEXISTANT         = "40";
    public static final String CREDIT_INSUFFISANT     = "42";
    public static final String ACCES_BD_INTEROMPU     = "33";
    /**
     * Unlike the constants above, these two are not final and can be reassigned at runtime.
     */
    public static String PRIX_NON_CONFIGURES=    "44";
    public static String CLASSE_SERVICE_INCONNUE=    "45";
    /**
     * Package-private, so only classes in com.talvalix.mail can read it.
     */
    static String RAISON_INCONNUE="49";
}
