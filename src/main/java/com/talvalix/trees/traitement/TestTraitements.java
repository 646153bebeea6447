/*
 * Declares an empty class with no fields or methods.
 */
package com.talvalix.trees.traitement;

public class TestTraitements {
}
