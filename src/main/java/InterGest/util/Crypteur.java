package InterGest.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Empreinte d'une chaîne : SHA-256 de ses octets UTF-8, écrit en hexadécimal minuscule
 * (64 caractères). La même chaîne donne toujours la même empreinte.
 */
public final class Crypteur {

    private Crypteur() {
    }

    public static String digest(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuffer bf = new StringBuffer(h.length * 2);
            for (int i = 0; i < h.length; i++) {
                bf.append(Character.forDigit((h[i] >> 4) & 0xF, 16));
                bf.append(Character.forDigit(h[i] & 0xF, 16));
            }
            return bf.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
