package com.talvalix.mail;

/**
 * Checker of e-mail addresses a sending thread holds; none of its checks is used yet.
 */
public class EmailChecker {
    public EmailChecker() {
    }
}
