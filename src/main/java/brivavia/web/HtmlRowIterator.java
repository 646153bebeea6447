package brivavia.web;

/**
 * Utilise pour faciliter l'iteration sur les lignes d'un {@link brivavia.Listable}
 *
 * @todo utiliser cette solution presente
 */
public interface HtmlRowIterator extends Iterator {

  /**
   * Retourne une reference sur la ligne courante au niveau de l'iterateur
   * 
   * @return HtmlRow la ligne consideree
   */
  public HtmlObject getRow();

}
