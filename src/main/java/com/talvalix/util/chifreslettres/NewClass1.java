/*
 * Declares another empty public class with no declared fields or methods.
 */
package com.talvalix.util.chifreslettres;

public class NewClass1 {

}
