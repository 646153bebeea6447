/*
 * Divides the first operand by each following one in turn: operands 100, 5 and 2 give 100/5/2 =
 * 10. The int and float forms narrow that double result. The string form does not divide; it
 * concatenates every operand's string value.
 */
package brivavia.search;

class DivideOperator extends Operator {
    public double getDoubleValue(OperandIterator it) throws Exception {
        OperandIterator oi = it;
        oi.top();
        // The first operand is the dividend, and the loop divides by the rest.
        oi.next();
        double result = oi.getDoubleValue();
        while (oi.next()) {
            // Double division by zero gives Infinity or NaN rather than an exception.
            result /= oi.getDoubleValue();
        }
        return result;
    }

    public double getDoubleValue(OperandIterator it, Object o) throws Exception {
        OperandIterator oi = it;
        oi.top();
        oi.next();
        double result = oi.getDoubleValue(o);
        while (oi.next()) {
            result /= oi.getDoubleValue(o);
        }
        return result;
    }

    public float getFloatValue(OperandIterator it) throws Exception {
        return (float) getDoubleValue(it);

    }

    public int getIntValue(OperandIterator it) throws Exception {
        // The result is truncated toward zero: 7/2 = 3.5 becomes 3.
        return (int) getDoubleValue(it);
    }

    public String getStringValue(OperandIterator it, Object o) throws Exception {
        OperandIterator oi = it;
        oi.top();
        StringBuffer bf = new StringBuffer();
        while (oi.next()) {
            bf.append(oi.getStringValue(o));
        }
        return bf.toString();
    }
}
