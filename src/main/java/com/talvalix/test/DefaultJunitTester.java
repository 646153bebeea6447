/*
 * assertEquals only reports whether two booleans are equal, and it throws nothing when they
 * differ.
 */
package com.talvalix.test;

public class DefaultJunitTester {


	public  boolean assertEquals(boolean actual , boolean expected){
		return actual == expected;
	}
	
}
