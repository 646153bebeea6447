// Stand-in for jal (jal.String): sorting of string arrays in natural order, handed on to java.util.Arrays.
package jal.String;

import java.util.Arrays;

public final class Sorting {
    private Sorting() {
    }

    public static void sort(String[] a, int from, int to) {
        Arrays.sort(a, from, to);
    }
}
