package brivavia.search;

/**
 * Comparaison "<=" des operandes pris comme des doubles : vrai quand le premier operande est inferieur ou egal a chacun des suivants.
 */
class LessOrEqual extends Operator {
    public String getAsString() {
        return " <= ";
    }

    public double getDoubleValue(OperandIterator it) throws Exception {
        throw new OperatorException("Not implemented");
    }

    public boolean getBooleanValue(OperandIterator it) throws Exception {
        OperandIterator oi = it;
        oi.top();
        oi.next();
        double temp = oi.getDoubleValue();
        while (oi.next()) {
            double v = oi.getDoubleValue();
            if (!(temp <= v)) return false;
        }
        return true;
    }

    public boolean getBooleanValue(OperandIterator it, Object o) throws Exception {
        OperandIterator oi = it;
        oi.top();
        oi.next();
        double temp = oi.getDoubleValue(o);
        while (oi.next()) {
            double v = oi.getDoubleValue(o);
            if (!(temp <= v)) return false;
        }
        return true;
    }

    public boolean compare(double x, double y) throws Exception {
        return x <= y;
    }

    public boolean compare(String x, String y) throws Exception {
        return x.compareTo(y) <= 0;
    }

    public boolean compare(long x, long y) throws Exception {
        return x <= y;
    }
}
