// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** A data set was opened or closed. */
public class AccessEvent extends java.util.EventObject {
    AccessEvent(Object source) { super(source); }
}
