/*
 * Holds the column names date_debut, date_fin, tablename, statut, code and memo_filtres as
 * constants, with no behavior.
 */
package brivavia.security;

public class Fperiodecloturee {
  public static final String Date_debut="date_debut";
  public static final String  Date_fin="date_fin";
  public static final String Tablename="tablename";
  
  public static final String Statut="statut";
  public static final String Code="code";
  public static final String Filtres="memo_filtres";
}
