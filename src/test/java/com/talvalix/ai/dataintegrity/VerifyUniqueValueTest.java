/*
 * Checks VerifyUniqueValue.verifyUnique against a fresh database holding two indicator rows: a
 * value is reported unique only when no row holds it in the column named, and a column the table
 * lacks makes it throw.
 */
package com.talvalix.ai.dataintegrity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;

import com.talvalix.ai.AiTestDatabase;

/**
 * Integrity check: a code is unique only while no row of the table holds it.
 */
public class VerifyUniqueValueTest {

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = AiTestDatabase.create("mdal_unique");
        lfm = AiTestDatabase.module(dd, "unique");
        // Code '0' is stored to show that the value zero counts as taken like any other.
        AiTestDatabase.execute(dd, "insert into indicateur(code, libelle) values ('0', 'taux'), ('IND2', 'marge')");
    }

    @Test
    public void aCodeAlreadyUsedIsNotUniqueAndAFreeOneIs() throws Exception {
        VerifyUniqueValue v = new VerifyUniqueValue(lfm);
        assertFalse(v.verifyUnique("indicateur", "code", "0"));
        assertFalse(v.verifyUnique("indicateur", "code", "IND2"));
        assertTrue(v.verifyUnique("indicateur", "code", "IND3"));
        // IND2 is a code, not a libelle, so in the libelle column it is still free.
        assertTrue(v.verifyUnique("indicateur", "libelle", "IND2"));
    }

    @Test
    public void aColumnTheTableDoesNotHaveIsRefused() throws Exception {
        try {
            new VerifyUniqueValue(lfm).verifyUnique("indicateur", "sigle", "0");
            fail("unknown column accepted");
        }
        catch (Exception expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("sigle"));
        }
    }
}
