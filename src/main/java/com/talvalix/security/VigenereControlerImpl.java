package com.talvalix.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import brivavia.security.User;
import brivavia.security.VigenereControler;

/**
 * Challenge check of the SMS login: the client sends its password enciphered (Vigenère over the
 * printable ASCII characters, 32 to 126) with the challenge as key, and as response the challenge
 * enciphered with the password as key. Both must agree and the password must be the user's.
 */
public class VigenereControlerImpl implements VigenereControler {
    static final String QUSER = "select password from utilisateur where login=?";
    private static final int FIRST = 32;
    /**
     * Printable ASCII 32 to 126 is 95 characters, so 127 (FIRST + SIZE) is the first one outside.
     */
    private static final int SIZE = 95;

    public VigenereControlerImpl() {
    }

    /**
     * @return the password in clear, for the usual login check that follows
     */
    public String verifyEncryption(String login, Connection c, String challenge, String response,
            String encryptedPassword) throws Exception {
        if (challenge == null || challenge.length() == 0 || encryptedPassword == null || response == null)
            throw new Exception("Parametres incorrects");
        String clair = decipher(encryptedPassword, challenge);
        // Example: with challenge "!" and password "A", the client sends "B" ("A" shifted by 1)
        // and decipher gives "A" back. The response must be cipher("!", "A") = "B" ("!" shifted by
        // 33). An empty password is refused.
        if (clair.length() == 0 || !cipher(challenge, clair).equals(response))
            throw new Exception("Parametres incorrects");
        PreparedStatement ps = c.prepareStatement(QUSER);
        try {
            ps.setString(1, login);
            ResultSet rs = ps.executeQuery();
            // An unknown login and a wrong password give the same message as malformed parameters.
            if (!rs.next() || !User.checkPassword(clair, rs.getString(1).trim()))
                throw new Exception("Parametres incorrects");
        } finally {
            ps.close();
        }
        return clair;
    }

    static String cipher(String text, String key) {
        return shift(text, key, 1);
    }

    static String decipher(String text, String key) {
        return shift(text, key, -1);
    }

    /**
     * Characters outside the printable range are left as they are, and do not use up a key letter.
     */
    private static String shift(String text, String key, int sens) {
        StringBuffer bf = new StringBuffer(text.length());
        int k = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch < FIRST || ch >= FIRST + SIZE) {
                bf.append(ch);
                continue;
            }
            // A key letter's shift lies in 0..94; the added SIZE and the second modulo keep it in
            // range even for key characters below 32.
            int d = ((key.charAt(k++ % key.length()) - FIRST) % SIZE + SIZE) % SIZE;
            // Adding SIZE before the last modulo keeps the result non-negative when deciphering
            // goes below FIRST.
            bf.append((char) (FIRST + ((ch - FIRST + sens * d) % SIZE + SIZE) % SIZE));
        }
        return bf.toString();
    }
}
