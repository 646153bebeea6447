package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * Categorie.main fills entreprise.metaphone with Metaphone.pronunciation(raison_sociale), next to
 * the homonym key: company names that sound alike must get the same key.
 */
public class MetaphoneTest {

    @Test
    public void companyNamesThatSoundAlikeShareTheirKey() {
        Metaphone m = new Metaphone();
        // Case and accents do not change the key.
        assertEquals(m.pronunciation("SOCIETE GENERALE"), m.pronunciation("Société Générale"));
        // A hard C sounds like K, and PH sounds like F.
        assertEquals(m.pronunciation("Cafe Philippe"), m.pronunciation("Kafe Filipe"));
        // the whole name counts, not only its first four sounds
        assertNotEquals(m.pronunciation("Transports Martin"), m.pronunciation("Transports Dupont"));
    }
}
