// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Sum of a column over the rows. */
public class SumAggOperator implements java.io.Serializable {
}
