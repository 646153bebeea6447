// Stand-in for Borland JBCL (com.borland.jbcl.layout): absolute position of a component in an XYLayout.
package com.borland.jbcl.layout;

public class XYConstraints implements java.io.Serializable {
    /** A width or height of -1 (or less) means "the component's preferred size". */
    int x, y, width, height;

    public XYConstraints() {
        this(0, 0, -1, -1);
    }

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
