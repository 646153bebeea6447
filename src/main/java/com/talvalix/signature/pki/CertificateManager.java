package com.talvalix.signature.pki;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

/**
 * Holds the PKCS#12 certificate (key store) a user signs with, and the password that opens it
 * and its private key.
 */
public class CertificateManager {
    private KeyStore keyStore;
    private String password;

    public CertificateManager() {
    }

    /**
     * Loads the .p12/.pfx file with the given password, keeps both and returns the key store.
     */
    public KeyStore loadP12Certificate(File fichier, String motPasse) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(fichier);
        try {
            // A null password is passed on as null, not as an empty array.
            ks.load(in, motPasse == null ? null : motPasse.toCharArray());
        } finally {
            // The file is closed even when loading fails, for example on a wrong password.
            in.close();
        }
        // Set only after a successful load, so a failed load keeps the previous key store and
        // password.
        keyStore = ks;
        password = motPasse;
        return ks;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public String getPassword() {
        return password;
    }
}
