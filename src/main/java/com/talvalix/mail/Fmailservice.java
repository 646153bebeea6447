package com.talvalix.mail;

/**
 * Column names of the mailservice table; none is used yet.
 */
public class Fmailservice{
}
