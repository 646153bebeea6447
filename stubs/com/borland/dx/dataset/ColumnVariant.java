// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** A column value being edited. */
public class ColumnVariant extends Variant {
}
