/*
 * Empty class with no fields or methods.
 */
package com.talvalix.mail;

public class MailerRetry {

    

}
