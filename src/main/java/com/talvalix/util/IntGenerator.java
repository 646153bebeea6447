/*
 * Single-method interface supplying an int value on each getInt call.
 */
package com.talvalix.util;

public interface IntGenerator {
    public int getInt();
}
