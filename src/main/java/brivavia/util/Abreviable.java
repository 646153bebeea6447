package brivavia.util;

/**
 * Objet possédant un code, un libellé et une abréviation.
 */
public interface Abreviable
{

/**
 * doit retourner le code caractérisant la liste des objets
 * @return int
 */
  public int getCodeObjet();

  /**
   * Retourne le libellé de l'objet.
   */
  public String getLibelle();

  /**
   * Retourne l'abréviation de l'objet.
   */
  public String getAbreviation();

  
}
