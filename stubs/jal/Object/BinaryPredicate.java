// Stand-in for jal (jal.Object): a strict "x comes before y" test used for sorting.
package jal.Object;

public interface BinaryPredicate {
    boolean apply(Object x, Object y);
}
