// Stand-in for jal (jal.Object): sorting of object arrays, handed on to java.util.Arrays.
package jal.Object;

import java.util.Arrays;

public final class Sorting {
    private Sorting() {
    }

    /** Sorts a[from..to) so that no element is "less" (by the predicate) than one before it. */
    public static void sort(Object[] a, int from, int to, BinaryPredicate less) {
        // Arrays.sort keeps equal elements in order; jal's sort, like the STL's, does not promise
        // that.
        Arrays.sort(a, from, to, (x, y) -> less.apply(x, y) ? -1 : less.apply(y, x) ? 1 : 0);
    }
}
