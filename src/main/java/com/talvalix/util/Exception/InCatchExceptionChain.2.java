/*
 * Exception chain tagged as InCatchException, built from a message and cause.
 */
package com.talvalix.util.Exception;

import com.talvalix.util.ExceptionChain;

public class InCatchExceptionChain extends ExceptionChain implements InCatchException{

	public InCatchExceptionChain(String msg,Exception ex){
		super(msg,ex);
	}
}
