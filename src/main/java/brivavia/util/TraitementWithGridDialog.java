package brivavia.util;

import com.borland.dx.dataset.DataSet;

/**
 * Interface definissant la fonction getGridChoiceDataset(); qui retourne la table
 * des données contenant la liste des données exploité par le process pour faire les
 * traitements.
 */
public interface TraitementWithGridDialog extends Traitement {
  /**
   * Retourne le DataSet des choix possibles
   * @return DataSet
   */
  public DataSet getGridChoiceDataset();
  /**
   * Loads the data that getGridChoiceDataset returns; may throw.
   */
  public void fillGridChoiceDataset()throws Exception;
}
