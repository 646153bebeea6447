/*
 * Checked exception that carries only a message; package-private.
 */
package com.talvalix.mail;

class InexistantAccountException extends Exception {
	InexistantAccountException(String msg) { super(msg); } 

}
