/*
 * Returns the same client host for every call: the mdal.client.host entry read from params in
 * init, or null before init.
 */
package com.talvalix.util;

public class ConstantHostNameProvider extends DefaultHostNameProvider {
	String clientHost;
	public void init(java.util.Map params) throws Exception{
	  clientHost=(String)params.get("mdal.client.host");
	}
	
   public String getClientHost(brivavia.search.LocalFindModule lfm,java.util.Map params) throws Exception{
	  return clientHost;
   }	  
}
