package brivavia.util;

/**
 * Integer codes for how default values are read, as passed to DefaultValues.setDefaultMode.
 */
public class DefaultMode
{
  // rien n'apparatre dans les valeurs
  public static final int DEFINITION=0;
  // calcul automatique prend les valeurs par defaut
  public static final int AUTOMATIC=1;
  // calcul automatique  avec des valeurs differents de
  // de null
  public static final int AUTOMATIC_SI_NUL=2;
  // prend les valeurs defaut c'est a dire celui associ  la table ou  envrionnement
  public static final int DEFAUT_COURANT=3;
  // tous les defaut  appliquer Ne PAS PRENDRE LES VALEURS PRESENTES comme dans USER
  public static final int TOUS_DEFAUT=4;
  // Pas d'affichage des champs dans une requete la colonne doit tre
  public static final int ELIMINATION=5;
  // efffectue un calcul  c'est a dire calcul une valeur et le cache
  public static final int CALCUL=6;

}
