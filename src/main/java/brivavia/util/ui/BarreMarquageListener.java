/*
 * Shows a marking frame on each action, creating it on first use and reusing it afterwards; if
 * creation throws, the error is printed and the next action tries again.
 */
package brivavia.util.ui;

import java.awt.event.ActionEvent;

import brivavia.security.SecureActionListener;

/** Listener d'affichage d'une fenêtre <code>BarreMarquageFrame</code> */
public class BarreMarquageListener extends SecureActionListener
{
	BarreMarquageFrame bmf ;

	public void doAction(ActionEvent e)
	{
		try
		{
			if (bmf==null)
				bmf = new BarreMarquageFrame();
			bmf.show();
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}
	}


}
