/*
 * Read access to a label and a description.
 */
package brivavia.util;


public interface Descriptable {

  public String getLibelle();
  public String getDescription();

}
