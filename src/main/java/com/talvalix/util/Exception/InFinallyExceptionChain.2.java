/*
 * Exception chain tagged as InFinallyException, built from a message and cause.
 */
package com.talvalix.util.Exception;

import com.talvalix.util.ExceptionChain;

public class InFinallyExceptionChain extends ExceptionChain implements InFinallyException{

	public InFinallyExceptionChain(String msg, Exception ex){
		super(msg,ex);
	}
}
