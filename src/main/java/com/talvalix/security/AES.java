package com.talvalix.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import brivavia.search.LocalFindModule;

/**
 * Chiffrement AES (GCM, 128 bits) des mots de passe et adresses stockés : le résultat est en
 * Base64, vecteur d'initialisation de 12 octets en tête. La clé n'est pas dans le code : c'est le
 * texte du paramètre d'application (ou de la propriété système) "mdal.aes.key", à défaut
 * DEFAULT_KEY, réduit par SHA-256 à 16 octets.
 */
public final class AES {
    public static final String KEY_PARAMETER = "mdal.aes.key";
    static final String DEFAULT_KEY = "mdal-cle-par-defaut";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private AES() {
    }

    static String defaultKey() {
        return System.getProperty(KEY_PARAMETER, DEFAULT_KEY);
    }

    private static SecretKeySpec key(String keyText) throws Exception {
        // Any key text gives a 128-bit key: the SHA-256 digest is cut to its first 16 bytes.
        // Changing this derivation makes every stored value unreadable.
        byte[] h = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(h, 16), "AES");
    }

    public static String aes_encrypt(String s) throws Exception {
        return encrypt(s, defaultKey());
    }

    /**
     * The clear text, or null when s was not produced by aes_encrypt with the same key.
     */
    public static String aes_decrypt(String s) {
        return decrypt(s, defaultKey());
    }

    /**
     * Decrypts with the key set for the find module's application; a value that is not
     * encrypted is returned as it is.
     */
    public static String aesDecrypt(String s, LocalFindModule lfm) {
        // The application parameter comes first, then the system property, then DEFAULT_KEY.
        String k = lfm == null ? defaultKey() : lfm.getStringAppliParameter(KEY_PARAMETER, defaultKey());
        String d = decrypt(s, k);
        return d == null ? s : d;
    }

    static String encrypt(String s, String keyText) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on each call, so encrypting the same text twice gives different output
        // and stored values cannot be compared for equality.
        new SecureRandom().nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, key(keyText), new GCMParameterSpec(TAG_BITS, iv));
        byte[] enc = c.doFinal(s.getBytes(StandardCharsets.UTF_8));
        // Layout: 12 IV bytes, then the ciphertext ending in its 16-byte tag; decrypt reads the IV
        // back from the first 12 bytes.
        byte[] all = new byte[iv.length + enc.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(enc, 0, all, iv.length, enc.length);
        return Base64.getEncoder().encodeToString(all);
    }

    static String decrypt(String s, String keyText) {
        if (s == null)
            return null;
        try {
            byte[] all = Base64.getDecoder().decode(s.trim());
            // 28 bytes (12 + 16) or fewer cannot hold IV, tag and text. An encrypted empty string
            // is exactly 28 bytes, so it also comes back null.
            if (all.length <= IV_LENGTH + TAG_BITS / 8)
                return null;
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, key(keyText), new GCMParameterSpec(TAG_BITS, all, 0, IV_LENGTH));
            return new String(c.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception notEncrypted) {
            return null;
        }
    }
}
