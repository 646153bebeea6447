// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Answer of a resolver callback: resolve (default) or skip the row. */
public class ResolverResponse {
    boolean skip;

    /**
     * DataExpress also has skip() and abort().
     */
    public void resolve() { skip = false; }
}
