// Stand-in for Borland JBCL (com.borland.jbcl.model): where an item editor is shown (its colours and font).
package com.borland.jbcl.model;

import java.awt.Color;
import java.awt.Font;

public interface ItemEditSite {
    Color getBackground();

    Color getForeground();

    Font getFont();
}
