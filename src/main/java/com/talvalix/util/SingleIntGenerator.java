/*
 * Implements IntGenerator by returning, on every getInt call, the fixed number given at
 * package-private construction.
 */
package com.talvalix.util;

public class SingleIntGenerator implements IntGenerator {

    public int nb;

    SingleIntGenerator(int nb) {
        this.nb = nb;
    }

    @Override
    public int getInt() {
        return nb;
    }

}
