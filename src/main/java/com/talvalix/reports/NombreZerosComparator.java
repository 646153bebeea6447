/*
 * Orders ModalityStat objects by nombreZeros, highest first, then by effectifModalite, lowest
 * first. For example, 3 zeros sorts before 1 zero, and on a tie a count of 5 sorts before 9.
 */
package com.talvalix.reports;

import java.util.Comparator;

public class NombreZerosComparator implements Comparator {

    public NombreZerosComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        ModalityStat ms1 = (ModalityStat) o1;
        ModalityStat ms2 = (ModalityStat) o2;
        int diff = ms2.nombreZeros - ms1.nombreZeros;
        if (diff != 0) {
            return diff;
        }
        return ms1.effectifModalite - ms2.effectifModalite;
    }
}
