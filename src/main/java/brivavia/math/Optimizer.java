/*
 * Declares an empty public class with no fields or methods.
 */
package brivavia.math;

public class Optimizer {

}
