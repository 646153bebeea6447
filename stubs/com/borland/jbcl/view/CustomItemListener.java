// Stand-in for Borland JBCL (com.borland.jbcl.view): lets a listener change the colours, font and margins of each painted grid cell.
package com.borland.jbcl.view;

import com.borland.dx.dataset.CustomPaintSite;

public interface CustomItemListener extends java.util.EventListener {
    /** address is the cell's com.borland.jbcl.model.MatrixLocation, data its value. */
    void customizeItem(Object address, Object data, int state, CustomPaintSite site);
}
