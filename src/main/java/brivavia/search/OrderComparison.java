package brivavia.search;

/**
 * Comparaison d'ordre des operandes pris comme des doubles : vrai quand le premier operande est
 * dans la relation {@link #compare(double, double)} avec chacun des suivants.
 */
abstract class OrderComparison extends Operator {
    public double getDoubleValue(OperandIterator it) throws Exception {
        throw new OperatorException("Not implemented");
    }

    public boolean getBooleanValue(OperandIterator it) throws Exception {
        OperandIterator oi = it;
        // top then next leaves the iterator on the first operand, the one every later operand is
        // compared against.
        oi.top();
        oi.next();
        double temp = oi.getDoubleValue();
        // With a single operand the loop never runs and the result is true.
        while (oi.next()) {
            if (!compare(temp, oi.getDoubleValue())) return false;
        }
        return true;
    }

    public boolean getBooleanValue(OperandIterator it, Object o) throws Exception {
        OperandIterator oi = it;
        oi.top();
        oi.next();
        double temp = oi.getDoubleValue(o);
        while (oi.next()) {
            if (!compare(temp, oi.getDoubleValue(o))) return false;
        }
        return true;
    }
}
