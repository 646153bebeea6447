package com.talvalix.ai.impl;

/**
 * Séparateur des valeurs des roles variables
 */
public class ValeurRoleVariable {

    /**
     * The separator placed between variable role values. Whatever splits those values must use
     * this same string.
     */
    public static final String SEPARATEUR = "9";
}
