/*
 * Tests ArithmeticParser by parsing formulas into an Operation and comparing getDoubleValue with
 * hand-computed numbers to within 1e-9. The formulas cover variables set on the operation or in
 * the shared global table, programs of several statements, and the rounding-up operator fetched
 * from Operator by its class name.
 */
package brivavia.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import brivavia.search.Operator;

/**
 * The formula parser: precedence and brackets, the named operators, variables, the small
 * programs of assignments, and a formula naming no known operator.
 */
public class ArithmeticParserTest {

    static double value(String formula) throws Exception {
        return new ArithmeticParser().parse(formula).getDoubleValue();
    }

    @Test
    public void formulasKeepPrecedenceBracketsAndSigns() throws Exception {
        assertEquals(14, value("2+3*4"), 1e-9);
        // 7*18=126, minus 24 gives 102.
        assertEquals(102, value("(3+4)*(5+6+7)-4*2*3"), 1e-9);
        // 126/5=25.2, minus 24 is 1.2, plus 150 is 151.2.
        assertEquals(151.2, value("(3+4)*(5+6+7)/5-4*2*3+10*15"), 1e-9);
        assertEquals(1, value("4-3"), 1e-9);
        assertEquals(-2, value("-2"), 1e-9);
        assertEquals(-6, value("2*-3"), 1e-9);
        // A blank formula evaluates to 0.
        assertEquals(0, value("  "), 1e-9);
    }

    @Test
    public void namedOperatorsNestAndChoose() throws Exception {
        assertEquals(8, value("somme(3,5)"), 1e-9);
        assertEquals(60, value("produit(3,4,5)"), 1e-9);
        // somme(5,-1)=4, times 3 is 12, plus 2 is 14, and 3*5/5 adds 3, giving 17.
        assertEquals(17, value("3*5/5+somme(produit(3,somme(5,-1)),2)"), 1e-9);
        assertEquals(5, value("si(superieur(4,3),5,6)"), 1e-9);
        assertEquals(6, value("si(superieur(3,4),5,6)"), 1e-9);
        // The numerator is 2*2/2=2 and the denominator is sqrt(400/4)=10, so the result is 0.2.
        assertEquals(0.2, value("(sqrt(4)*sqrt(4)/2)/sqrt(400/(sqrt(4)*sqrt(4)))"), 1e-9);
    }

    @Test
    public void variablesAndProgramsAreEvaluatedWithTheirValues() throws Exception {
        Operation o = new ArithmeticParser().parse("2*sqrt(x)+x");
        o.setVariable("x", 4.0);
        // The same Operation is evaluated again after x changes: 2*2+4=8, then 2*3+9=15.
        assertEquals(8, o.getDoubleValue(), 1e-9);
        o.setVariable("x", 9.0);
        assertEquals(15, o.getDoubleValue(), 1e-9);
        // A name set only in the global table takes its global value.
        Operation.setGlobalVariable("tva", 0.2);
        assertEquals(20, value("100*tva"), 1e-9);
        // The global table is shared by every parse, so the name is removed to keep it out of
        // other tests.
        Operation.getGlobalVariables().remove("tva");

        // Statements are separated by ';' and return gives the result: carre((1-3)) gives 4 here,
        // doubled to 8.
        Operation p = new ArithmeticParser().parse("z=carre((x-y));return=2*z");
        p.setVariable("x", 1.0);
        p.setVariable("y", 3.0);
        assertEquals(8, p.getDoubleValue(), 1e-9);
    }

    @Test
    public void aFormulaNamingNoOperatorIsRefused() throws Exception {
        try {
            // A number directly followed by a bracket is taken as a call of an operator named 1.2,
            // which is not found.
            value("1.2(9*2)");
            fail("no operator is named 1.2");
        } catch (Exception expected) {
        }
    }

    static double roundSup(String operand) throws Exception {
        VectorIterator it = new VectorIterator();
        it.add(new ArithmeticParser().parse(operand));
        // RoundSup is fetched by its fully qualified class name and receives the parsed operand
        // through a VectorIterator.
        return Operator.getOperator("brivavia.search.RoundSup").getDoubleValue(it);
    }

    @Test
    public void roundingUpByTheOperatorClassNameGivesTheCeiling() throws Exception {
        assertEquals(3, roundSup("2.3"), 1e-9);
        assertEquals(2, roundSup("2"), 1e-9);
        // The ceiling goes toward positive infinity, so -2.7 gives -2 and not -3.
        assertEquals(-2, roundSup("-2.7"), 1e-9);
    }
}
