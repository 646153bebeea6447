// Stand-in for Borland JBCL: a small replacement written from how this project calls it.
package com.borland.jbcl.model;

/** Painter of one item (a column value) in a control. */
public interface ItemPainter {
}
