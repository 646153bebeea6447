// Stand-in for Borland JBCL: a small replacement written from how this project calls it.
package com.borland.jbcl.model;

/** Editor of one item (a column value) in a control. */
public interface ItemEditor {
    Object getValue();

    java.awt.Component getComponent();

    void changeBounds(java.awt.Rectangle bounds);

    void startEdit(Object value, java.awt.Rectangle bounds, ItemEditSite site);

    boolean canPost();

    void endEdit(boolean posted);
}
