/*
 * Adds setters for the label and description to Descriptable.
 */
package brivavia.util;


public interface Descriptible extends Descriptable{

  public void setLibelle(String value);
  public void setDescription(String value);

}
