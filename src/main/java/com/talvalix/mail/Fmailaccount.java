package com.talvalix.mail;

/**
 * Column names of the mailaccount table; none is used yet.
 */
public class Fmailaccount{
}
