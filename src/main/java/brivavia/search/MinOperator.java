/*
 * Returns the smallest numeric value among the operands of an iterator; string and object results
 * are not supported and throw OperatorException.
 */
package brivavia.search;

class MinOperator extends Operator {

    /**
     * Rewinds with top() and steps once to the first operand, which seeds the minimum, so at least
     * one operand is expected. Example: operands 4, 2, 7 give 2.
     */
    public double getDoubleValue(OperandIterator it) throws Exception {
        OperandIterator oi = it;
        double min = 0;
        oi.top();
        oi.next();
        min = oi.getDoubleValue();
        while (oi.next()) {
            if (min > oi.getDoubleValue()) {
                min = oi.getDoubleValue();
            }
        }

        return min;
    }

    public double getDoubleValue(OperandIterator it, Object tag) throws
            Exception {
        OperandIterator oi = it;
        double min = 0;
        oi.top();
        oi.next();
        min = oi.getDoubleValue(tag);
        while (oi.next()) {
            if (min > oi.getDoubleValue(tag)) {
                min = oi.getDoubleValue(tag);
            }
        }

        return min;
    }

    public float getFloatValue(OperandIterator it) throws Exception {
        return (float) getDoubleValue(it);
    }

    /**
     * The narrowing cast truncates toward zero, so a minimum of -2.5 becomes -2.
     */
    public int getIntValue(OperandIterator it) throws Exception {
        return (int) getDoubleValue(it);
    }

    public String getStringValue(OperandIterator it) throws Exception {
        throw new OperatorException("Not implemented");
    }

    public Object getObjectValue(OperandIterator it) throws Exception {
        throw new OperatorException("Not implemented");
    }

}
