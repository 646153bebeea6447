/*
 * Chained exception tagged as AutocommitException that also records whether a commit was tried, as
 * passed to its constructor and returned by getCommitTriedSatus.
 */
package com.talvalix.util.Exception;

import com.talvalix.util.ExceptionChain;

public class AutoCommitExceptionChain extends ExceptionChain implements AutocommitException {

	boolean commitTriedStatus;
	
	public boolean getCommitTriedSatus() {
		return commitTriedStatus;	}
	public AutoCommitExceptionChain(String msg, Exception ex, boolean committedStatus){
		super(msg,ex);
		this.commitTriedStatus = committedStatus;
	}

	

}
