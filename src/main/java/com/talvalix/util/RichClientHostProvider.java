/*
 * Declares a public class with no members.
 */
package com.talvalix.util;

public class RichClientHostProvider 
{
}
