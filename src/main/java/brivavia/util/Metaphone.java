package brivavia.util;

/**
 * Phonetic key of a name (Metaphone), used with the homonym key to find names written
 * differently that sound alike. The whole name is encoded, not only its first letters, and
 * accents are dropped first ("Société" and "SOCIETE" give the same key).
 */
public class Metaphone {

    private final org.apache.commons.codec.language.Metaphone encoder = new org.apache.commons.codec.language.Metaphone();

    public String pronunciation(String name) {
        if (name == null) {
            return null;
        }
        // NFD splits an accented letter into its base letter and a mark, and the marks are then
        // removed: "é" becomes "e".
        String plain = java.text.Normalizer.normalize(name, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // The length is raised to at least the name's length so that the whole name is encoded. A
        // name of up to four letters keeps a limit of 4.
        encoder.setMaxCodeLen(Math.max(4, plain.length()));
        return encoder.metaphone(plain);
    }
}
