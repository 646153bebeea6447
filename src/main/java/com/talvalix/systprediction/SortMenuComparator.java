/*
 * Compares Expressions by subtracting their frequencies: 2 against 5 gives -3, which puts the
 * rarer one first. Arguments of any other type throw ClassCastException.
 */
package com.talvalix.systprediction;

import java.util.Comparator;

public class SortMenuComparator implements Comparator {

    // Tri des expressions par frequence croissante.
    public int compare(Object o1, Object o2) {
        Expressions e1 = new Expressions();
        e1 = (Expressions) o1;
        Expressions e2 = (Expressions) o2;
        return e1.getFrequence() - e2.getFrequence();
    }
}
