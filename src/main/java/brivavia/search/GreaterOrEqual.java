package brivavia.search;

/**
 * Comparaison ">=" des operandes pris comme des doubles : vrai quand le premier operande est superieur ou egal a chacun des suivants.
 */
class GreaterOrEqual extends OrderComparison {
    public String getAsString() {
        return " >= ";
    }

    public boolean compare(double x, double y) throws Exception {
        return x >= y;
    }

    public boolean compare(String x, String y) throws Exception {
        // String.compareTo is case-sensitive: "B" >= "a" is false.
        return x.compareTo(y) >= 0;
    }

    public boolean compare(long x, long y) throws Exception {
        return x >= y;
    }
}
