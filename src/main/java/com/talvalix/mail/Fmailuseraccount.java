package com.talvalix.mail;

/**
 * Column names of the mailuseraccount table; none is used yet.
 */
public class Fmailuseraccount{
}
