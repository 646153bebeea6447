// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** The rows of a data set changed. */
public class DataChangeEvent extends java.util.EventObject {
    DataChangeEvent(Object source) { super(source); }
}
