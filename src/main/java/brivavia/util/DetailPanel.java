/*
 * Bevel panel with a BorderLayout. An empty panel using a two-by-two grid sits at the top, a
 * DetailsNavigationPanel sits at the bottom, and a grid control fills the center.
 */
package brivavia.util;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GridControl;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Panel;

public class DetailPanel extends BevelPanel{
	BorderLayout borderLayout1 = new BorderLayout();
	DetailsNavigationPanel dnp=new DetailsNavigationPanel();
	GridLayout gl=new GridLayout(2,2);
	Panel pn=new Panel();

	GridControl gridControl2 = new GridControl();

    public DetailPanel() {
    	// Exceptions from jbInit are printed, not propagated, so construction returns even if the
    	// layout is incomplete.
    	try {
    		jbInit();
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
    void jbInit() throws Exception{
setLayout(borderLayout1);
add(  pn, BorderLayout.NORTH);
pn.setLayout(gl);
add( dnp, BorderLayout.SOUTH);
add(gridControl2,  BorderLayout.CENTER);
    }
}
