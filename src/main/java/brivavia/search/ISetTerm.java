package brivavia.search;

/**
 * A term comparing a column with a list of values (in, not in, between), implemented by
 * SetTerm; LogicalTerm.set(int, List) gives it its values.
 */
public interface ISetTerm extends SearchTerm {

    /**
     * Replaces the values the column is compared with.
     */
    public void setValue(java.util.List<String> values);

    public java.util.List getListValue();
}
