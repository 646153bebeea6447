/*
 * Declares turning an exception into a cause string and collecting SignatureMessageException
 * causes.
 */
package com.talvalix.mail;

public interface MailSenderExceptionHandler
{
	String causeErreur(Exception exp);
	
	void addCause(SignatureMessageException cause);

}
