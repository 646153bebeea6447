/*
 * Declares callbacks for a process's successful end, an error with its exception, and a typed user
 * message.
 */
package brivavia.util;

public interface Notifier {
	public void notifyUserCorrectProcessEnd();
	
	public void notifyError(String message,Exception e);
	
	public void notifyUser(String message,String messageType);
}
