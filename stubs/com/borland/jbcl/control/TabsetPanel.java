// Stand-in for Borland JBCL (com.borland.jbcl.control): a tabbed panel.
package com.borland.jbcl.control;

import javax.swing.JTabbedPane;

public class TabsetPanel extends JTabbedPane {
    public TabsetPanel() {
    }
}
