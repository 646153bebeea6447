/*
 * Message dialog whose dispose closes the dialog inherited from the JBCL Message base class.
 */
package brivavia.util;

import com.borland.jbcl.control.Message;

import java.awt.Frame;

class HelpMessage extends com.borland.jbcl.control.Message
{
	
	HelpMessage(Frame frame,String title,String message)
	{
		super(frame,title,message);	
	}
	void dispose()
	{
	  dialog.dispose();
	}
}
