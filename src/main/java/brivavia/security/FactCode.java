/*
 * Declares a public class with no members.
 */
package brivavia.security;

 public class FactCode  {
 	 }
