// Stand-in for Borland JBCL (com.borland.jbcl.layout): stacks components top to bottom.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Alignment (setAlignment) places the stack vertically: 0 top, 1 middle, 2 bottom.
 * horizontalFill stretches every component to the container's width; verticalFill gives the
 * last component the remaining height.
 */
public class VerticalFlowLayout extends FlowLayout {
    private final boolean horizontalFill, verticalFill;

    public VerticalFlowLayout() {
        this(true, false);
    }

    public VerticalFlowLayout(boolean horizontalFill, boolean verticalFill) {
        super(0, 5, 5);
        this.horizontalFill = horizontalFill;
        this.verticalFill = verticalFill;
    }

    public Dimension preferredLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            int w = 0, h = 0, n = 0;
            for (Component c : target.getComponents()) {
                if (!c.isVisible()) continue;
                Dimension d = c.getPreferredSize();
                w = Math.max(w, d.width);
                h += d.height;
                n++;
            }
            Insets in = target.getInsets();
            return new Dimension(w + in.left + in.right + 2 * getHgap(),
                    h + Math.max(0, n - 1) * getVgap() + in.top + in.bottom + 2 * getVgap());
        }
    }

    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets in = target.getInsets();
            int left = in.left + getHgap();
            int width = target.getWidth() - left - in.right - getHgap();
            int bottom = target.getHeight() - in.bottom - getVgap();
            int used = preferredLayoutSize(target).height - in.top - in.bottom - 2 * getVgap();
            int y = in.top + getVgap();
            int free = bottom - y - used;
            if (free > 0 && !verticalFill) y += getAlignment() == 1 ? free / 2 : getAlignment() == 2 ? free : 0;
            Component[] cs = target.getComponents();
            for (int i = 0; i < cs.length; i++) {
                Component c = cs[i];
                if (!c.isVisible()) continue;
                Dimension d = c.getPreferredSize();
                int w = horizontalFill ? width : Math.min(d.width, Math.max(width, 0));
                int h = (verticalFill && i == cs.length - 1) ? Math.max(d.height, bottom - y) : d.height;
                c.setBounds(left, y, w, h);
                y += h + getVgap();
            }
        }
    }
}
