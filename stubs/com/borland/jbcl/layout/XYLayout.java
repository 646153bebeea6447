// Stand-in for Borland JBCL (com.borland.jbcl.layout): places each component at its XYConstraints.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2, java.io.Serializable {
    private final Map<Component, XYConstraints> constraints = new HashMap<>();
    private int width = -1, height = -1;

    public XYLayout() {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void addLayoutComponent(Component comp, Object c) {
        constraints.put(comp, c instanceof XYConstraints ? (XYConstraints) c : new XYConstraints());
    }

    public void addLayoutComponent(String name, Component comp) {
        constraints.put(comp, new XYConstraints());
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private XYConstraints get(Component c) {
        XYConstraints xy = constraints.get(c);
        return xy == null ? new XYConstraints() : xy;
    }

    private Dimension size(Component c, XYConstraints xy) {
        Dimension p = (xy.width < 0 || xy.height < 0) ? c.getPreferredSize() : null;
        return new Dimension(xy.width < 0 ? p.width : xy.width, xy.height < 0 ? p.height : xy.height);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) continue;
                XYConstraints xy = get(c);
                Dimension d = size(c, xy);
                c.setBounds(in.left + xy.x, in.top + xy.y, d.width, d.height);
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            int w = 0, h = 0;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) continue;
                XYConstraints xy = get(c);
                Dimension d = size(c, xy);
                w = Math.max(w, xy.x + d.width);
                h = Math.max(h, xy.y + d.height);
            }
            Insets in = parent.getInsets();
            return new Dimension((width > 0 ? width : w) + in.left + in.right,
                    (height > 0 ? height : h) + in.top + in.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }
}
