// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Sort order: key columns, descending flag. */
public class SortDescriptor implements java.io.Serializable {
    final String[] keys;
    final boolean descending;

    public SortDescriptor(String[] keys) { this(keys, false, false); }

    /**
     * caseInsensitive is ignored, unlike DataExpress.
     */
    public SortDescriptor(String[] keys, boolean caseInsensitive, boolean descending) {
        this.keys = keys;
        this.descending = descending;
    }
}
