/*
 * Empty public class with no fields, constructors or methods.
 */
package com.talvalix.math.datamining;

public class MainClass {
}
