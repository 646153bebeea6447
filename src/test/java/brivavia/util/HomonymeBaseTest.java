package brivavia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The homonym key of HomonymeBase: the consonant skeleton of the names, their endings trimmed, so
 * that a plural and its singular get the same key.
 */
public class HomonymeBaseTest {

    @Test
    public void aPluralInCksGetsTheKeyOfItsSingular() {
        HomonymeBase h = new HomonymeBase();
        assertEquals("BLK", h.getHomonym("Block"));
        assertEquals(h.getHomonym("Block"), h.getHomonym("Blocks"));
        assertEquals(h.getHomonym(new String[] {"Jack", "Paul"}, "19801231"), h.getHomonym(new String[] {"Jacks", "Paul"}, "19801231"));
    }
}
