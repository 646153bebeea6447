/*
 * Thread and Loader whose run and load do nothing.
 */
package brivavia.util;

public class MailReminder extends java.lang.Thread
	implements  Loader {
	
	
	public void run() {
		
    }
	
	public void load(String[] args) throws Exception {
		
	}

}
