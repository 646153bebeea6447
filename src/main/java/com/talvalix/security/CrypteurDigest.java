package com.talvalix.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Empreinte d'une chaîne : SHA-512 de ses octets UTF-8, écrit en Base64 (88 caractères). C'est
 * l'autre format accepté par User.checkPassword, à côté de celui de InterGest.util.Crypteur.
 */
public final class CrypteurDigest {

    private CrypteurDigest() {
    }

    /**
     * A null s throws NullPointerException.
     */
    public static String digest(String s) {
        try {
            // There is no salt, so equal texts give equal digests; the 64 bytes give 88 Base64
            // characters, the last two being '='.
            byte[] h = MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(h);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
