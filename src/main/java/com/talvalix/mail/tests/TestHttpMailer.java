/*
 * Declares a class with no members in the mail tests package.
 */
package com.talvalix.mail.tests;

public class TestHttpMailer {
}
