/*
 * Contract for objects carrying a category as an int code and as text.
 */
package brivavia.search;

public interface Categorisable {
  public static final int CODE_CATEGORIE_PERSONNE=3219923;

  public int getCodeCategorie();

  public String getCategorie();

  public void setCodeCategorie(int code);
}
