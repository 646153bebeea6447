/*
 * Checked exception with no members, visible only inside this package.
 */
package com.talvalix.mail;

class SMIMEException extends Exception {}
