/*
 * Navigator control that is set up at construction with its save button disabled and button type
 * 1.
 */
package brivavia.util;

import com.borland.jbcl.control.NavigatorControl;


public class DetailNavigationBar extends NavigatorControl {

    public DetailNavigationBar() {
		// Exceptions from setup are printed rather than propagated to the caller.
		try {
			jbInit();
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
    }

    private void jbInit() throws Exception {
    	setButtonEnabled(NavigatorControl.SAVE ,false);
    	setButtonType(1);
    }
}
