package brivavia.util;

/**
 *<p>Cette interface doit etre implémentée par le client
 *afin de recevoir les notification relatives au model en cours de création
 */

public interface ModelCreationListener
{
 /**
  * Called when the creation of a record from a model starts. endCreation and creationError mark
  * its end.
  */
 public void startCreation();
 public void endCreation();
 public void creationError(Exception exp);
 /**
 *<p> Cette notification est émise quand un détail du model possede des valeurs de variables non definies
 * ou
 * il existe un champ editable dans le detail du modele
 * dont la valeur par defaut n'est pas définie et auquel les posterieures demandes de définition de valeur
 * par défaut n'ont pas abouti
 */
 public void parameterError(Exception exp);
}
