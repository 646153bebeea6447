package InterGest.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Empreinte d'une chaîne : SHA-256 de ses octets UTF-8, écrit comme un nombre décimal positif
 * (DataSetCache la compare sans guillemets dans son SQL). La même chaîne donne toujours la même
 * empreinte.
 */
public final class Crypteur {

    /**
     * No instances: the class only has the static digest method.
     */
    private Crypteur() {
    }

    public static String digest(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the hash as unsigned, so there is never a minus sign. Leading zero
            // bytes vanish, so the length varies, up to 78 digits.
            return new BigInteger(1, h).toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
