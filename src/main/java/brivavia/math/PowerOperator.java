/*
 * An operator that raises its first operand to the power of its second through Math.pow, so 2 and
 * 3 give 8.
 */
package brivavia.math;

import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class PowerOperator extends Operator {

    public PowerOperator() {
    }

    public double getDoubleValue(OperandIterator it) throws Exception{
        // Rewinds before reading, because the iterator's position persists between evaluations;
        // any extra operands are ignored.
        it.top();
        it.next();
        double a = it.getDoubleValue();
        it.next();
        double b = it.getDoubleValue();
        return Math.pow(a, b);
    }

    public double getDoubleValue(OperandIterator it,Object caller) throws Exception{
        it.top();
        it.next();
        double a = it.getDoubleValue(caller);
        it.next();
        double b = it.getDoubleValue(caller);
        return Math.pow(a, b);

    }
}
