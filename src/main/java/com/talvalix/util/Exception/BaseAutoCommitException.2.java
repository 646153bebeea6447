/*
 * Checked exception that keeps the cause it was built with and a flag for whether a commit was
 * tried; the two-argument constructor sets the flag false, and the message-only constructor leaves
 * both fields unset.
 */
package com.talvalix.util.Exception;

public class BaseAutoCommitException extends Exception {

	  Exception rootCauseException;
	  boolean commitTriedStatus;
	  public BaseAutoCommitException(String msg, Exception ext)
	  {
		  this(msg, ext, false);
	  }
	  
	  BaseAutoCommitException(String msg){
		  super(msg);
	  }
	  
	  public Exception getRootCauseException()
	  {
	    return rootCauseException;
	  }
	  public BaseAutoCommitException(String message, Exception ext, boolean committedStatus) {
	        super(message, ext);
	        this.rootCauseException = ext;
	        this.commitTriedStatus = committedStatus;
	    }
}
