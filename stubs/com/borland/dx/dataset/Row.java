// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** One stored row: its values, the values loaded from the database, and its pending change. */
final class Row implements java.io.Serializable {
    static final int INSERTED = 1, UPDATED = 2, DELETED = 4;

    Object[] v;
    Object[] orig;
    int status;

    Row(Object[] v) { this.v = v; }

    /** The values as loaded (before any update). */
    Object[] original() { return orig != null ? orig : v; }
}
