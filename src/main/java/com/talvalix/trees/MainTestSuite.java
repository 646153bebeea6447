/*
 * Declares an empty class that has no fields or methods.
 */
package com.talvalix.trees;

public class MainTestSuite {
}
