package com.talvalix.security.accountmanagement;

import java.security.SecureRandom;

import brivavia.search.LocalFindModule;
import brivavia.security.User;

/**
 * A user account as the account management handles it.
 */
public class Utilisateur {
    private static final String CHIFFRES = "0123456789";
    private static final int LONGUEUR_CODE = 8;

    public Utilisateur() {
    }

    /**
     * A new random unlock code (8 digits) for the login.
     */
    public String getCodeDeblocage(String login, LocalFindModule lfm) throws Exception {
        SecureRandom r = new SecureRandom();
        StringBuffer bf = new StringBuffer(LONGUEUR_CODE);
        for (int i = 0; i < LONGUEUR_CODE; i++)
            bf.append(CHIFFRES.charAt(r.nextInt(CHIFFRES.length())));
        return bf.toString();
    }

    /**
     * True when crypted is the digest of value (either digest format of User.checkPassword).
     */
    public static boolean checkCryptedValue(String value, String crypted) {
        if (value == null || crypted == null)
            return false;
        return User.checkPassword(value.trim(), crypted.trim());
    }
}
