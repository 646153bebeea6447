package brivavia.search;

/**
 * Public equality operator rendering " = ". getDoubleValue always throws. getBooleanValue reads
 * every operand as a double and fails on the first mismatch. The compare overloads test exact
 * equality.
 */
public class EqualOperator extends Operator {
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
	 // With a single operand the loop never runs, and the result is true.
	 if (temp !=oi.getDoubleValue() ) return false;
           
       }
       return true;
    }

    public boolean compare(double x, double y) throws Exception {
        return (x == y);
    }

    public boolean compare(String x, String y) throws Exception {
        return  x.compareTo(y) == 0;
    }

    public boolean compare(long x, long y) throws Exception {
        return  x == y;
    }
}
