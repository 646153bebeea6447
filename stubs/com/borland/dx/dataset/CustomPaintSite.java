// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

public interface CustomPaintSite {
    void setBackground(java.awt.Color color);

    void setForeground(java.awt.Color color);

    void setFont(java.awt.Font font);

    void setItemMargins(java.awt.Insets margins);
}
