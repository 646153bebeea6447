package com.talvalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;

import com.borland.dx.dataset.DataSet;
import com.talvalix.ai.AiTestDatabase;
import com.talvalix.ai.fieldcalculator.FieldValueOperator;

/**
 * The function test form. The operator class named in the form is registered under the
 * function's name, then the expression is evaluated as text or as a number.
 */
public class FunctionValidatorTest {

    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // the end-of-process message is printed, not shown in a dialog
        System.setProperty("java.awt.headless", "true");
        DataDescriptor dd = AiTestDatabase.create("mdal_function");
        AiTestDatabase.execute(dd, "insert into indicateur(code, libelle) values ('TAUX', 'taux'), ('12', '7.5')");
        lfm = AiTestDatabase.module(dd, "function");
        // the form evaluates on the application's module
        MainClass.dd = dd;
    }

    static Object ok(FunctionValidator fv, String expression, String type) {
        DataSet p = fv.getParametersDataSet();
        p.setString("expression_a_tester", expression);
        p.setString("resultat_attendu", "");
        p.setString("fonction", "fvalue");
        p.setString("nom_classe_operateur", FieldValueOperator.class.getName());
        p.setString("type_donnee", type);
        fv.okPerformed(null);
        return fv.getVariable("fvalue_test");
    }

    @Test
    public void theExpressionIsEvaluatedWithTheNamedOperator() throws Exception {
        FunctionValidator fv = new FunctionValidator(lfm);
        assertEquals("taux", ok(fv, "fvalue(indicateur,TAUX,libelle)", "s"));
        assertEquals(15.0, (Double) ok(fv, "fvalue(indicateur,12,libelle)*2", "d"), 1e-9);
        // no expression: nothing evaluated
        FunctionValidator empty = new FunctionValidator(lfm);
        assertNull(ok(empty, "", "s"));
    }
}
