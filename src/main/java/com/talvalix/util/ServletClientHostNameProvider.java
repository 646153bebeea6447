/*
 * Declares a public class with no fields or methods.
 */
package com.talvalix.util;

public class ServletClientHostNameProvider {

}
