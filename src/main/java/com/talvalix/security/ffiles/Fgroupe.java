package com.talvalix.security.ffiles;

/**
 * Column names of the groupe table used by the code.
 */
public class Fgroupe{
/**
 * The column name as written in the groupe table.
 */
public static String Level="level";
}
