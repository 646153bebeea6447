/*
 * Exception chain tagged for rollback and session closing; a non-null third exception is passed to
 * the inherited add, and the two-argument form passes none.
 */
package com.talvalix.util.Exception;

import com.talvalix.util.ExceptionChain;

public class RollBackExceptionChain extends ExceptionChain implements RollBackException, SessionToCloseException {
	
	public RollBackExceptionChain(String msg, Exception ex){
		this(msg,ex,null);
	}
	public RollBackExceptionChain(String message ,Exception ext, Exception exit) {
		super(message,ext);
		if (exit!=null) add(exit);
	}
	
}
