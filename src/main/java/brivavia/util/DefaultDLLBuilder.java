/*
 * Declares an empty public class with no fields or methods.
 */
package brivavia.util;

public class DefaultDLLBuilder
{
}
