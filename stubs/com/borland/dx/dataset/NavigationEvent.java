// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** The cursor of a data set moved. */
public class NavigationEvent extends java.util.EventObject {
    NavigationEvent(Object source) { super(source); }
}
