package brivavia.util;

import com.borland.jbcl.control.NavigatorControl;

/**
 * The navigation bar under the grid of a DetailPanel: the buttons that move through, add to and
 * save the detail rows.
 */
public class DetailsNavigationPanel extends NavigatorControl {
    /**
     * Nothing is set here: the panel is a plain NavigatorControl.
     */
    public DetailsNavigationPanel() {
    }
}
