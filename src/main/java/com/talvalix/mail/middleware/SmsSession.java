/*
 * SMS session type whose only member returns a string identifier.
 */
package com.talvalix.mail.middleware;

public interface SmsSession { 

    public String getId();
}
