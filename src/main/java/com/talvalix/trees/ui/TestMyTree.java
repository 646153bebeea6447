/*
 * Empty public class with only a no-argument constructor and no state.
 */
package com.talvalix.trees.ui;

public class TestMyTree  {
  public TestMyTree() {
  }
}
