/*
 * Declares an empty class with no fields or methods.
 */
package brivavia.util;

public class DataTabSetControl
 {
}
