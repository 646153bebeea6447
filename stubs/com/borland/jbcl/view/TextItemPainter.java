// Stand-in for Borland JBCL (com.borland.jbcl.view): paints an item's value as one line of text.
package com.borland.jbcl.view;

import com.borland.jbcl.model.ItemPaintSite;
import com.borland.jbcl.model.ItemPainter;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class TextItemPainter implements ItemPainter {
    public TextItemPainter() {
    }

    public Dimension getPreferredSize(Object data, Graphics g, int state, ItemPaintSite site) {
        if (site != null && site.getFont() != null) g.setFont(site.getFont());
        FontMetrics fm = g.getFontMetrics();
        return new Dimension(fm.stringWidth(data == null ? "" : data.toString()) + 4, fm.getHeight() + 2);
    }

    public void paint(Object data, Graphics g, Rectangle r, int state, ItemPaintSite site) {
        if (site != null) {
            if (site.getBackground() != null) {
                g.setColor(site.getBackground());
                g.fillRect(r.x, r.y, r.width, r.height);
            }
            if (site.getFont() != null) g.setFont(site.getFont());
            if (site.getForeground() != null) g.setColor(site.getForeground());
        }
        FontMetrics fm = g.getFontMetrics();
        g.drawString(data == null ? "" : data.toString(), r.x + 2, r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2);
    }
}
