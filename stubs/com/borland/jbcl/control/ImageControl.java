// Stand-in for Borland JBCL (com.borland.jbcl.control): a component showing an image (none is ever set by the project).
package com.borland.jbcl.control;

import java.awt.Component;

/**
 * Draws nothing, unlike JBCL's ImageControl, which paints its image.
 */
public class ImageControl extends Component {
    public ImageControl() {
    }
}
