/*
 * Categorisable type whose category can also be set from a string.
 */
package brivavia.web;

import brivavia.search.Categorisable;

public interface WebCategorisable extends  Categorisable{
  public void setCategorie(String categorie);
}
