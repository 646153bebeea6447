package brivavia.search;

/**
 * Equality operator that renders as " = ". Numeric evaluation throws OperatorException. Boolean
 * evaluation holds when every operand's double value equals the first.
 */
class Equal extends Operator {
    public String getAsString() {
        return " = ";
    }


    public double getDoubleValue(OperandIterator it) throws Exception {
        throw new OperatorException("Not implemented");
    }

    public boolean getBooleanValue(OperandIterator it) throws Exception {
       OperandIterator oi = it;
        oi.top();
        oi.next();
	double temp=oi.getDoubleValue();
        while (oi.next()) {
	// The double comparison is exact, so a NaN operand never matches.
	if (temp !=oi.getDoubleValue() ) return false;
            
        }
        return true;
    }

    public boolean compare(double x, double y) throws Exception {
        return (x == y);
    }

    public boolean compare(String x, String y) throws Exception {
        // A null x throws NullPointerException from compareTo.
        return  x.compareTo(y) == 0;
    }

    public boolean compare(long x, long y) throws Exception {
        return  x == y;
    }
}
