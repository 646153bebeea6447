/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package brivavia.util;

public class MemoItemEditor {}
