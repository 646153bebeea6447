/*
 * Starts NOMBRE ThreadLauncher threads, 100 by default, each given the class name
 * com.talvalix.test.HTTPClientMdal1, and returns without waiting for them.
 */
package com.talvalix.test;

public class HTTPClientMdalLaunch {

	public static int NOMBRE = 100;


    public static void main(String[] args) throws Exception {
        Class[] iClass = new Class[NOMBRE];

        Object[] iObj = new Object[NOMBRE];
        Object[] ret = new Object[NOMBRE];
        ThreadLauncher mv;
        
        for (int i = 0; i < NOMBRE; i++) {
        	
        	mv=new ThreadLauncher("com.talvalix.test.HTTPClientMdal1");
      
        	mv.start();   
        	
        }
    }

}
