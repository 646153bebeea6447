/*
 * Exception chain tagged as ResolveException that can also carry an array of data sets; with the
 * two-argument constructor, getDataSets returns null.
 */
package com.talvalix.util.Exception;

import com.borland.dx.dataset.DataSet;
import com.talvalix.util.ExceptionChain;

public class ResolveExceptionChain extends ExceptionChain implements ResolveException{

	private DataSet[] datasets;
	
	public DataSet[] getDataSets()
	{ return datasets;}
	public ResolveExceptionChain(String msg, Exception ex){
		super(msg,ex);
	}
	public ResolveExceptionChain(String msg, Exception ex, DataSet[] dataSets){
		super(msg,ex);
		datasets = dataSets;
	}
}
