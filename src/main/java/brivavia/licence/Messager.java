/*
 * Runnable holding one message; each run creates a new Frame and shows that message in a dialog
 * titled Installation.
 */
package brivavia.licence;

import com.borland.jbcl.control.Message;

import java.awt.Frame;

class Messager implements Runnable {	String message;
	Messager(String msg) {
		this.message=msg;
	}
	public void run() {
		Frame frame=new Frame();
		Message msgDlg=new Message(frame,"Installation",message);
		msgDlg.show();
	}
}
