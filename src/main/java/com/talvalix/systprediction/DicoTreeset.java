/*
 * A Comparable whose compareTo returns 0 for any argument, so every instance compares equal to
 * everything.
 */
package com.talvalix.systprediction;

public class DicoTreeset implements Comparable {

    public int compareTo(Object o) {
        return 0;
    }
}
