// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.text;

/** Edit mask holder (only declared as a field type by the project). */
public class ItemEditMaskStr {
}
