/*
 * Registers FieldValueOperator as fvalue and evaluates formulas with it over a fresh database of
 * two indicator rows, passing the find module under mdal.fm.
 */
package com.talvalix.ai.fieldcalculator;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.math.ArithmeticParser;
import brivavia.math.Operation;
import brivavia.search.LocalFindModule;
import brivavia.search.Operator;

import com.talvalix.ai.AiTestDatabase;

/**
 * The formula function fvalue(table,id,field) reads a field of a row of the database, as
 * FieldValueTester uses it.
 */
public class FieldValueOperatorTest {

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = AiTestDatabase.create("mdal_fvalue");
        lfm = AiTestDatabase.module(dd, "fvalue");
        AiTestDatabase.execute(dd, "insert into indicateur(code, libelle) values ('TAUX', 'taux'), ('12', '7.5')");
        // Registered once for the class, before any parse that names fvalue.
        Operator.putOperator("fvalue", new FieldValueOperator());
    }

    /**
     * A new map per evaluation, holding only the module under mdal.fm.
     */
    static Map params() {
        Map params = new HashMap();
        params.put("mdal.fm", lfm);
        return params;
    }

    @Test
    public void fvalueReadsTheFieldOfTheRowAndGivesZeroForAMissingRow() throws Exception {
        ArithmeticParser ap = new ArithmeticParser();
        Operation o = ap.parse("fvalue(indicateur,TAUX,libelle)", null);
        assertEquals("taux", o.getStringValue(params()));
        o = ap.parse("fvalue(indicateur,12,libelle)*2", null);
        // The row coded 12 has libelle '7.5', read as a number: 7.5 * 2 = 15.
        assertEquals(15.0, o.getDoubleValue(params()), 1e-9);
        o = ap.parse("fvalue(indicateur,ABSENT,libelle)+1", null);
        // No row is coded ABSENT, so fvalue gives 0 and the sum is 1.
        assertEquals(1.0, o.getDoubleValue(params()), 1e-9);
    }
}
