/*
 * A Text element created with empty content.
 */
package brivavia.web;

public class Cells extends Text {
	  public Cells() {
	  super("");
	 }
}
